/*
 * Creates the process-wide SDK instance when the application starts, gives it two sets of ad IDs,
 * and names MainActivity as the SDK's target activity. Extending MultiDexApplication sets up
 * multidex support before this code runs.
 */
package com.garronex.game;

import androidx.multidex.MultiDexApplication;

import com.perfectgames.mysdk.SDK;

public class MyApplication extends MultiDexApplication {
    public static SDK mSdk;

    //腾讯参数配置
    private final String GDT_APP_ID = "YOUR_GDT_APP_ID";
    private final String GDT_SPLASH_ID = "YOUR_GDT_SPLASH_ID";
    private final String GDT_BANNER_ID = "YOUR_GDT_BANNER_ID";
    private final String GDT_INTER_ID = "YOUR_GDT_INTER_ID";
    private final String GDT_REWARD_ID = "YOUR_GDT_REWARD_ID";

    //CSJ参数配置
    private final String CSJ_APP_ID = "YOUR_CSJ_APP_ID";
    private final String CSJ_SPLASH_ID = "YOUR_CSJ_SPLASH_ID";
    private final String CSJ_BANNER_ID = "YOUR_CSJ_BANNER_ID";
    private final String CSJ_INTER_ID = "YOUR_CSJ_INTER_ID";
    private final String CSJ_REWARD_ID = "YOUR_CSJ_REWARD_ID";

    @Override
    public void onCreate() {
        super.onCreate();
        mSdk = new SDK(this);
        // Both arrays keep the order app, splash, banner, interstitial, reward; the CSJ set comes
        // first and the GDT set second.
        mSdk.setAdConfig(new String[]{CSJ_APP_ID, CSJ_SPLASH_ID, CSJ_BANNER_ID, CSJ_INTER_ID, CSJ_REWARD_ID}, new String[]{GDT_APP_ID, GDT_SPLASH_ID, GDT_BANNER_ID, GDT_INTER_ID, GDT_REWARD_ID});
        // Fully qualified name, which must match MainActivity's actual package and class.
        SDK.TARGET_ACTIVITY = "com.garronex.game.MainActivity";
    }

}
