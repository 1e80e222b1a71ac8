/*
 * Draws one card image rotated to face its seat, tinted by display state, and read aloud through a
 * spoken description. setCardAndDirection stores the card and the seat index, but a drawable is
 * fetched only once the view has a width, so onSizeChanged repeats the fetch after layout. onDraw
 * rebuilds the image matrix on each pass from the rotation for the direction.
 * getContentDescription joins the description found through OptionsStore and contentDescriptions
 * with the selected and selectable flags.
 */
package com.briteren.android.cards.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.briteren.android.twentynine.OptionsStore;
import com.briteren.android.twentynine.R;

import com.google.common.collect.ImmutableMap;
import app.cards.Card;

import java.util.Map;

public class CardView extends AppCompatImageView {

    /**
     * Each state except NORMAL picks a lighting filter in setState; NORMAL clears the filter.
     */
    public enum CardState {
        HOVER,
        DIM,
        NORMAL,
        EXTRA_DIM,
    }

    /**
     * Indexed by direction, which must be 0 to 3. The default direction 2 draws upright at 0
     * degrees, and directions 1 and 3 turn the card a quarter turn each way.
     */
    public static float[] rotations = new float[] { 180.0F, -90.0F, 0.0F, 90.0F };
    /**
     * Card face code to string resource id, built once in the static block as an immutable map.
     */
    public static Map<CardCode, Integer> contentDescriptions;

