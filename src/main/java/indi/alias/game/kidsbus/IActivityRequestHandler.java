/*
 * Declares the calls the game core makes to the host platform: sharing, rating, banner and video
 * ads, leaderboards and achievements, play-time and pause reporting, privacy and comment prompts,
 * the clipboard and in-app purchases. MainApplication keeps the implementation given to its
 * constructor in a static field, and MainStage calls esc() on it when Back is pressed. The
 * constant arrays hold in-app product codes and the amounts and prices of gold and diamond packs.
 */
package indi.alias.game.kidsbus;

import com.badlogic.gdx.scenes.scene2d.Actor;

import indi.alias.game.kidsbus.view.BusMaintenanceView;

public interface IActivityRequestHandler {
    /**
     * Each product code below is built by prefixing this to a short pack code.
     */
    String PKG_NAME = "xxx.xx.";
    //money iap
    String[] IOS_IAP_ITEMS1 = {
            PKG_NAME + "G6",
            PKG_NAME + "G18",
            PKG_NAME + "G30",
            PKG_NAME + "G68",
            PKG_NAME + "G128",
    };
    //diamond iap
    String[] IOS_IAP_ITEMS2 = {
            PKG_NAME + "D6",
            PKG_NAME + "D18",
            PKG_NAME + "D30",
            PKG_NAME + "D68",
            PKG_NAME + "D128",
    };
    //黄金
    int[] BUY_GOLDS = {300, 3000, 10000, 18000, 40000, 100000};
    //钻石
    int[] BUY_DIAMONDS = {1, 10, 35, 60, 125, 300};
    //黄金
    int[] GOLD_PRICE = {6, 18, 30, 68, 128};
    //钻石
    int[] DIAMOND_PRICE = {6, 18, 30, 68, 128};


    void share();

    void rate();

    void setBannerTop(boolean isTop);

    void setChildMode(boolean isChildMode);

    void initAd();

    void showBanner();

    void hideBanner();

    void esc();

    void showLeadBoard(int leaderboardId);

    void submitScore(int score, String codeOfgame);

    void unlock(String achievementId);

    boolean isVideoAvaiable();

    boolean isShopVideoAvaiable();

    void gameTime(String gameCode, int time);

    void gamePause(int action, String gameCode);

    //隐私政策
    void showPrivacy(int clauseType);

    boolean splashFinished();

    boolean showMode();

    boolean isAdOpen();

    /*
     *是否中国地区
 	 */
    boolean isChinese();

    boolean isCommentOpen();

    void commentNow();

    void commentLater();

    void setSysClipboardText(String text);

    String getCommentKey();

    /**
     * The requesting maintenance view is passed in, so this call is tied to BusMaintenanceView and
     * no other screen type.
     */
    void playVideoAd(BusMaintenanceView view);

    /**
     * The purchase code and the Actor that triggered the purchase are both handed to the platform.
     */
    void purchase(String purchaseCode, Actor sender);

    boolean isChildMode();
}
