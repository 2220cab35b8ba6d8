/*
 * Seven named action constants, with no fields or methods attached.
 */
package app.weather;

public enum MapAction {
	MAP_SLIDING,	
	MENU_SELECTION,
	PERIOD_SELECTION,
	MAP_MODE_SELECTION,
	ARTCILE_SELECTION,	
	ALERT_MENU_SELECTION,
	BACK_PRESSED;
}
