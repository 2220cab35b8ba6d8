/*
 * Binds a list of Article objects to ListView rows. Each row reuses the recycled view if one is
 * given and otherwise inflates list_row. It then sets bold typefaces, category-based backgrounds,
 * a thumbnail that Ion loads asynchronously, and the date, country, subcategory and title texts.
 * The host activity must be a MainActivity, because the bold typeface is fetched through a cast.
 */
package com.apps.articles;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltevex.MainActivity;
import com.seltevex.weather.danemark.R;

import java.util.List;

import app.di.ForecastText;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

/**
 * The list view component for publications
 */
public class ArticleListAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * The list is held by reference, so callers change it and then call notifyDataSetChanged.
     */
    private List<Article> items;

    /**
     * Constructor
     * @param hostActivity the activity to be used
     * @param articleItems the items to be displayed
     */
    public ArticleListAdapter(Activity hostActivity, List<Article> articleItems){
        activity = hostActivity;
        items = articleItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        // The inflater is fetched on the first row and reused after that.
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The row is inflated with a null parent, so the root's layout parameters from the XML are
        // not applied.
        if (vi == null)
            vi = inflater.inflate(R.layout.list_row, null);

        // create the active panel
        ImageView thumbnail = (ImageView) vi.findViewById(R.id.thumbnail);
        TextView title = (TextView) vi.findViewById(R.id.title);
        TextView categoryTitle = (TextView) vi.findViewById(R.id.artcile_country);
        // Throws ClassCastException if the host is not a MainActivity.
        Typeface typeface = ((MainActivity) activity).getBoldTypeface();
        TextView category = (TextView) vi.findViewById(R.id.artcile_category);
        title.setTypeface(typeface);
        categoryTitle.setTypeface(typeface);
        category.setTypeface(typeface);
        TextView articleDate = (TextView) vi.findViewById(R.id.article_date);

        // Setting all values in listview
        Article active = items.get(position);
        category.setBackgroundResource(ForecastText.alertBackground(active.getArticleCategory()));
        thumbnail.setBackgroundResource(ForecastText.alertColor(active.getArticleCategory()));
        // The builder is cast after load to reach intoImageView, which fills the thumbnail
        // asynchronously.
        LoadBuilder<Builders.Any.B> creator = Ion.with(activity);
        creator.load(active.getThumbnailUrl());
        ((Builders.Any.B) creator).intoImageView(thumbnail);
        // The summary holds the feed's "date" text, so it fills the date view.
        articleDate.setText(active.getSummary());
        categoryTitle.setText(active.getCountryName());
        category.setText(active.getSubCategory());
        title.setText(active.getTitle());
        return vi;
    }
}
