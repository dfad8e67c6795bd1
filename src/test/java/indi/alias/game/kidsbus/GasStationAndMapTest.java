/*
 * Drives the game under Robolectric through a GameHarness: from the garage into the gas station,
 * then on to the scrolling map. It checks fuelling, the start hint, lane changes, barrier hits,
 * puddle wiping, the light zone and the home menu, using screen taps and by waiting on view or
 * animation states. get and set read and write private fields of views and entities by reflection.
 * The helpers chain as toGarage, toGasStation, fillUp, waitForStartHint and startBus. Each waits
 * for the state that makes the next tap count, since a tap made earlier has no effect. spawn
 * places an obstacle ahead of the bus the same way the map's own spawn does.
 */
package indi.alias.game.kidsbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import df.util.engine.entity.SkeletonEntity;
import indi.alias.game.kidsbus.entity.Bus;
import indi.alias.game.kidsbus.entity.GasStation;
import indi.alias.game.kidsbus.entity.MapHud;
import indi.alias.game.kidsbus.model.GameData;
import indi.alias.game.kidsbus.view.BusFixHeadView;
import indi.alias.game.kidsbus.view.BusFixTyreView;
import indi.alias.game.kidsbus.view.BusMaintenanceView;
import indi.alias.game.kidsbus.view.GasStationView;
import indi.alias.game.kidsbus.view.MapHudView;
import indi.alias.game.kidsbus.view.MapView;
import indi.alias.game.kidsbus.view.ScrollMap;

/** Gas station, map, map menu. */
@RunWith(RobolectricTestRunner.class)
public class GasStationAndMapTest {
    /**
     * The pistol point lies on the gas station scene. The event point is the HUD slot that takes
     * taps for the start hint, the wet screen and the light hint.
     */
    private static final float PISTOL_X = 1080, PISTOL_Y = 420, EVENT_X = 640, EVENT_Y = 330;
    /**
     * The bus changes lane on a tap here once it is running, and ignores the tap while it waits.
     */
    private static final float ROAD_X = 1100, ROAD_Y = 120; // a tap on no HUD slot

    private GameHarness game;

    private static <T> T get(Object owner, String name) {
        return GameHarness.field(owner, name);
    }

    /**
     * Looks only at fields declared on the owner's runtime class, so a field inherited from a
     * superclass is not found. A missing or inaccessible field fails the test as an
     * AssertionError.
     */
    private static void set(Object owner, String name, Object value) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Splash to the garage, the bus in (its drive-in action done). */
    private void toGarage() {
        game = new GameHarness();
        game.untilGarage();
        // The bus drives in as an action, so the garage is settled only once its action queue is
        // empty.
        game.until("bus in", 3, () -> !bus().hasActions());
    }

    private void toGasStation() {
        toGarage();
        // Switches straight to the gas station through the application, without any garage button.
        MainApplication.getInstance().changeView(MainStage.StageViewType.GasStation);
        game.until("gas station", 5, () -> game.view() instanceof GasStationView);
    }

    private GasStation station() {
        return get(game.view(), "gasStation");
    }

    /** The pistol, once the bus is in, fills up and leads to the map. */
    private void fillUp() {
        // The station plays "hint" only after the bus has driven in, and a pistol tap before that
        // is ignored.
        game.until("bus in", 5, () -> station().isAnimation("hint"));
        game.tap(PISTOL_X, PISTOL_Y);
        game.until("map", 10, () -> game.view() instanceof MapView);
    }

    /** From the garage through the gas station to the map, the bus waiting with the start hint. */
    private void toMap() {
        toGasStation();
        fillUp();
        waitForStartHint();
    }

    private void waitForStartHint() {
        game.until("start hint", 6, () -> hudView().isEvent("hint_start"));
        game.seconds(0.6f); // the hint plays once: its touch slot is live
    }

    private ScrollMap map() {
        return get(game.view(), "scrollMap");
    }

    private MapHudView hudView() {
        return get(game.view(), "mapHudView");
    }

    private MapHud hud() {
        return get(hudView(), "mapHud");
    }

    private static Bus bus() {
        return GameData.getCurrentBus();
    }

    private boolean paused() {
        return map().isPauseBus();
    }

    private void startBus() {
        game.tap(EVENT_X, EVENT_Y);
        game.until("bus starts", 2, () -> !paused());
    }

    /** Puts a barrier or puddle on the road ahead of the bus, the way ScrollMap's spawn does. */
    private SkeletonEntity spawn(String kind, int index, boolean lowerLane, float ahead) {
        // The field names come from kind: for "barrier", the candidates are read from barrierList
        // and the chosen one is stored in barrier. moveDeltaX is reset to 0 before the entity is
        // placed.
        List<SkeletonEntity> list = get(map(), kind + "List");
        SkeletonEntity entity = list.get(index);
        set(map(), kind, entity);
        set(map(), "moveDeltaX", 0f);
        // The two lanes sit at y 195 (lower, where the bus starts) and y 245 (upper). With the bus
        // at x 400 and ahead 500, the entity lands at x 900.
        entity.setPosition(bus().getX() + ahead, lowerLane ? 195f : 245f);
        entity.setAnimation("normal");
        entity.setScale(lowerLane ? 0.9f : 0.7f);
        return entity;
    }

