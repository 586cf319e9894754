/*
 * Inflates a layout with one WebView, enables JavaScript in it and sets a plain WebViewClient, so
 * links open inside the view instead of in another app. The fragment loads no page itself. The
 * binding made in onCreateView is released in onDestroyView.
 */
package ir.dranelia.esaj.Fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ir.dranelia.esaj.R;

/**
 * Ad panel: a WebView that keeps the pages it opens inside itself.
 */
public class AdsFragment extends Fragment {
    @BindView(R.id.wv_ads)
    WebView ads;
    private Unbinder unbinder;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ads, container, false);
        // The Unbinder is kept so that onDestroyView can null the WebView field when the view is
        // torn down.
        unbinder = ButterKnife.bind(this, view);
        ads.getSettings().setJavaScriptEnabled(true);
        ads.setWebViewClient(new WebViewClient());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
