/*
 * Shows a Google map of clustered Observation markers and dims the map when one is picked.
 * onViewCreated asks the child SupportMapFragment for the map, and onMapReady then moves the
 * camera, builds the ClusterManager with ObservationRenderer and MarkerClusterer, wires the click
 * and camera listeners, and adds four Observation items. A marker or cluster click lays a black,
 * partly transparent GroundOverlay over the visible region and starts StationInfoLoader on its own
 * thread; camera moves, map clicks and info window clicks remove the overlay. The fields circle,
 * marker and selectedMarker carry that selection between the nested listeners.
 */
package com.apps.mainpage.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.apps.mainpage.WidgetFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.seltevex.AddWidgetActivity;
import com.seltevex.MainActivity;
import com.seltevex.MeteoMaroc;
import com.seltevex.weather.danemark.R;

import app.di.ServiceLocator;
import app.weather.ForecastSettings;
import app.weather.ScreenHost;
import app.observation.MarkerClusterer;
import app.observation.Observation;
import app.observation.ObservationRenderer;

import java.util.ArrayList;
import java.util.List;

public class GoogleMapFragment extends WidgetFragment
		implements View.OnClickListener, OnMapReadyCallback
{
	/**
	 * Null until onMapReady; the handlers that use it are only registered there.
	 */
	private GoogleMap map;
	private ClusterManager clusterManager;
	private ObservationRenderer markerHelper;
	View infoWindow;
	/**
	 * getInfoWindow hands out infoWindow once per true flag and then resets it, so the next
	 * request gets null and the map draws its default window.
	 */
	boolean infoWindowShown = false;
	List<Observation> stations;
	private View rootView;
	/**
	 * The dimming overlay; showCircleAt removes the previous one before adding another, so at most
	 * one is on the map.
	 */
	private GroundOverlay circle;
	private Marker selectedMarker;
	
	/**
	 * Invisible marker that ClusterClickHandler adds at a cluster's centre; an info window click
	 * removes it.
	 */
	private Marker marker;
	@Override
	public void onAnimationEnd(Animation animation)
	{
		ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
		// ServiceLocator maps both the ForecastSettings and ScreenHost names to one instance,
		// created on first call; the cast needs that instance to be a ScreenHost.
		ScreenHost screenHost = (ScreenHost) serviceLocator.getService(ForecastSettings.class.getName());
		MainActivity mainActivity = screenHost.getMainActivity();
		String string = mainActivity.getString(R.string.drawer_weather_forecast_map_title);
		mainActivity.openFragmentForTitle(string, null);
	}



	@Override
	public void onClick(View v)
	{
		// The application context is enough to build the intent, but startActivity here needs the
		// fragment to be attached.
		Intent intent = new Intent(MeteoMaroc.getAppContext(), AddWidgetActivity.class);
		startActivity(intent);
		
	}
	private void showCircleAt(Marker marker, Observation station)
	{
		// With a null station the observation is looked up in the renderer's markerObservations
		// map by marker.
		if (circle != null)
			circle.remove();

		// Dark overlay over the visible map region
		Bitmap.Config config = Bitmap.Config.ARGB_8888;
		// The bitmap's size sets only its resolution, because positionFromBounds stretches it over
		// the whole region.
		int w=100,h=100;
		Bitmap bm = Bitmap.createBitmap(w, h, config);
		Canvas can = new Canvas(bm);
		can.drawColor(Color.BLACK);

		GoogleMap map = this.map;
		GroundOverlayOptions circleOptions = new GroundOverlayOptions();
		circleOptions.image(BitmapDescriptorFactory.fromBitmap(bm));
		// The bounds are taken at call time and do not follow the camera, which is why
		// MapCameraListener removes the overlay on any move.
		circleOptions.positionFromBounds(this.map.getProjection().getVisibleRegion().latLngBounds);
		// In GroundOverlay, 0 is opaque and 1 is invisible, so 0.3 leaves the black about 70%
		// opaque.
		circleOptions.transparency(0.3F);
		circle = map.addGroundOverlay(circleOptions);

		if (station == null)
			loadStationInfo(marker, markerHelper.markerObservations.get(marker));
		else
			loadStationInfo(marker, station);
	}

	private void selectMarker(final Marker marker)
	{
		showCircleAt(marker, null);
	}

	class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter
	{
		@Override
		public View getInfoWindow(Marker marker)
		{
			// One-shot: the flag is cleared on every call, whatever it was.
			View shownWindow = infoWindowShown ? infoWindow : null;
			infoWindowShown = false;
			return shownWindow;
		}

		@Override
		public View getInfoContents(Marker marker)
		{
			return null;
		}
	}

	class MarkerClickHandler implements GoogleMap.OnMarkerClickListener
	{
		@Override
		public boolean onMarkerClick(Marker marker)
		{
			selectedMarker = marker;
			selectMarker(marker);
			// Returning true consumes the click, so the map neither centres on the marker nor
			// opens its default info window.
			return true;
		}
	}

	class MapCameraListener implements GoogleMap.OnCameraMoveListener
	{
		@Override
		public void onCameraMove()
		{
			if (circle != null)
				circle.remove();
			if (selectedMarker != null)
				selectedMarker.hideInfoWindow();
		}
	}

	class MapClickHandler implements GoogleMap.OnMapClickListener
	{
		@Override
	    public void onMapClick(LatLng point)
		{
			if (circle != null)
				circle.remove();
		}
	}

	class MarkerDeselectListener implements GoogleMap.OnInfoWindowClickListener
	{
		@Override
		public void onInfoWindowClick(Marker marker)
		{
			marker.hideInfoWindow();
			if (circle != null)
				circle.remove();
			if (GoogleMapFragment.this.marker != null)
				GoogleMapFragment.this.marker.remove();
		}
	}

	class ClusterClickHandler implements ClusterManager.OnClusterClickListener<Observation>
	{
		@Override
		public boolean onClusterClick(Cluster<Observation> cluster)
		{
			MarkerOptions options = new MarkerOptions();
			options.position(cluster.getPosition());
			
			options.alpha(0f);
			marker = map.addMarker(options);

			// The copy is made so it can be sorted without touching the cluster's own collection;
			// the last element after Observation.sortByDate is the one shown.
			List<Observation> observations = new ArrayList<Observation>(cluster.getItems());
			Observation.sortByDate(observations);
			
			showCircleAt(marker, observations.get(observations.size() - 1));
			return true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater  inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView =  inflater.inflate(R.layout.activity_maps, container, false);
		rootView.setOnClickListener(this);
		return rootView;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	    super.onViewCreated(view, savedInstanceState);
	    // The activity_maps layout must hold a SupportMapFragment with the id map; getMapAsync
	    // later calls onMapReady on the main thread.
	    SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
	    mapFragment.getMapAsync(this);
	}
	@Override
	public void onMapReady(GoogleMap googleMap)
	{
		map = googleMap;
		// Only the camera's centre is set; the zoom level stays as it was.
		LatLng ll = new LatLng((double)31.81,(double)-6.86);

		map.moveCamera(CameraUpdateFactory.newLatLng(ll));

		map.getUiSettings().setMapToolbarEnabled(false);



		clusterManager = new ClusterManager<Observation>(getContext(), map);
		map.setMaxZoomPreference(15f);



		// The cluster manager gets marker clicks and dispatches them through its MarkerManager to
		// the collection listeners set below. The info window adapter and click listener set here
		// are replaced further down by this fragment's own.
		map.setOnMarkerClickListener(clusterManager);
		map.setInfoWindowAdapter(clusterManager.getMarkerManager());
		map.setOnInfoWindowClickListener(clusterManager.getMarkerManager());

		map.setOnCameraMoveListener(new MapCameraListener());
		// ClusterManager reclusters when the camera comes to rest, so zooming regroups the
		// markers.
		map.setOnCameraIdleListener(clusterManager);
		map.setOnMapClickListener(new MapClickHandler());

		markerHelper = new ObservationRenderer(getContext(), map, clusterManager);
		

		clusterManager.setRenderer(markerHelper);

		map.setInfoWindowAdapter(new MarkerInfoWindowAdapter());

		map.setOnInfoWindowClickListener(deselectListener);

		clusterManager.setAlgorithm(new MarkerClusterer());
		clusterManager.setOnClusterClickListener(new ClusterClickHandler());
		// Clicks on single, unclustered markers reach MarkerClickHandler through the marker
		// collection, not the map directly.
		clusterManager.getMarkerCollection().setOnMarkerClickListener(new MarkerClickHandler());
		clusterManager.getMarkerCollection().setOnInfoWindowClickListener(deselectListener);

		// Sample stations
		List<Integer> typeIds = new ArrayList<Integer>();
		typeIds.add(1);
		Observation newObs = new Observation(25623222L, "", 31.81, -6.86, typeIds);
		stations = new ArrayList<Observation>();
		stations.add(newObs);
		newObs = new Observation(2562322254L, "", 29.81, -7.86, typeIds);
		stations.add(newObs);
		newObs = new Observation(2562322254L, "", 27.81, -7.86, typeIds);
		stations.add(newObs);
		newObs = new Observation(54655525L, "", 25.81, -7.86, typeIds);
		stations.add(newObs);

		// Clearing first drops items left from an earlier map; addItem alone does not redraw, so
		// the last cluster() call is what shows the stations.
		if (stations != null && clusterManager != null) {
			clusterManager.clearItems();
			clusterManager.cluster();
			for (Observation station : stations) 
				clusterManager.addItem(station);
			clusterManager.cluster();
		}
	}

	/**
	 * Initialised with the instance, before onMapReady runs, so the map and the marker collection
	 * share this one listener.
	 */
	private GoogleMap.OnInfoWindowClickListener deselectListener = new MarkerDeselectListener();
	
	@Override
	public String getCityName() {
		return "";
	}
	

	public void loadStationInfo(final Marker m, final Observation station)
	{
		// A new thread starts for each selection, and nothing here joins or cancels it.
		new Thread(new StationInfoLoader(this, m, station)).start();
	}
	/**
	 * Only the end of an animation has an effect; start and repeat do nothing.
	 */
	@Override
	public void onAnimationRepeat(Animation animation)
	{
		
	}
	@Override
	public void onAnimationStart(Animation animation)
	{
		
	}

	
}
