package top.torlaza.index;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * The Examples tab: the page of examples (res/raw/primer_1.html) in a WebView, set up as
 * HELP_Primery_Passive sets up its own.
 */
public class ExamplesFragment extends Fragment {
    public ExamplesFragment() {
        // Required empty public constructor
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_examples, container, false);

        WebView webView = (WebView) rootView.findViewById(R.id.WebView_1);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        webView.loadUrl("file:///android_res/raw/primer_1.html");
        return rootView;
    }
}