    static {
        ImmutableMap.Builder<CardCode, Integer> builder = new ImmutableMap.Builder<>();
        builder.put(CardCode.twoOfClubs, R.string.content_description_card_two_of_clubs);
        builder.put(CardCode.threeOfClubs, R.string.content_description_card_three_of_clubs);
        builder.put(CardCode.fourOfClubs, R.string.content_description_card_four_of_clubs);
        builder.put(CardCode.fiveOfClubs, R.string.content_description_card_five_of_clubs);
        builder.put(CardCode.sixOfClubs, R.string.content_description_card_six_of_clubs);
        builder.put(CardCode.sevenOfClubs, R.string.content_description_card_seven_of_clubs);
        builder.put(CardCode.eightOfClubs, R.string.content_description_card_eight_of_clubs);
        builder.put(CardCode.nineOfClubs, R.string.content_description_card_nine_of_clubs);
        builder.put(CardCode.tenOfClubs, R.string.content_description_card_ten_of_clubs);
        builder.put(CardCode.jackOfClubs, R.string.content_description_card_jack_of_clubs);
        builder.put(CardCode.queenOfClubs, R.string.content_description_card_queen_of_clubs);
        builder.put(CardCode.kingOfClubs, R.string.content_description_card_king_of_clubs);
        builder.put(CardCode.aceOfClubs, R.string.content_description_card_ace_of_clubs);
        builder.put(CardCode.twoOfDiamonds, R.string.content_description_card_two_of_diamonds);
        builder.put(CardCode.threeOfDiamonds, R.string.content_description_card_three_of_diamonds);
        builder.put(CardCode.fourOfDiamonds, R.string.content_description_card_four_of_diamonds);
        builder.put(CardCode.fiveOfDiamonds, R.string.content_description_card_five_of_diamonds);
        builder.put(CardCode.sixOfDiamonds, R.string.content_description_card_six_of_diamonds);
        builder.put(CardCode.sevenOfDiamonds, R.string.content_description_card_seven_of_diamonds);
        builder.put(CardCode.eightOfDiamonds, R.string.content_description_card_eight_of_diamonds);
        builder.put(CardCode.nineOfDiamonds, R.string.content_description_card_nine_of_diamonds);
        builder.put(CardCode.tenOfDiamonds, R.string.content_description_card_ten_of_diamonds);
        builder.put(CardCode.jackOfDiamonds, R.string.content_description_card_jack_of_diamonds);
        builder.put(CardCode.queenOfDiamonds, R.string.content_description_card_queen_of_diamonds);
        builder.put(CardCode.kingOfDiamonds, R.string.content_description_card_king_of_diamonds);
        builder.put(CardCode.aceOfDiamonds, R.string.content_description_card_ace_of_diamonds);
        builder.put(CardCode.twoOfHearts, R.string.content_description_card_two_of_hearts);
        builder.put(CardCode.threeOfHearts, R.string.content_description_card_three_of_hearts);
        builder.put(CardCode.fourOfHearts, R.string.content_description_card_four_of_hearts);
        builder.put(CardCode.fiveOfHearts, R.string.content_description_card_five_of_hearts);
        builder.put(CardCode.sixOfHearts, R.string.content_description_card_six_of_hearts);
        builder.put(CardCode.sevenOfHearts, R.string.content_description_card_seven_of_hearts);
        builder.put(CardCode.eightOfHearts, R.string.content_description_card_eight_of_hearts);
        builder.put(CardCode.nineOfHearts, R.string.content_description_card_nine_of_hearts);
        builder.put(CardCode.tenOfHearts, R.string.content_description_card_ten_of_hearts);
        builder.put(CardCode.jackOfHearts, R.string.content_description_card_jack_of_hearts);
        builder.put(CardCode.queenOfHearts, R.string.content_description_card_queen_of_hearts);
        builder.put(CardCode.kingOfHearts, R.string.content_description_card_king_of_hearts);
        builder.put(CardCode.aceOfHearts, R.string.content_description_card_ace_of_hearts);
        builder.put(CardCode.twoOfSpades, R.string.content_description_card_two_of_spades);
        builder.put(CardCode.threeOfSpades, R.string.content_description_card_three_of_spades);
        builder.put(CardCode.fourOfSpades, R.string.content_description_card_four_of_spades);
        builder.put(CardCode.fiveOfSpades, R.string.content_description_card_five_of_spades);
        builder.put(CardCode.sixOfSpades, R.string.content_description_card_six_of_spades);
        builder.put(CardCode.sevenOfSpades, R.string.content_description_card_seven_of_spades);
        builder.put(CardCode.eightOfSpades, R.string.content_description_card_eight_of_spades);
        builder.put(CardCode.nineOfSpades, R.string.content_description_card_nine_of_spades);
        builder.put(CardCode.tenOfSpades, R.string.content_description_card_ten_of_spades);
        builder.put(CardCode.jackOfSpades, R.string.content_description_card_jack_of_spades);
        builder.put(CardCode.queenOfSpades, R.string.content_description_card_queen_of_spades);
        builder.put(CardCode.kingOfSpades, R.string.content_description_card_king_of_spades);
        builder.put(CardCode.aceOfSpades, R.string.content_description_card_ace_of_spades);
        builder.put(CardCode.redJoker, R.string.content_description_card_red_joker);
        builder.put(CardCode.blackJoker, R.string.content_description_card_black_joker);
        builder.put(CardCode.cardBack, R.string.content_description_card_card_back);
        builder.put(CardCode.arrow, R.string.content_description_card_arrow);
        builder.put(CardCode.transparent, R.string.content_description_card_arrow);
        contentDescriptions = builder.build();
    }

    /**
     * Returns the spoken description of a card, or an empty string if the card has no face.
     */
    public static String describeCard(Context context, Card card) {
        ImmutableMap<Card, CardCode> cardFaces = OptionsStore.cardImages;
        CardCode face = cardFaces.get(card);
        if (face == null) {
            return "";
        }
        Map<CardCode, Integer> descriptions = contentDescriptions;
        Integer result = descriptions.get(face);
        return context.getString(result.intValue());
    }

    public Card card;
    /**
     * Seat index into rotations, used by onDraw to orient the image.
     */
    public int direction;
    /**
     * Selection flags only feed getContentDescription; setting them triggers no redraw.
     */
    public boolean selected;
    public boolean selectable;
    /**
     * Starts null, so the first setState with any state always applies a filter change.
     */
    public CardState state;

