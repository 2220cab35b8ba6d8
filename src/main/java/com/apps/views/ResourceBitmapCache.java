/*
 * Serves bitmaps to drawing code from one static map keyed by resource id, decoding each drawable
 * through the main activity's resources on first request.
 */
package com.apps.views;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import app.di.ServiceLocator;
import app.weather.ForecastSettings;
import app.weather.ScreenHost;

import java.util.HashMap;

// Decodes drawable resources without density scaling and caches them by resource id.
public final class ResourceBitmapCache
{
  /**
   * Entries are only added, never removed, so each loaded bitmap stays in memory; 100 is only the
   * initial capacity.
   */
  private static HashMap<Integer, Bitmap> bitmapCache = new HashMap(100);
  private static Bitmap currentBitmap;

  public static final Bitmap loadBitmap(int resId)
  {
    // If decoding returned null, that null is stored, so the next call for the same id misses
    // again and retries the decode.
    currentBitmap = bitmapCache.get(Integer.valueOf(resId));
    if (currentBitmap == null)
    {
         Resources resources = ((ScreenHost)ServiceLocator.instance.get(ForecastSettings.class.getName())).getMainActivity().getResources();
               BitmapFactory.Options  options = new BitmapFactory.Options();
      // With inScaled false the bitmap keeps the resource's pixel size whatever the screen
      // density.
      options.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
      options.inScaled = false;
        currentBitmap = BitmapFactory.decodeResource(resources, resId, options);
      bitmapCache.put(Integer.valueOf(resId), currentBitmap);
    }
    return currentBitmap;
  }
}
