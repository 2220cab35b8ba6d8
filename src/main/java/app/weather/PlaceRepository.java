/*
 * Looks up map places by int id or as one collection, and accepts PlaceCallback listeners.
 */
package app.weather;

import java.util.Collection;

public interface PlaceRepository
{
    MapPlace getCity(final int p0);
    
    Collection<MapPlace> getCities();
    
    void addListener(final PlaceCallback p0);
}
