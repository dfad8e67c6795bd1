/*
 * Drives the real game under Robolectric through GameHarness. Each test starts the activity, waits
 * past the splash for the garage and the first bus, then taps actors at their centres in stage
 * coordinates. It checks visible parts, the "IndiKidsBus" SharedPreferences, toasts and a
 * recording Gdx.audio. Calling start again builds a new harness, which works as a restart that
 * reads back what the earlier run saved. The views' private parts are reached by field name
 * through GameHarness.field.
 */
package indi.alias.game.kidsbus;

import static indi.alias.game.kidsbus.GameHarness.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import df.util.engine.entity.SkeletonEntity;
import df.util.engine.entity.TouchHandler;
import indi.alias.game.kidsbus.entity.Bus;
import indi.alias.game.kidsbus.entity.Instrument1;
import indi.alias.game.kidsbus.entity.MoneyBarGroup;
import indi.alias.game.kidsbus.entity.Toolbar;
import indi.alias.game.kidsbus.view.BusMaintenanceView;
import indi.alias.game.kidsbus.view.BusSelectionView;

/** The garage's bus selection, buying, video dialog, buttons, saved state, back key. */
@RunWith(RobolectricTestRunner.class)
public class GarageTest {
    /**
     * game and garage are replaced on every start. busStartX is the bus's x when the garage first
     * appears, before the bus drives in.
     */
    private GameHarness game;
    private BusMaintenanceView garage;
    private float busStartX;
    /** Paths of the music playing and of every sound played, through a recording Gdx.audio. */
    private final Set<String> musicPlaying = new HashSet<>();
    /**
     * Cleared at the end of start, so each test sees only the sounds its own actions play.
     */
    private final List<String> soundsPlayed = new ArrayList<>();

    @Test
    public void busDrivesInNextAndPreviousWalkTheNineBusesTheBarShowsTheSavedCoinsAndPlayStartsStep1() {
        start(120);
        Bus bus = selection().getBus();
        // The bus appears left of the screen and drives in to its first x.
        assertTrue(busStartX < 0);
        assertEquals(bus.getFirstX(), bus.getX(), 0.5f);
        assertEquals("120", text(part("moneyBarGroup")));
        // On bus 1, next and play are shown and previous is hidden.
        assertButtons(true, false, true);
        // Buses 2 to 9 show the buy group instead of play; next disappears only on bus 9.
        for (int n = 2; n <= 9; n++) {
            walk(part("nextButton"), n);
            assertButtons(n < 9, true, false);
        }
        for (int n = 8; n >= 1; n--) {
            walk(part("previousButton"), n);
        }
        assertButtons(true, false, true);

        tap(part("playButton"));
        Toolbar toolbar = garage.getToolbar();
        assertEquals(1, garage.getStep());
        assertTrue(toolbar.isAnimation("step_1"));
        game.seconds(1.5f); // step_1 completes once: the slots' touch areas come alive
        // A copy of the area, so it can be compared after the reload even if the handler's
        // rectangle changes in place.
        Map<String, TouchHandler> handlers = field(toolbar, "slotNameToTouchHandlerMap");
        Rectangle area = new Rectangle(handlers.get("touch_instrument_1").getRectangle());
        // After this construction, reloading the toolbar's slot listeners must still give
        // touch_instrument_1 the same area.
        new MoneyBarGroup(MoneyBarGroup.MONEY_TYPE_1); // reads its text box at the bone's place
        toolbar.reloadSlotTouchListener();
        assertEquals(area, handlers.get("touch_instrument_1").getRectangle());
        // The bone's world position is local to the toolbar and is turned into stage coordinates
        // for the touch.
        Vector2 slot = toolbar.localToStageCoordinates(new Vector2(
                toolbar.findBone("instrument_1").getWorldX(), toolbar.findBone("instrument_1").getWorldY()));
        game.down(slot.x, slot.y);
        // A touch down on the instrument_1 slot puts an Instrument1 actor somewhere under the
        // garage.
        assertNotNull(GameHarness.find(garage, Instrument1.class));
    }

    @Test
    public void anUnownedBusIsBoughtWithEnoughCoinsElseTheVideoDialogOpens() {
        // Bus 2 costs 50, so 60 coins buy it and leave 10; both the purchase flag and the new
        // money are saved.
        start(60);
        walk(part("nextButton"), 2);
        assertEquals("50", text(part("busPriceAndBuyGroup")));
        tap(buyLabel());
        assertTrue(prefs().getBoolean("prefix_key_bus_purchased_2", false));
        assertEquals(10, prefs().getInt("money", -1));
        assertEquals("10", text(part("moneyBarGroup")));
        // Once bought, bus 2 shows play and hides the buy group.
        assertButtons(true, true, true);

        // 10 coins are not enough for bus 3, so buying opens the dialog and changes no saved
        // value.
        walk(part("nextButton"), 3);
        assertNull(image("images/common/btn_watch.png"));
        tap(buyLabel());
        assertNotNull(image("images/common/btn_watch.png"));
        assertFalse(prefs().getBoolean("prefix_key_bus_purchased_3", false));
        assertEquals(10, prefs().getInt("money", -1));
    }

