package indi.alias.game.kidsbus;

import static indi.alias.game.kidsbus.GameHarness.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import indi.alias.game.kidsbus.entity.ArrowDomkrat;
import indi.alias.game.kidsbus.entity.Bus;
import indi.alias.game.kidsbus.entity.BusFixHead;
import indi.alias.game.kidsbus.entity.DomkratEnter;
import indi.alias.game.kidsbus.entity.Hand;
import indi.alias.game.kidsbus.entity.HeadDetail;
import indi.alias.game.kidsbus.entity.Wheel;
import indi.alias.game.kidsbus.view.BaseBusFixView;
import indi.alias.game.kidsbus.view.MapView;
import indi.alias.game.kidsbus.view.MapView.BusFixViewType;

/** Head repair and tyre repair, opened on the map as MapView.hitBarrier opens them. */
@RunWith(RobolectricTestRunner.class)
public class RepairTest {
    private GameHarness game;
    private MapView map;
    private BaseBusFixView repair;

    @Test
    public void headRepairTakesOutTheBrokenPartsFitsTheSparesAndTheKeyGoesBackToTheMap() {
        BusFixHead head = openRepair(BusFixViewType.BusFixHead);
        Hand hand = freeHand(head);
        List<HeadDetail> broken = broken(head);
        assertEquals(3, broken.size());
        for (HeadDetail part : broken) {
            dragHand(hand, join(onto(part), 1100, 200));
            game.until("part dropped in the bucket", 3, part::isDropped);
        }
        game.until("spare parts come up", 3, () -> hand.isTouchable() && !hand.hasActions());
        for (HeadDetail part : broken) {
            dragHand(hand, join(fromTray(spareFor(head, part)), onto(part)));
            game.until("part fixed", 3, part::isFixed);
        }
        game.seconds(1.2f); // fix_end completes: the key's touch area comes alive
        game.tap(1150, 680);
        game.until("back on the map", 6, () -> repair.getParent() == null);
        assertHintStart();
    }

    @Test
    public void headRepairRules() {
        BusFixHead head = openRepair(BusFixViewType.BusFixHead);
        Hand hand = freeHand(head);
        List<HeadDetail> broken = broken(head);
        HeadDetail sound = null;
        for (HeadDetail part : this.<HeadDetail>list(head, "headDetailList")) {
            if (!part.isBroken()) {
                sound = part;
            }
        }
        float homeX = hand.getX(), homeY = hand.getY();
        // The key does nothing before the repair is done.
        game.tap(1150, 680);
        game.seconds(3.5f);
        assertSame(map, repair.getParent());
        // A sound part is not taken.
        dragHand(hand, onto(sound));
        assertFalse(hand.isPicking());
        // A broken part let go away from the bucket stays in the hand, which goes home with it.
        HeadDetail first = broken.get(0);
        dragHand(hand, join(onto(first), 640, 250));
        game.seconds(0.7f);
        assertTrue(hand.isPicking());
        assertFalse(first.isDropped());
        assertEquals(homeX, hand.getX(), 1);
        assertEquals(homeY, hand.getY(), 1);
        dragHand(hand, 1100, 200);
        for (HeadDetail part : broken.subList(1, 3)) {
            dragHand(hand, join(onto(part), 1100, 200));
        }
        game.until("spare parts come up", 4, () -> hand.isTouchable() && !hand.hasActions());
        // A spare part whose place is sound is not taken.
        HeadDetail spareOfSound = spareFor(head, sound);
        dragHand(hand, spareOfSound.getX(), 250, spareOfSound.getX(), spareOfSound.getY());
        assertFalse(hand.isPicking());
        // A spare part held over another broken place is refused and goes home in the hand.
        HeadDetail spare = spareFor(head, first);
        HeadDetail other = broken.get(1);
        dragHand(hand, join(fromTray(spare), onto(other)));
        game.seconds(1.2f);
        assertFalse(other.isFixed());
        assertSame(spare, hand.getDroppableEntity());
        assertEquals(homeX, hand.getX(), 1);
    }

    @Test
    public void tyreRepairJacksTheBusUpChangesTheLeftWheelAndLowersIt() {
        openRepair(BusFixViewType.BusFixTyre);
        DomkratEnter jack = field(repair, "domkratEnter");
        Bus bus = field(repair, "bus");
        game.until("jack in", 3, () -> draggable(jack));
        drag(jack.getX() + 10, 100, 530, 100);
        game.until("crank", 3, () -> field(repair, "arrowDomkrat") != null);
        ArrowDomkrat crank = field(repair, "arrowDomkrat");
        crank(crank, "bus up", () -> !crank.isVisible());
        assertEquals(-4, bus.getSkeleton().getRootBone().getRotation(), 0.01f);
        game.seconds(1); // fix_tyre_2 completes: the wheel's touch area comes alive
        game.tap(520, 210);
        game.until("new wheel ready", 6, () -> {
            Wheel wheel = GameHarness.find(repair, Wheel.class);
            return wheel != null && draggable(wheel);
        });
        Wheel wheel = GameHarness.find(repair, Wheel.class);
        drag(wheel.getX(), wheel.getY(), 520, 220);
        game.until("wheel on, crank back", 4, crank::isVisible);
        assertFalse(wheel.hasParent());
        crank(crank, "bus down", () -> !crank.isVisible());
        assertEquals(0, bus.getSkeleton().getRootBone().getRotation(), 0.01f);
        game.until("back on the map", 3, () -> repair.getParent() == null);
        assertHintStart();
    }

