package app.permissions;

/**
 * Written for the city search screens (SelectCityFragment, CitySearchFragment), which create one
 * before they check the location permissions themselves; nothing calls a member of it.
 */
public class PermissionHelper {
}
