/*
 * Hosts the libGDX game in a full-screen activity and answers the game's platform requests through
 * IActivityRequestHandler. onCreate stacks the game view under a full-size overlay layout handed
 * to the ad SDK; banner show and hide requests become Handler messages, so the overlay's
 * visibility changes on the main thread. Level events are sent to MobclickAgent and may trigger an
 * interstitial, and a rewarded video credits 50 coins to the last BusMaintenanceView passed to
 * playVideoAd.
 */
package com.garronex.game;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.perfectgames.mysdk.SDK;
import com.umeng.analytics.MobclickAgent;

import indi.alias.game.kidsbus.IActivityRequestHandler;
import indi.alias.game.kidsbus.MainApplication;
import indi.alias.game.kidsbus.view.BusMaintenanceView;

import java.lang.ref.WeakReference;

public class MainActivity extends AndroidApplication implements IActivityRequestHandler {
	/**
	 * Message codes read by MyHandler.handleMessage; the SHARE case has an empty body.
	 */
	static final int RATE = 0;
	static final int SHOW_AD = 1;
	static final int HIDE_AD = 2;
	static final int SHARE = 3;

	/**
	 * Overlay stacked above the game view; SHOW_AD and HIDE_AD toggle its visibility.
	 */
	RelativeLayout layout;
	SDK sdk;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置窗口全屏
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		RelativeLayout relative = new RelativeLayout(this);
		setContentView(relative);

		// initializeForView builds the libGDX render view around the game; adding it first keeps
		// it underneath the overlay added next.
		View gameView = this.initializeForView(new MainApplication(this));
		relative.addView(gameView);

		layout = new RelativeLayout(this);
		// -1, -1 is MATCH_PARENT for width and height, so the overlay covers the whole game view.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
		relative.addView(layout, lp);