    @Test
    public void tyreRepairRules() {
        openRepair(BusFixViewType.BusFixTyre);
        DomkratEnter jack = field(repair, "domkratEnter");
        Bus bus = field(repair, "bus");
        game.until("jack in", 3, () -> draggable(jack));
        // The jack let go away from the marker glides back to where it came in.
        float homeX = jack.getX();
        drag(homeX + 10, 100, 800, 300);
        game.seconds(0.5f);
        assertEquals(homeX, jack.getX(), 0.5f);
        assertFalse(jack.isToWork());
        // On the marker it goes to work, but the bus rises only while the crank is turned.
        drag(homeX + 10, 100, 530, 100);
        game.until("crank", 3, () -> field(repair, "arrowDomkrat") != null);
        game.seconds(3);
        assertEquals(0, bus.getSkeleton().getRootBone().getRotation(), 0.001f);
        ArrowDomkrat crank = field(repair, "arrowDomkrat");
        crank(crank, "half way up", () -> bus.getSkeleton().getRootBone().getRotation() < -1.5f);
    }

    // ---------------------------------------------------------------- helpers

    /** Splash, garage, the map; the bus is started, then stopped and the repair opened as hitBarrier does. */
    @SuppressWarnings("unchecked")
    private <T> T openRepair(BusFixViewType type) {
        game = new GameHarness();
        game.untilGarage();
        MainApplication.getInstance().changeView(MainStage.StageViewType.MapStage);
        game.until("map", 5, () -> game.view() instanceof MapView);
        map = (MapView) game.view();
        game.until("start hint", 10, () -> isEvent("hint_start"));
        game.seconds(1);
        game.tap(640, 330);
        game.until("bus started", 3, () -> !isEvent("hint_start"));
        map.pauseBus();
        map.setBusFixView(type);
        repair = field(map, "busFixView");
        return field(repair, type == BusFixViewType.BusFixHead ? "busFixHead" : "busFixTyre");
    }

    private boolean isEvent(String event) {
        return map.isEvent(event);
    }

    private void assertHintStart() {
        assertTrue(isEvent("hint_start"));
        assertTrue(((Actor) field(field(map, "mapHudView"), "mapHud")).hasParent());
    }

    private Hand freeHand(BusFixHead head) {
        Hand hand = field(head, "hand");
        game.until("hand free after enter", 3, () -> hand.getParent() == repair && draggable(hand));
        return hand;
    }

    /** Past its own touch listener, the code has given it a drag listener. */
    private static boolean draggable(Actor actor) {
        return actor.getListeners().size > 1;
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> list(Object owner, String name) {
        return (List<T>) field(owner, name);
    }

    private List<HeadDetail> broken(BusFixHead head) {
        List<HeadDetail> broken = new ArrayList<>();
        for (HeadDetail part : this.<HeadDetail>list(head, "headDetailList")) {
            if (part.isBroken()) {
                broken.add(part);
            }
        }
        return broken;
    }

    private HeadDetail spareFor(BusFixHead head, HeadDetail part) {
        for (HeadDetail spare : this.<HeadDetail>list(head, "plateHeadDetailList")) {
            if (spare.getEntityKind().equals(part.getEntityKind())) {
                return spare;
            }
        }
        throw new AssertionError(part.getEntityKind());
    }

    /** From the hand's rest (150,330) onto a part over no other: the lower row from below, the upper from above. */
    private static float[] onto(HeadDetail part) {
        float x = part.getX(), y = part.getY();
        return y < 500 ? new float[]{x, 330, x, y} : new float[]{150, 330, 150, 720, x, 720, x, y};
    }

    /** Down onto a spare in the tray, over no other, and back up to the height of the rest. */
    private static float[] fromTray(HeadDetail spare) {
        float x = spare.getX();
        return new float[]{x, 250, x, spare.getY(), x, 330};
    }

    private static float[] join(float[] first, float... then) {
        float[] path = Arrays.copyOf(first, first.length + then.length);
        System.arraycopy(then, 0, path, first.length, then.length);
        return path;
    }

    /** Grabs the hand where it rests and drags it through the points. */
    private void dragHand(Hand hand, float... points) {
        game.until("hand back home", 3, () -> hand.isTouchable() && !hand.hasActions());
        drag(join(new float[]{hand.getX(), hand.getY()}, points));
    }

    private void drag(float... path) {
        game.down(path[0], path[1]);
        for (int i = 2; i < path.length; i += 2) {
            game.dragTo(path[i - 2], path[i - 1], path[i], path[i + 1], false);
        }
        game.up(path[path.length - 2], path[path.length - 1]);
    }

    /** Turns the crank in circles round its hub, one 30-degree step a frame, until the condition holds. */
    private void crank(ArrowDomkrat crank, String what, BooleanSupplier done) {
        float cx = crank.getX(), cy = crank.getY();
        game.down(cx + 60, cy);
        for (int i = 1; i < 600 && !done.getAsBoolean(); i++) {
            double a = Math.toRadians(i * 30);
            game.drag(cx + 60 * (float) Math.cos(a), cy + 60 * (float) Math.sin(a));
        }
        game.up(cx, cy);
        assertTrue(what, done.getAsBoolean());
    }
}
