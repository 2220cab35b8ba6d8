package com.apps.mainpage.fragments;

import com.apps.managers.MapData;
import com.seltevex.MeteoMaroc;

import b.c.a.b.g_2;
import b.c.b.v;

class FallbackRequestCallback implements g_2<MapData> {
    final FirestoreMapDataListener listener;


    FallbackRequestCallback(FirestoreMapDataListener listenerRelated) {
        this.listener = listenerRelated;
    }

    /**
     * Second step: the primary host failed or returned nothing. It retries with the same params on
     * the secondary host unless that host is empty.
     */
    @Override
    public void a(Exception e, MapData mapData) {
        if (e != null || mapData == null) {
            if (!"".equals(listener.secondaryHost)) {
                v.c(MeteoMaroc.getAppContext())
                        .a("POST", "https://" + listener.secondaryHost + "/api/indexstore.php")
                        .a(12000)
                        .a(listener.requestParams)
                        .a(new FallbackResponseHandler(this))
                        .a(new FallbackMapDataCallback(this));
            }
        } else {
            listener.fragment.saveToStorage(mapData);
        }
    }
}
