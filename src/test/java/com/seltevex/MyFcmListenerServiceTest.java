/*
 * Feeds push messages straight into the messaging service that Robolectric creates, then inspects
 * the notifications recorded by the shadow notification manager. The checks cover the channel
 * chosen by topic, the title and text, the big-picture style and the activity a tap starts.
 * deliver builds each message from a data map and returns the latest notification. tap reads the
 * saved intents of the notification's pending intent and checks that the final one targets the
 * splash activity. The token test starts the app first, then watches the stored token set as
 * tokens change.
 */
package com.seltevex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.DocumentStore;
import testsupport.SplashRun;
import testsupport.Stand;

/** A push message becomes a notification that opens the app; the push token reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class MyFcmListenerServiceTest {
    private MyFcmListenerService service;

    /**
     * Each test gets a freshly created service after Stand.reset has cleared the shared state.
     */
    @Before
    public void setUp() throws Exception {
        Stand.reset();
        service = Robolectric.setupService(MyFcmListenerService.class);
    }

    private Notification deliver(String from, String action, String imageurl) {
        // Every message carries the same title and text; only the sender topic, action name and
        // image URL differ between tests.
        Map<String, String> data = new HashMap<>();
        data.put("from", from);
        data.put("title", "Storm");
        data.put("message", "Strong wind tonight");
        data.put("actionname", action);
        data.put("imageurl", imageurl);
        service.onMessageReceived(new RemoteMessage.Builder("app").setData(data).build());
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Two notification channels are expected to exist once a message has been handled,
        // whichever topic it came from.
        assertEquals(2, shadowOf(manager).getNotificationChannels().size());
        // Only the newest notification is returned, so earlier ones do not affect the assertions.
        return shown.get(shown.size() - 1);
    }

    private static Intent tap(Notification notification) {
        // A pending intent holding several saved intents describes a back stack; its last intent
        // is the one a tap brings to the front.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents(); // the task stack
        Intent last = intents[intents.length - 1];
        assertEquals(SplashActivity.class.getName(), last.getComponent().getClassName());
        return last;
    }

    @Test
    public void alertMessageShowsOnTheMainChannelAndItsTapOpensTheAlertsThroughTheSplash() {
        Notification n = deliver("/topics/WEATHER_DANEMARK_WEATHER_ALERTS", "OPEN_ALERT_FRAGMENT_ACTION", "NONE");

        assertEquals("WEATHER_MAIN_CHANNEL", n.getChannelId());
        assertEquals("Storm", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Strong wind tonight", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // A known action name is expected to survive the trip through the splash, so the tap can
        // open the alerts.
        assertEquals("OPEN_ALERT_FRAGMENT_ACTION", tap(n).getAction());
    }

    @Test
    public void otherTopicsUseTheSecondChannelAPictureMakesABigPictureAndUnknownActionsOpenTheDefault() {
        // The image URL points at the local forecast server, so the picture can be fetched during
        // the test.
        Notification n = deliver("/topics/WEATHER_DANEMARK_NEWS", "SOMETHING_ELSE",
                "http://" + standin.ForecastServer.host() + "/api/picture.png");

        assertEquals("WEATHER_SECOND_CHANNEL", n.getChannelId());
        assertEquals(Notification.BigPictureStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("Strong wind tonight", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // An action the service does not recognise is expected to become
        // DEFAULT_NOTIFICATION_INTENT.
        assertEquals("DEFAULT_NOTIFICATION_INTENT", tap(n).getAction());
    }

    @Test
    public void aNewTokenIsRegisteredAsItIsAndTheOldOneUnregistered() throws Exception {
        Stand.loadSampleData();
        SplashRun.toMain(null); // the splash points the app at its server

        // The splash run above must happen first, because it is what points the app at the server
        // that stores tokens.
        service.onNewToken("dev1:APA91b-x");
        Stand.waitFor("first token", 10000, () -> DocumentStore.tokens().contains("dev1:APA91b-x"));
        service.onNewToken("dev2:APA91b-y");
        // A set holding only the second token shows that the first was removed, not merely joined
        // by a new one.
        Stand.waitFor("token replaced", 10000,
                () -> DocumentStore.tokens().equals(Collections.singleton("dev2:APA91b-y")));
    }
}
