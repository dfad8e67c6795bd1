/*
 * Stand-in for the ad SDK (com.perfectgames.mysdk), which can't be had here. It shows no real ads:
 * init puts a plain banner view with the text "AD" into the overlay it is handed, ads count as open
 * once initialised, interstitials show nothing, a reward video reports its reward at once, and the
 * privacy and feedback pages are a Toast naming the page. Calls come from the game's GL thread, so
 * all UI work is posted to the UI thread.
 */
package com.perfectgames.mysdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class SDK {
    private static final String TAG = "SDK";

    /** Fully qualified name of the game activity. */
    public static String TARGET_ACTIVITY;

    private static SDK instance;

    private final Context context;
    private String[] csjConfig;
    private String[] gdtConfig;
    private Activity activity;
    private TextView banner;
    private boolean resumed;
    private Runnable videoCallback;

    public SDK(Context context) {
        this.context = context;
        instance = this;
    }

    public static SDK getInstance() {
        return instance;
    }

    public void setAdConfig(String[] csj, String[] gdt) {
        this.csjConfig = csj;
        this.gdtConfig = gdt;
    }

    public void init(Activity activity, ViewGroup layout) {
        this.activity = activity;
        banner = new TextView(activity);
        banner.setText("AD");
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(0xffffd54f);
        banner.setTextColor(0xff000000);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, 120);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(banner, lp);
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public boolean isAdOpen() {
        return activity != null;
    }

    public void initAd() {
        Log.d(TAG, "initAd");
    }

    /** Shows nothing; answers that the interstitial was shown. */
    public boolean showInterAd() {
        Log.d(TAG, "showInterAd");
        return true;
    }

    public void setVideoCallback(Runnable callback) {
        this.videoCallback = callback;
    }

    public boolean isVideoReady() {
        return true;
    }

    /** The video counts as watched at once. */
    public void showRewardAd() {
        if (videoCallback != null) {
            videoCallback.run();
        }
    }

    /** true puts the banner at the bottom, false at the top. */
    public void changeBannerPosition(final boolean bottom) {
        activity.runOnUiThread(() -> {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) banner.getLayoutParams();
            lp.removeRule(bottom ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(bottom ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP);
            banner.setLayoutParams(lp);
        });
    }

    public void showPrivacy(int type) {
        toast(type == 0 ? "User agreement" : "Privacy policy");
    }

    public void showFeedback() {
        toast("Feedback");
    }

    /** The exit of the game: finishes the activity. */
    public void esc() {
        activity.runOnUiThread(activity::finish);
    }

    private void toast(final String page) {
        activity.runOnUiThread(() -> Toast.makeText(activity, page, Toast.LENGTH_SHORT).show());
    }
}
