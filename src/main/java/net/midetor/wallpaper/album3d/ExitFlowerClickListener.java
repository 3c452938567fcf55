/*
 * Decides how the flower screen closes on click: if the activity, the app-wide prompt setting and
 * a non-empty full-photo URL with its flag all allow it, the URL code picks an exit dialog;
 * otherwise the activity is closed directly.
 */
package net.midetor.wallpaper.album3d;

import android.view.View;

class ExitFlowerClickListener implements View.OnClickListener
{
    final ActivitySelectFlower activity;

    ExitFlowerClickListener(ActivitySelectFlower activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        String fullPhotoUrl = MyApp.fullPhotoUrl;
        boolean flagHasFullPhoto = MyApp.flagHasFullPhoto;
        boolean dialogShown = false;
    	if (this.activity.canShowExitPrompt() && MyApp.exitPromptEnabled && fullPhotoUrl != null && !fullPhotoUrl.equals("") && flagHasFullPhoto)
    	{
    		try
    		{
    			// Codes "1" to "3" share the standard dialog and "4" the alternate one; any other
    			// code leaves dialogShown false, so the screen closes.
    			if (fullPhotoUrl.equals("1"))
    				dialogShown = activity.showExitDialog();
    			else if (fullPhotoUrl.equals("2"))
    				dialogShown = activity.showExitDialog();
				else if (fullPhotoUrl.equals("3"))
					dialogShown = activity.showExitDialog();
    			else if (fullPhotoUrl.equals("4"))
    				dialogShown = this.activity.showAlternateExitDialog();
    		}
    		catch (Exception e)
    		{
    			// A failing dialog call leaves dialogShown false, so the direct exit below still
    			// runs.
    			e.printStackTrace();
    		}
    	}
    	// Nothing was shown: leave the activity directly
    	if (!dialogShown)
    	{
	        // Removing the activity from the app's list first keeps the list from holding a
	        // finished screen.
	        MyApp.getInstance().activityList.remove(this.activity);
	        this.activity.releaseResources();
	        this.activity.finish();
	        this.activity.onBackPressed();
    	}
    }
}
