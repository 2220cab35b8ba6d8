package app.weather;

import java.util.Collection;

/**
 * Gives map places by id or all at once.
 */
public interface PlaceRepository
{
    MapPlace getPlace(final int p0);
    
    Collection<MapPlace> getPlaces();
    
    void addCallback(final PlaceCallback p0);
}
