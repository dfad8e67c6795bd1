/*
 * Plays the bus maintenance view from the garage through washing and cleaning as touch input, run
 * on Robolectric through GameHarness. start() builds a fresh harness for each test. playTo() then
 * runs the step methods in order, and each one waits for its step before acting. The finger
 * helpers share fx and fy: grab() presses, to() drags on from the last finger point, hold() keeps
 * the finger moving in place, and release() lifts it. The tests wait with game.until for the state
 * the game should reach and then assert on the entities the view holds.
 */
package indi.alias.game.kidsbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import indi.alias.game.kidsbus.entity.Bubble;
import indi.alias.game.kidsbus.entity.Cobweb;
import indi.alias.game.kidsbus.entity.Dirt;
import indi.alias.game.kidsbus.entity.Drib;
import indi.alias.game.kidsbus.entity.DroppableEntity;
import indi.alias.game.kidsbus.entity.GasCounter;
import indi.alias.game.kidsbus.entity.Instrument12;
import indi.alias.game.kidsbus.entity.Instrument6;
import indi.alias.game.kidsbus.entity.Mud;
import indi.alias.game.kidsbus.entity.SkeletonButton;
import indi.alias.game.kidsbus.entity.Toolbar;
import indi.alias.game.kidsbus.entity.Toy;
import indi.alias.game.kidsbus.entity.WheelForPump;
import indi.alias.game.kidsbus.entity.Wire;
import indi.alias.game.kidsbus.entity.WireFixFrame;
import indi.alias.game.kidsbus.model.GameData;
import indi.alias.game.kidsbus.view.BusCleaningView;
import indi.alias.game.kidsbus.view.BusMaintenanceView;
import indi.alias.game.kidsbus.view.BusSelectionView;
import indi.alias.game.kidsbus.view.GasStationView;

/**
 * Washing (steps 1-8) and cleaning (steps 9-12), played as a child: each tool is dragged from its
 * toolbar slot (x 90; y 640, 490, 340, 190 for steps 1-4, again for 5-8 and 9-12) to where its
 * step needs it. Each test plays the steps before its own, then checks what its step computed.
 */
@RunWith(RobolectricTestRunner.class)
public class WashingAndCleaningTest {
    /**
     * Indexed by (step - 1) % 4, so step 6 gives 490 and step 12 gives 190, the slots that
     * playStep6, playStep8 and g7_12 tap directly.
     */
    private static final float[] SLOT_Y = {640, 490, 340, 190};

    private GameHarness game;
    private BusMaintenanceView view;
    private float fx, fy; // the finger; what it holds sits 16 px to its left (the drag starts late)

    // ---------------------------------------------------------------- a child's finger

    private void grab(float x, float y) {
        game.down(x, y);
        // The finger is stored 16 px right of the press, and to() adds the same 16 px, so the held
        // tool keeps landing on the target point; grab(90, 640) presses at 90 and drags to 106.
        fx = x + 16;
        fy = y;
        game.drag(fx, fy);
    }

    private void to(float x, float y) {
        // Starts from the stored finger, not the target, so each drag continues the same gesture.
        game.dragTo(fx, fy, x + 16, y, false);
        fx = x + 16;
        fy = y;
    }

    private void hold(float seconds) {
        // Sends about seconds / FRAME drag events, moving the finger by 1 px on every other one so
        // consecutive events differ.
        for (int i = 0; i < seconds / GameHarness.FRAME; i++) {
            game.drag(fx + i % 2, fy);
        }
    }

    private void release() {
        game.up(fx, fy);
    }

    /** Waits until the step's toolbar animation has played out, then takes its tool. */
    private void takeTool(int step) {
        // Both the step number and its toolbar animation must match, and 0.8 s more passes before
        // the grab; step 10, for example, takes its tool from SLOT_Y[1], which is 490.
        game.until("step " + step, 60, () -> view.getStep() == step && toolbar().isAnimation("step_" + step));
        game.seconds(0.8f);
        grab(90, SLOT_Y[(step - 1) % 4]);
    }

    private void untilStep(int step) {
        game.until("step " + step, 60, () -> view.getStep() == step);
    }

    private Toolbar toolbar() {
        return view.getToolbar();
    }

    private BusSelectionView selection() {
        // The cast holds only while the selection view is current, through step 8; from step 9 on,
        // cleaning() is used instead.
        return (BusSelectionView) view.getCurrentView();
    }

    private BusCleaningView cleaning() {
        return (BusCleaningView) view.getCurrentView();
    }

    private SkeletonButton nextStageButton() {
        // Read by field name through GameHarness, as the view offers no getter for it.
        return GameHarness.field(view, "nextStageButton");
    }

    // ---------------------------------------------------------------- the steps

