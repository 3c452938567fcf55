/*
 * Application subclass that stores itself in a static field on creation, so activities can reach
 * the shared activity list. It also copies two manifest meta-data settings into static fields.
 * getInstance returns null until onCreate has run.
 */
package net.midetor.wallpaper.album3d;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application
{
	private static MyApp instance;
	// The app's open activities
	public List activityList = new ArrayList();
	// Settings from the manifest's meta-data
	public static boolean exitPromptEnabled;
	public static String fullPhotoUrl;
	// Set once the flower action has run
	public static boolean flagHasFullPhoto;

	public static MyApp getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		try
		{
			Bundle data = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
			exitPromptEnabled = data.getBoolean("exit_prompt");
			// String.valueOf turns a missing key into the text "null" rather than a null
			// reference.
			fullPhotoUrl = String.valueOf(data.get("full_photo_url"));
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}
}
