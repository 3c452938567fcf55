/*
 * Feeds a list from a map of AdInfo keyed by Integer positions, returning one AdItemHolder row per
 * position. getView starts from a default icon and, only when external storage is mounted, either
 * loads the ad's cached icon file or queues a download through DownloadHelper with an AdDownloader
 * that carries this adapter's handler. Rows are recycled by casting convertView straight to
 * AdItemHolder. The holder field is overwritten on every getView call, so it only refers to the
 * most recently built row.
 */
package com.fendebex.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.kode_b.Kode;
import com.fendebex.ad.AdDownloader;
import com.fendebex.ad.AdInfo;
import com.fendebex.ad.DownloadHelper;
import com.fendebex.ad.util.AppUtils;
import com.fendebex.ad.util.BitmapLoader;
import com.fendebex.ad.util.ImageUtils;
import com.fendebex.ad.download.FileDownloadTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 列表广告界面适配器.
 * 
 */
public class AdListAdapter extends BaseAdapter {
    
    Context context;
    /**
     * Keys must be Integer values 0 to size-1, because getItem and getView look entries up by
     * Integer.valueOf(position). A missing key yields null, and getView then throws
     * NullPointerException.
     */
    private Map ads = new HashMap();
    private AdDownloader adLoader;
    /**
     * The handler is built with this adapter and passed to each AdDownloader that getView creates.
     */
    private Handler handler = new AdHandler(this);
    ImageView iconView; 
    AdItemHolder holder;

    /**
     * 构造函数.
     * 
     * @param context
     *      上下文
     * @param ads
     *      广告列表
     */
    public AdListAdapter(Context context, Map ads) {
        // The caller's map replaces the empty default and is stored as is, so the adapter reads
        // whatever that map holds at each call.
        this.context = context;
        this.ads = ads;
    }

    /**
     * Row count is the map size; for example, entries keyed 0, 1 and 2 give three rows.
     */
    public int getCount() {
        return ads.size();
    }

    public Object getItem(int position) {
        return ads.get(Integer.valueOf(position));
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Default icon from ImageUtils index 1. It stays when storage is not mounted or the cached
        // file does not exist yet.
        Bitmap iconBm = ImageUtils.getBitmap(context, 1);
        Drawable iconDraw = ImageUtils.toDrawable(context, iconBm);

        // The cast works because this adapter only ever returns AdItemHolder views. A null
        // convertView means there is no recycled row, so a new holder is built.
        holder = (AdItemHolder) convertView;
        if (holder == null) {
            holder = new AdItemHolder(this, context);
        }
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Cached icon path: the storage root, a segment from Kode.e, the ad id, then
            // icon.png.dat.
            String path = Environment.getExternalStorageDirectory().toString() + "/"
                                + Kode.e("") + ((AdInfo) ads.get(Integer.valueOf(position))).id
                                + "/icon.png.dat";
            if (new File(path).exists()) {
                iconDraw = BitmapLoader.loadDrawable(context, path);
            } else {
                // While the file is missing, every getView call for this row queues a new download
                // of iconUrl to AppUtils.getFilePath, and the row keeps the default icon in the
                // meantime.
                adLoader = new AdDownloader(context, (AdInfo) ads.get(Integer.valueOf(position)),
                        handler);
                FileDownloadTask task = new FileDownloadTask(((AdInfo) ads.get(
                        Integer.valueOf(position))).iconUrl, AppUtils.getFilePath(context, "icon.png.dat",
                        ((AdInfo) ads.get(Integer.valueOf(position))).id), 0);
                task.setTag(Integer.valueOf(-1));
                DownloadHelper.startDownload(context, task, adLoader);
            }
        }
        // Icon, name and description are all set on every call, so a recycled row never keeps data
        // from its previous position.
        holder.iconView.setImageDrawable(iconDraw);
        holder.nameView.setText(((AdInfo) ads.get(Integer.valueOf(position))).name);
        holder.descriptionView.setText(((AdInfo) ads.get(Integer.valueOf(position))).description);
        return holder;
    }
}
