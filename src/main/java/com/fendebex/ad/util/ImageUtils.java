/*
 * Loads built-in images from the assets as ad_image_<index>.png and wraps bitmaps as Drawables for
 * the context's resources; ADActivity asks for index 1 when no downloaded icon exists.
 */
package com.fendebex.ad.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 内置图片, 在 assets 中: 1 是默认广告图标.
 */
public class ImageUtils {

    public static Bitmap getBitmap(Context context, int index) {
        try {
            // Index 1 opens ad_image_1.png. A missing asset makes open throw, and the catch
            // returns null.
            InputStream in = context.getAssets().open("ad_image_" + index + ".png");
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static Drawable toDrawable(Context context, Bitmap bitmap) {
        // Passing the context's resources lets the drawable scale the bitmap to the screen
        // density.
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Drawable getDrawable(Context context, int index) {
        return toDrawable(context, getBitmap(context, index));
    }
}
