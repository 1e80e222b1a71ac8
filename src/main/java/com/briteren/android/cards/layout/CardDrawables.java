/*
 * Turns a game card into an Android Drawable, following the deck choice read from
 * GameApplication.preferences: bundled small images, bundled large images, or a face painted at
 * run time onto a new bitmap. getCardDrawable maps the Card to a CardCode through
 * OptionsStore.cardImages and picks a RenderMode from the deck choice. It then either looks up a
 * resource id in faceResIds or largeFaceResIds, or hands the painting to the shared static
 * cardPainter. The arrow, transparent and card back codes get their own switch cases in every
 * mode, because neither face map has entries for them. getAspectRatio reads the pixel size of one
 * bundled image so that callers can size cards to the chosen deck.
 */
package com.briteren.android.cards.layout;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.ui2.GameApplication;

import app.cards.Card;

import com.google.common.collect.ImmutableMap;

import geometry.CardSize;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.briteren.android.twentynine.OptionsStore;
import com.briteren.android.twentynine.R;

import java.util.Objects;

import drawing.CardCanvasState;

public class CardDrawables {
    /**
     * Small-deck resource ids in the same order as the values of faceResIds, followed by c54,
     * arrow and transparent, for 57 entries in all. Index 0 is the twoOfClubs image, which
     * getAspectRatio uses as the size sample for the whole small deck.
     */
    public static final int[] cardResIds = {
            R.drawable.c1, R.drawable.c2, R.drawable.c3, R.drawable.c4, R.drawable.c5, R.drawable.c6, R.drawable.c7,
            R.drawable.c8, R.drawable.c9, R.drawable.c10, R.drawable.c11, R.drawable.c12, R.drawable.c0, R.drawable.c14,
            R.drawable.c15, R.drawable.c16, R.drawable.c17, R.drawable.c18, R.drawable.c19, R.drawable.c20,
            R.drawable.c21, R.drawable.c22, R.drawable.c23, R.drawable.c24, R.drawable.c25, R.drawable.c13,
            R.drawable.c27, R.drawable.c28, R.drawable.c29, R.drawable.c30, R.drawable.c31, R.drawable.c32,
            R.drawable.c33, R.drawable.c34, R.drawable.c35, R.drawable.c36, R.drawable.c37, R.drawable.c38,
            R.drawable.c26, R.drawable.c40, R.drawable.c41, R.drawable.c42, R.drawable.c43, R.drawable.c44,
            R.drawable.c45, R.drawable.c46, R.drawable.c47, R.drawable.c48, R.drawable.c49, R.drawable.c50,
            R.drawable.c51, R.drawable.c39, R.drawable.c53, R.drawable.c52, R.drawable.c54, R.drawable.arrow,
            R.drawable.transparent
    };

    /**
     * Large-deck counterpart of cardResIds, with the ca-prefixed images in the same order. It
     * still ends with the shared arrow and transparent images, because no large variants of those
     * are listed.
     */
    public static final int[] largeCardResIds = {
            R.drawable.ca1, R.drawable.ca2, R.drawable.ca3, R.drawable.ca4, R.drawable.ca5, R.drawable.ca6, R.drawable.ca7,
            R.drawable.ca8, R.drawable.ca9, R.drawable.ca10, R.drawable.ca11, R.drawable.ca12, R.drawable.ca0, R.drawable.ca14,
            R.drawable.ca15, R.drawable.ca16, R.drawable.ca17, R.drawable.ca18, R.drawable.ca19, R.drawable.ca20,
            R.drawable.ca21, R.drawable.ca22, R.drawable.ca23, R.drawable.ca24, R.drawable.ca25, R.drawable.ca13,
            R.drawable.ca27, R.drawable.ca28, R.drawable.ca29, R.drawable.ca30, R.drawable.ca31, R.drawable.ca32,
            R.drawable.ca33, R.drawable.ca34, R.drawable.ca35, R.drawable.ca36, R.drawable.ca37, R.drawable.ca38,
            R.drawable.ca26, R.drawable.ca40, R.drawable.ca41, R.drawable.ca42, R.drawable.ca43, R.drawable.ca44,
            R.drawable.ca45, R.drawable.ca46, R.drawable.ca47, R.drawable.ca48, R.drawable.ca49, R.drawable.ca50,
            R.drawable.ca51, R.drawable.ca39, R.drawable.ca53, R.drawable.ca52, R.drawable.ca54, R.drawable.arrow,
            R.drawable.transparent
    };

