/*
 * Stores the article font size from a seek bar in the default shared preferences on every change,
 * never below 10.
 */
package com.seltevex;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;

    FontSizeSeekListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Anything up to 10 is clamped, so dragging to 4 stores 10; setProgress fires this
        // listener again with 10, which stores the same value.
        if (progress <= 10) {
            seekBar.setProgress(10);
            progress = 10;
        }
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.activity.currentActivity).edit();
        edit.putInt("moobilesoftarticlefontsize", progress);
        edit.commit();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
