/*
 * Robolectric tests for ActivitySelectFlower: each test clicks children of the activity's root
 * layout, then checks the set wallpaper, haptic feedback, the app's activity list and the exit
 * dialog. Before each test, start resets MyApp.flagHasFullPhoto, drops the active network and
 * builds a fresh activity; stop destroys it afterwards. MyApp's static fields (fullPhotoUrl,
 * exitPromptEnabled) outlive a test, so tests that change them set them back.
 */
package net.midetor.wallpaper.album3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.HapticFeedbackConstants;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperShadow.class)
public class ActivitySelectFlowerTest
{
	private ActivityController controller;
	private ActivitySelectFlower activity;

	@Before
	public void start()
	{
		// Only the action sets this flag, so it starts false for the assertion after the click.
		MyApp.flagHasFullPhoto = false;
		// No ad server for these tests: the banner fetches nothing
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		controller = Robolectric.buildActivity(ActivitySelectFlower.class).setup();
		activity = (ActivitySelectFlower) controller.get();
	}

	@After
	public void stop()
	{
		controller.destroy();
	}

	/**
	 * The argument is a child position in the content layout, not a view id; these tests use 1 for
	 * the action and 2 for exit.
	 */
	private void click(int button)
	{
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		layout.getChildAt(button).performClick();
	}

	@Test
	public void flowerActionGivesFeedbackAndSetsTheWallpaper()
	{
		click(1);
		assertEquals(HapticFeedbackConstants.VIRTUAL_KEY, shadowOf(activity.getWindow().getDecorView()).lastHapticFeedbackPerformed());
		// WallpaperShadow keeps the last bitmap passed to setBitmap, so this reads the bitmap the
		// action set.
		assertEquals(200, WallpaperShadow.wallpaper.getWidth());
		assertTrue(MyApp.flagHasFullPhoto);
	}

	@Test
	public void exitBeforeTheActionFinishesAtOnce()
	{
		assertTrue(MyApp.getInstance().activityList.contains(activity));
		click(2);
		assertTrue(activity.isFinishing());
		assertFalse(MyApp.getInstance().activityList.contains(activity));
		// Before the action, exit closes the activity without ever building a dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void exitAfterTheActionAsksFirst()
	{
		// The default "1" leads to the plain confirm dialog; the test below switches to "4" for
		// the other one.
		assertEquals("1", MyApp.fullPhotoUrl);
		click(1);
		click(2);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(activity.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click's follow-up work is queued on the main looper, so it is run here before the
		// finish state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertFalse(MyApp.getInstance().activityList.contains(activity));
	}

	@Test
	public void settingFourShowsTheAlternateDialog()
	{
		MyApp.fullPhotoUrl = "4";
		click(1);
		click(2);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getView() instanceof ImageView);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		// Put back so later tests see the default value.
		MyApp.fullPhotoUrl = "1";
	}

	@Test
	public void exitWithThePromptOffFinishesAtOnce()
	{
		MyApp.exitPromptEnabled = false;
		click(1);
		click(2);
		// Put back before the assertions, so a failing assertion cannot leave the prompt off for
		// later tests.
		MyApp.exitPromptEnabled = true;
		assertTrue(activity.isFinishing());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