    public static final Logger logger = LoggerFactory.getLogger(CardDrawables.class);
    /**
     * Created on the first call to getInstance and reused after that; nothing here resets it to
     * null.
     */
    public static CardDrawables instance = null;
    /**
     * One painter shared by every LARGE_FONT render. Each call overwrites its label, width, height
     * and paint settings, so two cards painted at the same time would corrupt each other.
     */
    public static CardCanvasState cardPainter = new CardCanvasState();

    /**
     * Maps every Card constant to the CardCode of the same name, including arrow, cardBack and
     * transparent. ImmutableMap.Builder.build throws IllegalArgumentException on a duplicate key,
     * so putting a card twice makes class initialisation fail.
     */
    public static final ImmutableMap<Card, CardCode> cardToFace = new ImmutableMap.Builder<Card, CardCode>()
            .put(Card.twoOfClubs, CardCode.twoOfClubs).put(Card.threeOfClubs, CardCode.threeOfClubs)
            .put(Card.fourOfClubs, CardCode.fourOfClubs).put(Card.fiveOfClubs, CardCode.fiveOfClubs)
            .put(Card.sixOfClubs, CardCode.sixOfClubs).put(Card.sevenOfClubs, CardCode.sevenOfClubs)
            .put(Card.eightOfClubs, CardCode.eightOfClubs).put(Card.nineOfClubs, CardCode.nineOfClubs)
            .put(Card.tenOfClubs, CardCode.tenOfClubs).put(Card.jackOfClubs, CardCode.jackOfClubs)
            .put(Card.queenOfClubs, CardCode.queenOfClubs).put(Card.kingOfClubs, CardCode.kingOfClubs)
            .put(Card.aceOfClubs, CardCode.aceOfClubs).put(Card.twoOfDiamonds, CardCode.twoOfDiamonds)
            .put(Card.threeOfDiamonds, CardCode.threeOfDiamonds).put(Card.fourOfDiamonds, CardCode.fourOfDiamonds)
            .put(Card.fiveOfDiamonds, CardCode.fiveOfDiamonds).put(Card.sixOfDiamonds, CardCode.sixOfDiamonds)
            .put(Card.sevenOfDiamonds, CardCode.sevenOfDiamonds).put(Card.eightOfDiamonds, CardCode.eightOfDiamonds)
            .put(Card.nineOfDiamonds, CardCode.nineOfDiamonds).put(Card.tenOfDiamonds, CardCode.tenOfDiamonds)
            .put(Card.jackOfDiamonds, CardCode.jackOfDiamonds).put(Card.queenOfDiamonds, CardCode.queenOfDiamonds)
            .put(Card.kingOfDiamonds, CardCode.kingOfDiamonds).put(Card.aceOfDiamonds, CardCode.aceOfDiamonds)
            .put(Card.twoOfHearts, CardCode.twoOfHearts).put(Card.threeOfHearts, CardCode.threeOfHearts)
            .put(Card.fourOfHearts, CardCode.fourOfHearts).put(Card.fiveOfHearts, CardCode.fiveOfHearts)
            .put(Card.sixOfHearts, CardCode.sixOfHearts).put(Card.sevenOfHearts, CardCode.sevenOfHearts)
            .put(Card.eightOfHearts, CardCode.eightOfHearts).put(Card.nineOfHearts, CardCode.nineOfHearts)
            .put(Card.tenOfHearts, CardCode.tenOfHearts).put(Card.jackOfHearts, CardCode.jackOfHearts)
            .put(Card.queenOfHearts, CardCode.queenOfHearts).put(Card.kingOfHearts, CardCode.kingOfHearts)
            .put(Card.aceOfHearts, CardCode.aceOfHearts).put(Card.twoOfSpades, CardCode.twoOfSpades)
            .put(Card.threeOfSpades, CardCode.threeOfSpades).put(Card.fourOfSpades, CardCode.fourOfSpades)
            .put(Card.fiveOfSpades, CardCode.fiveOfSpades).put(Card.sixOfSpades, CardCode.sixOfSpades)
            .put(Card.sevenOfSpades, CardCode.sevenOfSpades).put(Card.eightOfSpades, CardCode.eightOfSpades)
            .put(Card.nineOfSpades, CardCode.nineOfSpades).put(Card.tenOfSpades, CardCode.tenOfSpades)
            .put(Card.jackOfSpades, CardCode.jackOfSpades).put(Card.queenOfSpades, CardCode.queenOfSpades)
            .put(Card.kingOfSpades, CardCode.kingOfSpades).put(Card.aceOfSpades, CardCode.aceOfSpades)
            .put(Card.arrow, CardCode.arrow).put(Card.cardBack, CardCode.cardBack).put(Card.transparent, CardCode.transparent)
            .build();

