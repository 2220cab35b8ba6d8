/*
 * Declares no methods, so implementing it only gives a class the Marker type.
 */
package app.weather;

public interface Marker {
}
