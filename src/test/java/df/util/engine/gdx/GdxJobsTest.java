/*
 * Runs against libGDX's headless backend with Gdx.files, Gdx.app and, in some tests, Gdx.graphics
 * and Gdx.gl replaced by dynamic proxies. The fake Files picks the route by method name, and the
 * fake Application reports appType and answers everything else with a zero value. tearDown puts
 * back the globals saved when the instance was built. JUnit builds a new instance per test, so a
 * change to appType in one test does not reach another.
 */
package df.util.engine.gdx;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.GdxNativesLoader;

import df.util.engine.layout.LayoutCsvLine;
import df.util.engine.layout.LayoutUtil;
import df.util.type.CsvMatrix;

import indi.alias.game.kidsbus.CacheManager;
import indi.alias.game.kidsbus.model.GDXCsvMatrix;
import indi.alias.game.kidsbus.model.GDXLayoutCsvLine;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Layout tables, GdxSaveData, ScreenUtil on libGDX's headless files. External and local
 * files go to the folders "external" and "local" of a temporary folder; the app is an Android one.
 */
public class GdxJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Captured at construction, before setUp replaces them, so tearDown can restore the real
     * globals for later tests.
     */
    private Application oldApp = Gdx.app;
    private Files oldFiles = Gdx.files;
    private Graphics oldGraphics = Gdx.graphics;
    private GL20 oldGl = Gdx.gl;
    /**
     * Read by the fake Application on every getType call, so a test can switch platform halfway
     * through.
     */
    private ApplicationType appType = ApplicationType.Android;

    /**
     * Save payload with an int, a string holding a newline and a boolean array, to check the JSON
     * round trip.
     */
    public static class Progress {
        public int coins;
        public String bus;
        public boolean[] owned;
    }

    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, InvocationHandler answers) {
        // A Proxy implementing only the given interface; every call on it goes to answers.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, answers);
    }

    /** 0, false or "" for what a fake does not answer. */
    private static Object nothing(Method method) {
        Class<?> r = method.getReturnType();
        // Other primitives get their zero by reading element 0 of a fresh one-element array of
        // that type, e.g. 0 for int; void and references other than String get null.
        return r == boolean.class ? false : r == String.class ? "" : r.isPrimitive() && r != void.class
                ? Array.get(Array.newInstance(r, 1), 0) : null;
    }

    @Before
    public void setUp() {
        HeadlessFiles headless = new HeadlessFiles();
        // Any overload named external or local is redirected, with its first argument as the
        // relative path; all other calls run on the real HeadlessFiles.
        Gdx.files = fake(Files.class, (proxy, m, a) -> m.getName().equals("external") || m.getName().equals("local")
                ? headless.absolute(new File(tmp.getRoot(), m.getName() + "/" + a[0]).getPath())
                : m.invoke(headless, a));
        Gdx.app = fake(Application.class, (proxy, m, a) -> m.getName().equals("getType") ? appType : nothing(m));
    }

    @After
    public void tearDown() {
        Gdx.app = oldApp;
        Gdx.files = oldFiles;
        Gdx.graphics = oldGraphics;
        Gdx.gl = oldGl;
    }

    /**
     * Writes the text as UTF-8 to a fresh temporary file and returns its path, for loaders that
     * take a path.
     */
    private String csv(String text) throws Exception {
        File file = tmp.newFile();
        java.nio.file.Files.write(file.toPath(), text.getBytes(UTF_8));
        return file.getPath();
    }

    @Test
    public void layoutTablesLoadThroughCacheManagerInGdxCoordinatesAndAreLookedUp() throws Exception {
        String path = csv("texture,group,leftX,topY,width,height,zOrder,content,note\n"
                + "self,/[self]/,0,0,480,600,0,,\n"
                + "bg_sky,bg,0,0,480,600,1,,\n"
                + "btn_play,menu,40,100,200,50,5,\"Play, now\",x\n"
                + "btn_exit,menu,40,200,200,50,3,,\n");
        GDXCsvMatrix<GDXLayoutCsvLine> layout = CacheManager.getInstance().getGdxCM(path);
        // The same instance on the second call shows the manager keeps one table per path.
        assertSame(layout, CacheManager.getInstance().getGdxCM(path));
        // The expected order follows zOrder from high to low, 5, 3, 1, 0, not file order.
        assertEquals(Arrays.asList("btn_play", "btn_exit", "bg_sky", "self"),
                layout.getCsvLineList().stream().map(line -> line.texture).collect(Collectors.toList()));

        GDXLayoutCsvLine play = LayoutUtil.getCsvLineFromCacheByTexture(layout, "btn_play");
        // Rows are flipped against the self row's height: bottomY = 600 - 100 - 50 = 450 and topY
        // = 600 - 100 = 500.
        assertEquals(450, play.bottomY);
        assertEquals(500, play.topY);
        // The quoted comma stays inside content.
        assertEquals("Play, now", play.content);
        assertEquals(40, LayoutUtil.toLayoutLeftX(layout, "btn_play", -1));
        // A texture with no row yields the given default.
        assertEquals(-1, LayoutUtil.toLayoutLeftX(layout, "missing", -1));

        GDXLayoutCsvLine exit = LayoutUtil.getCsvLineFromCacheByGroupAndTexture(layout, "menu", "btn_exit");
        assertSame(LayoutUtil.getCsvLineFromCacheByTexture(layout, "btn_exit"), exit);
        // Group and texture must both match; btn_exit is in menu, not bg.
        assertNull(LayoutUtil.getCsvLineFromCacheByGroupAndTexture(layout, "bg", "btn_exit"));
        assertEquals(Arrays.asList(play, exit), LayoutUtil.getCsvLineListFromCacheByGroup(layout, "menu"));
        // The group matches by prefix, so "me" finds menu.
        assertEquals(Collections.singletonList(play),
                LayoutUtil.getCsvLineListFromCacheByGroupPrefixAndTexture(layout, "me", "btn_play"));
        assertSame(play, LayoutUtil.getCsvLineFromCacheByTexturePrefix(layout, "btn_"));
    }

    @Test
    public void csvRowsSkipUnknownColumnsAndBlankLinesAndATableWithoutSelfIs800High() throws Exception {
        CsvMatrix<LayoutCsvLine> table = new CsvMatrix<>(LayoutCsvLine.class);
        // The input starts with a byte order mark and has an unknown column, a blank line, doubled
        // quotes and a one-value row.
        table.loadFromFile("a.csv", new ByteArrayInputStream(
                "\uFEFFtexture,unknown,leftX,content\n\nlogo,?,12,\"say \"\"hi\"\"\"\nshort\n".getBytes(UTF_8)));
        LayoutCsvLine logo = table.getCsvLineFromCache("texture", "logo");
        assertEquals(12, logo.leftX);
        assertEquals("say \"hi\"", logo.content);
        // The short row has no leftX value, so the int keeps its default 0.
        assertEquals(0, table.getCsvLineFromCache("texture", "short").leftX);
        // The scan compares the int field as the text "12".
        assertEquals(Collections.singletonList(logo), table.getCsvLineList("leftX", "12"));
        assertTrue(table.getCsvLineListFromCache("texture", "none").isEmpty());

        // A second load on the same matrix drops the earlier rows and the field cache, so logo is
        // no longer found.
        table.loadFromFile("b.csv", new ByteArrayInputStream("texture\nlogo2\n".getBytes(UTF_8)));
        assertNull(table.getCsvLineFromCache("texture", "logo"));
        assertEquals(1, table.getCsvLineList().size());

        GDXLayoutCsvLine line = CacheManager.getInstance().getGdxCM(csv("texture,group,topY,height\nlogo,g,100,50\n"))
                .getCsvLineList().get(0);
        // With no self row the height is 800: bottomY = 800 - 100 - 50 = 650 and topY = 800 - 100
        // = 700.
        assertEquals(650, line.bottomY);
        assertEquals(700, line.topY);
    }

    @Test
    public void gdxSaveDataSavesLoadsAndDeletesAnObjectAsJson() {
        Progress progress = new Progress();
        progress.coins = 120;
        progress.bus = "school\nbus";
        progress.owned = new boolean[]{true, false};
        // With false on Android the file goes to local storage, checked just below.
        assertTrue(GdxSaveData.save("IndiKidsBus", "progress.json", progress, false));
        File file = new File(tmp.getRoot(), "local/progress.json");
        assertTrue(file.isFile());

        Progress loaded = GdxSaveData.load("IndiKidsBus", "progress.json", Progress.class, false);
        assertEquals(120, loaded.coins);
        assertEquals("school\nbus", loaded.bus);
        assertArrayEquals(new boolean[]{true, false}, loaded.owned);

        assertTrue(GdxSaveData.delete("IndiKidsBus", "progress.json", false));
        assertFalse(file.exists());
        // After delete, load returns null instead of throwing.
        assertNull(GdxSaveData.load("IndiKidsBus", "progress.json", Progress.class, false));
    }

    @Test
    public void saveHandlesFollowThePlatformAndPath() {
        File external = new File(tmp.getRoot(), "external/save/a.json");
        assertEquals(external, GdxSaveData.getSaveHandle("a.json", true, "save").file());
        // A trailing slash on the folder gives the same file.
        assertEquals(external, GdxSaveData.getSaveHandle("a.json", true, "save/").file());
        assertEquals(new File(tmp.getRoot(), "local/a.json"), GdxSaveData.getSaveHandle("a.json", false, "save").file());
        appType = ApplicationType.Desktop;
        // On Desktop the external folder is used even though false was passed.
        assertEquals(external, GdxSaveData.getSaveHandle("a.json", false, "save").file());
        // Deleting a file that does not exist returns false.
        assertFalse(GdxSaveData.delete("save", "a.json", false));
    }

    @Test
    public void saveScreenshotWritesTheFrameBufferTopRowFirstAndOpaque() {
        // Pixmap's PNG writing and reading need libGDX's native libraries loaded.
        GdxNativesLoader.load();
        // Every getBackBuffer call answers 2, making a 2 by 2 frame.
        Gdx.graphics = fake(Graphics.class, (proxy, m, a) -> m.getName().startsWith("getBackBuffer") ? 2 : nothing(m));
        byte[] glRows = {(byte) 255, 0, 0, 0, 0, (byte) 255, 0, 16,     // bottom row: red, green
                0, 0, (byte) 255, 32, (byte) 255, (byte) 255, (byte) 255, 48}; // top row: blue, white
        Gdx.gl = fake(GL20.class, (proxy, m, a) -> {
            // Copies the fake pixels into the buffer passed as the seventh argument; duplicate()
            // leaves that buffer's own position at 0 for the code reading it.
            if (m.getName().equals("glReadPixels")) {
                ((ByteBuffer) a[6]).duplicate().put(glRows);
            }
            return nothing(m);
        });

        ScreenUtil.saveScreenshot();

        File[] shots = new File(tmp.getRoot(), "local").listFiles();
        assertEquals(1, shots.length);
        // The name carries a 14-digit timestamp.
        assertTrue(shots[0].getName(), shots[0].getName().matches("ice_screenshot_\\d{14}\\.png"));
        Pixmap png = new Pixmap(new FileHandle(shots[0]));
        try {
            assertEquals(2, png.getWidth());
            // PNG row 0 comes from the last GL row, since glReadPixels fills rows from the bottom
            // up, and every pixel reads back with full alpha.
            assertEquals(0x0000ffff, png.getPixel(0, 0));
            assertEquals(0xffffffff, png.getPixel(1, 0));
            assertEquals(0xff0000ff, png.getPixel(0, 1));
            assertEquals(0x00ff00ff, png.getPixel(1, 1));
        } finally {
            // Frees the native pixel memory even when an assertion fails.
            png.dispose();
        }
    }
}
