/*
 * A full-screen wire-check overlay pops in by scaling and shows the bus skeleton's wires through a
 * clip polygon that follows a draggable scanner frame. While the frame is dragged, a 100×100
 * square around its centre is tested against each unfixed wire. On the first hit, the frame
 * centres on that wire and the whole group wobbles, grows and shrinks to zero around it, then a
 * WireFixFrame is added to the parent. Finishing a WireFixFrame fixes that wire. Once all wires
 * are fixed the view advances; otherwise the group scales back in for the next scan. act and
 * rotationChanged keep the clip polygon's scale and rotation equal to the group's.
 */
package indi.alias.game.kidsbus.entity;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Pools;

import df.util.engine.entity.Draggable;
import df.util.engine.gdx.CommonDragListener;
import df.util.engine.gdx.WidgetUtil;

import indi.alias.game.kidsbus.AudioManager;
import indi.alias.game.kidsbus.Define;
import indi.alias.game.kidsbus.view.BusMaintenanceView;
import indi.alias.game.kidsbus.view.BusSelectionView;

import java.util.List;

public class Instrument6 extends WidgetGroup implements Draggable {

    private BusMaintenanceView busMaintenanceView;
    private BusSkeleton busSkeleton;
    /**
     * The draggable scanner, drawn at scale 0.6 and initially centred on the base resolution.
     */
    private BusWireCheckFrame frame;
    /**
     * Background image scaled 2.4 and kept at the frame's position by the frame's position
     * listener.
     */
    private Image frameBg;
    /**
     * Rectangle inset 10 units inside the frame's scaled bounds, handed to busSkeleton for
     * clipping. Its position follows the frame, and its scale, rotation and origin follow the
     * group.
     */
    private Polygon clipPolygon;
    private float firstX;
    private float firstY;
    private float currentFrameScale = 0.6f;
    /**
     * Cached group scale, so the clip polygon is rescaled only on frames where the scale actually
     * changed.
     */
    private float lastScaleX;
    private float lastScaleY;

