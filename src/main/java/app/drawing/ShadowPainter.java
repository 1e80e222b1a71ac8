/*
 * Holds the paints, outline path and three color tones used for drawing. The constructor sets a
 * black base color and a transparent fill. setBaseColor derives three tones from one color and
 * applies the first tone to linePaint.
 */
package app.drawing;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class ShadowPainter {

    /**
     * Each color array has one slot per stop in the positions array of the same length.
     */
    public static final int[] gradientColors3 = new int[3];
    public static final float[] gradientPositions3 = {0, 0.5f, 1};

    public static final int[] gradientColors4 = new int[4];
    /**
     * The repeated 0 places the first two stops at the same point.
     */
    public static final float[] gradientPositions4 = {0, 0, 0.5f, 1};

    public int primaryTone;
    public int secondaryTone;
    public int tertiaryTone;

    public final Path outlinePath = new Path();

    public Paint fillPaint = new Paint();
    public final Paint linePaint = new Paint();

    public final Paint styledFillPaint;
    public final Paint copyPaint;


    public ShadowPainter() {

        // Field initializers have already created linePaint, so setBaseColor can set its color
        // here.
        setBaseColor(Color.BLACK);
        fillPaint.setColor(0);

        styledFillPaint = new Paint(Paint.DITHER_FLAG);
        styledFillPaint.setStyle(Paint.Style.FILL);


        // The copy takes the flags and style of styledFillPaint as they are now; later changes to
        // either paint do not carry over.
        copyPaint = new Paint(styledFillPaint);

    }


    public void setBaseColor(int baseColor){
        // The base color at three decreasing alpha levels.
        primaryTone = g0.a_2.c(baseColor, 68);
        secondaryTone = g0.a_2.c(baseColor, 20);
        tertiaryTone = g0.a_2.c(baseColor, 0);
        linePaint.setColor(primaryTone);
    }


}
