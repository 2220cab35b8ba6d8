/*
 * Backs an expandable list with a two-level model: each CountryCollection in the supplied list is
 * a group, and each Country from its getCountries list is a child. Counts and lookups index
 * straight into that list, so its shape must not change without the list view being told. Group
 * rows show the collection name. Child rows show the country name and an icon that Ion loads
 * asynchronously into the row's image view.
 */
package app.citysearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.weather.Country;
import app.weather.CountryCollection;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

import com.seltevex.MeteoMaroc;
import com.seltevex.weather.danemark.R;

import java.util.ArrayList;

class CityExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Held by reference as passed to the constructor; positions from the list view index into it
	 * directly.
	 */
	private ArrayList<CountryCollection> groups;
	private Context context;

	public CityExpandableAdapter(Context context,
								  ArrayList<CountryCollection> groups) {

		this.context = context;
		this.groups = groups;

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getCountries().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is just the child's position within its group, so the same ids repeat in every
		// group.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
							 View convertView, ViewGroup parent) {

		TextView textView = null;
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call and convertView is not reused. Passing false for
		// attach lets the list view add the row itself.
		convertView = inflater.inflate(R.layout.choiceslistrow, parent, false);
    	ImageView imageWeather = (ImageView) convertView.findViewById(R.id.imgIcon);
    	 textView = (TextView) convertView.findViewById(R.id.txtTitle);
    	
           // getChild returns Object, so the cast is needed; a child of any other type would throw
           // ClassCastException.
           textView.setText(((Country) (getChild(groupPosition, childPosition))).getName());
    	LoadBuilder<Builders.Any.B> request = Ion.with(MeteoMaroc.getAppContext());

   	    // The icon value is handed to Ion as the load source; the image is set into imageWeather
   	    // later, once loaded.
   	    request.load(((Country) (getChild(groupPosition, childPosition))).getIcon() ) ;
	    ((Builders.Any.B) request).intoImageView(imageWeather);

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getCountries().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		CountryCollection group = (CountryCollection) getGroup(groupPosition);
		// Group rows, unlike child rows, reuse convertView when the list offers one.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.group_item, null);
		}
		TextView textView = (TextView) convertView
				.findViewById(R.id.group_name);
		textView.setText(group.getName());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

}