    /**
     * Starts as the two of clubs in direction 2. MATRIX scale type is needed so the matrix set in
     * onDraw is honoured.
     */
    public CardView(Context context) {
        super(context, null, 0);
        card = Card.twoOfClubs;
        direction = 2;
        setSoundEffectsEnabled(false);
        setScaleType(ImageView.ScaleType.MATRIX);
        setCardAndDirection(card, direction);
    }

    /**
     * Sets {@link Card}.
     *
     * @param card {@link Card} to set
     */
    public void setCardAndDirection(Card card, int direction) {
        this.card = card;
        this.direction = direction;

        updateCardImage();
    }

    /**
     * Does nothing while the view has zero width, as it does during construction; onSizeChanged
     * calls it again once a size exists. Edit mode loads a plain face drawable, and runtime
     * requests one sized to the view.
     */
    public final void updateCardImage() {
        if (getWidth() == 0) {
            return;
        }
        Drawable drawable;
        if (isInEditMode()) {
            CardDrawables cardDrawables = CardDrawables.getInstance();
            ImmutableMap<Card, CardCode> cardToFace = CardDrawables.cardToFace;
            drawable = cardDrawables.getFaceDrawable(getContext(),
                    cardToFace.get(card));
        } else {
            drawable = CardDrawables.getInstance().getCardDrawable(getContext(), card, getWidth(), getHeight());
        }

        setImageDrawable(drawable);
    }

    public Card getCard() {
        return card;
    }

    public int getDirection() {
        return direction;
    }

    public CardState getState() {
        return state;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            Matrix m = new Matrix();
            float screenOrientationDegrees = rotations[direction];
            // Portrait case, where the rotated image keeps its proportions. A 100 by 150 drawable
            // at direction 2 in a 50 by 75 view scales by 0.5 on both axes and is centred at 25,
            // 37.5.
            if (height > width) {
                float imageWidth = width;
                float imageHeight = height;
                m.postTranslate(-w / 2.0f, -h / 2.0f);
                m.postRotate(screenOrientationDegrees);
                m.postScale(imageWidth / w, imageHeight / h);
                m.postTranslate(imageWidth / 2.0f, imageHeight / 2.0f);
            } else {
                // rotated image has width and height swapped
                float imageWidth = h;
                float imageHeight = w;
                m.postTranslate(-w / 2.0f, -h / 2.0f);
                m.postRotate(screenOrientationDegrees);
                m.postTranslate(imageWidth / 2.0f, imageHeight / 2.0f);
                m.postScale(width / imageWidth, height / imageHeight);
            }
            setImageMatrix(m);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        ViewGroup.LayoutParams params = getLayoutParams();

        width = Math.max(width, params.width);
        height = Math.max(height, params.height);

        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateCardImage();
    }

    public void setCardSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setCardSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Sets the display state.
     */
    public void setState(CardState state) {
        if (state == this.state) {
            return;
        }
        this.state = state;

        switch (state) {
            case DIM:
                setColorFilter(new LightingColorFilter(0xFFCCCCCC, 0));
                break;
            case EXTRA_DIM:
                setColorFilter(new LightingColorFilter(0xFF666666, 0));
                break;
            case HOVER:
                setColorFilter(new LightingColorFilter(0xFFFFFF60, 0));
                break;
            default:
                clearColorFilter();
                break;
        }
    }

    @Override
    public String getContentDescription() {
        String describeCard = describeCard(getContext(), card);

        // Only selectable cards get the formatted description; a card that is not selectable reads
        // as the bare card name.
        if (selectable) {
            String isSelected = getContext().getString(selected ? R.string.talk_back_selected : R.string.talk_back_not_selected);
            int resId = R.string.talk_back_card_content_description_format;
            return getResources().getString(resId, describeCard, isSelected);
        } else {
            return describeCard;
        }
    }

}
