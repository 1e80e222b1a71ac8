/*
 * Supplies the drawable for an entry of two parallel arrays, names and keys, taken from
 * string-array resources or passed in. An entry keyed "CUSTOM" is decoded from a file in app
 * storage, downsampled for screen size and density; any other entry resolves its name to a
 * drawable resource. The custom file is opened twice, once to measure and once to decode.
 */
package ui.colorlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ColorDrawableProvider {

    public final CharSequence[] drawableNames;
    public final CharSequence[] keys;
    public Context context;

    public ColorDrawableProvider(Context context, int drawableNamesId, int keysId) {
        this.context = context;
        drawableNames = context.getResources().getStringArray(drawableNamesId);
        keys = context.getResources().getStringArray(keysId);
    }

    public ColorDrawableProvider(Context context, CharSequence[] drawableNames,
            CharSequence[] keys) {
        this.context = context;
        this.drawableNames = drawableNames;
        this.keys = keys;
    }

    public Drawable loadDrawable(int index) {
        Drawable d = null;
        // index must be valid for keys, and also for drawableNames on the resource path.
        if (keys[index].equals("CUSTOM")) {
            File file = new File(context.getFilesDir().getAbsolutePath(),
                    "color_list_custom");
            try {
                InputStream is = new FileInputStream(file);
                int sampleSize = BitmapSampler.computeSampleSize(context, is);
                is.close();

                // adjust the sample size according to the pixel densisity
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                // At 240 dpi and above the sample grows by dpi / 160, capped at 2; the product is
                // truncated to int, so 240 dpi (factor 1.5) leaves a sample of 1 at 1 while 320
                // dpi doubles it.
                if (displayMetrics.densityDpi >= 240) {
                    double factor = displayMetrics.densityDpi / 160.0;
                    if (factor > 2.0) {
                        factor = 2.0;
                    }
                    sampleSize *= factor;
                }

                is = new FileInputStream(file);
                // A new stream is used because measuring already read the first one.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                Bitmap theImage = BitmapFactory.decodeStream(is, null, options);
                is.close();
                // decodeStream returns null for an undecodable image, leaving d null.
                if (theImage != null) {
                    d = new BitmapDrawable(context.getResources(), theImage);
                }
            } catch (IOException e) {
            }

            // Without a usable custom image the entry at index 0 is loaded instead.
            if (d == null) {
                d = loadDrawable(0);
            }
        } else {
            String name = drawableNames[index].toString();
            // The name is looked up among this package's drawable resources; getIdentifier returns
            // 0 for a name it cannot find.
            int id = context.getResources().getIdentifier(name, "drawable",
                    context.getPackageName());
            d = context.getResources().getDrawable(id, null);
        }
        return d;
    }
}