    @Test
    public void gasStationFillsTheCurrentBusAfterItDrivesIn() {
        toGarage();
        // This taps the next-bus button, and the test waits until the current bus reports skin
        // "2".
        game.tap(1120, 400); // next bus
        game.until("bus 2", 4, () -> "2".equals(bus().getCurrentSkinName()));
        MainApplication.getInstance().changeView(MainStage.StageViewType.GasStation);
        game.until("gas station", 5, () -> game.view() instanceof GasStationView);

        Bus bus = get(station(), "bus");
        assertEquals("2", bus.getCurrentSkinName());
        game.frames(3);
        float startX = bus.getX();
        game.tap(PISTOL_X, PISTOL_Y); // while the bus drives in: nothing
        game.seconds(1);
        assertTrue(station().isAnimation("enter"));
        game.until("bus in", 3, () -> station().isAnimation("hint"));
        // While driving in, the bus travels more than 500 units.
        assertTrue(bus.getX() > startX + 500);

        game.tap(PISTOL_X, PISTOL_Y);
        assertTrue(station().isAnimation("prepare"));
        game.until("filling", 3, () -> station().isAnimation("filling"));
        game.until("map", 6, () -> game.view() instanceof MapView);
    }

    @Test
    public void busDrivesInWaitsForTheTapThenChangesLane() {
        toGasStation();
        fillUp();
        // After fuelling, the map starts with the bus off screen to the left.
        assertTrue(bus().getX() < 0);
        waitForStartHint();
        float x = bus().getX();
        // The bus stops past x 300 and stays paused until the start hint is tapped.
        assertTrue(x > 300 && paused());
        game.tap(ROAD_X, ROAD_Y); // waiting: no lane change
        game.seconds(1);
        assertEquals(x, bus().getX(), 0.01f);
        assertEquals(195f, bus().getY(), 0f);

        startBus();
        assertFalse(hudView().hasEvent());
        game.seconds(0.5f);
        assertTrue(bus().getX() > x);
        game.tap(ROAD_X, ROAD_Y);
        game.until("upper lane", 2, () -> bus().getY() == 245f);
        // In the upper lane the bus is scaled to 0.45.
        assertEquals(0.45f, bus().getScaleX(), 0.001f);
    }

    @Test
    public void obstacleInTheBusLaneIsHitAndARepairFollows() {
        toMap();
        startBus();
        // A barrier in the upper lane does not touch the bus in the lower lane. The bus passes it
        // by 250 units without pausing, and the barrier keeps its "normal" animation.
        SkeletonEntity other = spawn("barrier", 0, false, 500);
        game.until("passed", 10, () -> bus().getX() > other.getX() + 250);
        assertFalse(paused());
        assertTrue(other.isAnimation("normal"));

        // The same kind of barrier placed in the lower lane is hit. It plays "bang", the bus
        // pauses, and a head or tyre repair view opens.
        SkeletonEntity barrier = spawn("barrier", 1, true, 500);
        game.until("hit", 10, () -> barrier.isAnimation("bang"));
        assertTrue(paused());
        game.until("repair", 2, () -> get(game.view(), "busFixView") != null);
        Object fix = get(game.view(), "busFixView");
        assertTrue(fix instanceof BusFixHeadView || fix instanceof BusFixTyreView);
        assertFalse(bus().overlapBody(new SkeletonEntity("toy"))); // a target without a body
    }

    @Test
    public void puddleWetsTheScreenAndATapWipesIt() {
        toMap();
        startBus();
        // A puddle placed 270 ahead in the lower lane splashes ("up"). The HUD then shows the wet
        // event while the bus keeps going.
        SkeletonEntity puddle = spawn("puddle", 2, true, 270);
        game.until("splash", 10, () -> puddle.isAnimation("up"));
        game.until("wet", 2, () -> hudView().isEvent("wet"));
        assertFalse(paused());
        game.seconds(0.6f);
        game.tap(EVENT_X, EVENT_Y);
        assertTrue(hud().isAnimation("wiping"));
        game.until("wiped", 1, () -> !hudView().isEvent("wet"));
        assertEquals(195f, bus().getY(), 0f); // the wipe is no lane tap
    }

    @Test
    public void lightZoneAsksForTheLightsAndATapTurnsThemOn() {
        toMap();
        startBus();
        // No spawn is needed here, because the bus reaches the light zone by driving.
        game.until("light hint", 10, () -> hudView().isEvent("hint_light"));
        game.seconds(0.6f);
        assertTrue(bus().isAnimation("running"));
        game.tap(EVENT_X, EVENT_Y);
        assertTrue(hud().isAnimation("touch_light"));
        game.seconds(0.6f);
        assertFalse(hudView().hasEvent());
        assertTrue(bus().isAnimation("running_lighting"));
        game.until("lights off after the zone", 5, () -> bus().isAnimation("running"));
    }

    @Test
    public void homeMenuClosesToTheRoadOrLeadsToGasStationAndGarage() {
        toMap();
        startBus();
        // The home button pauses the bus and plays the menu's "show_menu" animation.
        game.tap(70, 730);
        assertTrue(paused());
        assertTrue(hud().isAnimation("show_menu"));
        game.seconds(0.6f);
        float x = bus().getX();
        game.tap(780, 560); // close
        game.until("bus goes on", 2, () -> !paused());
        game.seconds(0.5f);
        // Closing the menu resumes the bus.
        assertTrue(bus().getX() > x);

        game.tap(70, 730);
        game.seconds(0.6f);
        game.tap(640, 560); // gas station
        game.until("gas station", 3, () -> game.view() instanceof GasStationView);
        // Reaching the gas station from the menu repeats the fill-up and start sequence before the
        // garage choice is tested.
        fillUp();
        waitForStartHint();
        startBus();
        game.tap(70, 730);
        game.seconds(0.6f);
        game.tap(500, 560); // garage
        game.until("garage", 3, () -> game.view() instanceof BusMaintenanceView);
    }
}
