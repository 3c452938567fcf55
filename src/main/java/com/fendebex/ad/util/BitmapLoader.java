/*
 * Decodes a saved image file into a Bitmap, or into a Drawable scaled for the given context's
 * resources; the Context is used only for the Drawable. A missing or undecodable file gives a null
 * Bitmap from BitmapFactory.
 */
package com.fendebex.ad.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

public class BitmapLoader {

    public static Bitmap loadBitmap(Context context, String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Drawable loadDrawable(Context context, String path) {
        return ImageUtils.toDrawable(context, loadBitmap(context, path));
    }
}
