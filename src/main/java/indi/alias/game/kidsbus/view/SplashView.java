/*
 * Shows a loading screen with a solid background, a bouncing logo and a progress label, and queues
 * every sound file and every tmx map for loading through CacheManager. The constructor queues the
 * assets; act then polls CacheManager each frame, updating the label until loading is reported
 * done, and then asks MainApplication.mHandler whether to switch to the BusMaintenance view. Once
 * isAllAssetsLoad reports true, act returns early and does nothing more.
 */
package indi.alias.game.kidsbus.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import df.util.Util;
import df.util.engine.gdx.WidgetUtil;
import df.util.engine.view.BaseView;

import indi.alias.game.kidsbus.CacheManager;
import indi.alias.game.kidsbus.Define;
import indi.alias.game.kidsbus.MainApplication;
import indi.alias.game.kidsbus.MainStage;

public class SplashView extends BaseView {

    public static final String TAG = Util.toTAG(SplashView.class);

    private Label label;

    public SplashView() {
        super();

        // 添加背景
        addActor(makeColorImage(new Color(161f / 255f, 85f / 255f, 178f / 255f, 1f)));

        // 添加LOGO
        Image img = WidgetUtil.createImage(515, 457, "images/common/logo.png");
        addActor(img);
        // Rises 70 units in 0.5s and falls back 70, so each one-second cycle ends where it started
        // and the logo never drifts.
        img.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 70, 0.5f, Interpolation.sineOut), Actions.moveBy(0, -70, 0.5f, Interpolation.sineIn))));

        // 加载assets目录下所有声音资源
        FileHandle[] files = Gdx.files.internal("audio/sound").list();
        for (FileHandle fileHandle : files) {
            // list() only returns direct children, so files inside subfolders are never queued.
            if (fileHandle.isDirectory() == false) {
                String filename = fileHandle.path();
                CacheManager.getInstance().load(filename, Sound.class);
            }
        }

        // 加载assets目录下tmx文件
        files = Gdx.files.internal("tmx").list();
        for (FileHandle fileHandle : files) {
            if (fileHandle.isDirectory() == false) {
                String filename = fileHandle.path();
                CacheManager.getInstance().load(filename, TiledMap.class);
            }
        }

        // 创建百分比文字
        Label.LabelStyle labelStyle = new Label.LabelStyle(new BitmapFont(), Color.WHITE);
        label = new Label("Loading:", labelStyle);
        label.setFontScale(2f);
        label.setPosition(1050, 10);
        addActor(label);
    }

    public static Image makeColorImage(Color color) {
        // The 1-pixel nine-patch borders let the one-colour centre stretch to the full base size;
        // the pixmap can be disposed once the Texture has been created from it.
        Pixmap pixmap = new Pixmap(4, 4, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fill();

        Texture tex = new Texture(pixmap);
        pixmap.dispose();

        NinePatch ninePatch = new NinePatch(tex, 1, 1, 1, 1);
        Image img = new Image(ninePatch);
        img.setSize(Define.BASE_WIDTH, Define.BASE_HEIGHT);

        return img;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // 如果所有assets已经全部加载完成，则直接跳出
        if (CacheManager.getInstance().isAllAssetsLoad() == true) {
            return;
        }

        // 资源加载完毕后，需要通过handler确认是否可以跳转场景
        if (CacheManager.getInstance().isLoadAllAssets() == true) {
            MainStage.StageViewType viewType = MainStage.StageViewType.BusMaintenance;
            // If the handler returns false, nothing changes and the same check runs again next
            // frame.
            if (MainApplication.mHandler.splashFinished() == true) {
                // 跳转场景
                MainApplication.getInstance().changeView(viewType);
            }
        } else {
            // 否则，显示加载资源百分比
            float percent = CacheManager.getInstance().getLoadAssetsPercent();
            // The float is printed as is, so 42.5 shows "Loading: 42.5%".
            label.setText("Loading: " + percent + "%");
        }
    }
}
