/*
 * Supplies images for Html.fromHtml. Each img tag gets a placeholder drawable at once, while a
 * background task downloads the real bitmap. On success the placeholder switches to the bitmap,
 * sized to the TextView's width, and the text is set again so the view lays out anew. A failed
 * download leaves the placeholder showing.
 */
package com.apps.articles;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import com.seltevex.weather.danemark.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class HtmlImageGetter implements Html.ImageGetter {
    private TextView textView;
    private Activity activity;

    public HtmlImageGetter(Activity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    String sampleHtml = "this is a test of <b>ImageGetter</b> it contains two images: "
            + "<br/><img src=\"http://developer.android.com/assets/images/dac_logo.png\">"
            + "<br/>and<br/><img src=\"http://developer.android.com/assets/images/icon_search.png\">";

    @Override
    public Drawable getDrawable(String source) {
        // Level 0 shows the plus icon; level 1 is added later for the bitmap, so changing the
        // level swaps the picture inside the drawable fromHtml has already placed.
        LevelListDrawable d = new LevelListDrawable();
        Drawable empty = this.activity.getResources().getDrawable(R.drawable.composer_icn_plus_normal);
        d.addLevel(0, 0, empty);
        d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
        // The drawable travels with the source, so the task updates this same object.
        new ImageDownloadTask().execute(source, d);
        return d;
    }

    class ImageDownloadTask extends AsyncTask<Object, Void, Bitmap> {
        private LevelListDrawable drawable;

        @Override
        protected Bitmap doInBackground(Object... params) {
            // The parameters must be the URL string, then the drawable, in that order; other types
            // throw ClassCastException.
            String source = (String) params[0];
            drawable = (LevelListDrawable) params[1];
            // Try-with-resources closes the stream; any IO failure ends in null.
            try (InputStream is = new URL(source).openStream()) {
                return BitmapFactory.decodeStream(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null bitmap means the download or the decode failed.
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(bitmap);
                drawable.addLevel(1, 1, d);
                // The width comes from the view and the height from the bitmap, so a 200x100 image
                // in a 600-wide view is drawn at 600x100.
                drawable.setBounds(0, 0, textView.getWidth(), bitmap.getHeight());
                drawable.setLevel(1);
                // Setting the same text again makes the view measure and draw with the new bounds.
                CharSequence t = textView.getText();
                textView.setText(t);
            }
        }
    }
}