    /**
     * Holds 54 entries: the 52 suited cards plus the red and black jokers. arrow, transparent and
     * cardBack are deliberately absent, so any lookup must first route those three codes
     * elsewhere, as getFaceDrawable and getCardDrawable do.
     */
    public static final ImmutableMap<CardCode, Integer> faceResIds = new ImmutableMap.Builder<CardCode, Integer>()
            .put(CardCode.twoOfClubs, R.drawable.c1).put(CardCode.threeOfClubs, R.drawable.c2).put(CardCode.fourOfClubs, R.drawable.c3).put(CardCode.fiveOfClubs, R.drawable.c4)
            .put(CardCode.sixOfClubs, R.drawable.c5).put(CardCode.sevenOfClubs, R.drawable.c6).put(CardCode.eightOfClubs, R.drawable.c7).put(CardCode.nineOfClubs, R.drawable.c8)
            .put(CardCode.tenOfClubs, R.drawable.c9).put(CardCode.jackOfClubs, R.drawable.c10).put(CardCode.queenOfClubs, R.drawable.c11).put(CardCode.kingOfClubs, R.drawable.c12)
            .put(CardCode.aceOfClubs, R.drawable.c0).put(CardCode.twoOfDiamonds, R.drawable.c14).put(CardCode.threeOfDiamonds, R.drawable.c15).put(CardCode.fourOfDiamonds, R.drawable.c16)
            .put(CardCode.fiveOfDiamonds, R.drawable.c17).put(CardCode.sixOfDiamonds, R.drawable.c18).put(CardCode.sevenOfDiamonds, R.drawable.c19).put(CardCode.eightOfDiamonds, R.drawable.c20)
            .put(CardCode.nineOfDiamonds, R.drawable.c21).put(CardCode.tenOfDiamonds, R.drawable.c22).put(CardCode.jackOfDiamonds, R.drawable.c23).put(CardCode.queenOfDiamonds, R.drawable.c24)
            .put(CardCode.kingOfDiamonds, R.drawable.c25).put(CardCode.aceOfDiamonds, R.drawable.c13).put(CardCode.twoOfHearts, R.drawable.c27).put(CardCode.threeOfHearts, R.drawable.c28)
            .put(CardCode.fourOfHearts, R.drawable.c29).put(CardCode.fiveOfHearts, R.drawable.c30).put(CardCode.sixOfHearts, R.drawable.c31).put(CardCode.sevenOfHearts, R.drawable.c32)
            .put(CardCode.eightOfHearts, R.drawable.c33).put(CardCode.nineOfHearts, R.drawable.c34).put(CardCode.tenOfHearts, R.drawable.c35).put(CardCode.jackOfHearts, R.drawable.c36)
            .put(CardCode.queenOfHearts, R.drawable.c37).put(CardCode.kingOfHearts, R.drawable.c38).put(CardCode.aceOfHearts, R.drawable.c26).put(CardCode.twoOfSpades, R.drawable.c40)
            .put(CardCode.threeOfSpades, R.drawable.c41).put(CardCode.fourOfSpades, R.drawable.c42).put(CardCode.fiveOfSpades, R.drawable.c43).put(CardCode.sixOfSpades, R.drawable.c44)
            .put(CardCode.sevenOfSpades, R.drawable.c45).put(CardCode.eightOfSpades, R.drawable.c46).put(CardCode.nineOfSpades, R.drawable.c47).put(CardCode.tenOfSpades, R.drawable.c48)
            .put(CardCode.jackOfSpades, R.drawable.c49).put(CardCode.queenOfSpades, R.drawable.c50).put(CardCode.kingOfSpades, R.drawable.c51).put(CardCode.aceOfSpades, R.drawable.c39)
            .put(CardCode.redJoker, R.drawable.c53).put(CardCode.blackJoker, R.drawable.c52)
            .build();

