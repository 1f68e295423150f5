package callbacks;

/**
 * Marker interface for the callback that HelpFragment keeps. It declares no methods.
 */
public interface Callback {
}
