package com.apps.articles;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import app.di.ServiceLocator;
import app.weather.ForecastSettings;
import app.weather.ScreenHost;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdManager {
    private final String tag = BaseAdManager.class.getCanonicalName();
    //listeners to notify of data changes
    protected List<DataChangeListener> listeners = new ArrayList<>();
    /**
     * Holds no context until a subclass sets one, and never keeps a context alive.
     */
    protected WeakReference<Context> contextRef = new WeakReference<>(null);
    protected ArrayList<String> tags = new ArrayList<>();
    protected int maxAdCount, adCount;//to manage when an ad is refreshed
    public synchronized void addListener(DataChangeListener l) {
        listeners.add(l);
    }
    protected synchronized void notifyListeners() {
        for(DataChangeListener l : listeners) {
            l.onChanged();
        }
    }
        
    /**
     * Every ad manager uses the request shared through ScreenHost.
     */
    protected synchronized AdRequest getAdRequest() {
        ServiceLocator locator = ServiceLocator.INSTANCE;
        ScreenHost screenHost =
                (ScreenHost) locator.lookup(ForecastSettings.class.getName());
        return screenHost.buildAdRequest();
    }
    /**
     * Listens for changes to the base adapter in the interleaved ad wrapper adapter.
     */
    public interface DataChangeListener {
        void onChanged();
    }
    
}
