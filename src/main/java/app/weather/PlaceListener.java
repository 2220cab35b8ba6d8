/*
 * Listener registered through MapPlace.addListener; onModelChanged receives the place.
 */
package app.weather;

public interface PlaceListener {
	
	void onModelChanged(final MapPlace p0);

}