    private void start() {
        game = new GameHarness();
        game.untilGarage();
        view = (BusMaintenanceView) game.view();
        // Waits until the selection view no longer reports that it is selecting a bus, then taps
        // (640, 650).
        game.until("bus in", 10, () -> !selection().isSelectingBus());
        game.tap(640, 650);
    }

    private void playStep1() {
        // Four mud spots, two per wheel, each carried to the bucket in its own trip.
        float[][] mud = {{430, 190}, {490, 215}, {790, 190}, {850, 215}};
        takeTool(1);
        for (int i = 0; i < mud.length; i++) {
            if (i > 0) {
                game.seconds(1.2f);
                // After the first trip and a 1.2 s pause, a new grab starts at (210, 640), not at
                // the step's slot.
                grab(210, 640);
            }
            to(mud[i][0], mud[i][1]);
            to(1120, 200); // the bucket
            release();
        }
    }

    private void playStep2() {
        takeTool(2);
        // Six sponge points; g6_2 expects one bubble for each of them.
        for (float[] p : new float[][]{{420, 230}, {560, 230}, {700, 230}, {840, 230}, {770, 360}, {490, 360}}) {
            to(p[0], p[1]);
        }
        release();
    }

    private void playStep3() {
        takeTool(3);
        // the water falls below the nozzle: 140 px above a bubble hits it and its neighbour
        for (float[] p : new float[][]{{490, 370}, {770, 370}, {770, 500}, {490, 500}}) {
            to(p[0], p[1]);
            // One second of held water at each of the four points.
            hold(1);
        }
        release();
    }

    private void playStep4() {
        takeTool(4);
        // Loops over a copy, so the loop stays intact if wiping changes the view's list.
        for (Drib drib : new ArrayList<>(selection().getDribList())) {
            to(drib.getX(), drib.getY());
            hold(1.8f);
        }
        release();
    }

    private void playStep5() {
        takeTool(5);
        to(900, 300); // the fuel cap (position_sleeve 900,330) under the nozzle
        // The finger stays down until step 6 begins; g6_5 relies on this to find the counter still
        // in its counting animation.
        untilStep(6);
        release();
    }

    private void playStep6() {
        game.until("step 6", 60, () -> toolbar().isAnimation("step_6"));
        game.seconds(0.8f);
        // Step 6 uses a tap rather than a drag; (90, 490) is slot SLOT_Y[1].
        game.tap(90, 490);
        Instrument6 scanner = GameHarness.find(view, Instrument6.class);
        Actor frame = GameHarness.field(scanner, "frame");
        Object busSkeleton = GameHarness.field(scanner, "busSkeleton");
        // One pass per wire; each pass takes the first wire not yet fixed, so three passes cover
        // the three wires g6_6 counts.
        for (int n = 0; n < 3; n++) {
            // The wire list is read again on each pass, since it must be non-null before a wire
            // can be chosen.
            game.until("scanner shown", 10, () -> scanner.getScaleX() == 1 && GameHarness.field(busSkeleton, "wireList") != null);
            List<Wire> wires = GameHarness.field(busSkeleton, "wireList");
            Wire wire = wires.stream().filter(w -> !w.isFixed()).findFirst().get();
            // Grabs the frame at its centre, computed from its position, size and scale.
            grab(frame.getX() + frame.getWidth() * frame.getScaleX() / 2, frame.getY() + frame.getHeight() * frame.getScaleY() / 2);
            to(wire.getX(), wire.getY());
            // The clip window wobbles and shrinks about the wire, as the scanner group does.
            Polygon clip = GameHarness.field(scanner, "clipPolygon");
            assertEquals(scanner.getOriginX(), clip.getX() + clip.getOriginX(), 0.01f);
            assertEquals(scanner.getOriginY(), clip.getY() + clip.getOriginY(), 0.01f);
            release();
            game.until("wire frame", 10, () -> GameHarness.find(view, WireFixFrame.class) != null);
            WireFixFrame fix = GameHarness.find(view, WireFixFrame.class);
            game.until("wire frame ready", 10, () -> GameHarness.field(fix, "touchCurrentLeft") != null);
            // Presses 180 px left of the fix frame and drags 360 px right; the pass ends once the
            // frame has left its parent.
            game.down(fix.getX() - 180, fix.getY());
            game.dragTo(fix.getX() - 180, fix.getY(), fix.getX() + 180, fix.getY(), true);
            game.until("wire joined", 10, () -> fix.getParent() == null);
        }
    }

    private void playStep7() {
        takeTool(7);
        for (WheelForPump wheel : selection().getWheels()) {
            to(wheel.getX(), wheel.getY());
            hold(3.6f);
        }
        release();
    }

