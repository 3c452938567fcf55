/*
 * A list row built in code: a fixed-size icon on the left, then a vertical column with the larger
 * name text above the description. Fields are package-private so the adapter and the tests fill
 * and read them directly.
 */
package com.fendebex.ad.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendebex.ad.util.AppUtils;

/**
 * 列表中的一行: 图标, 名称, 描述.
 */
class AdItemHolder extends LinearLayout {
    ImageView iconView;
    TextView nameView;
    TextView descriptionView;

    AdItemHolder(AdListAdapter adapter, Context context) {
        super(context);
        iconView = new ImageView(context);
        // A 48dp square converted through dip2px, for example 96 by 96 pixels at density 2.0.
        addView(iconView, new LayoutParams(AppUtils.dip2px(context, 48), AppUtils.dip2px(context, 48)));
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        addView(textLayout);
        nameView = new TextView(context);
        // This setTextSize overload takes scaled-pixel units, so 16 follows the user's font size.
        nameView.setTextSize(16);
        textLayout.addView(nameView);
        descriptionView = new TextView(context);
        textLayout.addView(descriptionView);
    }
}
