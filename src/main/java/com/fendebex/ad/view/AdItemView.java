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

	private Context context;

	public AdItemView(Context context) {
		super(context);
		this.context = context;

		GradientDrawable decorView_Drawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFF0978BF, 0xFF0978BF,
						0xFF0978BF });

		float[] decorView_Rids = { dp(2), dp(2), dp(2), dp(2), dp(1), dp(1),
				dp(1), dp(1) };

		decorView_Drawable.setCornerRadii(decorView_Rids);

		this.setBackgroundDrawable(decorView_Drawable);
		setLayoutParams(new LayoutParams(-1, -2));
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		iconView = new ImageView(context);
		iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		LayoutParams iconView_LayoutParams = new LayoutParams(-2, -2);
		iconView_LayoutParams.gravity = Gravity.CENTER_VERTICAL;
		iconView_LayoutParams.setMargins(dp(3), dp(1), dp(3), dp(1));
		addView(iconView, iconView_LayoutParams);

		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		addView(textLayout, new LayoutParams(-2, -2));

		titleView = new TextView(context);
		titleView.setTextSize(16);
		titleView.setTextColor(0xFFFFFF00);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setSingleLine(true);
		LayoutParams showTitleView_LayoutParams = new LayoutParams(-2, -2);
		showTitleView_LayoutParams.setMargins(0, dp(4), 0, 0);
		textLayout.addView(titleView, showTitleView_LayoutParams);

		subtitleView = new TextView(context);
		subtitleView.setTextSize(12);
		subtitleView.setSingleLine(true);
		subtitleView.setEllipsize(TextUtils.TruncateAt.END);
		subtitleView.setTextColor(0xFFFFFFFF);
		LayoutParams showSubtitleView_LayoutParams = new LayoutParams(-2, -2);
		showSubtitleView_LayoutParams.setMargins(0, dp(5), 0, 0);
		textLayout.addView(subtitleView, showSubtitleView_LayoutParams);
	}

	private int dp(int value) {
		return AppUtils.dip2px(context, value);
	}

	private ImageView iconView;
	private TextView titleView;
	private TextView subtitleView;

	public void setIcon(Drawable drawable) {
		iconView.setBackgroundDrawable(drawable);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setSubtitle(String subTitle) {
		subtitleView.setText(subTitle.trim());
	}
}
