/*
 * Checks ImageUtil's string helpers by example: turning layout texture names into image paths, and
 * removing, adding and testing file suffixes and prefixes.
 */
package df.util.type;

import static org.junit.Assert.*;

import org.junit.Test;

/** ImageUtil paths and suffixes. */
public class ImageUtilTest {

    @Test
    public void layoutTexturesBecomeImagePathsAndSuffixesAreHandled() {
        // The folder under image/ here is the name's part before its first underscore.
        assertEquals("image/collect/collect_low@2x", ImageUtil.toImageFilePathFromLayoutTexture("collect_low@2x"));
        // With an empty first argument the path has no image/ root. A name that already holds a
        // path comes back unchanged, and null gives "".
        assertEquals("modal/modal_bg", ImageUtil.toImageFilePathFromLayoutTexture("", "modal_bg"));
        assertEquals("image/a/a_b", ImageUtil.toImageFilePathFromLayoutTexture("x", "image/a/a_b"));
        assertEquals("", ImageUtil.toImageFilePathFromLayoutTexture(null));
        assertEquals("a.png", ImageUtil.removeImagePath("asset/image/a.png"));
        assertEquals("image/a", ImageUtil.removeImageSuffix("image/a.png"));
        assertEquals("a", ImageUtil.removeImageSuffix("a.jpg"));
        assertEquals("bus.png", ImageUtil.appendImageSuffixPng("bus"));
        // A name that already ends in .jpg gets no second suffix.
        assertEquals("bus.jpg", ImageUtil.appendImageSuffixJpg("bus.jpg"));
        assertTrue(ImageUtil.isImageWithSuffix("image/bus.jpg"));
        // .gif does not count as an image suffix.
        assertFalse(ImageUtil.isImageWithSuffix("bus.gif"));
        assertTrue(ImageUtil.isContainPrefix("image/collect/x.png", "coll"));
        assertFalse(ImageUtil.isContainPrefix("image/collect/x.png", "bus"));
    }
}
