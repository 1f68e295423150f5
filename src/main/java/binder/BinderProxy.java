/*
 * Keeps a remote IBinder and its interface descriptor for proxy subclasses: asBinder hands back
 * the remote binder unchanged, and getInterfaceDescriptor returns the descriptor given to the
 * constructor.
 */
package binder;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Base of a proxy for a binder of another process: it keeps the remote binder and the
 * interface descriptor.
 */
public class BinderProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public String getInterfaceDescriptor() {
        return descriptor;
    }
}
