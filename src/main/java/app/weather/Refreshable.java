/*
 * One-method view hook, registered through ScreenHost.addViewListener and removed through
 * removeViewListener.
 */
package app.weather;

public interface Refreshable {

	void refresh();
}
