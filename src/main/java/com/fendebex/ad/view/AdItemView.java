/*
 * Builds a horizontal banner row entirely in code: a rounded blue background, an icon on the left,
 * and a vertical column holding a yellow single-line title above a white single-line subtitle. The
 * constructor creates and attaches every child view and keeps references in fields, so the three
 * setters can later swap icon, title and subtitle without rebuilding the layout. Every size goes
 * through dp, which reads the stored context, so context has to be assigned before the first dp
 * call.
 */
package com.fendebex.ad.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendebex.ad.util.AppUtils;

/**
 * 广告显示的样式 横幅效果
 */
public class AdItemView extends LinearLayout {

	/**
	 * Assigned first in the constructor because dp reads it for every margin and radius.
	 */
	private Context context;

	public AdItemView(Context context) {
		super(context);
		this.context = context;

		// All three gradient stops are the same color, so the fill looks flat and the TOP_BOTTOM
		// orientation has no visible effect.
		GradientDrawable background = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFF0978BF, 0xFF0978BF,
						0xFF0978BF });

		// The eight values are x/y radius pairs for top-left, top-right, bottom-right and
		// bottom-left, so the top corners round at 2dp and the bottom corners at 1dp.
		float[] cornerRadii = { dp(2), dp(2), dp(2), dp(2), dp(1), dp(1),
				dp(1), dp(1) };

		background.setCornerRadii(cornerRadii);

		this.setBackgroundDrawable(background);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.HORIZONTAL);
		// CENTER_HORIZONTAL centers the icon and text column as one group across the full row
		// width.
		setGravity(Gravity.CENTER_HORIZONTAL);

		iconView = new ImageView(context);
		iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconParams.gravity = Gravity.CENTER_VERTICAL;
		// The 1dp top and bottom margins keep the icon from touching the rounded edges, and
		// CENTER_VERTICAL aligns it against the two-line text column.
		iconParams.setMargins(dp(3), dp(1), dp(3), dp(1));
		addView(iconView, iconParams);

		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		addView(textLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		titleView = new TextView(context);
		titleView.setTextSize(16);
		titleView.setTextColor(0xFFFFFF00);
		// Single-line mode with END ellipsis cuts a long title with a trailing ellipsis instead of
		// wrapping, which keeps the row height fixed.
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setSingleLine(true);
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.setMargins(0, dp(4), 0, 0);
		textLayout.addView(titleView, titleParams);

		subtitleView = new TextView(context);
		subtitleView.setTextSize(12);
		subtitleView.setSingleLine(true);
		subtitleView.setEllipsize(TextUtils.TruncateAt.END);
		subtitleView.setTextColor(0xFFFFFFFF);
		LayoutParams subtitleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		subtitleParams.setMargins(0, dp(5), 0, 0);
		textLayout.addView(subtitleView, subtitleParams);
	}

	private int dp(int value) {
		return AppUtils.dip2px(context, value);
	}

	private ImageView iconView;
	private TextView titleView;
	private TextView subtitleView;

	/**
	 * The drawable is set as the background, not the image source, so it stretches to the view
	 * bounds and the FIT_CENTER scale type does not apply to it.
	 */
	public void setIcon(Drawable drawable) {
		iconView.setBackgroundDrawable(drawable);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * trim strips leading and trailing whitespace before display. A null subtitle throws
	 * NullPointerException here.
	 */
	public void setSubtitle(String subTitle) {
		subtitleView.setText(subTitle.trim());
	}
}
