/*
 * Picks a power-of-two sample size by comparing a stream's image bounds with the screen's pixel
 * size.
 */
package ui.colorlist;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.InputStream;

public class BitmapSampler {

    public static int computeSampleSize(Context context, InputStream is) {

        // Stays 1 when the image exceeds the screen in neither dimension.
        int sampleSize = 1;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int targetW = metrics.widthPixels;
        int targetH = metrics.heightPixels;

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded here, but the stream is read, which is why
        // ColorDrawableProvider opens the file again for the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        final int width = options.outHeight;
        final int height = options.outWidth;

        if (width > targetH || height > targetW) {
            final int halfWidth = height / 2;
            final int halfHeight = width / 2;
            // Worked case: halves 2000 and 1500 against a 1080 by 1920 screen; at 1, 2000 >= 1080
            // so it doubles; at 2, 1000 and 750 are both below, giving 2.
            while ((halfWidth / sampleSize) >= targetW
                    || (halfHeight / sampleSize) >= targetH) {
                sampleSize *= 2;
            }
        }

        return sampleSize;
    }
}
