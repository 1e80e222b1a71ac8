/*
 * Plays a card move as one AnimationSet of rotation, scale and translation, each measured from the
 * view's resting place, since a view animation draws offsets from where the view is laid out; all
 * three share duration and delay.
 */
package com.briteren.android.cards.layout;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import geometry.CardBounds;

/**
 * Moves one card view from startBounds (or from origin, when set) to endBounds, turning it from
 * startRotation to endRotation. The view rests at currentBounds with currentRotation (by default
 * the end), and the animation is drawn relative to that.
 */
public class CardMoveAnimation {

    public static final Logger LOG = LoggerFactory.getLogger(CardMoveAnimation.class);

    public CardBounds origin;
    public CardBounds startBounds;
    public CardBounds endBounds;
    public CardBounds currentBounds;
    public int startRotation;
    public int endRotation;
    public Integer currentRotation;
    public int duration;
    public int delay;

    /**
     * Starts the animation on view; onEnd runs when it has ended.
     */
    public void start(View view, final Runnable onEnd) {
        // origin replaces startBounds only as the starting place; rotation still begins at
        // startRotation and the move ends at endBounds.
        CardBounds from = origin != null ? origin : startBounds;
        CardBounds rest = currentBounds != null ? currentBounds : endBounds;
        int restRotation = currentRotation != null ? currentRotation : endRotation;

        AnimationSet animations = new AnimationSet(true);
        // Angles are offsets from the resting rotation about the centre: startRotation 90,
        // endRotation 0 and no currentRotation turn the card from 90 to 0 degrees.
        animations.addAnimation(new RotateAnimation(startRotation - restRotation, endRotation - restRotation,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F));
        // Sizes are ratios to the resting size, pivoting on the top-left corner that the
        // translation places: from width 50 against rest width 100 starts at half size.
        animations.addAnimation(new ScaleAnimation(
                (float) from.width / rest.width, (float) endBounds.width / rest.width,
                (float) from.height / rest.height, (float) endBounds.height / rest.height,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F));
        // With rest at endBounds the offsets end at zero, so the card stops where it is laid out;
        // from.x 200 and rest.x 50 start it 150 pixels right.
        animations.addAnimation(new TranslateAnimation(from.x - rest.x, endBounds.x - rest.x,
                from.y - rest.y, endBounds.y - rest.y));
        animations.setDuration(duration);
        animations.setStartOffset(delay);
        animations.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (onEnd != null) {
                    onEnd.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animations);
    }

    @Override
    public String toString() {
        return "CardMoveAnimation " + startBounds + "->" + endBounds + " " + startRotation + "->" + endRotation;
    }
}
