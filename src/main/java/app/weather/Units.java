/*
 * Two constants, C and F, with no fields or methods.
 */
package app.weather;

public enum Units {
	C,
    F,
}
