package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.di.ServiceLocator;
import standin.DocumentStore;
import standin.ForecastServer;

/**
 * Test support shared by the parts' tests: a fresh app state with the forecast server stand-in
 * running (empty document store, the remote server list pointing at it, Firestore second), the
 * sample documents of stubs/data, and waiting for answers that come back through the main looper.
 */
public final class Stand {
    private Stand() {
    }

    /**
     * Call first in each test (e.g. in @Before): empties the document store, forgets the shared
     * objects of the previous test (ServiceLocator keeps them in a static map that outlives a test
     * in Robolectric's sandbox), starts the server stand-in and points the remote server list at
     * it ("host-fst"). Returns the server's host, e.g. "127.0.0.1:41234".
     */
    public static String reset() throws Exception {
        // Emptied before the server starts, so that no document from the previous test is served.
        DocumentStore.clear();
        // Reached by reflection, so renaming the private static field "services" makes reset throw
        // NoSuchFieldException.
        Field services = ServiceLocator.class.getDeclaredField("services");
        services.setAccessible(true);
        ((Map<?, ?>) services.get(null)).clear();
        String host = ForecastServer.start();
        System.setProperty(ForecastServer.SERVER_LIST_PROPERTY, host + "-fst");
        return host;
    }

    /** The date the sample app configuration gives the app: the first day its forecasts show. */
    public static final String SAMPLE_DATE = "2024-06-01";

    /** SAMPLE_DATE as a calendar. */
    public static java.util.Calendar sampleDay() {
        // Midnight of SAMPLE_DATE in the JVM's default zone, e.g. 2024-06-01T00:00 local time.
        return java.util.GregorianCalendar.from(java.time.LocalDate.parse(SAMPLE_DATE).atStartOfDay(java.time.ZoneId.systemDefault()));
    }

    /** Puts the sample documents of stubs/data (the ones the start run shows) into the store. */
    public static void loadSampleData() throws Exception {
        DocumentStore.load(new File("stubs/data"));
    }

    /**
     * Runs the main looper (and its due delayed tasks) until the condition holds, for at most
     * timeoutMs of real time: network answers arrive on other threads and are posted to it.
     */
    public static void waitFor(String what, long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Runs what is due now, including answers that other threads have posted since the
            // last pass.
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked before the deadline, so a condition that already holds
            // passes even with a timeoutMs of 0.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("timed out waiting for " + what);
            }
            try {
                // Sleeps in real time, so that network threads get to answer between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the main looper's clock on by ms, running the tasks that fall due (postDelayed...). */
    public static void advance(long ms) {
        // Moves only the looper's clock, not real time, so no network answer is waited for here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
