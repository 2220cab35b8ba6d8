/*
 * Checks that ServiceLocator returns one ForecastSettings and one ForecastRepository, whichever of
 * many class names is asked for. It also holds across its lookup entry points: get,
 * INSTANCE.getService, instance.lookup and locate. Last, it checks that the settings read from
 * that same repository.
 */
package app.di;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.weather.CityForecast;
import app.weather.ForecastRepository;
import app.weather.ForecastSettings;
import testsupport.Stand;

/** One settings object and one repository, whatever name a caller looks them up by. */
@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {

    @Before
    public void setUp() throws Exception {
        // Resets the shared test state before each test.
        Stand.reset();
    }

    @Test
    public void everyNameOfTheSettingsAndOfTheRepositoryGivesOneInstance() {
        ForecastSettings settings = ServiceLocator.get(ForecastSettings.class.getName());
        for (String name : new String[]{"app.weather.ForecastSettingsImpl", "app.weather.AppConfig",
                "app.weather.ScreenHost", "app.weather.HomeScreen", "app.core.weather.HomeScreen",
                "base.app.screen.HomeScreen", "weather.article.model.HomeScreen", "weather.core.model.HomeScreen"}) {
            // assertSame compares identity, not equality; the name passed first becomes the
            // failure message.
            assertSame(name, settings, ServiceLocator.INSTANCE.getService(name));
        }
        ForecastRepository repository = ServiceLocator.instance.lookup("app.weather.ForecastRepositoryImpl");
        for (String name : new String[]{ForecastRepository.class.getName(), "app.weather.ForecastProvider",
                "core.weather.model.ForecastProvider", "app.weather.ForecastSource", "app.weather.PlaceRepository"}) {
            assertSame(name, repository, ServiceLocator.locate(name));
        }
        // the settings object works on that repository
        repository.putCity(7, new CityForecast());
        // Once city 7 is stored in the repository, the settings say its city forecast needs no
        // fetch, which shows they read that same repository.
        assertFalse(settings.needsFetch(ForecastSettings.cityForecastKey, 7));
    }
}
