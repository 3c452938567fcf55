/*
 * FrameLayout that stacks two mutually exclusive children, an AdItemView icon row sized to the
 * screen width and a bannerImage, and shows the current ad in one of them with a randomly picked
 * entrance animation. resumeTimer starts a java.util.Timer that runs BannerTimerTask every second,
 * and pauseTimer stops it; AdRefreshTask then calls showIcon or showBanner and saveShownCounts,
 * and removes spent ads. Images come from cache files on external storage; when a file is missing,
 * AdRequester is asked to fetch it, and this view registers itself as that requester's callback. A
 * click runs openAd, which removes and reports the ad and then opens ADActivity or WDActivity
 * depending on the ad type.
 */
package com.fendebex.ad.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.kode_b.Kode;
import com.fendebex.ad.ADActivity;
import com.fendebex.ad.AdCallback;
import com.fendebex.ad.AdBodyList;
import com.fendebex.ad.AdInfo;
import com.fendebex.ad.AdManager;
import com.fendebex.ad.AdRepository;
import com.fendebex.ad.AdRequester;
import com.fendebex.ad.WDActivity;
import com.fendebex.ad.util.AppUtils;
import com.fendebex.ad.util.BitmapLoader;
import com.fendebex.ad.util.ImageUtils;
import com.fendebex.ad.util.StatsReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * 广告大图显示界面.
 * 
 */
class BannerView extends FrameLayout implements AdCallback {
    
    /**
     * Non-null only between resumeTimer and pauseTimer; both methods use its nullness to tell
     * whether ticks are running.
     */
    private Timer timer;
    private BannerTimerTask timerTask;
    Context context;
    private ImageView bannerImage;
    private AdItemView itemView;
    /**
     * Holds the ten AnimationSets from initAnimations. The show methods pick one with
     * (int)(Math.random()*size); for example, 0.37*10 gives index 3, the left-to-right slide.
     */
    private ArrayList animations;
    /**
     * Starts true and follows window focus through onWindowFocusChanged. While it is false, the
     * show methods change neither the display nor the counts.
     */
    private boolean focused = true;
    int elapsed = 0;
    int interval = 10;
    boolean animating = true;
    
    /**
     * 当前显示的广告.
     */
    AdInfo currentAd = null;
    
    /**
     * A Handler created with the no-argument constructor is bound to the Looper of the thread that
     * constructs this view.
     */
    Handler handler = new Handler();
    
    AdRequester adRequester;

    public BannerView(Context context) {
        super(context);
        init(context);
    }

