/*
 * Forwards a click on the flower screen to a shared handler, then to the activity's action.
 */
package net.midetor.wallpaper.album3d;

import android.view.View;

class FlowerActionClickListener implements View.OnClickListener
{
	final ActivitySelectFlower activity;

	FlowerActionClickListener(ActivitySelectFlower activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		// Runs the shared click handling before the screen-specific action.
		CommonFunction.handleClick(this.activity);
		this.activity.onFlowerAction();
	}
}
