/*
 * Robolectric tests of observation clustering, marker styling and the info window, run without a
 * live map. The first test places two observations 0.01° apart and a third about two degrees away,
 * then compares how they cluster at zoom 5 and at zoom 15, and again after a removal. The second
 * test writes the owned-observations preference before any view is built, because that preference
 * decides which observation counts as the user's own.
 */
package app.observation;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.maps.android.clustering.Cluster;
import com.seltevex.weather.danemark.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The parts of the Google map tile that run without a map: clustering of nearby observations, the
 * marker style and the info window of an observation.
 */
@RunWith(RobolectricTestRunner.class)
public class ObservationTest {

    static List<Integer> sizes(Set<? extends Cluster<Observation>> clusters) {
        List<Integer> sizes = new ArrayList<>();
        for (Cluster<Observation> c : clusters) {
            sizes.add(c.getSize());
        }
        // Sorting with a null comparator uses the natural Integer order, so the result does not
        // depend on the order in which the set hands back its clusters.
        sizes.sort(null);
        return sizes;
    }

    @Test
    public void nearbyObservationsClusterUntilZoomedIn() {
        MarkerClusterer<Observation> clusterer = new MarkerClusterer<>();
        Observation a = new Observation(100L, "1", 55.00, 10.00, Arrays.asList(1));
        Observation b = new Observation(200L, "2", 55.01, 10.01, Arrays.asList(2));
        Observation far = new Observation(300L, "3", 57.00, 12.00, Arrays.asList(1));
        clusterer.addItems(Arrays.asList(a, b, far));
        assertEquals(a.getPosition(), a.getPosition()); // the jittered position stays put

        // At zoom 5, a and b (0.01° apart) fall into one cluster of two and far stays alone,
        // giving [1, 2]; at zoom 15 all three are separate, giving [1, 1, 1].
        assertEquals(Arrays.asList(1, 2), sizes(clusterer.getClusters(5)));
        assertEquals(Arrays.asList(1, 1, 1), sizes(clusterer.getClusters(15)));

        // Once b is removed, a and far are too far apart to merge even at zoom 5, so two
        // singletons remain.
        clusterer.removeItem(b);
        assertEquals(2, clusterer.getItems().size());
        assertEquals(Arrays.asList(1, 1), sizes(clusterer.getClusters(5)));
        // the newest observation of a cluster stands for it
        assertEquals(far, Observation.newest(Arrays.asList(a, far, b)));
    }

    @Test
    public void markerAndInfoWindowShowTheKnownTypesAndWhetherTheObservationIsOwn() {
        // The stored JSON maps id "7" to 1700000000, which matches both the id and the date of the
        // own observation built below.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("list_owned_observations", "{\"7\":1700000000}").commit();
        Observation own = new Observation(1700000000L, "7", 55.0, 10.0, Arrays.asList(1));
        // This observation has three type codes but the marker should show two icons, so code 99
        // gets no icon.
        Observation other = new Observation(1700000000L, "8", 55.0, 10.0, Arrays.asList(2, 99, 1));

        // marker background level: 1 own, 2 several types, 0 otherwise; one icon per known type
        assertEquals(1, new MarkerIconView(RuntimeEnvironment.getApplication(), own).getBackground().getLevel());
        MarkerIconView several = new MarkerIconView(RuntimeEnvironment.getApplication(), other);
        assertEquals(2, several.getBackground().getLevel());
        assertEquals(2, several.getChildCount());
        // Id "9" is not in the owned list and has a single type, so neither the own level nor the
        // several-types level applies.
        assertEquals(0, new MarkerIconView(RuntimeEnvironment.getApplication(),
                new Observation(1L, "9", 0, 0, Arrays.asList(2))).getBackground().getLevel());

        ObservationInfoView info = (ObservationInfoView) other.getInfoWindow();
        assertEquals(2, ((LinearLayout) info.findViewById(R.id.observations_container)).getChildCount());
        // The expected title is built with the same pattern and the default locale as the view, so
        // the check does not depend on the machine's locale.
        String when = new SimpleDateFormat("dd/MM/yyyy à HH:mm", Locale.getDefault()).format(other.getDate());
        assertEquals("Rabat\n" + when, ((TextView) info.findViewById(R.id.observation_title)).getText().toString());
    }
}
