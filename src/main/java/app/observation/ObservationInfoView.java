/*
 * Provides the info-window content for one observation. It inflates an owned or a plain layout
 * into itself, adds one icon for each recognised type id, and sets a title with the formatted date
 * on the line below.
 */
package app.observation;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltevex.weather.danemark.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ObservationInfoView extends FrameLayout {

    private final Observation observation;
    private final String title;

    public ObservationInfoView(Context context, Observation observation, String title) {
        super(context);

        this.observation = observation;
        this.title = title;

        populate();
    }

    private void populate() {
        // isOwned reads shared preferences on each call, so the layout reflects whatever is stored
        // at construction time.
        if (observation.isOwned()) {
            inflate(getContext(), R.layout.view_owned_observation_info_window, this);
        } else {
            inflate(getContext(), R.layout.view_observation_info_window, this);
        }
        LinearLayout typesContainer = (LinearLayout) findViewById(R.id.observations_container);
        List<Integer> typeIds = observation.typeIds;
        if (typeIds != null) {

            for (int typeId : typeIds) {
                // Passing attachToRoot false gives the icon the container's layout params without
                // adding it; it is added only when the id maps to a known type.
                ImageView iconView = (ImageView) LayoutInflater.from(getContext())
                        .inflate(R.layout.view_observation_info_window_item, typesContainer, false);

                if (ObservationType.fromId(typeId) != null) {
                    iconView.setImageResource(ObservationType.fromId(typeId).getIconRes());
                    iconView.setAdjustViewBounds(true);
                    typesContainer.addView(iconView);
                }
            }
        }

        Date date = observation.getDate();

        TextView titleTextView = (TextView) findViewById(R.id.observation_title);
        // The date pattern puts the day before the month and uses a 24-hour clock, with month and
        // day names taken from the default locale.
        titleTextView.setText(title + "\n" + new SimpleDateFormat("dd/MM/yyyy à HH:mm", Locale.getDefault()).format(date));

    }
}