    protected BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    /**
     * Returns the screen width as measured in portrait. A 1080x1920 portrait display gives
     * widthPixels 1080; in landscape the metrics become 1920x1080, and heightPixels again gives
     * 1080.
     */
    protected static int getAdWidth(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        DisplayMetrics dms = new DisplayMetrics();
        d.getMetrics(dms);
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
           return dms.widthPixels;
        } else {
           return dms.heightPixels;
        }
    }
    
    /**
     * 显示图片icon.
     */
    void showIcon(boolean isNeedAnimation) {
        Drawable draw = null;
        
        String path = Environment.getExternalStorageDirectory().toString() + "" + Kode.e("")
                + this.currentAd.id + "/icon.png.dat";
        
        // When the icon is not cached, requestIcon asks for it and the default drawable at index 1
        // is shown for now.
        if (!(new File(path)).exists()) {
            adRequester.requestIcon(this.currentAd);
            draw = ImageUtils.getDrawable(context, 1);
        } else {
            draw = BitmapLoader.loadDrawable(context, path);
        }

        // While unfocused, the icon may still be requested, but nothing is displayed and no counts
        // change.
        if (this.focused) {
            // 有焦点时更新广告显示次数
            this.currentAd.shownCount++;
            // shownCount and remainingShows move in step. AdRefreshTask removes the ad once
            // remainingShows is at or below zero.
            this.currentAd.remainingShows--;
            // 显示图标
            this.itemView.setIcon(draw);
            this.itemView.setTitle(this.currentAd.title);
            this.itemView.setSubtitle(this.currentAd.subtitle);
            this.bannerImage.setVisibility(View.GONE);
            this.itemView.setVisibility(View.VISIBLE);
            
            // AdRefreshTask passes true. showBanner passes false when it falls back to the icon,
            // so that fallback appears without animation.
            if(isNeedAnimation){
                int whichOne = (int) (Math.random() * animations.size());
                Animation anim = (Animation) animations.get(whichOne);
                // 开始动画
                this.itemView.startAnimation(anim);
            }
        }
    }
    
    /**
     * 显示图片banner.
     */
    void showBanner() {
        
        String path = Environment.getExternalStorageDirectory().toString() + "" + Kode.e("")
                + this.currentAd.id + "/banner.png.dat";
        // With no cached banner, it requests one and shows the icon instead; showIcon then does
        // the count update, so the tick still counts only once.
        if (!(new File(path)).exists()) {
            adRequester.requestBanner(this.currentAd);
            showIcon(false);
        } else {
            if (this.focused) {
                // 有焦点时更新广告显示次数
                this.currentAd.shownCount++;
                this.currentAd.remainingShows--;

                Bitmap bitmap = BitmapLoader.loadBitmap(context, path);
                this.bannerImage.setImageBitmap(bitmap);
                this.itemView.setVisibility(View.GONE);
                this.bannerImage.setVisibility(View.VISIBLE);
                // 选择动画效果
                int whichOne = (int) (Math.random() * animations.size());
                Animation anim = (Animation) animations.get(whichOne);
                // 开始动画
                this.bannerImage.startAnimation(anim);
            } 
        }    
    }
    
    private void init(Context context) {
        this.context = context;
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        itemView = new AdItemView(context);
        // The icon row's width is fixed from getAdWidth at construction time and is not recomputed
        // later.
        FrameLayout.LayoutParams fll = new FrameLayout.LayoutParams(getAdWidth(context), FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(itemView, fll);
        itemView.setVisibility(View.GONE);

        bannerImage = new ImageView(context);
        FrameLayout.LayoutParams flls = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(bannerImage, flls);
        bannerImage.setVisibility(View.GONE);

        adRequester = new AdRequester(context);
        adRequester.setCallback(this);
        // Both children and the view itself start GONE; the show methods only toggle the children.
        this.setVisibility(View.GONE);
        initAnimations();
    }

    /**
     * Each set wraps one 500 ms animation. RELATIVE_TO_SELF values are multiples of the view's own
     * size, so a start X of -1.0 begins one full width to the left and slides into place.
     */
    private void initAnimations() {
        animations = new ArrayList();
        AnimationSet set;
        /*
         * 从上到下显示出来的Aniamtion效果
         */
        set = new AnimationSet(true);
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F,
                Animation.RELATIVE_TO_SELF, 0.0F);
        animation.setDuration(500L);
        set.addAnimation(animation);
        animations.add(set);

        // 从淡入淡出显示出来的Animation效果
        set = new AnimationSet(true);
        AlphaAnimation animation1 = new AlphaAnimation(0.0F, 1.0F);
        animation1.setDuration(500L);
        set.addAnimation(animation1);
        animations.add(set);

        // 从很小到变得很大Animation效果
        set = new AnimationSet(true);
        ScaleAnimation animation2 = new ScaleAnimation(0.1F, 1.0F, 0.1F, 1.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        // Only this scale entry sets fillAfter, which keeps its end state after it finishes.
        animation2.setFillAfter(true);
        animation2.setDuration(500L);
        set.addAnimation(animation2);
        animations.add(set);

        /* 从左到右显示出来的Animation效果 */
        set = new AnimationSet(true);
        TranslateAnimation animation3 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F);
        animation3.setDuration(500L);
        set.addAnimation(animation3);
        animations.add(set);

        /* 从右到左显示出来的Animation效果 */
        set = new AnimationSet(true);
        TranslateAnimation animation4 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F);
        animation4.setDuration(500L);
        set.addAnimation(animation4);
        animations.add(set);

        /* 从下到上显示出来的Animation效果 */
        set = new AnimationSet(true);
        TranslateAnimation animation5 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F,
                Animation.RELATIVE_TO_SELF, 0.0F);
        animation5.setDuration(500L);
        set.addAnimation(animation5);
        animations.add(set);

        /* 从左上角显示出来的Animation效果 */
        set = new AnimationSet(true);
        TranslateAnimation animation6 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F,
                Animation.RELATIVE_TO_SELF, 0.0F);
        animation6.setDuration(500L);
        set.addAnimation(animation6);
        animations.add(set);

        /* 从左下角显示出来的Animation效果 */
        set = new AnimationSet(true);
        TranslateAnimation animation7 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F,
                Animation.RELATIVE_TO_SELF, 0.0F);
        animation7.setDuration(500L);
        set.addAnimation(animation7);
        animations.add(set);

        /* 从右下角显示出来的Animation效果 */
        set = new AnimationSet(true);
        TranslateAnimation animation8 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F,
                Animation.RELATIVE_TO_SELF, 0.0F);
        animation8.setDuration(500L);
        set.addAnimation(animation8);
        animations.add(set);

        /* 从右上角显示出来的Animation效果 */
        set = new AnimationSet(true);
        TranslateAnimation animation9 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F,
                Animation.RELATIVE_TO_SELF, 0.0F);
        animation9.setDuration(500L);
        set.addAnimation(animation9);
        animations.add(set);
    }

    /**
     * 保存当前显示次数.
     */
    final void saveShownCounts() { 
        // Both the preferences file name and the key come from Kode.e.
        SharedPreferences sp = context.getSharedPreferences(Kode.e(""), Context.MODE_PRIVATE);

        StringBuffer buffer = null;
        // Walks every ad in the repository and appends only those with a non-zero shownCount: for
        // each one the id, a 0 and the count, with the fixed separator strings between them.
        for (int i = 0; i < AdRepository.getInstance().getCount(); i++) {
            int showTimes = AdRepository.getInstance().getAd(i).shownCount;
            if (showTimes != 0) {
                if (buffer == null) {
                    buffer = new StringBuffer();
                } else {
                    buffer.append("");
                }
                buffer.append(AdRepository.getInstance().getAd(i).id);
                buffer.append("");
                buffer.append(0);
                buffer.append("");
                buffer.append(showTimes);
            }
        }
        
        SharedPreferences.Editor editor = sp.edit();
        // With no shown ads the buffer stays null, and putString with null removes the key.
        editor.putString(Kode.e(""), buffer != null ? buffer
                .toString() : null);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }
    
    protected void openAd() {
        // Clickable works as a one-shot guard: it is cleared on entry so repeated taps do nothing,
        // and nothing in this class sets it back.
        if (this.isClickable()) {
            this.setClickable(false);
            Intent intent = null;
            if (this.currentAd != null) {
                
                List allAds = AdRepository.getInstance().getAds();
                Iterator it = allAds.iterator();
                while (it.hasNext()) {
                    AdInfo info = (AdInfo) it.next();
                    // Removes the first repository entry whose id matches the current ad, and
                    // break ends the loop right after the removal.
                    if (info.id == this.currentAd.id) {
                        AdRepository.getInstance().removeAd(info);
                        break;
                    }
                }

                // Event code 1 marks a click.
                adRequester.report(context, AdManager.getInstance(context).getConfig(), this.currentAd, 1);
                
                if (!AdManager.getInstance(context).getConfig().statsDisabled) {
                    StatsReporter.getInstance().reportEvent(context, this.currentAd.id, 1);
                }
                
                AdManager.getInstance(context).onAdClicked();
                
                // Type 0 opens ADActivity with the whole AdInfo serialized under "message". Type 1
                // hides the banner and opens WDActivity with the ad url. Any other type launches
                // nothing, although the ad has already been removed and reported.
                switch (currentAd.type) {
                case 0:
                    intent = new Intent();
                    intent.setClass(context, AppUtils.getActivityClass(context, ADActivity.class));
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("message", currentAd);

                    intent.putExtras(bundle);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;

                case 1:
                    AdManager.getInstance(context).setBannerVisibility(View.GONE);
                    intent = new Intent();
                    intent.putExtra("", currentAd.url);
                    intent.setClass(context, AppUtils.getActivityClass(context, WDActivity.class));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;

                default:
                    break;
                }
            }
        }
    }
    
    /**
     * 判断是否为当前显示的广告.
     * 
     * @return boolean
     */
    public boolean isCurrentMsg(int adID) {
        // Returns false when no ad is current, so a null currentAd never matches an id.
        return this.currentAd != null && this.currentAd.id == adID;
    }
    
    public void onAdBodyList(AdBodyList response) {
        // Forwards the ad list response to AdManager.
        AdManager.getInstance(context).updateAdBodyList(response);
    }
    
    /**
     * 设置当前是否焦点显示.
     * 
     * @param hasWindowFocus
     *            boolean
     */
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        this.focused = hasWindowFocus;
    }
    
    /**
     * 暂停定时器.
     */
    public void pauseTimer() {
        if (this.timer != null) {
            this.timerTask.cancel();
            // A cancelled Timer cannot be rescheduled, so both the timer and the task are dropped,
            // which lets resumeTimer create a fresh pair.
            this.timer.cancel();
            this.timer = null;
            this.timerTask = null;
        }
    }
    
    /**
     * 请求大图.
     */
    public void requestBanner() {
        // Ads are requested only while AppUtils reports a network connection; otherwise the call
        // does nothing.
        if (AppUtils.isNetworkAvailable(context)) {
            adRequester.requestAds(null, null, true);
        }
    }
    
    /**
     * 继续定时器.
     */
    public void resumeTimer() {
        if (this.timer == null) {
            this.timer = new Timer();
            this.timerTask = new BannerTimerTask(this);
            // Runs the first tick immediately and then every 1000 ms on the Timer's own background
            // thread, not the UI thread.
            this.timer.schedule(this.timerTask, 0L, 1000L);
        }
    }
    
    public void setBannerImage(Bitmap bitmap) {
        // Does nothing when the banner is already visible, so a showing banner is not replaced.
        // Otherwise it hides the icon row and scales the image up from 10% about its center over
        // 700 ms.
        if (this.bannerImage.getVisibility() != View.VISIBLE) {
            this.itemView.setVisibility(View.GONE);
            this.bannerImage.setImageBitmap(bitmap);
            this.bannerImage.setVisibility(View.VISIBLE);
            
            AnimationSet set = new AnimationSet(true);
            ScaleAnimation animation2 = new ScaleAnimation(0.1F, 1.0F, 0.1F, 1.0F,
                    Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            animation2.setFillAfter(true);
            animation2.setDuration(700L);
            set.addAnimation(animation2);
            
            this.bannerImage.startAnimation(set);
        }
    }
    
    /**
     * 设置图标.
     */
    public void setIconImageView(Drawable d) {
        // The icon is applied only while the icon row is visible; otherwise it is dropped.
        if (this.itemView.getVisibility() == View.VISIBLE) {
            this.itemView.setIcon(d);
        }
    }
}
