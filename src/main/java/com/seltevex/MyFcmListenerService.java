/*
 * Turns each incoming Firebase data message into a notification and keeps the server's token
 * registration current. onMessageReceived creates both channels on Android O and later and picks a
 * channel from the sender. It builds a big-text notification, or a big-picture one when an image
 * URL is given, and makes a tap open SplashActivity with an action taken from the message.
 * onNewToken compares the new token with the one kept in shared preferences. When they differ, it
 * posts the new token to the register endpoint and the old one to the unregister endpoint, then
 * stores the new token.
 */
package com.seltevex;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.GsonFutureBuilder;
import com.koushikdutta.ion.builder.LoadBuilder;
import com.koushikdutta.ion.builder.RequestBuilder;
import com.koushikdutta.ion.builder.UrlEncodedBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.seltevex.weather.danemark.R;

import app.di.ServiceLocator;
import app.weather.ForecastSettings;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MyFcmListenerService extends FirebaseMessagingService {
  private NotificationManager notificationManager;

  /**
   * Creates the main and second channels with identical settings; only the ids and text resources
   * differ. Creating a channel whose id already exists updates its name and description instead of
   * adding another, so running this for every message keeps just two channels.
   */
  private void createNotificationChannels() {
    String name = getResources().getString(R.string.main_channel_name);
    String description = getResources().getString(R.string.main_channel_description);
    NotificationChannel notificationChannel =
        new NotificationChannel(
            "WEATHER_MAIN_CHANNEL", name, NotificationManager.IMPORTANCE_DEFAULT);

    notificationChannel.setDescription(description);
    notificationChannel.enableLights(true);
    notificationChannel.setLightColor(Color.RED);
    notificationChannel.enableVibration(true);
    // The field is set in onMessageReceived before this runs; the check skips creation if no
    // notification service came back.
    if (notificationManager != null) {
      notificationManager.createNotificationChannel(notificationChannel);
    }

    name = getResources().getString(R.string.second_channel_name);
    description = getResources().getString(R.string.second_channel_description);
    notificationChannel =
        new NotificationChannel(
            "WEATHER_SECOND_CHANNEL", name, NotificationManager.IMPORTANCE_DEFAULT);

    notificationChannel.setDescription(description);
    notificationChannel.enableLights(true);
    notificationChannel.setLightColor(Color.RED);
    notificationChannel.enableVibration(true);
    if (notificationManager != null) {
      notificationManager.createNotificationChannel(notificationChannel);
    }
  }

  /**
   * Fetches the URL on the calling thread and decodes the response body into a Bitmap. Any
   * IOException, including a malformed URL or an HTTP error status, returns null, and decodeStream
   * itself returns null for data it cannot decode.
   */
  public static Bitmap downloadBitmap(String url) {

    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();

      connection.setDoInput(true);
      connection.connect();

      InputStream input = connection.getInputStream();
      // The finally block closes the stream and the connection whether decoding returns or throws.
      try {
        return BitmapFactory.decodeStream(input);
      } finally {
        input.close();
        connection.disconnect();
      }
    } catch (IOException e) {
      return null;
    }
  }

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      createNotificationChannels();
    }

    String from = remoteMessage.getFrom();
    Map<String, String> data = remoteMessage.getData();
    String messages = data.get("message");
    String actionname = data.get("actionname");
    String title = data.get("title");
    String id = data.get("id");
    String date = data.get("date");
    String imageurl = data.get("imageurl");
    String type = data.get("type");
    // Only messages without a sender or from the weather alerts topic use the main channel
    String channelid =
        from != null && !from.contains("WEATHER_ALERTS")
            ? "WEATHER_SECOND_CHANNEL"
            : "WEATHER_MAIN_CHANNEL";

    // This builder is used only when there is no usable image URL; otherwise it is replaced below.
    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelid);
    mBuilder.setSmallIcon(R.drawable.ic_action_weather);
    mBuilder.setContentTitle(title);

    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
    bigTextStyle.bigText(messages);
    mBuilder.setStyle(bigTextStyle);

    mBuilder.setDefaults(5);
    mBuilder.setVibrate(new long[]{0L});
    mBuilder.setAutoCancel(true);
    mBuilder.setPriority(1);

    // For example, a missing imageurl, an empty one or "NONE" keeps the big-text builder. Any
    // other value downloads the image and builds from scratch, so the message becomes plain
    // content text and the vibrate pattern set above is not carried over.
    if (imageurl != null && !imageurl.equals("") && !imageurl.equals("NONE")) {
      // The download blocks the message callback; if it fails, bitmap is null for both the large
      // icon and the picture.
      Bitmap bitmap = downloadBitmap(imageurl);

      mBuilder = new NotificationCompat.Builder(this, channelid);

      mBuilder.setSmallIcon(R.drawable.ic_action_weather);
      mBuilder.setLargeIcon(bitmap);
      mBuilder.setContentTitle(title);

      NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
      s.bigPicture(bitmap);

      mBuilder.setStyle(s);

      mBuilder.setContentText(messages);

      mBuilder.setDefaults(Notification.DEFAULT_ALL);
      mBuilder.setAutoCancel(true);
      mBuilder.setPriority(1);
    }

    // The four known action names are copied onto the intent; any other value, or none, becomes
    // the default action.
    Intent notificationIntent = new Intent(this, SplashActivity.class);
    if ("OPEN_ALERT_FRAGMENT_ACTION".equals(actionname)) {
      notificationIntent.setAction("OPEN_ALERT_FRAGMENT_ACTION");
    } else if ("OPEN_DETAILED_FORECAST_FRAGMENT_ACTION".equals(actionname)) {
      notificationIntent.setAction("OPEN_DETAILED_FORECAST_FRAGMENT_ACTION");
    } else if ("OPEN_LOCAL_NEWS_FRAGMENT_ACTION".equals(actionname)) {
      notificationIntent.setAction("OPEN_LOCAL_NEWS_FRAGMENT_ACTION");
    } else if ("OPEN_MAIN_ACTION".equals(actionname)) {
      notificationIntent.setAction("OPEN_MAIN_ACTION");
    } else {
      notificationIntent.setAction("DEFAULT_NOTIFICATION_INTENT");
    }

    // The back stack holds SplashActivity's declared parents followed by this intent, so leaving
    // the opened screen goes back through those parents.
    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
    stackBuilder.addParentStack(SplashActivity.class);

    stackBuilder.addNextIntent(notificationIntent);
    // All notifications share request code 0, so those with the same action reuse one
    // PendingIntent, while different actions give separate ones because the action takes part in
    // intent matching.
    PendingIntent pendingIntent =
        stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    mBuilder.setContentIntent(pendingIntent);

    mBuilder.setChannelId(channelid);
    NotificationManager mManager =
        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    // A random id from 0 to 59999 keeps notifications from replacing one another unless two draws
    // happen to collide.
    mManager.notify(new Random().nextInt(60000), mBuilder.build());
  }

  @Override
  public void onNewToken(String token) {
    super.onNewToken(token);

    String oldToken = getFcmToken(MeteoMaroc.getAppContext());
    // Both server requests are sent only when the stored token differs from the new one; an
    // unchanged token does nothing.
    if (oldToken != null && !oldToken.equals(token)) {
      ForecastSettings forecastSettings =
          (ForecastSettings) ServiceLocator.get(ForecastSettings.class.getName());
      String urlAdd = forecastSettings.apiBaseUrl + "fcm/register.php";
      // The base parameters come from the settings, and the token is added to them under the key
      // "token".
      Map<String, List<String>> body = forecastSettings.getRequestParams();
      try {
        // The token goes in as it is: Ion URL-encodes the body parameters itself.
        body.put("token", Arrays.asList(token));
      } catch (Exception e) {
        e.printStackTrace();
      }

      // The same request builder is configured step by step
      LoadBuilder<Builders.Any.B> addLoader = Ion.with(MeteoMaroc.getAppContext());
      addLoader.load("POST", urlAdd);
      RequestBuilder addRequest = (Builders.Any.B) addLoader;
      // Both requests use a 12000 ms timeout.
      addRequest.setTimeout(12000);
      UrlEncodedBuilder addBody = (Builders.Any.B) addRequest;
      addBody.setBodyParameters(body);
      ((GsonFutureBuilder) addBody)
          .as(new RegisterTokenHandler(this))
          .setCallback(new RegisterTokenCallback(this));

      // The unregister request is built the same way but carries the old token.
      String urlRemove = forecastSettings.apiBaseUrl + "fcm/unregister.php";
      Map<String, List<String>> bodyRemove = forecastSettings.getRequestParams();
      try {
        bodyRemove.put("token", Arrays.asList(oldToken));
      } catch (Exception e) {
        e.printStackTrace();
      }

      LoadBuilder<Builders.Any.B> removeLoader = Ion.with(MeteoMaroc.getAppContext());
      removeLoader.load("POST", urlRemove);
      RequestBuilder removeRequest = (Builders.Any.B) removeLoader;
      removeRequest.setTimeout(12000);
      UrlEncodedBuilder removeBody = (Builders.Any.B) removeRequest;
      removeBody.setBodyParameters(bodyRemove);
      ((GsonFutureBuilder) removeBody)
          .as(new UnregisterTokenHandler(this))
          .setCallback(new UnregisterTokenCallback(this));

      // The new token is saved right after both requests start, without waiting for their
      // callbacks, so the next call compares against it even if a request fails.
      saveFcmToken(MeteoMaroc.getAppContext(), token);
    }
  }

  /**
   * Reads the token written by saveFcmToken and returns the empty string when none is stored.
   */
  private String getFcmToken(Context context) {
    final SharedPreferences prefs = getPreferences(context);
    return prefs.getString("fcm_token", "");
  }

  /**
   * Opens the preferences file named after MainActivity, the same file that saveFcmToken writes.
   */
  private SharedPreferences getPreferences(Context context) {
    return getSharedPreferences(MainActivity.class.getSimpleName(), MODE_PRIVATE);
  }

  private void saveFcmToken(Context context, String token) {
    final SharedPreferences prefs = context.getSharedPreferences(MainActivity.class.getSimpleName(), MODE_PRIVATE);
    final SharedPreferences.Editor editor = prefs.edit();
    editor.putString("fcm_token", token);
    // commit writes synchronously, so the token is stored before onNewToken returns.
    editor.commit();
  }
}