    public Instrument6(BusMaintenanceView busMaintenanceView) {
        setSize(Define.BASE_WIDTH, Define.BASE_HEIGHT);
        // Starts at zero scale so the sequence below pops the overlay in, overshooting to 1.2
        // before settling at 1.
        setScale(0);
        this.busMaintenanceView = busMaintenanceView;
        Bus bus = ((BusSelectionView) busMaintenanceView.getCurrentView()).getBus();
        busSkeleton = new BusSkeleton(bus);

        frame = new BusWireCheckFrame();
        frame.setScale(currentFrameScale);
        // Centres the frame using its scaled size. With width w, x is (BASE_WIDTH − 0.6w) / 2.
        frame.setPosition((Define.BASE_WIDTH - frame.getWidth() * frame.getScaleX()) * 0.5f,
                (Define.BASE_HEIGHT - frame.getHeight() * frame.getScaleY()) * 0.5f);

        setOrigin(640f, 400f);
        addAction(Actions.sequence(
                Actions.scaleTo(1.2f, 1.2f, 0.5f, Interpolation.pow2Out),
                Actions.delay(0.1f),
                Actions.scaleTo(1f, 1f, 0.3f, Interpolation.pow2Out)
        ));

        frame.addListener(new CommonDragListener() {
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                // The frame is disabled during the scan animation and re-enabled when it ends, so
                // drags in between are ignored.
                if (!frame.isTouchable()) {
                    return;
                }
                dragEntity(frame, x, y);
                AudioManager.getInstance().playMusic("audio/music/scaner.mp3", true);
                // Both pooled objects are freed at the end of this method on every path, because
                // the loop only breaks and never returns.
                Rectangle frameRect = Pools.obtain(Rectangle.class);
                Vector2 tmpV = Pools.obtain(Vector2.class);
                Vector2 frameCenter = WidgetUtil.getActorCenterPosition(frame, tmpV);
                // A square of side 100 centred on the frame. For a centre at (400, 300) it covers
                // x 350–450 and y 250–350.
                frameRect.set(frameCenter.x - 50, frameCenter.y - 50, 100, 100);

                // look for the first unfixed wire under the scanner frame
                List<Wire> wireList = busSkeleton.getWireList();
                for (int i = 0; i < wireList.size(); i++) {
                    Wire wire = wireList.get(i);
                    if (wire.isFixed()) {
                        continue;
                    }
                    float wireX = wire.getX();
                    float wireY = wire.getY();
                    if (frameRect.contains(wireX, wireY)) {
                        AudioManager.getInstance().pauseMusic("audio/music/scaner.mp3");
                        AudioManager.getInstance().playSound("audio/sound/scanerUse.mp3");
                        // Shifts the frame by the wire's offset from the frame centre so the
                        // centre lands on the wire. For a frame at (300, 200) with centre (400,
                        // 300) and a wire at (420, 290), the frame ends at (320, 190).
                        float endFrameX = frame.getX() + (wireX - frameCenter.x);
                        float endFrameY = frame.getY() + (wireY - frameCenter.y);
                        // One-based wire number, used both for the WireFixFrame and for
                        // busSkeleton.fixWire.
                        final int wireNo = i + 1;
                        SequenceAction sequenceAction = Actions.sequence(
                                Actions.rotateTo(25, 0.35f),
                                Actions.rotateTo(0, 0.35f),
                                Actions.rotateTo(-25, 0.35f),
                                Actions.rotateTo(0, 0.35f),
                                Actions.scaleTo(1.2f, 1.2f, 0.35f),
                                Actions.scaleTo(0, 0, 0.35f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        frame.setTouchable(Touchable.enabled);
                                        AudioManager.getInstance().playSound("audio/sound/scanerIn.mp3");
                                        addWireFixFrame(wireX, wireY, wireNo);
                                    }
                                })
                        );
                        Instrument6.this.addAction(sequenceAction);
                        // The group pivots on the wire for the wobble and shrink. The clip
                        // polygon's origin, which is relative to its own position, is set to the
                        // same point so its rotation and scale match the group's.
                        setOrigin(wireX, wireY);
                        frame.setPosition(endFrameX, endFrameY);
                        clipPolygon.setOrigin(wireX - clipPolygon.getX(), wireY - clipPolygon.getY());
                        frame.setTouchable(Touchable.disabled);
                        // Ends the drag now, which also pauses the scanner music, so no further
                        // drag events run while the scan animation plays.
                        dragStop(event, x, y, pointer);
                        break;
                    }
                }
                Pools.free(frameRect);
                Pools.free(tmpV);
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                super.dragStop(event, x, y, pointer);
                AudioManager.getInstance().pauseMusic("audio/music/scaner.mp3");
            }
        });
        frame.setPositionChangeListener(new Runnable() {
            @Override
            public void run() {
                // Keeps the background at the frame's position and the clip polygon 10 units
                // inside it, matching the inset used when the vertices are built.
                frameBg.setPosition(frame.getX(), frame.getY());
                clipPolygon.setPosition(frame.getX() + 10, frame.getY() + 10);
            }
        });

        {
            frameBg = WidgetUtil.createImage(0, 0, "images/bus_selection/frame_01.png");
            frameBg.setScale(2.4f);
            frameBg.setPosition(frame.getX(), frame.getY());
            addActor(frameBg);
        }
        addActor(busSkeleton);
        addActor(frame);
        {
            clipPolygon = new Polygon();
            // Vertices span from (0, 0) to the frame's scaled size minus 20. With the +10 offset
            // in position, this leaves a 10-unit margin on every side.
            clipPolygon.setVertices(new float[]{
                    0, 0, 0, frame.getHeight() * frame.getScaleY() - 20, frame.getWidth() * frame.getScaleX() - 20, frame.getHeight() * frame.getScaleY() - 20, frame.getWidth() * frame.getScaleX() - 20, 0
            });
            clipPolygon.setPosition(frame.getX() + 10, frame.getY() + 10);
            busSkeleton.setClipPolygon(clipPolygon);
            Vector2 frameCenter = WidgetUtil.getActorCenter(frame, new Vector2());
            clipPolygon.setOrigin(frameCenter.x, frameCenter.y);
        }
        // Records the starting scale of 0 before any action runs, so act detects the first change
        // made by the pop-in tween.
        lastScaleX = getScaleX();
        lastScaleY = getScaleY();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        float currentScaleX = getScaleX();
        float currentScaleY = getScaleY();
        // Scale actions change the group's scale without a callback, so it is polled here each
        // frame and copied to the clip polygon.
        if (lastScaleX != currentScaleX || lastScaleY != currentScaleY) {
            lastScaleX = currentScaleX;
            lastScaleY = currentScaleY;
            clipPolygon.setScale(currentScaleX, currentScaleY);
        }
    }

    @Override
    protected void rotationChanged() {
        super.rotationChanged();
        // Rotation changes arrive through this hook, so the clip polygon turns together with the
        // wobble.
        clipPolygon.setRotation(getRotation());
    }

    /**
     * Adds the WireFixFrame to the parent rather than to this group, which has just shrunk to
     * zero. It starts at scale 0 and pops in. The skeleton's world transform is updated before it
     * is added so its bones are placed for the first draw.
     */
    public void addWireFixFrame(float x, float y, final int no) {
        WireFixFrame wireFixFrame = new WireFixFrame(no, new Runnable() {
            @Override
            public void run() {
                busSkeleton.fixWire(no);
                // Once every wire is fixed, the view steps forward and then puts an arrow tip on
                // each wheel for the next task.
                if (busSkeleton.isAllWireFixed()) {
                    busMaintenanceView.nextStep(new Runnable() {
                        @Override
                        public void run() {
                            AudioManager.getInstance().disposeAllMusics(true);
                            BusSelectionView busSelectionView = (BusSelectionView) busMaintenanceView.getCurrentView();
                            for (WheelForPump wheel : busSelectionView.getWheels()) {
                                busMaintenanceView.addArrowTipList(wheel.getX(), wheel.getY());
                            }
                        }
                    });
                } else {
                    // Otherwise the group, left at scale 0 by the scan sequence, grows back so the
                    // next wire can be scanned.
                    Instrument6.this.addAction(Actions.sequence(
                            Actions.scaleTo(1.2f, 1.2f, 0.5f),
                            Actions.scaleTo(1f, 1f, 0.15f)
                    ));
                }
            }
        });
        wireFixFrame.setPosition(x, y);
        wireFixFrame.setScale(0, 0);
        wireFixFrame.getSkeleton().updateWorldTransform();
        getParent().addActor(wireFixFrame);
        wireFixFrame.addAction(Actions.sequence(
                Actions.scaleTo(1.2f, 1.2f, 0.5f),
                Actions.scaleTo(1f, 1f, 0.15f)
        ));
    }

    @Override
    public void setFirstPosition(float firstX, float firstY) {
        setFirstX(firstX);
        setFirstY(firstY);
    }

    @Override
    public float getFirstX() {
        return firstX;
    }

    @Override
    public void setFirstX(float firstX) {
        this.firstX = firstX;
    }

    @Override
    public float getFirstY() {
        return firstY;
    }

    @Override
    public void setFirstY(float firstY) {
        this.firstY = firstY;
    }
}