    /**
     * Same keys as faceResIds, pointing at the large ca images. Keep the two maps in step when a
     * code is added, or LARGE_GRAPHIC will fail on cards that GRAPHIC can draw.
     */
    public static final ImmutableMap<CardCode, Integer> largeFaceResIds = new ImmutableMap.Builder<CardCode, Integer>()
            .put(CardCode.twoOfClubs, R.drawable.ca1).put(CardCode.threeOfClubs, R.drawable.ca2).put(CardCode.fourOfClubs, R.drawable.ca3).put(CardCode.fiveOfClubs, R.drawable.ca4)
            .put(CardCode.sixOfClubs, R.drawable.ca5).put(CardCode.sevenOfClubs, R.drawable.ca6).put(CardCode.eightOfClubs, R.drawable.ca7).put(CardCode.nineOfClubs, R.drawable.ca8)
            .put(CardCode.tenOfClubs, R.drawable.ca9).put(CardCode.jackOfClubs, R.drawable.ca10).put(CardCode.queenOfClubs, R.drawable.ca11).put(CardCode.kingOfClubs, R.drawable.ca12)
            .put(CardCode.aceOfClubs, R.drawable.ca0).put(CardCode.twoOfDiamonds, R.drawable.ca14).put(CardCode.threeOfDiamonds, R.drawable.ca15).put(CardCode.fourOfDiamonds, R.drawable.ca16)
            .put(CardCode.fiveOfDiamonds, R.drawable.ca17).put(CardCode.sixOfDiamonds, R.drawable.ca18).put(CardCode.sevenOfDiamonds, R.drawable.ca19).put(CardCode.eightOfDiamonds, R.drawable.ca20)
            .put(CardCode.nineOfDiamonds, R.drawable.ca21).put(CardCode.tenOfDiamonds, R.drawable.ca22).put(CardCode.jackOfDiamonds, R.drawable.ca23).put(CardCode.queenOfDiamonds, R.drawable.ca24)
            .put(CardCode.kingOfDiamonds, R.drawable.ca25).put(CardCode.aceOfDiamonds, R.drawable.ca13).put(CardCode.twoOfHearts, R.drawable.ca27).put(CardCode.threeOfHearts, R.drawable.ca28)
            .put(CardCode.fourOfHearts, R.drawable.ca29).put(CardCode.fiveOfHearts, R.drawable.ca30).put(CardCode.sixOfHearts, R.drawable.ca31).put(CardCode.sevenOfHearts, R.drawable.ca32)
            .put(CardCode.eightOfHearts, R.drawable.ca33).put(CardCode.nineOfHearts, R.drawable.ca34).put(CardCode.tenOfHearts, R.drawable.ca35).put(CardCode.jackOfHearts, R.drawable.ca36)
            .put(CardCode.queenOfHearts, R.drawable.ca37).put(CardCode.kingOfHearts, R.drawable.ca38).put(CardCode.aceOfHearts, R.drawable.ca26).put(CardCode.twoOfSpades, R.drawable.ca40)
            .put(CardCode.threeOfSpades, R.drawable.ca41).put(CardCode.fourOfSpades, R.drawable.ca42).put(CardCode.fiveOfSpades, R.drawable.ca43).put(CardCode.sixOfSpades, R.drawable.ca44)
            .put(CardCode.sevenOfSpades, R.drawable.ca45).put(CardCode.eightOfSpades, R.drawable.ca46).put(CardCode.nineOfSpades, R.drawable.ca47).put(CardCode.tenOfSpades, R.drawable.ca48)
            .put(CardCode.jackOfSpades, R.drawable.ca49).put(CardCode.queenOfSpades, R.drawable.ca50).put(CardCode.kingOfSpades, R.drawable.ca51).put(CardCode.aceOfSpades, R.drawable.ca39)
            .put(CardCode.redJoker, R.drawable.ca53).put(CardCode.blackJoker, R.drawable.ca52)
            .build();

    /**
     * Chosen in getCardDrawable from the deck choice: 0 gives GRAPHIC, 1 gives LARGE_GRAPHIC, and
     * 2 or any other value gives LARGE_FONT.
     */
    public enum RenderMode { GRAPHIC, LARGE_GRAPHIC, LARGE_FONT };

    /**
     * Lazily creates the single instance without locking, so the first call should come from one
     * thread.
     */
    public static CardDrawables getInstance() {
        if (instance == null) {
            instance = new CardDrawables();
        }
        return instance;
    }

    /**
     * Resolves a code against the small deck; the card back comes from c54. Every other code goes
     * through faceResIds, and switching on a null id throws NullPointerException.
     */
    public static Drawable getFaceDrawable(Context context, CardCode id) {
        switch (id) {
            case arrow: return context.getResources().getDrawable(R.drawable.arrow);
            case transparent: return context.getResources().getDrawable(R.drawable.transparent);
            case cardBack: return context.getResources().getDrawable(R.drawable.c54);
            default: return context.getResources().getDrawable(faceResIds.get(id));
        }
    }

