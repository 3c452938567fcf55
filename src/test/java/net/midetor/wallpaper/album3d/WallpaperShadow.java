/*
 * Shadow for WallpaperManager that records the bitmap given to setBitmap, so tests can read back
 * what was set.
 */
package net.midetor.wallpaper.album3d;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// Robolectric 4.18.1's own WallpaperManager shadow names a class that SDK 35 lacks; this one keeps the wallpaper set.
@Implements(WallpaperManager.class)
public class WallpaperShadow
{
	/**
	 * Static and never cleared, so it holds the last bitmap from any test.
	 */
	static Bitmap wallpaper;

	@Implementation
	protected void setBitmap(Bitmap bitmap)
	{
		wallpaper = bitmap;
	}
}
