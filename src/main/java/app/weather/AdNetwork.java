/*
 * The three ad networks, used as the argument of ScreenHost.getAdTypeValue.
 */
package app.weather;

public enum AdNetwork {
	
	FACEBOOK, ADMOB, MOPUB
}
