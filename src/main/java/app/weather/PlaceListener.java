package app.weather;

/**
 * Told when a map place changes.
 */
public interface PlaceListener {
	
	void onPlaceChanged(final MapPlace p0);

}