    /**
     * Returns width divided by height of the first card image in the deck that is currently
     * selected. Only deck choice 1 uses the large set; LARGE_FONT and GRAPHIC both measure the
     * small image.
     */
    public float getAspectRatio() {
        final Application application = GameApplication.instance;
        // Falls back to a fixed 0.7 before the application object exists, for example when this
        // runs before GameApplication is set up.
        if (application == null) { return 0.7F; }
        Context context = application.getApplicationContext();
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeResource fills only outWidth and outHeight and allocates
        // no pixel memory, so measuring stays cheap.
        bitmapOptions.inJustDecodeBounds = true;
        int resourceId;
        if (GameApplication.preferences.getDeckChoice() == 1) {
            resourceId = largeCardResIds[0];
        }
        else {
            resourceId = cardResIds[0];
        }
        BitmapFactory.decodeResource(context.getResources(), resourceId, bitmapOptions);
        CardSize size = new CardSize(bitmapOptions.outWidth, bitmapOptions.outHeight);
        // Casts to float before dividing so the ratio isn't truncated; a 140 by 200 image gives
        // 0.7 rather than 0.
        float ratio = (float) bitmapOptions.outWidth/bitmapOptions.outHeight;
        logger.debug("BitmapInfo size: {} density: {} cardAspectRatio: {} ", size, ratio);
        return ratio;
    }

