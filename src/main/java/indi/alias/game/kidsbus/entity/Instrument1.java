/*
 * Draggable hand for the mud-removal step. Dragging moves it, and while it carries nothing it
 * picks up the first mud in the selection view's list whose position overlaps its body. On
 * release, carried mud over the bucket's "drop_rect" is handed to the bucket, whose callback marks
 * the mud dropped and clears it from the bucket. Every release then sends the hand back to its
 * first position with touch disabled. Once all mud is dropped, the hand resets with a fade-out,
 * advances the maintenance view, removes itself and slides the bucket off to the right.
 */
package indi.alias.game.kidsbus.entity;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;

import df.util.engine.gdx.CommonDragListener;
import df.util.type.LogUtil;

import indi.alias.game.kidsbus.AudioManager;
import indi.alias.game.kidsbus.Define;
import indi.alias.game.kidsbus.view.BusMaintenanceView;
import indi.alias.game.kidsbus.view.BusSelectionView;

public class Instrument1 extends Hand {

    public Instrument1(final BusMaintenanceView busMaintenanceView) {
        super(busMaintenanceView);
        addListener(new CommonDragListener() {
            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                // Releases while a bucket drop is pending are ignored. isDropping stays true until
                // the bucket callback clears it.
                if (isDropping()) return;
                if (isPicking()) {
                    // The current view is cast to BusSelectionView, so this listener expects the
                    // maintenance view to be showing the selection view.
                    BusSelectionView selectionView = ((BusSelectionView) busMaintenanceView.getCurrentView());
                    final Bucket bucket = selectionView.getBucket();
                    Rectangle rectangle = Pools.obtain(Rectangle.class);
                    Rectangle dropRect = bucket.getWorldBoundingBoxRect("drop_rect");
                    boolean dropped = overlapBody(dropRect);
                    Pools.free(rectangle);
                    if (dropped) {
                        AudioManager.getInstance().playSound("audio/sound/garbageThrow.mp3");
                        dropEntity(bucket, new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.d(CommonDragListener.TAG, new Object[] {
                                        "remove droppableEntity, droppableEntity:", bucket.getDroppableEntity() });
                                // Order matters here: the entity is read from the bucket and
                                // marked dropped before setDroppableEntity(null) clears the
                                // bucket's reference.
                                bucket.getDroppableEntity().setDropped(true);
                                bucket.setDroppableEntity(null);
                                bucket.getMudSlot().setAttachment(null);
                                setDropping(false);
                            }
                        });
                        setTouchable(Touchable.disabled);
                    }
                }
                setTouchable(Touchable.disabled);
                // Every release, whether or not mud was carried, calls resetEntity with 1f while
                // touch is disabled. Touch comes back only when that reset's callback runs.
                resetEntity(Instrument1.this, 1f, new Runnable() {
                    @Override
                    public void run() {
                        setTouchable(Touchable.enabled);
                        final BusSelectionView selectionView = ((BusSelectionView) busMaintenanceView.getCurrentView());
                        // Until the selection view reports all mud dropped, the hand simply stays
                        // usable at its first position.
                        if (!selectionView.isAllMudDropped()) return;

                        // firstX moves 120 units left before the fade-out reset, so that reset
                        // uses the shifted first position.
                        setFirstX(getFirstX() - 120);
                        resetEntityWithFadeout(Instrument1.this, new Runnable() {
                            @Override
                            public void run() {
                                busMaintenanceView.nextStep();
                                remove();
                                final Bucket bucket = selectionView.getBucket();
                                // The bucket slides to x = its width + BASE_WIDTH over 0.5 s with
                                // pow2Out easing, beyond the base width, and then removes itself.
                                bucket.addAction(Actions.sequence(Actions.moveTo(bucket.getWidth() + Define.BASE_WIDTH, bucket
                                        .getY(), 0.5f, Interpolation.pow2Out), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        bucket.remove();
                                    }
                                })));
                            }
                        });
                    }
                });
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                // The hand follows the drag only while touchable, so a drag during a reset does
                // not move it.
                if (Instrument1.this.isTouchable()) {
                    dragEntity(Instrument1.this, x, y);
                }
                // Pickup is checked only while the hand is touchable and empty. The first
                // overlapping mud in list order is taken, and the loop stops after one pick.
                if (!isTouchable() || isPicking()) return;
                BusSelectionView selectionView = ((BusSelectionView) busMaintenanceView.getCurrentView());
                for (Mud mud : selectionView.getMudList()) {
                    // The overlap test uses the mud's x and y point, not its full bounds.
                    if (overlapBody(mud.getX(), mud.getY())) {
                        AudioManager.getInstance().playSound("audio/sound/garbageTake.mp3");
                        Instrument1.this.pickEntity(mud);
                        break;
                    }
                }
            }
        });
    }
}
