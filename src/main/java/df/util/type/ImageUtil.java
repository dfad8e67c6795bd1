/*
 * Converts layout texture names into image paths and trims or appends path prefixes and .png or
 * .jpg suffixes on image file names. Each method treats null or empty input through
 * StringUtil.empty, returning "", false or the input unchanged. The path rule takes a folder name
 * from the texture name's text before its first underscore.
 */
package df.util.type;

import df.util.Util;

@SuppressWarnings("unused")
public class ImageUtil {

    public static final String TAG = Util.toTAG(ImageUtil.class);

    /**
     * 从布局的纹理名称里转化为路径<br>
     * 例如 collect_low@2x -> image/collect/collect_low@2x<br>
     * 例如 modal_bg -> image/modal/modal_bg<br>
     */
    public static String toImageFilePathFromLayoutTexture(String textureName) {
        return toImageFilePathFromLayoutTexture("image", textureName);
    }

    /**
     * 从布局的纹理名称里转化为路径<br>
     * 例如 collect_low@2x -> image/collect/collect_low@2x<br>
     * 例如 modal_bg -> image/modal/modal_bg<br>
     */
    public static String toImageFilePathFromLayoutTexture(String prePath, String textureName) {
        // Worked example: "collect_low@2x" finds "_" at index 7, so the folder is "collect" and
        // the result is "image/collect/collect_low@2x". With an empty prePath the result is
        // "collect/collect_low@2x".
        if (StringUtil.empty(textureName)) {
            return "";
        }
        // A name that already contains a slash is taken as a full path and returned unchanged,
        // without the prefix.
        if (textureName.contains("/")) {
            return textureName;
        }
        int index = textureName.indexOf("_");
        if (index < 0) {
            index = textureName.indexOf("build/intermediates/exploded-aar/com.android.support/animated-vector-drawable/23.2.0/res");
        }
        String path = "";
        if (index >= 0) {
            path = textureName.substring(0, index);
        }
        if (StringUtil.empty(prePath)) {
            return path + "/" + textureName;
        }
        return prePath + "/" + path + "/" + textureName;
    }

    /**
     * 移除前缀<br>
     * 如 asset/image/a.png,asset/a.png,image/a.png -> a.png
     */
    public static String removeImagePath(String result) {
        // Names without a slash are returned unchanged. The before and after values are logged
        // only when LogUtil.isLogSpecial is set.
        if (!StringUtil.empty(result) && result.contains("/")) {
            if (LogUtil.isLogSpecial) {
                LogUtil.v(TAG, "removeImagePath, ", "remove path, before = ", result);
            }
            // 取最后一部分
            result = StringUtil.getLastSuffix(result, "/");
            if (LogUtil.isLogSpecial) {
                LogUtil.v(TAG, "removeImagePath, ", "remove path, after  = ", result);
            }
        }
        return result;
    }

    /**
     * 移除后缀<br>
     * 如 image/a.png -> image/a, a.jpg -> a
     */
    public static String removeImageSuffix(String result) {
        if (!StringUtil.empty(result)) {
            // The .png check runs first and the .jpg check then tests the already-trimmed value.
            // Both checks are case-sensitive, so ".PNG" stays.
            if (result.endsWith(".png")) {
                LogUtil.v(TAG, "RemoveImageSuffix, ", "remove png, before = ", result);
                result = StringUtil.getLastPrefix(result, ".png");
                LogUtil.v(TAG, "RemoveImageSuffix, ", "remove png, after  = ", result);
            }
            if (result.endsWith(".jpg")) {
                LogUtil.v(TAG, "RemoveImageSuffix, ", "remove jpg, before = ", result);
                result = StringUtil.getLastPrefix(result, ".jpg");
                LogUtil.v(TAG, "RemoveImageSuffix, ", "remove jpg, after  = ", result);
            }
        }
        return result;
    }

    public static boolean isImageWithSuffix(String filePath) {
        if (StringUtil.empty(filePath)) {
            return false;
        }
        // Only lowercase .png and .jpg count; other image extensions return false.
        return filePath.endsWith(".png") || filePath.endsWith(".jpg");
    }

    /**
     * 添加后缀.png
     */
    public static String appendImageSuffixPng(String result) {
        // Appending is skipped when the suffix is already present, so repeated calls add it only
        // once; null or empty input is returned unchanged.
        if (!StringUtil.empty(result) && !result.endsWith(".png")) {
            result += ".png";
        }
        return result;
    }

    /**
     * 添加后缀.jpg
     */
    public static String appendImageSuffixJpg(String result) {
        if (!StringUtil.empty(result) && !result.endsWith(".jpg")) {
            result += ".jpg";
        }
        return result;
    }

    /**
     * 是否包含某个前缀的文件名
     */
    public static boolean isContainPrefix(String filepath, String prefixName) {
        // Tests every slash-separated segment, not only the file name. For example
        // "image/collect/a.png" with prefix "coll" is true, and empty segments are skipped.
        String[] dirs = StringUtil.split(filepath, "/");
        for (String name : dirs) {
            if (!StringUtil.empty(name) && name.startsWith(prefixName)) {
                return true;
            }
        }
        return false;
    }

}
