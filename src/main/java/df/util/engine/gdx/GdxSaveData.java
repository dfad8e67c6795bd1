/*
 * Saves and loads objects as JSON files through libGDX. save serializes with one shared Json
 * instance and overwrites the file. load reads the file back, dropping line breaks first, and
 * returns null when the file is absent. All three operations find their file through
 * getSaveHandle, so the same path, fileName and outside flag must be passed to reach what was
 * written.
 */
package df.util.engine.gdx;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

import df.util.Util;
import df.util.type.StringUtil;

/**
 * Gdx环境下的存储类.
 */
public class GdxSaveData {

    private static final String TAG = Util.toTAG(GdxSaveData.class);

    private static Json json = new Json();

    public static <CLZ> CLZ load(String path, String fileName, Class<CLZ> clzz, boolean outside) {
        FileHandle FH = getSaveHandle(fileName, outside, path);
        if (FH.exists()) {
            String str = FH.readString();
            // "\r\n" is removed before "\n" so that Windows line endings leave no stray carriage
            // return.
            for (String replace : new String[]{"\r\n", "\n"}) {
                if (!StringUtil.empty(str)) {
                    str = str.replace(replace, "");
                }
            }
            return json.fromJson(clzz, str);
        } else {
            return null;
        }
    }

    public static <CLZ> boolean save(String path, String fileName, CLZ data, boolean outside) {
        String jsonData = json.toJson(data);
        FileHandle FH = getSaveHandle(fileName, outside, path);
        FH.writeString(jsonData, false);
        // Always returns true; a failed write surfaces as an exception from writeString instead.
        return true;
    }

    public static boolean delete(String path, String fileName, boolean outside) {
        return getSaveHandle(fileName, outside, path).delete();
    }

    /**
     * The path is made to end in "/" and joined to fileName for external storage when outside is
     * set or on desktop. For example, path "saves" and "a.json" give external "saves/a.json". On
     * other platforms the file lives in local storage under fileName alone, and path is ignored.
     */
    public static FileHandle getSaveHandle(String fileName, boolean outside, String path) {
        FileHandle handle;
        if (StringUtil.empty(path)) {
            path = "";
        }
        if (!StringUtil.endsWith(path, "/")) {
            path = StringUtil.connect(path, "/");
        }
        if (outside) {
            handle = Gdx.files.external(StringUtil.connect(path, fileName));
        } else if (Application.ApplicationType.Desktop == Gdx.app.getType()) {
            handle = Gdx.files.external(StringUtil.connect(path, fileName));
        } else {
            handle = Gdx.files.local(fileName);
        }
        return handle;
    }

    private static class TestConfig {

        private int firstInt = 78;

        protected float secondFloat = 9;

        public boolean thirdBool;

        public String forthStr;

        public float fifth;

        private String six = "six 0";

        private TestSon mSon = new TestSon();

        @Override
        public String toString() {
            return "TestConfig{" + "firstInt=" + firstInt + ", secondFloat=" + secondFloat + ", thirdBool=" + thirdBool + ", forthStr='" + forthStr + '\'' + ", fifth=" + fifth + ", six='" + six + '\'' + ", mSon=" + mSon + '}';
        }
    }


    private static class TestSon {

        private String sString = "son string";

        private Float sFloat = 92921.0f;

        @Override
        public String toString() {
            return "Son{" + "sString='" + sString + '\'' + ", sFloat=" + sFloat + '}';
        }
    }


}
