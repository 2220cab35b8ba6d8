package app.di;

import app.favorites.FavoriteStore;
import app.weather.CacheMaps;
import app.weather.ForecastRepository;
import app.weather.ForecastSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's shared objects, keyed by class name. The settings object, the forecast repository,
 * the moon/day caches and the favourites store are created once, on first use; every name the
 * settings object goes by (ForecastSettings, ForecastSettingsImpl, AppConfig, ScreenHost,
 * HomeScreen, of any package) gives the same instance, and so do the repository's names.
 * Anything else is what was register()ed under that key, or null.
 */
public class ServiceLocator {

    /**
     * Three names for one instance. Every member is static, so the instance carries no state.
     */
    public static final ServiceLocator INSTANCE = new ServiceLocator();
    public static final ServiceLocator instance = INSTANCE;
    public static final ServiceLocator Companion = INSTANCE;

    /**
     * Shared by all callers; get and register hold the class lock.
     */
    private static final Map<String, Object> services = new HashMap<String, Object>();

    private ServiceLocator() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(String name) {
        String key = keyFor(name);
        Object service = services.get(key);
        // A key registered with null counts as absent, so a built-in class is then created anew.
        if (service == null) {
            if (key.equals(ForecastSettings.class.getName())) {
                // The settings object looks the repository up in its constructor.
                get(ForecastRepository.class.getName());
                service = new ForecastSettings();
            } else if (key.equals(ForecastRepository.class.getName())) {
                service = new ForecastRepository();
            } else if (key.equals(CacheMaps.class.getName())) {
                service = new CacheMaps();
            } else if (key.equals(FavoriteStore.class.getName())) {
                service = new FavoriteStore();
            }
            // Unknown keys are not cached; they give null each time.
            if (service != null) {
                services.put(key, service);
            }
        }
        return (T) service;
    }

    public static <T> T getService(String name) {
        return get(name);
    }

    public static <T> T lookup(String name) {
        return get(name);
    }

    public static <T> T resolve(String name) {
        return get(name);
    }

    public static <T> T locate(String name) {
        return get(name);
    }

    /**
     * Goes through the same aliases, so registering under "AppConfig" replaces the shared settings
     * object.
     */
    public static synchronized void register(String name, Object service) {
        services.put(keyFor(name), service);
    }

    private static String keyFor(String name) {
        // Without a '.', lastIndexOf gives -1 and the whole name is compared. A null name throws.
        String simpleName = name.substring(name.lastIndexOf('.') + 1);
        if (simpleName.equals("ForecastSettings") || simpleName.equals("ForecastSettingsImpl")
                || simpleName.equals("AppConfig") || simpleName.equals("ScreenHost")
                || simpleName.equals("HomeScreen")) {
            return ForecastSettings.class.getName();
        }
        if (simpleName.equals("ForecastRepository") || simpleName.equals("ForecastRepositoryImpl")
                || simpleName.equals("ForecastProvider") || simpleName.equals("ForecastSource")
                || simpleName.equals("PlaceRepository")) {
            return ForecastRepository.class.getName();
        }
        if (simpleName.equals("FavoriteStore")) {
            return FavoriteStore.class.getName();
        }
        // Other names are kept in full, so the same simple name in two packages gives two entries.
        return name;
    }
}