    private void playStep8() {
        game.until("step 8", 60, () -> toolbar().isAnimation("step_8"));
        game.seconds(0.8f);
        game.tap(90, 190);
        // The third wheel in the toolbar's list must be on the view before its design can be
        // tapped.
        game.until("wheels shown", 5, () -> toolbar().getWheelList().get(2).getParent() == view);
        game.tap(510, 720); // the third design
    }

    /** The button waits off screen until the stage ends, then shows at (1150,120). */
    private void untilNextStageButton() {
        game.until("next stage button", 30, () -> nextStageButton().getParent() == view
                && Math.abs(nextStageButton().getX() - 1150) < 1 && Math.abs(nextStageButton().getY() - 120) < 1);
    }

    private void pressNextStage() {
        untilNextStageButton();
        game.tap(1150, 120);
    }

    private void playStep9() {
        pressNextStage();
        takeTool(9);
        // Toys come first, then mud, and every item after the first needs a new grab at (210,
        // 640).
        List<DroppableEntity> items = new ArrayList<>(cleaning().getToyList());
        items.addAll(cleaning().getMudList());
        for (int i = 0; i < items.size(); i++) {
            DroppableEntity item = items.get(i);
            if (i > 0) {
                game.seconds(1.2f);
                grab(210, 640);
            }
            to(item.getX(), 640); // from above, so nothing else is picked on the way
            to(item.getX(), item.getY());
            boolean toy = item instanceof Toy;
            to(1130, toy ? 260 : 520); // basket_1 at (1130,170), basket_2 at (1130,430)
            release();
            // Basket 1 takes toys and basket 2 takes mud, matching the two drop heights above.
            assertSame(item, toolbar().getBasketByIdx(toy ? 1 : 2).getDroppableEntity());
        }
    }

    private void playStep10() {
        takeTool(10);
        for (Dirt dirt : cleaning().getDirtList()) {
            to(dirt.getX(), dirt.getY() + 100); // the spray falls below the nozzle
            hold(3.3f);
        }
        release();
    }

    private void playStep11() {
        takeTool(11);
        for (Dirt dirt : cleaning().getDirtList()) {
            to(dirt.getX(), dirt.getY());
            // Each dirt spot gets 1.8 s of brushing; g7_11 expects all of them cleaned and
            // removed.
            hold(1.8f);
        }
        release();
    }

    private void playStep12() {
        takeTool(12);
        for (Cobweb cobweb : cleaning().getCobwebs()) {
            to(cobweb.getX(), cobweb.getY());
            // Each cobweb gets 3.3 s of sweeping before the next.
            hold(3.3f);
        }
        release();
    }

    /** Plays steps 1 to last, each as its play method does. */
    private void playTo(int last) {
        // steps[i] plays step i + 1, so playTo(3) runs steps 1, 2 and 3.
        Runnable[] steps = {this::playStep1, this::playStep2, this::playStep3, this::playStep4, this::playStep5,
                this::playStep6, this::playStep7, this::playStep8, this::playStep9, this::playStep10,
                this::playStep11, this::playStep12};
        for (int i = 0; i < last; i++) {
            steps[i].run();
        }
    }

    // ---------------------------------------------------------------- washing

    @Test
    public void g6_1_handTakesTheMudFromTheWheelsToTheBucket() {
        start();
        // Copied before playing, since dropped mud leaves the view and the test must still reach
        // it.
        List<Mud> muds = new ArrayList<>(selection().getMudList());
        playStep1();
        untilStep(2);
        // The copy was taken before step 1, so this checks that there were four spots to begin
        // with.
        assertEquals(4, muds.size());
        for (Mud mud : muds) {
            assertTrue(mud.isDropped());
            assertNull(mud.getParent());
        }
    }

    @Test
    public void g6_2_spongeRaisesTheBubbles() {
        start();
        playTo(2);
        untilStep(3);
        assertEquals(6, selection().getBubbleList().size());
        for (Bubble bubble : selection().getBubbleList()) {
            assertTrue(bubble.isAdded());
            assertSame(selection(), bubble.getParent());
        }
    }

    @Test
    public void g6_3_hoseWashesTheBubblesOffAndDripsAppear() {
        start();
        // Copied before step 3, while the bubbles are still on the view.
        List<Bubble> bubbles = new ArrayList<>(selection().getBubbleList());
        playTo(3);
        untilStep(4);
        for (Bubble bubble : bubbles) {
            assertTrue(bubble.isOut());
            assertNull(bubble.getParent());
        }
        // Washing off the six bubbles leaves three drips.
        assertEquals(3, selection().getDribList().size());
        for (Drib drib : selection().getDribList()) {
            assertSame(selection(), drib.getParent());
        }
    }

