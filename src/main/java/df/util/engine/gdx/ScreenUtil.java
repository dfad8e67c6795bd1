/*
 * Captures the current back buffer as an opaque RGBA8888 Pixmap and can write it as a timestamped
 * PNG through GdxSaveData. The caller must dispose the returned Pixmap, as saveScreenshot does
 * after writing.
 */
package df.util.engine.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;

import df.util.type.TimeUtil;

public class ScreenUtil {

    public static void saveScreenshot() {
        // outside is false, so on desktop the file goes to external "IndiKidsBus/", and elsewhere
        // to local storage under the file name alone.
        FileHandle handle = GdxSaveData.getSaveHandle("ice_screenshot_" + TimeUtil.toStringOfyyyyMMddHHmmss()
                + ".png", false, "IndiKidsBus");
        Pixmap pixmap = getScreenshotPixmap();
        PixmapIO.writePNG(handle, pixmap);
        pixmap.dispose();
    }

    public static Pixmap getScreenshotPixmap() {
        int width = Gdx.graphics.getBackBufferWidth();
        int height = Gdx.graphics.getBackBufferHeight();

        boolean yDown = true;
        // yDown flips the rows so the top of the screen becomes row 0, which is the order Pixmap
        // expects.
        byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, width, height, yDown);
        // force every pixel's alpha to fully opaque
        for (int i = 4; i <= pixels.length; i += 4) {
            // i - 1 is the fourth byte of each RGBA pixel. For two pixels (8 bytes), i takes 4 and
            // 8, writing indices 3 and 7.
            pixels[i - 1] = (byte) 255;
        }

        Pixmap result = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        // Blending is off so that later drawing onto this Pixmap overwrites pixels instead of
        // blending with them.
        result.setBlending(Pixmap.Blending.None);

        BufferUtils.copy(pixels, 0, result.getPixels(), pixels.length);
        return result;
    }
}