    @Test
    public void videoDialogClosesOrPlaysTheRewardVideoWhose50CoinsFlyIntoTheBar() {
        // With 0 coins, buying bus 2 opens the video dialog each time.
        start(0);
        walk(part("nextButton"), 2);
        tap(buyLabel());
        // Waiting 0.7 s lets the opening scale finish, so the tap hits the close button at its
        // final place.
        game.seconds(0.7f); // the dialog scales up
        tap(image("images/common/bttn_cloze.png"));
        assertNull(image("images/common/btn_watch.png"));

        tap(buyLabel());
        game.seconds(0.7f);
        tap(image("images/common/btn_watch.png"));
        assertNull(image("images/common/btn_watch.png"));
        // The toast is posted on the main looper, so the looper must run before the toast can be
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("恭喜, 您获得了50个金币！", ShadowToast.getTextOfLatestToast());
        // Right after the video the saved money is still below 50; up to 5 s of frames let it
        // reach 50.
        assertTrue(prefs().getInt("money", 0) < 50); // the coins are still flying
        game.until("50 coins in the bar", 5, () -> prefs().getInt("money", 0) == 50);
        assertEquals("50", text(part("moneyBarGroup")));
    }

    @Test
    public void userPrivacyAndFeedbackButtonsOpenTheirPages() {
        start(0);
        String[] pages = {"User agreement", "Privacy policy", "Feedback"};
        for (int i = 0; i < 3; i++) {
            // The three buttons are centred at x 70, 190 and 310, at y 765 in stage coordinates.
            game.tap(20 + 120 * i + 50, 765);
            // Each tap posts a toast that names its page, which only shows after the looper runs.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void coinsAndBoughtBusesAreReadBackAfterARestart() {
        // Buying bus 2 for 50 out of 200 leaves 150; start(-1) keeps the saved coins, and the
        // restart must read back both values.
        start(200);
        walk(part("nextButton"), 2);
        tap(buyLabel());
        start(-1);
        assertEquals("150", text(part("moneyBarGroup")));
        walk(part("nextButton"), 2);
        assertButtons(true, true, true);
    }

    @Test
    public void musicAndSoundSwitchesAreKeptAndSilenceWhatTheySwitchOffAfterARestart() {
        start(0);
        // The garage music is already playing right after start.
        assertTrue(musicPlaying.contains("audio/music/Garage.mp3"));
        // Switching both off stops the garage music and saves false for state_music and
        // state_sound.
        AudioManager.getInstance().toggleMusic();
        AudioManager.getInstance().toggleSound();
        assertFalse(musicPlaying.contains("audio/music/Garage.mp3"));
        assertFalse(prefs().getBoolean("state_music", true));
        assertFalse(prefs().getBoolean("state_sound", true));

        start(-1);
        assertFalse(musicPlaying.contains("audio/music/Garage.mp3"));
        game.tap(70, 765); // the user button plays btnNext.mp3 when sound is on
        assertEquals("User agreement", ShadowToast.getTextOfLatestToast());
        // With sound saved as off, the button's tap plays no sound after the restart.
        assertTrue(soundsPlayed.toString(), soundsPlayed.isEmpty());
        AudioManager.getInstance().toggleMusic();
        // Switching the music back on plays the garage music again and saves true.
        assertTrue(musicPlaying.contains("audio/music/Garage.mp3"));
        assertTrue(prefs().getBoolean("state_music", false));
    }

    @Test
    public void backInTheGameReachesEscAndFinishesTheActivity() {
        start(0);
        // The BACK key goes straight to the game's input processor; the activity is finishing once
        // the main looper has run.
        Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.activity.isFinishing());
    }

    /** Starts the game (again), with the coins saved first unless negative, and waits for the first bus. */
    private void start(int coins) {
        // A new harness starts a new activity with fresh game singletons, while the saved
        // preferences last for the whole test.
        game = new GameHarness();
        // Replaced before untilGarage runs the splash, so the sounds and music the game creates
        // are recording ones.
        Gdx.audio = recordingAudio();
        if (coins >= 0) {
            // commit writes at once, so the coins are saved before the game runs on past the
            // splash.
            prefs().edit().putInt("money", coins).commit();
        }
        game.untilGarage();
        garage = (BusMaintenanceView) game.view();
        // Read as soon as the garage appears; the bus then has up to 5 s to finish driving in.
        busStartX = selection().getBus().getX();
        game.until("bus driven in", 5, () -> !selection().isSelectingBus());
        soundsPlayed.clear();
    }

