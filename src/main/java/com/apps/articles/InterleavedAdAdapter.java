package com.apps.articles;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Wraps a list adapter and slots AdMob banners in at positions chosen by AdPositions. Ads use view
 * type 1, and the list counts include the ads.
 */
public class InterleavedAdAdapter extends BaseAdapter implements
		BaseAdManager.DataChangeListener, CountProvider {

	private BaseAdapter adapter;//the original adapter
	Context context;
    AdLoader adLoader;
    /**
     * 280 by 250 dp, the medium rectangle size.
     */
    private static final AdSize DEFAULT_AD_SIZE = new AdSize(280, 250);
	private String adUnitId;
	private final String tag = InterleavedAdAdapter.class .getCanonicalName();
	private AdPositions adPositions = new AdPositions(this); //Manages the positions of ads in the wrapped adapter
	private AdSize adSize;
	public InterleavedAdAdapter(Context context) {
        // Defaults: at most 10 ads, spaced 3 apart.
        setMaxAds(10);
        setInterval(3);
        setAdUnitId("wrap_content");
        setAdSize(DEFAULT_AD_SIZE);

        this.context = context;
        this.adLoader = new AdLoader(this.context);
        adLoader.addListener(this);
	
	}	
	public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        // Every change in the wrapped adapter reaches this adapter through the observer.
        this.adapter.registerDataSetObserver(new AdapterDataObserver(this));
    }
    /**
     * Sets the initial ad position.
     * @param position the ad position
     */
    public void setStartPosition(int position) {
        adPositions.setStartPosition(position);
    }
    /**
     * Sets the ad interval.
     * @param interval the interval
     */
    public void setInterval(int interval) {
        adPositions.setInterval(interval);
    }
    /**
     * Gets the wrapped adapter, or null.
     * @return the wrapped adapter
     */
    public BaseAdapter getAdapter() {
        return adapter;
    }
    /**
     * Gets the ad unit id.
     * @return the ad unit id
     */
    public String getAdUnitId() {
        return adUnitId;
    }
    /**
     * Gets the number of items in the list view.
     * This includes the number of items in the wrapped adapter and the list view ads.
     * @return the additive count
     */
    @Override
    public int getCount() {
        if(adapter != null) {
            int adCount = adPositions.getAdCount();
            // An empty wrapped list shows no ads at all, so the count is 0 instead of adCount.
            return adapter.getCount() > 0 ? adapter.getCount() + adCount : 0;
        } else return 0;
    }

    @Override
    public Object getItem(int position) {
        if(adPositions.isAdPosition(position)) {
            //Ad
            int ad = adPositions.getAdIndex(position);
            return adLoader.getAd(ad);
        } else {
            int item = adPositions.getOriginalPosition(position);
            return adapter.getItem(item);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the list position, so ids change whenever ads or items shift.
        return position;
    }


	@Override
    public int getItemViewType(int position) {
        // Ads take the type that getViewTypeCount adds after the wrapped adapter's own types.
        if(adPositions.isAdPosition(position)) {
            //Ad
            return getViewTypeCount() - 1;
        } else {
            int item = adPositions.getOriginalPosition(position);
            return adapter.getItemViewType(item);
        }
    }
	
	@Override
    public int getViewTypeCount() {
        // Throws if called before setAdapter.
        return getAdapter().getViewTypeCount() + 1;
    }
	
    @Override
    public int getWrappedCount() {
        return adapter.getCount();
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (adPositions.isAdPosition(position)) {//The position is for an ad
            AdView view;
            // A recycled view of type 1 is already a tracked, loaded AdView, so only new views are
            // tracked and requested.
            if (convertView == null) {
                //There is no ad, so create one
                view = createAdView(parent);
                adLoader.trackAdView(view);
                adLoader.requestAd(view);
            } else view = (AdView) convertView;
            return view;
        } else {
            int item = adPositions.getOriginalPosition(position);
            return adapter.getView(item, convertView, parent);
        }

       
    }
	
    /**
     * Gets the banner ad size.
     * @return the banner ad size
     */
    public AdSize getAdSize() {
        return adSize;
    }
    /**
     * Sets the maximum number of ads.
     * @param max the maximum number of ads
     */
    public void setMaxAds(int max) {
        adPositions.setMaxAds(max);
    }
    /**
     * Sets the ad unit id to be used.
     * @param s the id to use
     */
    public void setAdUnitId(String s) {
        this.adUnitId = s;
    }
    /**
     * Sets the AdSize for the banner ad to be created.
     * @param size the size of the banner
     */
    public void setAdSize(AdSize size) {
        adSize = size;
    }
    private AdView createAdView(ViewGroup parent) {
        AdView view = new AdView(context);
        view.setAdSize(getAdSize());
        view.setAdUnitId(getAdUnitId());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return view;
    }
    
    //Converts the list view position to the underlying adapter position
    public int toAdapterPosition(int position) {
        return adPositions.getOriginalPosition(position);
    }
    //A method that notifies this adapter that the data set for the list has changed
    @Override
    public void onChanged() {
        notifyDataSetChanged();
    }
}
