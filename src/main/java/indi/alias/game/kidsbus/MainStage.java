/*
 * Root scene2d stage that owns input and swaps full-screen views. changeView stops all music,
 * stores the target type and replaces the current BaseView; when a view is already shown, it is
 * removed inside its fadeIn completion callback. getView builds a new view for the stored type,
 * which is inserted before the FPS label so the label draws on top, and is then entered. keyDown
 * forwards Back presses to the platform handler.
 */
package indi.alias.game.kidsbus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.Viewport;

import df.util.engine.view.BaseView;
import df.util.engine.view.Fadeable;
import df.util.type.LogUtil;

import indi.alias.game.kidsbus.view.BusMaintenanceView;
import indi.alias.game.kidsbus.view.GasStationView;
import indi.alias.game.kidsbus.view.MapView;
import indi.alias.game.kidsbus.view.SplashView;

//主要Stage
public class MainStage extends Stage {
    public static final String TAG = MainStage.class.getCanonicalName();

    public enum StageViewType {
        Splash,
        BusMaintenance,
        GasStation,
        MapStage,
    }

    /**
     * getView reads this field, so changeView assigns it before any getView call.
     */
    private StageViewType currentViewType;
    private BaseView currentView;

    private Label label;
    private StringBuffer appStateInfoBuffer;

    public MainStage(Viewport viewport) {
        super(viewport);
        // Makes this stage the input processor and catches Back, so keyDown receives it instead of
        // the system handling it.
        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchBackKey(true);
        appStateInfoBuffer = new StringBuffer();
        //show fps
        final Label.LabelStyle style = new Label.LabelStyle(new BitmapFont(), Color.WHITE);
        label = new Label("FPS:", style);
        label.setFontScale(2f);
        label.setPosition(10, 10);
        // The label is always added, so it can serve as the insertion anchor for views, but it is
        // visible only when IS_SHOW_FPS is set.
        label.setVisible(Define.IS_SHOW_FPS);
        addActor(label);
    }

    @Override
    public void act() {
        super.act();
    }


    public void changeView(StageViewType stageViewType) {
        LogUtil.d(TAG, "changeView currentViewType: " + currentViewType + ", target viewType: " + stageViewType);
        // Music is stopped before the switch, so no track from the old screen keeps playing into
        // the new one.
        AudioManager.getInstance().stopAllMusics(true);
        currentViewType = stageViewType;
        // Captured before the callback reassigns currentView, so endFadeIn is called on the
        // outgoing view and not on the new one.
        final Fadeable fadeable = currentView;
        if (currentView != null) {
            if (currentView instanceof Fadeable) {
                currentView.fadeIn(new Runnable() {
                    @Override
                    public void run() {
                        // Order matters: the old view leaves the tree before the new one is built
                        // and inserted, so two views are never shown together.
                        currentView.remove();
                        currentView = getView();
                        fadeable.endFadeIn();
                        // addActorBefore places each new view just below the label in draw order.
                        getRoot().addActorBefore(label, currentView);
                        currentView.enter();
                    }
                });
            } else {
                currentView.remove();
                currentView = getView();
                getRoot().addActorBefore(label, currentView);
                currentView.enter();
            }
        } else {
            currentView = getView();
            getRoot().addActorBefore(label, currentView);
            currentView.enter();
        }
    }

    public BaseView getView() {
        // Each call creates a fresh view instance; with the four current enum constants the
        // default branch is never reached.
        switch (currentViewType) {
            case Splash: return new SplashView();
            case BusMaintenance: return new BusMaintenanceView();
            case GasStation: return new GasStationView();
            case MapStage: return new MapView();
            default: return new BusMaintenanceView();
        }
    }

    @Override
    public boolean keyDown(int keyCode) {
        if (Input.Keys.BACK == keyCode) {
            if (currentView != null) {
                // Only notifies the platform; the return value still comes from the normal stage
                // key dispatch.
                MainApplication.mHandler.esc();
            }
        }
        return super.keyDown(keyCode);
    }

    private float formatFloatForMemory(long bytes) {
        // Converts bytes to MiB, truncated to two decimals, e.g. 1,500,000 bytes gives 143.05,
        // which is cut to 143 and then divided to 1.43.
        return ((int) (bytes * 100.0f / 1024 / 1024)) / 100f;
    }
}
