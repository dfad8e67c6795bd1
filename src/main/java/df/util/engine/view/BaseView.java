/*
 * A scene2d WidgetGroup whose fadeIn adds a transparent black image after its current children,
 * animates it to opaque over half a second, then runs the caller's callback and detaches and
 * resets the image so the fade can run again. The image is built in the constructor. enter and
 * endFadeIn are empty hooks for subclasses, and unloadImages walks an internal folder recursively,
 * unloading each file through CacheManager.
 */
package df.util.engine.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import df.util.Util;
import df.util.engine.gdx.WidgetUtil;
import df.util.type.LogUtil;

import indi.alias.game.kidsbus.CacheManager;

public class BaseView extends WidgetGroup implements Fadeable {
	
	private static final String TAG = Util.toTAG(BaseView.class);

	////////////////////////////////////////////////////////////////////////
	//子界面的自己的淡入效果
	
	//创建黑色背景
	private void initFadeInImage()
	{
		//黑色背景图片，初始透明
		fadeInImage = WidgetUtil.createImage(0f, 0f, "images/common/blackbg.png");
		fadeInImage.getColor().a = 0;
	}
	
	@Override
	public void fadeIn(final Runnable callback)
	{
		//没有淡入图片
		if (fadeInImage == null)
			return;

		AlphaAction fadeIn = Actions.fadeIn(0.5f);

		RunnableAction run = Actions.run(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.run();
				}

				// The callback runs while the image is still opaque and attached; only afterwards
				// is it removed and its alpha reset to 0 for the next fadeIn.
				fadeInImage.clearActions();
				fadeInImage.remove();
				fadeInImage.getColor().a = 0;
			}
		});

		fadeInImage.addAction(Actions.sequence(fadeIn, run));
		addActor(fadeInImage);
	}

	//子类可覆盖
	public void enter() {}
	
	//结束淡入
	@Override
	public void endFadeIn()
	{
		
	}

	//递归卸载目录下的所有图片
    protected void unloadImages(String path) {

		FileHandle[] list = Gdx.files.internal(path).list();

		for (FileHandle child : list)
		{
			if (child.isDirectory()) {
				this.unloadImages(child.path());
			}
			else {
				String filePath = child.path();
				LogUtil.d(TAG, "endFadeIn unload image, path:", filePath);
				CacheManager.getInstance().unload(filePath);
			}
		}

	}

	private Image fadeInImage;
	
	public BaseView() {
		initFadeInImage();

	}
}
