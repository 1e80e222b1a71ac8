package drawing;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.ui2.GameApplication;

import com.briteren.android.twentynine.R;

/**
 * Paints the face of a card given by its code label ("2C" ... "AS", "RJ", "BJ"): suit symbols
 * and the rank in the corners, sized to width and height.
 */
public final class CardCanvasState {

    public String label;
    public int width;
    public int height;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The suit letter of the label: C, D, H, S, or J for a joker.
     */
    public String getSymbol() {
        return label.substring(label.length() - 1);
    }

    public String getRank() {
        String rank = label.substring(0, label.length() - 1);
        return rank.equals("T") ? "10" : rank;
    }

    public String getSuitText(String symbol) {
        switch (symbol) {
            case "C": return "\u2663";
            case "D": return "\u2666";
            case "H": return "\u2665";
            case "S": return "\u2660";
            default: return "\u2605";
        }
    }

    public int getColor(String symbol) {
        int id = symbol.equals("D") || symbol.equals("H") || label.startsWith("R")
                ? R.color.card_red_color : R.color.card_black_color;
        return GameApplication.getAppContext().getResources().getColor(id);
    }

    /**
     * The card's width: text sizes are fractions of it.
     */
    public float getScale() {
        return width;
    }

    /**
     * Draws text centred at the fractions fx, fy of the card, size a fraction of the width.
     */
    public void drawPip(Canvas canvas, String text, float fx, float fy, float size, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size * getScale());
        canvas.drawText(text, fx * width, fy * height, paint);
    }

    /**
     * Draws the centre symbol at the fractions fx, fy of the card, in the suit's colour.
     */
    public void drawText(Canvas canvas, String text, float fx, float fy, float textSize) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getColor(getSymbol()));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        canvas.drawText(text, fx * width, fy * height, paint);
    }

    /**
     * Draws the rank and suit in the top-left corner.
     */
    public void drawCorners(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getColor(getSymbol()));
        paint.setTextAlign(Paint.Align.CENTER);
        float size = 0.2F * width;
        paint.setTextSize(size);
        float x = 0.14F * width;
        canvas.drawText(getSymbol().equals("J") ? "J" : getRank(), x, 0.05F * height + size, paint);
        canvas.drawText(getSuitText(getSymbol()), x, 0.05F * height + 2 * size, paint);
    }
}
