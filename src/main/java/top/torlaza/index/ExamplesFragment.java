/*
 * A tab fragment that inflates frag_examples and hands its WebView_1 to
 * HELP_Primery_Passive.showExamplesPage, which fills it. The fragment keeps no state of its own.
 */
package top.torlaza.index;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The Examples tab: the page of examples (res/raw/primer_1.html) in a WebView, shown as
 * HELP_Primery_Passive shows it.
 */
public class ExamplesFragment extends Fragment {
    /**
     * The system re-creates fragments through this no-argument constructor.
     */
    public ExamplesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_examples, container, false);
        HELP_Primery_Passive.showExamplesPage(rootView.findViewById(R.id.WebView_1));
        return rootView;
    }
}
