/*
 * Holds a static click-feedback helper that the app's activities can share; VIRTUAL_KEY is the
 * soft-key press pattern.
 */
package net.midetor.wallpaper.album3d;

import android.app.Activity;
import android.view.HapticFeedbackConstants;

class CommonFunction
{
	// The shared click feedback: haptic feedback on the activity's window
	static void handleClick(Activity activity)
	{
		activity.getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
	}
}
