/*
 * Displays a fixed external Quran reading page in the fragment's WebView. JavaScript and DOM
 * storage are switched on for that page, and the plain WebViewClient keeps link navigation inside
 * this WebView instead of handing it to a browser app.
 */
package com.calmeria.muhamed.jordan.mainfragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calmeria.muhamed.jordan.R;

public class QuranFragment extends Fragment {

    private WebView mWebview ;
    public QuranFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.fragment_quran, container, false);
        mWebview= view.findViewById(R.id.webView);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview .getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setAllowContentAccess(true);
        mWebview.getSettings().setLoadsImagesAutomatically(true);
        mWebview.setWebViewClient(new WebViewClient());
        mWebview.setHorizontalScrollBarEnabled(true);
        // Makes the WebView follow the page's viewport meta tag for its layout width.
        mWebview.getSettings().setUseWideViewPort(true);

        // Loaded each time the view is created, so a recreated view starts the page afresh.
        mWebview.loadUrl("https://quran.ksu.edu.sa/m.php?l=ar#aya=1_1");
        return view;
    }
}
