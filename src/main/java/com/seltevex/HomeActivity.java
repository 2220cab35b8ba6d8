/*
 * Shows seven thumbnails in a grid, each a bitmap snapshot of one day layout taken from the main
 * activity that ForecastSettings returns. While the grid is open the main activity's
 * real_view_switcher is invisible; tapping a thumbnail scrolls that SwipeView to the same page
 * index, shows it again and finishes, and back only restores visibility. Snapshots come from the
 * live views, so the main activity must already be laid out.
 */
package com.seltevex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.di.ServiceLocator;
import app.weather.ForecastSettings;
import app.weather.ScreenHost;

import com.seltevex.weather.danemark.R;

import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

public class HomeActivity extends Activity implements AdapterView.OnItemClickListener {
    GridView gridView;
    private ScreenHost settings;
    /**
     * Placeholder images, one per grid cell; getView sets each one and then replaces it with the
     * day snapshot.
     */
    private static final Integer[] dayIcons = { R.drawable.arrow1,
            R.drawable.arrow1, R.drawable.arrow1, R.drawable.arrow1,
            R.drawable.arrow1, R.drawable.arrow1, R.drawable.arrow1 };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Undoes the INVISIBLE set in onCreate so the day pages show again when the grid is left
        // with back.
        settings.getMainActivity().findViewById(R.id.real_view_switcher).setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.homelayout);
        settings =  ServiceLocator.INSTANCE.get (ForecastSettings.class.getName());
        gridView = (GridView) findViewById(R.id.gridView1);
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(new ImageAdapter(this, dayIcons));
        settings.getMainActivity().findViewById(R.id.real_view_switcher).setVisibility(View.INVISIBLE);
    }

    public class ImageAdapter extends BaseAdapter {
        private Activity context;
        public Integer[] icons;

        public ImageAdapter(HomeActivity activity, Integer[] resource) {
            context = activity;
            icons = resource;
        }

        /**
         * Fixed at seven to match dayIcons and the seven switch cases; a larger count would index
         * past the array.
         */
        public int getCount() {
            return 7;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Builds a new ImageView on every call without reusing convertView, so each cell draw
         * takes a fresh snapshot of its day layout.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView p;
            p = new ImageView(context);
            p.setImageResource(icons[position]);
            p.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Cell size in pixels, 100 wide by 120 tall; CENTER_CROP scales the snapshot to fill
            // it and trims the overflow.
            p.setLayoutParams(new GridView.LayoutParams(100, 120));
            // Position 0 maps to day1Layout through position 6 to day7Layout, the same index
            // onItemClick uses as the page.
            switch (position) {
                case 0:
                    RelativeLayout day1Layout = (RelativeLayout) settings.getMainActivity().findViewById(R.id.day1Layout);
                    p.setImageBitmap(captureView(day1Layout));
                    break;
                case 1:

                    RelativeLayout day2Layout = (RelativeLayout) settings.getMainActivity().findViewById(R.id.day2Layout);
                    p.setImageBitmap(captureView(day2Layout));
                    break;
                case 2:
                    RelativeLayout day3Layout = (RelativeLayout) settings.getMainActivity().findViewById(R.id.day3Layout);
                    p.setImageBitmap(captureView(day3Layout));
                    break;
                case 3:
                    RelativeLayout day4Layout = (RelativeLayout) settings.getMainActivity().findViewById(R.id.day4Layout);
                    p.setImageBitmap(captureView(day4Layout));
                    break;
                case 4:
                    RelativeLayout day5Layout = (RelativeLayout) settings.getMainActivity().findViewById(R.id.day5Layout);
                    p.setImageBitmap(captureView(day5Layout));
                    break;
                case 5:
                    RelativeLayout day6Layout = (RelativeLayout) settings.getMainActivity().findViewById(R.id.day6Layout);
                    p.setImageBitmap(captureView(day6Layout));
                    break;
                case 6:
                    RelativeLayout day7Layout = (RelativeLayout) settings.getMainActivity().findViewById(R.id.day7Layout);
                    p.setImageBitmap(captureView(day7Layout));
                    break;
            }

            return p;
        }

    }

    public void onItemClick(AdapterView<?> p, View v, int position, long id) {

        PageControl pg = (PageControl) settings.getMainActivity().findViewById(R.id.page_control);
        ((SwipeView) (settings.getMainActivity().findViewById(R.id.real_view_switcher))).scrollToPage(position);
        settings.getMainActivity().findViewById(R.id.real_view_switcher).setVisibility(View.VISIBLE);
       finish();

    }



    /**
     * Renders a view into a new ARGB_8888 bitmap of its current size; the view needs nonzero width
     * and height, since Bitmap.createBitmap throws IllegalArgumentException otherwise.
     */
    public Bitmap captureView(View view) {

        Bitmap screenshot = Bitmap.createBitmap(view.getWidth(),view.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas screenCanvas = new Canvas(screenshot);
        Drawable bgDrawable = view.getBackground();
        // Fills the canvas before the view draws itself; with no background, white replaces
        // transparent pixels in the snapshot.
        if(bgDrawable!=null) {
            bgDrawable.draw(screenCanvas);
        } else {
            screenCanvas.drawColor(Color.WHITE);
        }

        view.draw(screenCanvas);
        return screenshot;
    }


}
