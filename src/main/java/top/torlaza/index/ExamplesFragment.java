package top.torlaza.index;

import androidx.fragment.app.Fragment;

/**
 * The Examples tab. Filled in its own issue.
 */
public class ExamplesFragment extends Fragment {
    public ExamplesFragment() {
    }
}
