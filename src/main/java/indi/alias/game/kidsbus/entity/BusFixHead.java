/*
 * Runs the bus-head repair scene on a skeleton animation. Entering attaches six head details and
 * six matching plate parts to bones, and marks three random head details as broken. In the first
 * phase the player drags a hand actor to grab each broken part and drop it into a bucket. Once all
 * broken parts are dropped, the hand's listener is replaced by a second one that picks matching
 * plate parts and carries them onto the broken slots. When every broken slot is fixed, the hand
 * slides away and fix_end plays. The broken, picked, dropped, fixed and available flags on the two
 * HeadDetail lists are the state both listeners read to decide what to do next.
 */
package indi.alias.game.kidsbus.entity;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;

import df.util.engine.entity.SkeletonEntity;
import df.util.engine.entity.TouchHandler;
import df.util.engine.gdx.CommonDragListener;
import df.util.type.LogUtil;
import df.util.type.RandomUtil;
import df.util.type.StringUtil;

import indi.alias.game.kidsbus.AudioManager;
import indi.alias.game.kidsbus.Define;
import indi.alias.game.kidsbus.model.GameData;
import indi.alias.game.kidsbus.view.BusFixHeadView;

import java.util.ArrayList;
import java.util.List;

public class BusFixHead extends SkeletonEntity {

    /**
     * Index i names the same detail in headDetailList and plateHeadDetailList, and enter() relies
     * on this when it pairs the two lists by index with the position_, preview_ and plate_ bones.
     */
    private static String[] DETAIL_ARRAY = new String[] {
            "detail_1",
            "detail_2",
            "detail_3",
            "detail_6",
            "detail_7",
            "detail_8"
    };

    private BusFixHeadView busFixHeadView;

    /**
     * Lets the key touch schedule the start animation and the delayed end only once per round;
     * enter() clears it.
     */
    private boolean isStarted;

    /**
     * Details attached to the bus head; enter() marks three of them broken each round.
     */
    private List<HeadDetail> headDetailList;
    /**
     * One replacement part per detail name. Only parts whose entity kind matches a broken head
     * detail are made available for pickup.
     */
    private List<HeadDetail> plateHeadDetailList;
    private Hand hand;
    private Bucket bucket;

