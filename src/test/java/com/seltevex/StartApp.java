/*
 * Runs the app end to end as a launch would. It starts the local forecast server, loads the stored
 * documents from stubs/data and builds the manifest's launcher activity. It then waits for the
 * activity that one starts and builds it with the same intent. Once the first screen resumes,
 * settle keeps the loopers running until the server's answered list stops growing. Each activity
 * reached is drawn into a bitmap and written as a numbered PNG under the build folder's start
 * directory, and its path is printed.
 */
package com.seltevex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.seltevex.weather.danemark.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.DocumentStore;
import standin.ForecastServer;
import testsupport.Stand;

/**
 * The start command (README): `mvn -q test -Dtest=StartApp`. Starts the forecast server stand-in
 * (the remote server list points at it), loads stubs/data, launches the manifest's launcher
 * activity and runs timers and loopers until MainActivity shows the dashboard; prints each
 * activity and screen reached and writes its screenshot under target/start/ (or <buildDir>/start/).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Counts screenshots so each file name begins with its order, for example 1 for the splash and
     * 2 for the following activity.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        System.out.println("Forecast server stand-in: " + ForecastServer.start());
        DocumentStore.load(new File("stubs/data"));
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent names the launcher class, which is loaded by name so the run follows
        // the manifest rather than a fixed class.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<Activity> launcher = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, intent).setup().get();
        reached(splash);

        Intent[] next = new Intent[1];
        // The lambda keeps the started intent in a one-element array because a captured local must
        // be effectively final. Polling stops at the first non-null intent, within thirty seconds.
        Stand.waitFor("the next activity", 30000, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        @SuppressWarnings("unchecked")
        Class<Activity> nextClass = (Class<Activity>) Class.forName(next[0].getComponent().getClassName());
        // never destroyed: MainActivity.onDestroy ends the process
        Activity main = Robolectric.buildActivity(nextClass, next[0]).setup().get();
        Stand.waitFor("the first screen", 10000, () -> screen(main) != null && screen(main).isResumed());
        settle();
        reached(main);
    }

    /** Runs the loopers until the server has had no request for a second (10 s at most). */
    private static void settle() {
        // Two limits end the wait: more than a second with no new answer, or ten seconds from now.
        // The outer twelve-second limit is only a backstop. Example: answers at 0.3 s and 0.8 s
        // and none after end the wait about 1.8 s in.
        long end = System.currentTimeMillis() + 10000;
        int[] seen = {-1};
        long[] quietSince = {System.currentTimeMillis()};
        Stand.waitFor("the answers", 12000, () -> {
            List<String> answered = DocumentStore.answered();
            // Any change in the answered count restarts the quiet period; seen starts at -1 so the
            // first check always records the current count.
            if (answered.size() != seen[0]) {
                seen[0] = answered.size();
                quietSince[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - quietSince[0] > 1000 || System.currentTimeMillis() > end;
        });
    }

    /** The build folder (target/, or -DbuildDir): the one holding test-classes. */
    private static File buildDir() throws Exception {
        // The build folder is taken as the folder five levels above where the Android test
        // configuration file sits on the class path; without that resource it falls back to
        // target.
        java.net.URL config = ClassLoader.getSystemResource("com/android/tools/test_config.properties");
        return config == null ? new File("target")
                : new File(config.toURI()).getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
    }

    /**
     * Returns the fragment in the content frame, or null for an activity that is not a
     * FragmentActivity.
     */
    private static Fragment screen(Activity activity) {
        return activity instanceof FragmentActivity
                ? ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame)
                : null;
    }

    private void reached(Activity activity) throws Exception {
        Fragment screen = screen(activity);
        String name = activity.getClass().getSimpleName()
                + (screen == null ? "" : "-" + screen.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        // A decor view not yet laid out has width 0. It is then measured and laid out at 480 by
        // 800 so drawing gives a full image rather than an empty one.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Names come out like 2-MainActivity-MainPageFragment.png: the shot number, the activity
        // and, when present, the screen.
        File file = new File(buildDir(), "start/" + (++shots) + "-" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Reached " + activity.getClass().getSimpleName()
                + (screen == null ? "" : ", screen " + screen.getClass().getSimpleName()) + " -> " + file);
    }
}
