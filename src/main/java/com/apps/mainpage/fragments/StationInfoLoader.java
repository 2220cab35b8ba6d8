package com.apps.mainpage.fragments;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.Marker;

import app.observation.Observation;

/**
 * Started on its own thread by GoogleMapFragment.loadStationInfo: hands the station's info window
 * to the fragment on the UI thread (ResultRunnable), then opens it on the marker.
 */
class StationInfoLoader implements Runnable
{
    final GoogleMapFragment fragment;
    final Marker marker;
    final Observation station;

    StationInfoLoader(GoogleMapFragment fragment, Marker marker, Observation station)
    {
        this.fragment = fragment;
        this.marker = marker;
        this.station = station;
    }

    @Override
    public void run()
    {
        // Both runnables go to the main looper's queue in this order, so the fragment gets the
        // window content before showInfoWindow opens it.
        Handler ui = new Handler(Looper.getMainLooper());
        ui.post(new ResultRunnable(fragment, marker, station));
        ui.post(new Runnable() {
            @Override
            public void run()
            {
                marker.showInfoWindow();
            }
        });
    }
}
