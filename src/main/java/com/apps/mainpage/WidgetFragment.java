/*
 * Base class for the fragments shown as dashboard widgets, set up entirely from argument flags.
 * onViewCreated makes the root clickable when allowed and writes a title of the displayed city
 * plus getCityName(). It colours the title bar by the part of day resolved from the host's hour
 * and limits, and builds the edit button's popup menu. Clicks on an ImageView open that menu, with
 * items hidden by the default and modifiable flags; other clicks play a click animation. Concrete
 * subclasses must also implement the AnimationListener callbacks.
 */
package com.apps.mainpage;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.di.PeriodResolver;
import app.di.ServiceLocator;
import app.weather.DayPart;
import app.weather.ForecastSettings;
import app.weather.ScreenHost;

import com.seltevex.weather.danemark.R;
import androidx.fragment.app.Fragment;

/**
 * Base of all the Fragments shown as widgets on the dashboard
 */
public abstract class WidgetFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener {

    private boolean loading = false;

    private int extraWidth = 0;

    /**
     * Created in onViewCreated, so onClick and getPopupMenu need the view to have been created.
     */
    private PopupMenu popupMenu;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments must be set before the view is created; a missing boolean key reads as false.
        if (getArguments().getBoolean("KEY_WIDGET_IS_CLICABLE")) {
            view.setOnClickListener(this);
        }

        TextView cityNameView = (TextView) view.findViewById(R.id.cityname);
        if (cityNameView != null) {
            // For arguments "Copenhaguen" and a getCityName() of "X", the title reads "Copenhaguen
            // - X".
            cityNameView.setText(getArguments().getString("KEY_CITY_DISPLAYED_NAME") + " - " + getCityName());
        }

        RelativeLayout titleContainer = (RelativeLayout) view
                .findViewById(R.id.widgettitlelayout);
        ScreenHost activity = (ScreenHost) ServiceLocator
                .getService(ForecastSettings.class.getName());
        if (titleContainer != null) {
            // The afternoon colour is set first, so it remains for any day part the switch does
            // not handle.
            titleContainer.setBackgroundResource(R.color.period_afternoon);

            DayPart dp = PeriodResolver.resolve(
                    activity.getHourOfDay(),
                    activity.getMorningLimit(),
                    activity.getNoonLimit(),
                    activity.getEveningLimit()
            );

            switch (dp) {
                case MORNING:
                    titleContainer
                            .setBackgroundResource(R.color.period_morning);
                    break;
                case NOON:
                    titleContainer
                            .setBackgroundResource(R.color.period_afternoon);
                    break;
                case EVENING:
                    titleContainer
                            .setBackgroundResource(R.color.period_evening);
                    break;
                case NIGHT:
                    titleContainer
                            .setBackgroundResource(R.color.period_night);
                    break;
                default:
                    break;
            }

        }
        View settings = view.findViewById(R.id.editbutton);
        popupMenu = new PopupMenu(getActivity(), settings);
        popupMenu.getMenuInflater().inflate(R.menu.widget_menu,
                popupMenu.getMenu());

        if (settings != null) {
            settings.setOnClickListener(this);
            // A default widget that is not modifiable would have both menu items hidden in
            // onClick, so its edit button is hidden.
            if ((getArguments().getBoolean("KEY_WIDGET_IS_DEFAULT") && !getArguments().getBoolean("KEY_WIDGET_IS_MODIFIABLE"))) {
                settings.setVisibility(View.GONE);
            }
        }
    }

    private int extraHeight = 0;

    public void setExtraHeight(int extraHeight) {
        this.extraHeight = extraHeight;
    }

    public int getExtraHeight() {
        return extraHeight;
    }

    /**
     * Returns the <code>String</code> shown after the displayed city name in
     * the title of the corresponding <code>WidgetFragment</code>
     *
     * @return The city name
     */
    public abstract String getCityName();

    public void onClick(View v) {

        // Clicks from an ImageView open the menu; any other view, such as the root registered in
        // onViewCreated, gets the click animation instead.
        if (v instanceof ImageView) {

            boolean isDefault = getArguments().getBoolean("KEY_WIDGET_IS_DEFAULT");
            boolean isModifiable = getArguments()
                    .getBoolean("KEY_WIDGET_IS_MODIFIABLE");

            if (isDefault) {
                // Item 1 is hidden for default widgets and item 0 for non-modifiable ones, going
                // by their order in widget_menu; nothing here sets them visible again.
                popupMenu.getMenu().getItem(1).setVisible(false);
            }
            if (!isModifiable) {
                popupMenu.getMenu().getItem(0).setVisible(false);
            }

            // The listener keeps this fragment so it can read the widget's id, type and default
            // flag when an item is picked.
            popupMenu
                    .setOnMenuItemClickListener(new WidgetMenuClickListener(
                            this));
            popupMenu.show();
            return;
        }

        // Create an animation instance
        Animation animation = AnimationUtils.loadAnimation(getContext(),
                R.anim.image_click);
        // The animation callbacks go to this fragment, so subclasses react when the click
        // animation ends.
        animation.setAnimationListener(this);
        // Start the animation
        v.startAnimation(animation);
    }

    public int getExtraWidth() {
        return extraWidth;
    }

    public PopupMenu getPopupMenu() {
        return popupMenu;
    }

    public boolean isLoading() {
        return loading;
    }
}
