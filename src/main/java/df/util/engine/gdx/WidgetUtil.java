/*
 * Builds scene2d images and image buttons from textures held by CacheManager, and measures actor
 * centers. The button overloads fill in a default origin or no checked image and pass to the
 * overload that builds the style. That overload lays the button out from a GDXLayoutCsvLine and
 * hands off to the one that sizes and positions it. Actions meant for a button go to its inner
 * Image, whose origin is set at creation.
 */
package df.util.engine.gdx;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import df.util.type.StringUtil;

import indi.alias.game.kidsbus.CacheManager;
import indi.alias.game.kidsbus.model.GDXLayoutCsvLine;

public class WidgetUtil {

    /**
     * The image takes the texture's own size, and x and y place its bottom-left corner.
     */
    public static Image createImage(float x, float y, String texturePath) {
        Image image = new Image(CacheManager.getInstance().getTexture(texturePath));
        image.setPosition(x, y);
        return image;
    }

    public static ImageButton createImageButton(GDXLayoutCsvLine item, String upPath, String downPath, String checkedPath) {
        // Both short overloads use the same default origin, Align.bottomLeft (12).
        return createImageButton(item, upPath, downPath, checkedPath, Align.bottomLeft);
    }

    public static ImageButton createImageButton(GDXLayoutCsvLine item, String upPath, String downPath) {
        return createImageButton(item, upPath, downPath, null, Align.bottomLeft);
    }

    public static ImageButton createImageButton(GDXLayoutCsvLine item, String upPath, String downPath, int origin) {
        return createImageButton(item, upPath, downPath, null, origin);
    }

    public static ImageButton createImageButton(GDXLayoutCsvLine item, String upPath, String downPath, String checkedPath, int origin) {
        ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
        style.imageUp = new TextureRegionDrawable(new TextureRegion(CacheManager.getInstance().getTexture(upPath)));
        style.imageDown = new TextureRegionDrawable(new TextureRegion(CacheManager.getInstance().getTexture(downPath)));
        // The checked drawable is set only for a non-empty checkedPath; otherwise the style has no
        // checked image.
        if (!StringUtil.empty(checkedPath)) {
            style.imageChecked = new TextureRegionDrawable(new TextureRegion(CacheManager.getInstance().getTexture(checkedPath)));
        }

        // The layout row's leftX and bottomY become the position, and its width and height become
        // the size.
        return createImageButton(style, item.leftX, item.bottomY, item.width, item.height, origin);
    }

    /**
     * 创建指定位置,宽高和旋转原点的按钮.
     *
     * @param style  Style of ImageButton.
     * @param x      Position in X-axis.
     * @param y      Position in Y-axis.
     * @param width  Width of button.
     * @param height Height of button.
     * @param origin Rotation origin of the button.
     * @return The created button.
     */
    public static ImageButton createImageButton(ImageButton.ImageButtonStyle style, float x, float y, float width, float height, int origin) {
        ImageButton imageButton = new ImageButton(style);
        imageButton.setPosition(x, y);
        imageButton.setSize(width, height);
        // The inner image is resized to fill the button, so its origin, an Align value, resolves
        // against the full button size. Scale or rotate actions added through
        // addImageButtonActions then pivot on that point. For example, Align.center on a 100x40
        // button puts the origin at (50, 20).
        Image image = imageButton.getImage();
        image.setSize(width, height);
        image.setOrigin(origin);
        return imageButton;
    }

    /**
     * Acting on the image rather than on the button animates the picture while the button's own
     * bounds stay put.
     */
    public static void addImageButtonActions(ImageButton imageButton, Action action) {
        imageButton.getImage().addAction(action);
    }

    /**
     * Gives the center in parent coordinates, assuming scaling from the bottom-left corner: x 100,
     * width 50 and scale 2 give a center x of 150. The result is written into outSize and
     * returned, so callers can reuse one vector.
     */
    public static Vector2 getActorCenterPosition(Actor actor, Vector2 outSize) {
        outSize.set(
                actor.getX() + actor.getWidth() * actor.getScaleX() * 0.5f,
                actor.getY() + actor.getHeight() * actor.getScaleY() * 0.5f
        );
        return outSize;
    }

    /**
     * Gives only half the scaled size, which is the center's offset from the actor's position.
     * Adding it to getX/getY gives what getActorCenterPosition returns.
     */
    public static Vector2 getActorCenter(Actor actor, Vector2 outSize) {
        outSize.set(
                actor.getWidth() * actor.getScaleX() * 0.5f,
                actor.getHeight() * actor.getScaleY() * 0.5f
        );
        return outSize;
    }
}