    private SharedPreferences prefs() {
        return game.activity.getSharedPreferences("IndiKidsBus", Context.MODE_PRIVATE);
    }

    private BusSelectionView selection() {
        return (BusSelectionView) garage.getCurrentView();
    }

    private Actor part(String name) {
        return field(garage, name);
    }

    /**
     * The price label inside busPriceAndBuyGroup; tapping it buys the bus shown or opens the video
     * dialog.
     */
    private Label buyLabel() {
        return field(part("busPriceAndBuyGroup"), "moneyLabel");
    }

    private static String text(Actor moneyBar) {
        return GameHarness.<Label>field(moneyBar, "moneyLabel").getText().toString();
    }

    /**
     * The buy group must be shown exactly when play is hidden.
     */
    private void assertButtons(boolean next, boolean previous, boolean play) {
        assertEquals("next", next, part("nextButton").isVisible());
        assertEquals("previous", previous, part("previousButton").isVisible());
        assertEquals("play", play, part("playButton").isVisible());
        assertEquals("buy", !play, part("busPriceAndBuyGroup").isVisible());
    }

    /** Taps a button and waits until the bus has driven out and the given one in. */
    private void walk(Actor button, int bus) {
        tap(button);
        // Up to 6 s for the bus to finish driving in with its skin named by the bus number.
        game.until("bus " + bus, 6, () -> !selection().isSelectingBus()
                && selection().getBus().getCurrentSkinName().equals(String.valueOf(bus)));
    }

    /** Taps the middle of an actor (of its body, for a skeleton). */
    private void tap(Actor actor) {
        // A SkeletonEntity with a body is tapped at the centre of that body rectangle; any other
        // actor at half its width and height, in local coordinates.
        Rectangle body = actor instanceof SkeletonEntity ? ((SkeletonEntity) actor).getBody() : null;
        Vector2 p = body != null ? body.getCenter(new Vector2())
                : new Vector2(actor.getWidth() / 2, actor.getHeight() / 2);
        // Converts p in place to stage coordinates, which game.tap takes.
        actor.localToStageCoordinates(p);
        game.tap(p.x, p.y);
    }

    /** The image in the garage that shows the given texture, or null. */
    private Image image(String path) {
        // The texture is compared by identity with CacheManager's texture for the path, so only an
        // image drawing that very texture matches.
        return image(garage, CacheManager.getInstance().getTexture(path));
    }

    /**
     * Searches depth first and returns the first match.
     */
    private static Image image(Group group, Object texture) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
                    && ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion().getTexture() == texture) {
                return (Image) actor;
            }
            Image found = actor instanceof Group ? image((Group) actor, texture) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Sounds and music that note what is played; every other call answers 0, false or null. */
    private Audio recordingAudio() {
        // Only newSound and newMusic get answers; every other Audio call returns null, or a zero
        // or false through proxy.
        return proxy(Audio.class, (name, args) -> {
            if (!name.equals("newSound") && !name.equals("newMusic")) {
                return null;
            }
            String path = ((FileHandle) args[0]).path();
            return name.equals("newSound")
                    ? proxy(com.badlogic.gdx.audio.Sound.class, (n, a) -> n.equals("play") && soundsPlayed.add(path) ? 1L : null)
                    : proxy(com.badlogic.gdx.audio.Music.class, (n, a) -> {
                        // Music adds its path on play and removes it on stop or pause; isPlaying
                        // reports whether the path is in the set, so music objects on the same
                        // path share one entry.
                        if (n.equals("play")) {
                            musicPlaying.add(path);
                        } else if (n.equals("stop") || n.equals("pause")) {
                            musicPlaying.remove(path);
                        }
                        return n.equals("isPlaying") ? musicPlaying.contains(path) : null;
                    });
        });
    }

    /**
     * Gets only the method's name and arguments, so overloads of one name are handled alike.
     */
    private interface Handler {
        Object call(String name, Object[] args);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Handler handler) {
        // A proxy cannot return null where a primitive is expected. A null result for a primitive
        // return type therefore becomes false, 0L, 0f, or Integer 0 for any other primitive; null
        // for an object type or void passes through as it is.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, method, args) -> {
            Object result = handler.call(method.getName(), args);
            Class<?> r = method.getReturnType();
            if (result != null || !r.isPrimitive() || r == void.class) {
                return result;
            }
            return r == boolean.class ? (Object) false : r == long.class ? (Object) 0L
                    : r == float.class ? (Object) 0f : (Object) 0;
        });
    }
}
