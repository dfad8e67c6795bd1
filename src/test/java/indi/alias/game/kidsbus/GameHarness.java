package indi.alias.game.kidsbus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.garronex.game.MainActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;

import df.util.engine.view.BaseView;
import indi.alias.game.kidsbus.model.GameData;
import indi.alias.game.kidsbus.view.BusMaintenanceView;

/**
 * Starts MainActivity from the manifest under Robolectric and drives the game on the main thread:
 * a fake GL, one onDrawFrame per frame with the clock moved on, and touches sent to the stage in
 * screen coordinates, as Android's input would.
 */
public class GameHarness {
    public static final float FRAME = 1 / 30f;

    public final MainActivity activity;
    private final AndroidGraphics graphics;
    private final GL10 gl10;

    public GameHarness() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AtomicInteger ids = new AtomicInteger(1);
        GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> fakeGl(method, args, ids));
        Gdx.gl = Gdx.gl20 = gl;
        Gdx.files = new HeadlessFiles();
        Gdx.audio = new MockAudio();
        gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> null);
        graphics = (AndroidGraphics) Gdx.graphics;
        newProcess();
        graphics.onSurfaceChanged(gl10, 1280, 800);
    }

    /**
     * The game keeps its state in singletons, which outlive a test (and a second start within one)
     * in this JVM: a stale CacheManager keeps the splash waiting forever. Each start gets fresh ones
     * on this test's Preferences, as a new process would.
     */
    private static void newProcess() {
        try {
            Field prefs = GameData.class.getDeclaredField("preferences");
            prefs.setAccessible(true);
            prefs.set(null, Gdx.app.getPreferences("IndiKidsBus"));
            Field money = GameData.class.getDeclaredField("money");
            money.setAccessible(true);
            money.setInt(null, 0);
            for (Class<?> type : new Class<?>[]{CacheManager.class, AudioManager.class}) {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                Field instance = type.getDeclaredField("ourInstance");
                instance.setAccessible(true);
                instance.set(null, constructor.newInstance());
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object fakeGl(Method method, Object[] args, AtomicInteger ids) {
        String name = method.getName();
        if (name.startsWith("glCreate") || name.equals("glGenTexture") || name.equals("glGenBuffer")
                || name.equals("glGenFramebuffer") || name.equals("glGenRenderbuffer")) {
            return ids.getAndIncrement();
        }
        if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
            ((IntBuffer) args[2]).put(0, 1);
        }
        if (name.equals("glCheckFramebufferStatus")) {
            return GL20.GL_FRAMEBUFFER_COMPLETE;
        }
        Class<?> type = method.getReturnType();
        return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : type == String.class ? "" : null;
    }

    /** One frame of the given seconds. */
    public void frame(float seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos((long) (seconds * 1e9)));
        graphics.onDrawFrame(gl10);
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame(FRAME);
        }
    }

    public void seconds(float seconds) {
        frames(Math.round(seconds / FRAME));
    }

    /** Runs frames until the condition holds; fails after the given seconds of game time. */
    public void until(String what, float maxSeconds, BooleanSupplier condition) {
        for (float t = 0; t < maxSeconds; t += FRAME) {
            if (condition.getAsBoolean()) {
                return;
            }
            frame(FRAME);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("not reached in " + maxSeconds + " s: " + what);
        }
    }

    /**
     * Runs frames until the splash has given way to the garage. The splash loads on libGDX's loader
     * thread in real time, which the fake frames outrun by far: each frame leaves it 2 ms, and the
     * wait is bounded in real time (a busy machine is slow).
     */
    public void untilGarage() {
        long deadline = System.nanoTime() + 180_000_000_000L;
        while (!(view() instanceof BusMaintenanceView)) {
            if (System.nanoTime() > deadline) {
                throw new AssertionError("the garage did not follow the splash");
            }
            LockSupport.parkNanos(2_000_000);
            frame(FRAME);
        }
    }

    public BaseView view() {
        return field(field(MainApplication.getInstance(), "stage"), "currentView");
    }

    public void down(float x, float y) {
        Gdx.input.getInputProcessor().touchDown((int) x, (int) (800 - y), 0, 0);
        frame(FRAME);
    }

    public void drag(float x, float y) {
        Gdx.input.getInputProcessor().touchDragged((int) x, (int) (800 - y), 0);
        frame(FRAME);
    }

    public void up(float x, float y) {
        Gdx.input.getInputProcessor().touchUp((int) x, (int) (800 - y), 0, 0);
        frame(FRAME);
    }

    public void tap(float x, float y) {
        down(x, y);
        up(x, y);
    }

    /** Drags from one point to another in steps of about 20 px, one frame each. */
    public void dragTo(float fromX, float fromY, float toX, float toY, boolean release) {
        int steps = Math.max(1, (int) (Math.hypot(toX - fromX, toY - fromY) / 20));
        for (int i = 1; i <= steps; i++) {
            drag(fromX + (toX - fromX) * i / steps, fromY + (toY - fromY) * i / steps);
        }
        if (release) {
            up(toX, toY);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name + " in " + owner.getClass());
    }

    /** The first actor of the given class below the group, depth first. */
    public static <T extends Actor> T find(Group group, Class<T> type) {
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) {
                return type.cast(actor);
            }
            if (actor instanceof Group) {
                T found = find((Group) actor, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
