/*
 * Wallpaper screen that shows a flower image from assets, with a button to set it as wallpaper, an
 * Exit button and an ad banner at the bottom. The activity adds itself to MyApp.activityList when
 * created. Confirming an exit dialog removes it, releases the bitmap and finishes. Both dialog
 * helpers return true and use this activity as the listener for their Exit button.
 */
package net.midetor.wallpaper.album3d;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fendebex.ad.view.AdBannerView;

import java.io.IOException;
import java.io.InputStream;

public class ActivitySelectFlower extends Activity implements DialogInterface.OnClickListener
{
	private Bitmap flower;
	private ImageView flowerView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MyApp.getInstance().activityList.add(this);
		try
		{
			// A missing or unreadable asset leaves flower null; the ImageView then shows nothing
			// and releaseResources skips the bitmap.
			InputStream in = getAssets().open("flower.png");
			flower = BitmapFactory.decodeStream(in);
			in.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		flowerView = new ImageView(this);
		flowerView.setImageBitmap(flower);
		layout.addView(flowerView);

		Button actionButton = new Button(this);
		actionButton.setText("Set as wallpaper");
		actionButton.setOnClickListener(new FlowerActionClickListener(this));
		layout.addView(actionButton);
		Button exitButton = new Button(this);
		exitButton.setText("Exit");
		exitButton.setOnClickListener(new ExitFlowerClickListener(this));
		layout.addView(exitButton);

		// The banner is the layout's fourth child (index 3), which BannerViewTest's appBanner
		// relies on. Attaching it starts the ad requests and the timer.
		layout.addView(new AdBannerView(this, null));
		setContentView(layout);
	}

	boolean canShowExitPrompt()
	{
		// No prompt once the activity is already finishing.
		return !isFinishing();
	}

	boolean showExitDialog()
	{
		new AlertDialog.Builder(this).setMessage("Exit?").setPositiveButton("Exit", this).setNegativeButton("Cancel", null).show();
		return true;
	}

	boolean showAlternateExitDialog()
	{
		ImageView image = new ImageView(this);
		image.setImageBitmap(flower);
		// Variant that shows the flower itself instead of a text message; Exit and Cancel behave
		// the same.
		new AlertDialog.Builder(this).setView(image).setPositiveButton("Exit", this).setNegativeButton("Cancel", null).show();
		return true;
	}

	// Confirming an exit dialog leaves as the direct exit does
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		MyApp.getInstance().activityList.remove(this);
		releaseResources();
		finish();
	}

	void releaseResources()
	{
		if (flower != null)
		{
			// The view's drawable is cleared before recycle, so the ImageView never draws a
			// recycled bitmap; nulling the field makes a second call do nothing.
			flowerView.setImageDrawable(null);
			flower.recycle();
			flower = null;
		}
	}

	void onFlowerAction()
	{
		try
		{
			WallpaperManager.getInstance(this).setBitmap(flower);
			// The flag is set only when setBitmap returns without an IOException.
			MyApp.flagHasFullPhoto = true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