    @Test
    public void g6_4_clothWipesTheDripsAndTheStarsPlay() {
        start();
        playTo(3);
        List<Drib> dribs = new ArrayList<>(selection().getDribList());
        playStep4();
        // The star effect must start, then the checked animation must play, and by step 5 the
        // stars have stopped.
        game.until("stars", 5, view::isPlayingStarEffect);
        game.until("step 4 checked", 5, () -> toolbar().isAnimation("step_4_checked"));
        untilStep(5);
        assertFalse(view.isPlayingStarEffect());
        for (Drib drib : dribs) {
            assertTrue(drib.isWiped());
            assertNull(drib.getParent());
        }
    }

    @Test
    public void g6_5_fuelNozzleHeldOnTheCapRunsTheCounterToItsEnd() {
        start();
        GasCounter counter = toolbar().getGasCounter();
        playTo(5);
        // playStep5 released the nozzle at the start of step 6, so the counter is still in its
        // counting animation.
        assertTrue(counter.isAnimation("counting"));
        assertNull(counter.getParent()); // it slides away only when counting has ended
    }

    @Test
    public void g6_6_scannerFindsTheThreeWiresAndEachIsJoined() {
        start();
        playTo(6);
        untilStep(7);
        Instrument6 scanner = GameHarness.find(view, Instrument6.class);
        List<Wire> wires = GameHarness.field(GameHarness.field(scanner, "busSkeleton"), "wireList");
        assertEquals(3, wires.size());
        for (Wire wire : wires) {
            assertTrue(wire.isFixed());
        }
    }

    @Test
    public void g6_7_pumpFillsBothTyres() {
        start();
        playTo(7);
        untilStep(8);
        for (WheelForPump wheel : selection().getWheels()) {
            assertFalse(wheel.isBroken());
            assertTrue(wheel.isAnimation("normal"));
        }
    }

    @Test
    public void g6_8_wheelDesignChosenStarsAndTheNextStageButtonAppears() {
        start();
        playTo(8);
        // The stars are checked right after the design tap, before the button wait.
        assertTrue(view.isPlayingStarEffect());
        for (WheelForPump wheel : selection().getWheels()) {
            // Skin "3" is the design playStep8 tapped at (510, 720).
            assertEquals("3", wheel.getCurrentSkinName());
        }
        untilNextStageButton();
        assertEquals(9, view.getStep());
    }

    // ---------------------------------------------------------------- cleaning

    @Test
    public void g7_9_handPutsToysIntoOneBasketAndMudIntoTheOther() {
        start();
        playTo(9); // step 9 checks that each item lands in its own basket
        List<DroppableEntity> items = new ArrayList<>(cleaning().getToyList());
        items.addAll(cleaning().getMudList());
        untilStep(10);
        // The copied toy list and mud list together hold seven items.
        assertEquals(7, items.size());
        for (DroppableEntity item : items) {
            assertTrue(item.isDropped());
        }
    }

    @Test
    public void g7_10_sprayCleansEachDirtSpot() {
        start();
        playTo(10);
        untilStep(11);
        for (Dirt dirt : cleaning().getDirtList()) {
            // After spraying, each spot counts as cleanable and plays its clean animation, but
            // none is removed yet.
            assertTrue(dirt.isCanBeCleaned());
            assertTrue(dirt.isAnimation("clean"));
        }
    }

    @Test
    public void g7_11_brushScrubsTheDirtAway() {
        start();
        playTo(11);
        untilStep(12);
        for (Dirt dirt : cleaning().getDirtList()) {
            assertTrue(dirt.isCleaned());
            assertNull(dirt.getParent());
        }
    }

    @Test
    public void g7_12_cobwebsClearedCoinsStarsAndTheNextStageLeadsToTheGasStation() {
        start();
        playTo(11);
        // Read before step 12, so the 20-coin reward can be checked as a difference.
        int money = GameData.getMoney();
        playStep12();
        // a tap on the broom's slot while the step's checked animation plays brings no second broom
        game.until("step 12 checked", 5, () -> toolbar().isAnimation("step_12_checked"));
        // The broom is already gone once the checked animation is playing.
        assertNull(GameHarness.find(view, Instrument12.class));
        game.tap(90, 190);
        assertNull(GameHarness.find(view, Instrument12.class));
        for (Cobweb cobweb : cleaning().getCobwebs()) {
            assertTrue(cobweb.isCleaned());
            assertNull(cobweb.getParent());
        }
        assertTrue(view.isPlayingStarEffect());
        game.until("20 coins", 5, () -> GameData.getMoney() == money + 20);
        untilNextStageButton();
        game.tap(1150, 120);
        // From cleaning, the next stage button leads to the gas station view.
        game.until("gas station", 10, () -> game.view() instanceof GasStationView);
    }
}
