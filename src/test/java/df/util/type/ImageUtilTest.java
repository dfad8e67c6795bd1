package df.util.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** U11: ImageUtil paths and suffixes. */
public class ImageUtilTest {

    @Test
    public void layoutTexturesBecomeImagePathsAndSuffixesAreHandled() {
        assertEquals("image/collect/collect_low@2x", ImageUtil.toImageFilePathFromLayoutTexture("collect_low@2x"));
        assertEquals("modal/modal_bg", ImageUtil.toImageFilePathFromLayoutTexture("", "modal_bg"));
        assertEquals("a.png", ImageUtil.removeImagePath("asset/image/a.png"));
        assertEquals("image/a", ImageUtil.removeImageSuffix("image/a.png"));
        assertEquals("a", ImageUtil.removeImageSuffix("a.jpg"));
        assertEquals("bus.png", ImageUtil.appendImageSuffixPng("bus"));
        assertEquals("bus.jpg", ImageUtil.appendImageSuffixJpg("bus"));
        assertTrue(ImageUtil.isImageWithSuffix("image/bus.jpg"));
        assertTrue(ImageUtil.isContainPrefix("image/collect/x.png", "coll"));
        assertFalse(ImageUtil.isContainPrefix("image/collect/x.png", "bus"));
    }

    @Test
    public void emptyNamesAndPathsAreKept() {
        assertEquals("", ImageUtil.toImageFilePathFromLayoutTexture(null));
        assertEquals("image/modal/modal_bg", ImageUtil.toImageFilePathFromLayoutTexture("x", "image/modal/modal_bg"));
        assertEquals("a.png", ImageUtil.removeImagePath("a.png"));
        assertNull(ImageUtil.removeImageSuffix(null));
        assertEquals("a.png", ImageUtil.appendImageSuffixPng("a.png"));
        assertEquals("", ImageUtil.appendImageSuffixJpg(""));
        assertFalse(ImageUtil.isImageWithSuffix("bus.PNG"));
        assertFalse(ImageUtil.isContainPrefix("", "image"));
    }
}
