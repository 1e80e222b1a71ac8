/*
 * Builds the win animation inside a CardsGameView. It shuffles the given cards and stacks one
 * CardView per card at the card template's position. Each card then flies toward a random edge of
 * the container while spinning and shrinking, with starts staggered so the whole run fits the
 * given duration. The fragment must hold no card views from an earlier run, and its container and
 * template must already be laid out.
 */
package app.ui2;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import analytics.AnalyticsLogger;
import app.cards.Card;
import app.dispatch.TaskRunnable;
import app.cards.Randomizer;
import com.briteren.android.cards.CardsGameView;
import com.briteren.android.cards.layout.CardView;
import table.Strain;
import geometry.CardBounds;
import geometry.CardSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WinAnimationRunnable implements Runnable {

    public final CardsGameView fragment;
    public final List<Card> cards;
    public final int duration;

    public WinAnimationRunnable(CardsGameView fragment, List<Card> cards, int duration) {
        this.fragment = fragment;
        this.cards = cards;
        this.duration = duration;
    }

    @Override
    public void run() {
        final long totalDuration = duration;

        // A leftover view from an unfinished run makes this throw instead of adding a second set.
        if (fragment.cardViews.size() > 0) {
            throw new RuntimeException("need to call cancelAnimation to clean up when activity is paused");
        }
        AnalyticsLogger.log("WinAnimationFragment", "animateStart");

        // The fragment keeps its own copy, so the shuffle below leaves the caller's list in its
        // order.
        fragment.cards = new ArrayList<>(cards);
        fragment.animationState = CardsGameView.AnimationState.ANIMATING;

        final int l = fragment.container.getLeft();
        final int t = fragment.container.getTop();
        final int r = fragment.container.getRight();
        final int b = fragment.container.getBottom();
        final int width = r - l;
        final int height = b - t;

        final int cardWidth = fragment.cardTemplate.getWidth();
        final int cardHeight = fragment.cardTemplate.getHeight();
        final CardSize targetCardSize = new CardSize(cardWidth, cardHeight);

        final int x1 = fragment.cardTemplate.getLeft();
        final int y1 = fragment.cardTemplate.getTop();
        final int x2 = x1 + cardWidth;
        final int y2 = y1 + cardHeight;
        // w2 and h2 equal the template's width and height, so each card view starts at the
        // template's place and size.
        final int w2 = x2 - x1;
        final int h2 = y2 - y1;

        final Context context = fragment.container.getContext();

        final Randomizer randomProvider = CardsGameView.randomProvider;
        synchronized (randomProvider) {
            Collections.shuffle(fragment.cards, randomProvider.random);
        }

        final int n = fragment.cards.size();
        final double k = 0.05;

        // each card starts a bit later, so the last one still ends within the total duration
        final double t1 = (float) totalDuration / ((n - 1) * k + 1.0);
        final int offset = (int) (t1 * k);
        final int t3 = (int) t1;

        // listener1 counts n completions. Each card's listener2 reports one completion through
        // a ConditionalRunnable.
        final Strain listener1 = new Strain(n, new TaskRunnable(fragment, null));

        CardsGameView.LOG.debug("starting animations");
        for (int index = 0; index < n; index++) {
            final CardBounds bounds;
            if (width >= 1 && height >= 1) {
                // One entry is drawn uniformly from five: top three times in five, left and right
                // once each.
                Integer[] optionsDirection = new Integer[]{3, 1, 0, 0, 0};

                final int direction;
                synchronized (randomProvider) {
                    direction = optionsDirection[randomProvider.nextInt(5)];
                }
                int tt, ll;
                switch (direction) {
                    case 0:
                        // top bounds
                        ll = randomProvider.nextInt(width);
                        // Targets sit just outside the container: a card's height above its top,
                        // at its right edge, or a card's width left of it.
                        tt = t - targetCardSize.height;
                        break;
                    case 1:
                        // right bounds
                        tt = randomProvider.nextInt(height);
                        ll = r;
                        break;
                    case 2:
                        // bottom bounds
                        ll = randomProvider.nextInt(width);
                        tt = b;
                        break;
                    case 3:
                        // left bounds
                        ll = l - targetCardSize.width;
                        tt = randomProvider.nextInt(height);
                        break;
                    default:
                        throw new RuntimeException("bad dir");
                }
                bounds = new CardBounds(ll, tt, targetCardSize);

            } else {
                AnalyticsLogger.logException(new IllegalArgumentException("WinAnimationFragemnt problem visible rect has size 0"));
                // A container with no size is logged, and each card gets fixed small bounds
                // instead of a random edge.
                bounds = new CardBounds(0, 0, 10, 10);
            }

            final Card card = fragment.cards.get(index);
            CardView cardView = new CardView(context);
            cardView.setCardAndDirection(card, 2);

            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(w2, h2);
            p.leftMargin = x1;
            p.topMargin = y1;

            fragment.cardViews.add(cardView);
            fragment.container.addView(cardView, p);

            final AnimationSet a = new AnimationSet(true);

            // Rotation pivots on the card's center; the scale has no pivot, so it shrinks toward
            // the card's top-left corner.
            RotateAnimation ranim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            // AnimationSet(true) shares this interpolator, so all three parts decelerate together.
            a.setInterpolator(new DecelerateInterpolator());
            a.addAnimation(ranim);

            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f);
            a.addAnimation(scaleAnimation);

            CardBounds target = bounds;

            // The translation runs from the card's own place to the edge target, both as offsets
            // from the template position.
            TranslateAnimation tanim = new TranslateAnimation(x1 - x1, target.x - x1, y1 - y1, target.y - y1);
            a.addAnimation(tanim);

            a.setDuration(t3);
            a.setStartOffset(offset * index);
            // fillAfter keeps each card at its end position, shrunken and at the edge, once it
            // finishes.
            a.setFillAfter(true);

            // Each card gets its own single-count Strain whose ConditionalRunnable is tied to
            // listener1.
            Strain listener2 = new Strain(1, new ConditionalRunnable(listener1, 0));

            a.setAnimationListener(listener2);

            cardView.startAnimation(a);
        }
    }
}