    /**
     * width and height are used only by LARGE_FONT, which paints a bitmap of that size; both image
     * modes return the resource at its own size.
     */
    public Drawable getCardDrawable(Context context, Card card, int width, int height) {
        // Throws NullPointerException if preferences are not loaded yet, and ClassCastException if
        // they are not an OptionsStore, before any drawing starts.
        Objects.requireNonNull((OptionsStore) GameApplication.preferences);
        // The Card to CardCode mapping comes from OptionsStore.cardImages, not from cardToFace
        // above, so changes to card images belong there.
        final CardCode id = OptionsStore.cardImages.get(card);
        RenderMode renderMode;
        int ch = GameApplication.preferences.getDeckChoice();
        switch (ch) {
            case 0: renderMode = RenderMode.GRAPHIC; break;
            case 1: renderMode = RenderMode.LARGE_GRAPHIC; break;
            case 2: renderMode = RenderMode.LARGE_FONT; break;
            default: renderMode = RenderMode.LARGE_FONT;
        }

        switch (renderMode) {
            case GRAPHIC: return getFaceDrawable(context, id);
            case LARGE_GRAPHIC:
                // Mirrors getFaceDrawable but uses ca54 for the back and largeFaceResIds for
                // faces; arrow and transparent share the small-deck images.
                switch (id) {
                    case arrow: return context.getResources().getDrawable(R.drawable.arrow);
                    case transparent: return context.getResources().getDrawable(R.drawable.transparent);
                    case cardBack: return context.getResources().getDrawable(R.drawable.ca54);
                    default: return context.getResources().getDrawable(largeFaceResIds.get(id));
                }
            case LARGE_FONT:
                switch (id) {
                    case arrow: return context.getResources().getDrawable(R.drawable.arrow);
                    case transparent: return context.getResources().getDrawable(R.drawable.transparent);
                    case cardBack: return context.getResources().getDrawable(R.drawable.c54);
                    default:
                        // Paint the card face onto a new bitmap: rounded white card, suit text, then both corners
                        Bitmap bitmap = Bitmap.createBitmap(Math.min(width, height), Math.max(width, height), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        // The painter's label, width and height must be set before getSymbol,
                        // getScale and the drawing calls below, which work from this shared state.
                        cardPainter.label = id.toString();
                        cardPainter.width = canvas.getWidth();
                        cardPainter.height = canvas.getHeight();
                        // reset clears the STROKE style and stroke width left by the previous
                        // card. Without it, the white fill below would draw only an outline.
                        cardPainter.paint.reset();
                        cardPainter.paint.setColor(Color.TRANSPARENT);
                        RectF area = new RectF();
                        area.set(0.0F, 0.0F, cardPainter.width, cardPainter.height);
                        canvas.drawRect(area, cardPainter.paint);
                        cardPainter.paint.setColor(Color.WHITE);
                        RectF oval = new RectF();
                        oval.set(0.0F, 0.0F, cardPainter.width, cardPainter.height);
                        // Corner radius scales with width; a 200 px wide card gets a 12 px radius,
                        // and the outline below reuses the same oval and radius so the fill and
                        // the border line up.
                        final float corner = cardPainter.width * 0.06F;
                        canvas.drawRoundRect(oval, corner, corner, cardPainter.paint);
                        // For a 200 px wide card this gives a 3 px border, drawn centred on the
                        // edge of the oval over the white fill.
                        final float strokeWidth = cardPainter.width * 0.015F;
                        cardPainter.paint.setStyle(Paint.Style.STROKE);
                        cardPainter.paint.setStrokeWidth(strokeWidth);
                        cardPainter.paint.setColor(Integer.MIN_VALUE);
                        canvas.drawRoundRect(oval, corner, corner, cardPainter.paint);
                        float offsetX;
                        // When the symbol is "J", four suit pips are drawn in a two by two grid
                        // instead of one large symbol. Clubs and spades use the black colour
                        // resource, diamonds and hearts the red one.
                        if (cardPainter.getSymbol().equals("J")) {
                            final Context appContext = GameApplication.getAppContext();
                            int resourceId = R.color.card_red_color;
                            final int redColor = appContext.getResources().getColor(resourceId);
                            resourceId = R.color.card_black_color;
                            final int blackColor = appContext.getResources().getColor(resourceId);
                            final String[] symbols = {"C", "D", "H", "S"};
                            // The arguments after the text are fractions passed to the painter:
                            // positions 0.36 or 0.605 and 0.62 across, 0.555 or about 0.835 down,
                            // and size 0.28. The painter turns them into pixels.
                            cardPainter.drawPip(canvas, cardPainter.getSuitText(symbols[0]), 0.36F, 0.555F, 0.28F, blackColor);
                            cardPainter.drawPip(canvas, cardPainter.getSuitText(symbols[1]), 0.605F, 0.555F, 0.28F, redColor);
                            cardPainter.drawPip(canvas, cardPainter.getSuitText(symbols[2]), 0.36F, 0.83500004F, 0.28F, redColor);
                            cardPainter.drawPip(canvas, cardPainter.getSuitText(symbols[3]), 0.62F, 0.83500004F, 0.28F, blackColor);
                        }
                        else {
                            // Single suit symbol, sized from the painter's scale. Each suit gets
                            // its own nudge factors so that its glyph sits visually centred.
                            final String symbol = cardPainter.getSuitText(cardPainter.getSymbol());
                            final float textSize = 0.44F * cardPainter.getScale();
                            switch (cardPainter.getSymbol()) {
                                case "C": offsetX = 1.02F; break;
                                case "D": offsetX = 0.95F; break;
                                case "H": offsetX = 1.06F; break;
                                default: offsetX = 1.0F; break;
                            }
                            // Worked values: clubs 1.02 × 0.45 = 0.459, diamonds 0.95 × 0.45 =
                            // 0.4275, hearts 1.06 × 0.45 = 0.477, any other symbol 0.45.
                            offsetX *= 0.45F;
                            float offsetY;
                            switch (cardPainter.getSymbol()) {
                                case "C": offsetY = 0.99F; break;
                                case "D": offsetY = 0.95F; break;
                                default: offsetY = 1.0F; break;
                            }
                            // Worked values: clubs 0.99 × 0.7 = 0.693, diamonds 0.95 × 0.7 =
                            // 0.665, every other symbol 0.7.
                            offsetY *= 0.7F;
                            cardPainter.drawText(canvas, symbol, offsetX, offsetY, textSize);
                        }
                        // Draws the corner index once, then rotates the canvas half a turn about
                        // its centre and draws again. The second copy lands upside down in the
                        // opposite corner. The rotation must come after the face is drawn, or the
                        // face would also end up inverted.
                        cardPainter.drawCorners(canvas);
                        canvas.rotate(-180.0F, cardPainter.width / 2.0F, cardPainter.height / 2.0F);
                        cardPainter.drawCorners(canvas);
                        // Wraps the painted bitmap with the context's resources so the drawable
                        // gets their display density; a new bitmap is made on every call.
                        return new BitmapDrawable(context.getResources(), bitmap);
                }
            // Only reached if RenderMode gains a value that the cases above don't handle; such a
            // value falls back to the small-deck images.
            default: return getFaceDrawable(context, id);
        }
    }
}