    /**
     * Fills both detail lists in DETAIL_ARRAY order, giving entity kinds such as "head_detail_1",
     * and creates the hand and bucket, which stay detached until enter().
     */
    public BusFixHead(BusFixHeadView busFixHeadView) {
        super("bus_fix_01");

        setSize(Define.BASE_WIDTH, Define.BASE_HEIGHT);

        setSkin(GameData.getCurrentBus().getCurrentSkinName());

        this.busFixHeadView = busFixHeadView;
        headDetailList = new ArrayList<>();
        plateHeadDetailList = new ArrayList<>();

        for (int i = 0; i < DETAIL_ARRAY.length; i++) {
            String entityKind = "head_" + DETAIL_ARRAY[i];
            headDetailList.add(new HeadDetail(entityKind));
            plateHeadDetailList.add(new HeadDetail(entityKind));
        }

        hand = new Hand();
        bucket = new Bucket();

        // The handler returns true even after the bus has started, so later touches are consumed
        // but do nothing.
        addSlotTouchListener("touch_key", new TouchHandler() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                if (!isStarted) {
                    isStarted = true;

                    // Seconds between starting the start_bus animation and calling the view's
                    // end().
                    final float delay = 3;

                    setAnimation("start_bus");
                    AudioManager.getInstance().playSound("audio/sound/starter.mp3");
                    busFixHeadView.addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            busFixHeadView.end();
                        }
                    })));
                }

                return true;
            }
        });
    }

    /**
     * Starts a round. The hand and bucket ride on their skeleton bones while the enter animation
     * plays. Only when it completes are they detached and added to the view as free actors, and
     * the dropping listener is installed, so the hand has no drag listener during the animation.
     */
    public void enter() {

        isStarted = false;

        addSkeletonAttachment(hand, "position_hand", "preview_hand");
        addSkeletonAttachment(bucket, "position_bucket", "preview_bucket");

        setAnimation("enter", false, new Runnable() {
            @Override
            public void run() {
                removeSkeletonAttachment(hand);
                removeSkeletonAttachment(bucket);

                // The bucket is added before the hand so the hand draws on top of it.
                busFixHeadView.addActor(bucket);
                busFixHeadView.addActor(hand);

                addHandDragListenerForDropping();

            }
        });

        for (int i = 0; i < DETAIL_ARRAY.length; i++) {
            String detailName = DETAIL_ARRAY[i];
            String positionBoneName = "position_" + detailName;
            String skinName = "preview_" + detailName;

            HeadDetail headDetail = headDetailList.get(i);
            addSkeletonAttachment(headDetail, positionBoneName, skinName);

            // Plate parts are attached to the plate_ bone with no skin argument, unlike the head
            // details above.
            positionBoneName = "plate_" + detailName;
            HeadDetail plateHeadDetail = plateHeadDetailList.get(i);
            addSkeletonAttachment(plateHeadDetail, positionBoneName);
        }

        // 随机选择3个变成破损
        final int brokenCount = 3;

        // Picks are drawn from a copy and each pick is removed from it, so no detail is chosen
        // twice and three distinct slots end up broken.
        List<HeadDetail> productList = new ArrayList<>();
        productList.addAll(headDetailList);

        for (int i = 0; i < brokenCount; i++) {
            // The range shrinks with the copy: with six details the picks come from 0..5, then
            // 0..4, then 0..3.
            int index = RandomUtil.toRandomInt(0, productList.size() - 1);
            HeadDetail headDetail = productList.get(index);
            headDetail.setAnimation("broken_hint", true);
            headDetail.setBroken(true);
            productList.remove(index);

            // Makes the plate part with the same entity kind available; the fixing listener checks
            // this flag before the hand may pick the part up.
            for (HeadDetail otherDetail : plateHeadDetailList) {
                if (StringUtil.equals(otherDetail.getEntityKind(), headDetail.getEntityKind())) {
                    otherDetail.setAvailable(true);
                    break;
                }
            }
        }

    }

    /**
     * Takes the free hand and bucket out of the view and calls reset on every detail in both lists
     * before the next enter().
     */
    public void end() {
        hand.remove();
        bucket.remove();
        for (HeadDetail headDetail : headDetailList) {
            headDetail.reset();
        }
        for (HeadDetail headDetail : plateHeadDetailList) {
            headDetail.reset();
        }
    }

    /**
     * Called after each part lands in the bucket. If no broken detail is left undropped, the
     * bucket is reattached to its bone and fix_detail plays. When that animation finishes, the
     * dropping listener is cleared and replaced by the fixing listener. Otherwise the hand is only
     * re-enabled for the next pick.
     */
    private void fixDetail() {
        if (isAllDetailDropped()) {
            addSkeletonAttachment(bucket, "position_bucket", "preview_bucket");
            setAnimation("fix_detail", false, new Runnable() {
                @Override
                public void run() {
                    hand.setTouchable(Touchable.enabled);
                    hand.clearListeners();
                    addHandDragListenerForFixing();
                }
            });
        } else {
            hand.setTouchable(Touchable.enabled);
        }
    }

    /**
     * Details that are not broken are ignored, so this returns true once every broken detail is
     * dropped.
     */
    private boolean isAllDetailDropped() {
        for (HeadDetail headDetail : headDetailList) {
            if (headDetail.isBroken() && !headDetail.isDropped()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same rule as isAllDetailDropped but for the fixed flag; fixEnd uses it to decide whether the
     * round is over.
     */
    private boolean isAllDetailFixed() {
        for (HeadDetail headDetail : headDetailList) {
            if (headDetail.isBroken() && !headDetail.isFixed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Phase-one listener. While the hand is touchable it follows the pointer. If it holds nothing,
     * it grabs the first broken, unpicked detail under its body. That slot switches to its silyet
     * animation, and a new HeadDetail built from it, showing the broken animation, is placed below
     * the hand and carried.
     */
    private void addHandDragListenerForDropping() {

        // Stores the hand's position, set by the enter animation, as its first position;
        // resetEntity is called on the hand after every drag stop.
        hand.setFirstPosition(hand.getX(), hand.getY());

        hand.addListener(new CommonDragListener() {
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {

                if (hand.isTouchable()) {
                    dragEntity(hand, x, y);
                }

                if (hand.isTouchable() && !hand.isPicking()) {
                    for (HeadDetail headDetail : headDetailList) {
                        if (headDetail.isBroken() && !headDetail.isPicked() && hand.overlapBody(headDetail.getX(), headDetail.getY())) {
                            AudioManager.getInstance().playSound("audio/sound/garbageTake.mp3");

                            headDetail.setAnimation("silyet");

                            final HeadDetail droppableEntity = new HeadDetail(headDetail);
                            droppableEntity.setAnimation("broken");

                            // Adding before the hand keeps the carried part drawn beneath the hand
                            // actor.
                            busFixHeadView.addActorBefore(hand, droppableEntity);

                            hand.pickEntity(droppableEntity);

                            // At most one detail is picked per drag event.
                            break;
                        }
                    }

                }
            }

            // Release does nothing while a drop is animating. If the carried part's hand overlaps
            // the bucket's drop_rect, the part is dropped into the bucket. The drop callback then
            // marks the part dropped, clears the bucket's entity and mud slot, clears the dropping
            // flag and calls fixDetail. Every path that does not return early ends with
            // resetEntity.
            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {

                if (hand.isDropping()) {
                    return;
                }

                if (hand.isPicking()) {

                    // 松开
                    Rectangle r = Pools.obtain(Rectangle.class);
                    Rectangle bucketDropRect = bucket.getWorldBoundingBoxRect("drop_rect");
                    boolean inBucket = hand.overlapBody(bucketDropRect);

                    Pools.free(r);

                    if (inBucket) {
                        AudioManager.getInstance().playSound("audio/sound/garbageThrow.mp3");

                        hand.dropEntity(bucket, new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.d(TAG, "remove droppableEntity, droppableEntity:", bucket.getDroppableEntity());
                                bucket.getDroppableEntity().setDropped(true);

                                bucket.setDroppableEntity(null);
                                bucket.getMudSlot().setAttachment(null);
                                hand.setDropping(false);
                                fixDetail();
                            }
                        });
                        // Disabling the hand stops drag from moving it or picking again while the
                        // drop runs; fixDetail re-enables it.
                        hand.setTouchable(Touchable.disabled);
                    }

                }

                resetEntity(hand);
            }
        });
    }

    /**
     * Phase-two listener. While the hand carries a plate part and overlaps a broken slot of the
     * same entity kind, the part moves there in 0.2 s and scales to the slot's skeleton scale in
     * 0.5 s. The slot then plays normal, and on completion it is marked fixed, the part is
     * removed, the hand is re-enabled and fixEnd is checked. While the hand is empty, it picks the
     * first available, undropped plate part under it.
     */
    private void addHandDragListenerForFixing() {

        hand.setFirstPosition(hand.getX(), hand.getY());
        hand.addListener(new CommonDragListener() {
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {

                if (hand.isTouchable()) {
                    dragEntity(hand, x, y);
                }

                if (hand.isPicking()) {
                    final SkeletonEntity entity = hand.getDroppableEntity();
                    for (final HeadDetail headDetail : headDetailList) {
                        // Plate parts and head details share the kind "head_" plus the detail
                        // name, so a part only fits its own slot.
                        if (headDetail.isBroken() && StringUtil.equals(headDetail.getEntityKind(), entity.getEntityKind()) && hand.overlapBody(headDetail.getX(), headDetail.getY())) {

                            AudioManager.getInstance().playSound("audio/sound/garbageThrow.mp3");

                            entity.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(headDetail.getX(), headDetail.getY(), 0.2f), Actions.scaleTo(headDetail.getSkeletonScaleX(), headDetail.getSkeletonScaleY(), 0.5f)), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    headDetail.setAnimation("normal", false, new Runnable() {
                                        @Override
                                        public void run() {
                                            if (entity instanceof DroppableEntity) {
                                                ((DroppableEntity) entity).setDropped(true);
                                            }
                                            headDetail.setFixed(true);
                                            entity.remove();

                                            hand.setTouchable(Touchable.enabled);
                                            hand.setDropping(false);
                                            fixEnd();
                                        }
                                    });
                                }
                            })));

                            // The hand releases the part and is disabled at once, so no further
                            // pick happens while the part animates on its own actions.
                            hand.dropEntity();
                            hand.setTouchable(Touchable.disabled);

                            resetEntity(hand);
                            return;
                        }
                    }

                    // While carrying, the empty-hand search below is skipped even when no slot
                    // matched.
                    return;
                }

                if (hand.isTouchable()) {
                    for (final HeadDetail headDetail : plateHeadDetailList) {
                        // The fitting callback sets dropped on the carried part when it is a
                        // DroppableEntity, and this check then skips that part.
                        if (headDetail.isAvailable() && !headDetail.isDropped() && hand.overlapBody(headDetail.getX(), headDetail.getY())) {
                            AudioManager.getInstance().playSound("audio/sound/garbageTake.mp3");
                            // Detaching from the skeleton first lets the part move as a free actor
                            // in the view.
                            removeSkeletonAttachment(headDetail);

                            busFixHeadView.addActorBefore(hand, headDetail);
                            hand.pickEntity(headDetail);

                            break;
                        }
                    }
                }

            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {

                if (hand.isDropping()) {
                    return;
                }

                // While a part is being fitted, the hand is left alone. Otherwise resetEntity is
                // called with 1 and null, unlike the one-argument call in the dropping listener.
                resetEntity(hand, 1, null);
            }
        });
    }

    /**
     * Runs after each fitted part. Actions are cleared before the hand slides to x = -200 over 0.5
     * s, so no earlier action competes with the slide-out.
     */
    private void fixEnd() {
        if (isAllDetailFixed()) {
            hand.clearListeners();
            hand.clearActions();
            hand.addAction(Actions.moveTo(- 200, hand.getY(), 0.5f, Interpolation.pow2Out));

            setAnimation("fix_end", false, new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }

}