		sdk = SDK.getInstance();
		// The shared SDK instance gets the overlay layout, the same view whose visibility the
		// banner requests toggle.
		sdk.init(this, layout);

	}

	@Override
	protected void onResume() {
		super.onResume();
		sdk.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		sdk.onPause();
	}
	@Override
	public void onBackPressed() {
		
	}
	/**
	 * Created while the activity is constructed on the main thread, so the no-argument Handler
	 * binds to that looper and messages sent from the game thread run on the UI thread.
	 */
	protected Handler mHandler = new MyHandler(this);
	static class MyHandler extends Handler{
		/**
		 * Held weakly so that queued messages do not keep a finished activity alive.
		 */
		private WeakReference<MainActivity> activity;
		MyHandler(MainActivity activity){
			this.activity = new WeakReference<MainActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			MainActivity a = activity.get();
			switch (msg.what) {
			case RATE:{
				// Opens the store page with ACTION_VIEW and lets the system pick the app that
				// handles the link.
				Intent in =new Intent();
				in.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.washgame"));
				in.setAction("android.intent.action.VIEW");
				a.startActivity(in);
				}break;
			case SHOW_AD:{
				a.layout.setVisibility(View.VISIBLE);
				}break;
			case HIDE_AD:{
				a.layout.setVisibility(View.GONE);
				}break;
			case SHARE:{

				}break;

			}

		}
	};


	static int fail_count = 0;
	static int pass_count = 0;
	static int pause_count = 0;


	@Override
	public void gamePause(int action, String gameCode) {
		// action: 0 暂停, 1 过关, 2 失败; gameCode: 关卡
		switch (action) {
			case 0:
			{
				// Concatenating with "" turns a null gameCode into the text "null" instead of
				// throwing.
				MobclickAgent.onEvent(this,"pause",""+gameCode);
				// Pause and pass-level events share pass_count: while it is non-negative an
				// interstitial is tried, and the count is reset to 0 only when showInterAd reports
				// that it showed.
				if (pass_count>=0)
				{
					if (showFullAd())
						pass_count = 0;
				}
				else
				{
					pass_count++;
				}
			}
			break;
			case 1:
			{
				MobclickAgent.onEvent(this,"pass_level",""+gameCode);
				if (pass_count>=0)
				{
					if (showFullAd())
						pass_count = 0;
				}
				else
				{
					pass_count++;
				}
			}
			break;
			case 2:
			{
				MobclickAgent.onEvent(this,"fail_level",""+gameCode);
				// Failures keep their own count, fail_count, under the same rule.
				if (fail_count>=0)
				{
					if (showFullAd())
						fail_count = 0;
				}
				else
				{
					fail_count++;
				}
			}
			break;

		}
	}

	private boolean showFullAd() {
		// The SDK's result decides whether gamePause resets its counter.
		return sdk.showInterAd();

	}

	public final int COUNT_2 = 0;
	public final int COUNT_3 = 1;

	@Override
	public void rate() {
	}

	@Override
	public void commentNow() {

	}

	@Override
	public void commentLater() {

	}

	@Override
	public boolean isCommentOpen() {
		// This and several methods below are empty or return constants, so comment, share,
		// leaderboard, purchase and child-mode requests do nothing here.
		return false;
	}

	@Override
	public void share() {

	}

	@Override
	public boolean isAdOpen() {
		return sdk.isAdOpen();
	}

	@Override
	public void initAd() {

		sdk.initAd();
		// The reward callback may arrive off the UI thread, so the toast is moved onto it. The coins
		// are scene2d actors with textures, so they are made on the GL thread.
		sdk.setVideoCallback(() -> {
			runOnUiThread(() -> {
				Toast.makeText(this, "恭喜, 您获得了50个金币！", Toast.LENGTH_SHORT).show();
				postRunnable(() -> view.addMoney(50));
			});
		});
	}

	/**
	 * Set by playVideoAd and read by the reward callback, so coins go to the most recently passed
	 * view; it stays null until playVideoAd runs.
	 */
	BusMaintenanceView view;

	@Override
	public void playVideoAd(BusMaintenanceView view) {
		// Stored before the ad starts, because the reward callback registered in initAd reads it.
		this.view = view;
		sdk.showRewardAd();
	}

	@Override
	public boolean isVideoAvaiable() {
		return sdk.isVideoReady();
	}

	@Override
	public void showBanner() {
		// Shows only when the SDK reports that ads are open; hiding has no such check.
		if (isAdOpen())
			mHandler.sendEmptyMessage(SHOW_AD);
	}

	@Override
	public void hideBanner() {
		mHandler.sendEmptyMessage(HIDE_AD);
	}

	@Override
	public void submitScore(int a, String b) {

	}

	@Override
	public void showLeadBoard(int a) {

	}

	@Override
	public void unlock(String a) {

	}

	@Override
	public boolean showMode() {
		return false;
	}

	@Override
	public void esc() {
		sdk.esc();
	}

	@Override
	public void purchase(String a, Actor b) {

	}

	@Override
	public void setChildMode(boolean a) {

	}

	@Override
	public boolean isChildMode() {
		return false;
	}

	@Override
	public boolean isShopVideoAvaiable() {
		return false;
	}

	@Override
	public String getCommentKey() {
		return "";
	}

	@Override
	public void gameTime(String gameCode, int time) {
	}

	@Override
	public boolean isChinese() {
		return true;
	}

	@Override
	public void setBannerTop(boolean isTop) {
		// Guards against a call before onCreate assigns sdk; the SDK receives the negation of
		// isTop.
		if (sdk!=null)
		{
			sdk.changeBannerPosition(!isTop);
		}
	}

	@Override
	public boolean splashFinished() {
		return true;
	}

	@Override
	public void showPrivacy(int clauseType) {
		// A negative clauseType opens feedback, and zero or more goes through as the clause: -1
		// gives showFeedback(), 2 gives showPrivacy(2).
		if (clauseType < 0) {
			sdk.showFeedback();
		}else {
			sdk.showPrivacy(clauseType);
		}
	}

	@Override
	public void setSysClipboardText(String text) {

	}

}
