package app.weather;

/**
 * A screen that shows the country map for one day (the map pager's day pages and the map tiles).
 * Nothing calls them through this type: the period click listeners call MapItemFragment itself.
 */
public interface MapControl {
}
