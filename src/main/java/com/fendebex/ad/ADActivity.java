/*
 * Shows one ad's details in a vertical layout built in code and opens the ad's url in another app
 * when the button is pressed. The ad arrives as the serialized AdInfo under the intent extra
 * "message". The icon is the file AdRequester.requestIcon saves for that ad; when no such file
 * exists yet, built-in image 1 is shown instead.
 */
package com.fendebex.ad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendebex.ad.util.AppUtils;
import com.fendebex.ad.util.BitmapLoader;
import com.fendebex.ad.util.ImageUtils;
import com.fendebex.ad.view.AdItemView;

import java.io.File;

/**
 * 广告详情界面.
 */
public class ADActivity extends Activity implements View.OnClickListener {
    private AdInfo ad;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher must put the AdInfo under "message"; without it ad is null and the first
        // field access below throws.
        ad = (AdInfo) getIntent().getSerializableExtra("message");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        AdItemView itemView = new AdItemView(this);
        // This is the same path AdRequester.requestIcon downloads to. FileDownloadTask only
        // renames a finished temp file into place, so an existing file is a complete download.
        String iconPath = AppUtils.getFilePath(this, "icon.png.dat", ad.id);
        itemView.setIcon(new File(iconPath).exists() ? BitmapLoader.loadDrawable(this, iconPath)
                : ImageUtils.getDrawable(this, 1));
        itemView.setTitle(ad.title);
        itemView.setSubtitle(ad.subtitle);
        layout.addView(itemView);

        TextView descriptionView = new TextView(this);
        descriptionView.setText(ad.description);
        layout.addView(descriptionView);

        Button openButton = new Button(this);
        openButton.setText("Open");
        openButton.setOnClickListener(this);
        layout.addView(openButton);
        setContentView(layout);
    }

    public void onClick(View view) {
        // ACTION_VIEW hands the ad's url to whatever app handles that URI.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.url)));
    }
}
