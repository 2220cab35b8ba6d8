/*
 * Runnable that, when run, stores the observation's info window on the given map fragment and sets
 * that fragment's infoWindowShown flag to true.
 */
package com.apps.mainpage.fragments;

import com.google.android.gms.maps.model.Marker;

import app.observation.Observation;

class ResultRunnable implements Runnable
{
    final GoogleMapFragment owner;
    final Marker marker;
    final Observation result;

    ResultRunnable(GoogleMapFragment fragment, Marker marker, Observation observation)
    {
        owner = fragment;
        this.marker = marker;
        result = observation;
    }

    @Override
    public void run()
    {
        owner.infoWindow = result.getInfoWindow();
        owner.infoWindowShown = true;
    }
}
