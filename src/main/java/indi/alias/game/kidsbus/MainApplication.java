/*
 * Entry point of the libGDX application. The constructor records the platform handler and the
 * singleton instance. create() builds a MainStage on a 1280x800 StretchViewport and opens the
 * splash view. Each frame, render() clears the screen to dark grey and then acts and draws the
 * stage, and changeView lets other code switch screens through getInstance().
 */
package indi.alias.game.kidsbus;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class MainApplication extends ApplicationAdapter {
    private MainStage stage;
    private MainStage.StageViewType defaultViewType;
    /**
     * Static so any class can reach platform services; it is assigned only in the constructor and
     * stays null until then.
     */
    public static IActivityRequestHandler mHandler;
    private static MainApplication instance;

    /**
     * Returns null until the constructor has run.
     */
    public static MainApplication getInstance() {
        return instance;
    }

    public MainApplication(IActivityRequestHandler handler) {
        instance = this;
        mHandler = handler;
    }

    @Override
    public void create() {
        defaultViewType = MainStage.StageViewType.Splash;
        Viewport vp = new StretchViewport(Define.BASE_WIDTH, Define.BASE_HEIGHT);
        stage = new MainStage(vp);
        stage.changeView(defaultViewType);
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0.19f, 0.18f, 0.18f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(); stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // The true argument recentres the camera, so the base-resolution world stays centred after
        // the window changes size.
        stage.getViewport().update(width, height, true);
    }

    public void changeView(MainStage.StageViewType stageViewType) {
        stage.changeView(stageViewType);
    }
}
