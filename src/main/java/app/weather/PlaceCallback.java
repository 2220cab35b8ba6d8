/*
 * Callback type registered through PlaceRepository.addListener, receiving one MapPlace.
 */
package app.weather;

public interface PlaceCallback
{
    void onPlaceLoaded(final MapPlace p0);
}
