/*
 * Fragment that loads the privacy page into the WebView of the about layout, passing the device's
 * default language code as the lang query parameter.
 */
package com.seltevex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.seltevex.weather.danemark.R;

import java.util.Locale;

public class PrivacyFragment extends androidx.fragment.app.Fragment {
    View view;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.view = layoutInflater.inflate(R.layout.aboutlayout, viewGroup, false);
        ((WebView) this.view.findViewById(R.id.webview)).loadUrl("http://www.forecast.example/myprivacyen.php?app=wdken&lang=" + Locale.getDefault().getLanguage());
        return this.view;
    }
}
