/*
 * Serves as the win-animation fragment: onCreateView keeps the inflated root as container and
 * finds the template card. Every exit path, the normal end through onAnimationsFinished and
 * onPause through cancelAnimation, goes to removeCardViews, so no card view outlives the screen.
 */
package com.briteren.android.cards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.briteren.android.cards.layout.CardView;
import com.briteren.android.twentynine.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

import app.cards.Card;
import app.cards.Randomizer;

/**
 * The win animation's stage: cards start at cardTemplate and fly off the container
 * (WinAnimationRunnable); the card views are removed when they have finished or on pause.
 */
public class CardsGameView extends Fragment {

    public static final Logger LOG = LoggerFactory.getLogger(CardsGameView.class);
    public static final Randomizer randomProvider = new Randomizer();

    public enum AnimationState {
        ANIMATING,
        FINISHED,
        CANCELED,
    }

    public RelativeLayout container;
    public View cardTemplate;
    public List<Card> cards = new ArrayList<>();
    public final List<CardView> cardViews = new ArrayList<>();
    public AnimationState animationState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.win_animation, parent, false);
        container = (RelativeLayout) view;
        cardTemplate = view.findViewById(R.id.win_animation_card_template);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelAnimation();
    }

    public void cancelAnimation() {
        // Only a running animation becomes CANCELED, so a FINISHED or unset state is kept; the
        // views are removed either way.
        if (animationState == AnimationState.ANIMATING) {
            animationState = AnimationState.CANCELED;
        }
        removeCardViews();
    }

    public void onAnimationsFinished() {
        removeCardViews();
    }

    public void removeCardViews() {
        for (CardView cardView : cardViews) {
            // Stops any animation still running on the view before the view leaves the container.
            cardView.clearAnimation();
            container.removeView(cardView);
        }
        // Emptying the list makes a later call, such as a pause after the animations finished,
        // remove nothing.
        cardViews.clear();
    }
}
