/*
 * Fragment showing a title and message banner, tinted orange for ERROR messages. onCreateView
 * builds the view, makes the banner visible and loads a 500 ms slide-in animation that reports to
 * this fragment. When the slide-out animation ends, the fragment asks MainActivity, found through
 * the screen host, to remove the current fragment.
 */
package com.seltevex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.di.ServiceLocator;
import app.weather.ForecastSettings;
import app.weather.MessageType;
import app.weather.ScreenHost;

import com.seltevex.weather.danemark.R;

public class InformationMessageFragment extends androidx.fragment.app.Fragment implements Animation.AnimationListener {
    /**
     * Set in onCreateView, so it is null until the view exists.
     */
    LinearLayout informationlayout;
    private String message = "";
    private MessageType messageType = MessageType.INFORMATION;
    /**
     * Created in onCreateView with this fragment as listener; the fragment does not start it
     * itself.
     */
    Animation slideInAnimation;
    /**
     * Matched by reference in onAnimationEnd; its end removes the fragment.
     */
    Animation slideOutAnimation;
    private String title = "";

    public InformationMessageFragment(String titleText, String messageText, MessageType messageType) {
        this.title = titleText;
        this.message = messageText;
        this.messageType = messageType;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.informationmessagelayout, viewGroup, false);
        ((TextView) inflate.findViewById(R.id.informationDescriptionTextView)).setText(this.message);
        ((TextView) inflate.findViewById(R.id.informationTitleTextView)).setText(this.title);
        // equals is called on messageType, so the type must not be null.
        if (this.messageType.equals(MessageType.ERROR)) {
            ((LinearLayout) inflate.findViewById(R.id.informationlayout)).setBackgroundColor(getActivity().getResources().getColor(R.color.orange_color));
        }
        this.informationlayout = (LinearLayout) inflate.findViewById(R.id.informationlayout);
        this.informationlayout.setVisibility(View.VISIBLE);
        this.slideInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_in_top);
        this.slideInAnimation.setDuration(500L);
        this.slideInAnimation.setAnimationListener(this);
        return inflate;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Reference comparison, so only the two held animation objects are recognised and any
        // other ending animation is ignored.
        if (animation == this.slideInAnimation) {
            this.informationlayout.setVisibility(View.VISIBLE);
        } else if (animation == this.slideOutAnimation) {
            ((ScreenHost) ServiceLocator.locate(ForecastSettings.class.getName())).getMainActivity().removeCurrentFragment();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
