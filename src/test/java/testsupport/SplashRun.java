package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.di.ServiceLocator;
import app.weather.ForecastSettings;
import com.seltevex.MainActivity;
import com.seltevex.SplashActivity;
import com.seltevex.weather.danemark.R;

/**
 * Starts the app as Android does: the manifest's launcher activity (SplashActivity) with the given
 * intent action, run until it starts MainActivity, which is then created with that intent.
 * MainActivity is never destroyed (its onDestroy ends the process).
 */
public final class SplashRun {
    /**
     * Public so that tests can drive the splash's lifecycle and read the started intent and
     * activity.
     */
    public ActivityController<SplashActivity> splash;
    public Intent mainIntent;
    public MainActivity main;
    public ActivityController<MainActivity> mainController;

    public static Intent launcherIntent(String action) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A null action leaves whatever action the manifest's launch intent carries.
        if (action != null) {
            intent.setAction(action);
        }
        return intent;
    }

    /** Runs the splash until MainActivity is started and the app configuration is applied. */
    public static SplashRun toMain(String action) throws Exception {
        SplashRun run = new SplashRun();
        Intent launch = launcherIntent(action);
        @SuppressWarnings("unchecked")
        Class<SplashActivity> launcher = (Class<SplashActivity>) Class.forName(launch.getComponent().getClassName());
        run.splash = Robolectric.buildActivity(launcher, launch).setup();
        Application app = RuntimeEnvironment.getApplication();
        Stand.waitFor("MainActivity started and the app configuration applied", 20000, () -> {
            // getNextStartedActivity removes the intent it returns, so it is fetched once and kept
            // for the later polls.
            if (run.mainIntent == null) {
                run.mainIntent = shadowOf(app).getNextStartedActivity();
            }
            // Also waits for the configuration, so that settings() is filled by the time the run
            // returns.
            return run.mainIntent != null && settings().getAdConfig() != null;
        });
        // MainActivity is created from the splash's own intent, so its action reaches MainActivity
        // as it would on a device.
        run.mainController = Robolectric.buildActivity(MainActivity.class, run.mainIntent).setup();
        run.main = run.mainController.get();
        Stand.waitFor("first screen", 10000, () -> run.screen() != null && run.screen().isResumed());
        return run;
    }

    public static ForecastSettings settings() {
        // Keyed by class name. Stand.reset clears this map between tests.
        return ServiceLocator.get(ForecastSettings.class.getName());
    }

    public Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
