/*
 * A draggable tool for the cleaning step. While it is dragged, it picks up the first mud piece its
 * body overlaps, or a toy if no mud overlaps. On release, it drops the held item into a basket if
 * its body overlaps that basket's drop rectangle: toys go to basket 1, mud to basket 2. After each
 * release the tool slides back. Once the cleaning view reports all mud and toys dropped, the tool
 * fades out, arrows point at each dirt spot, both baskets slide off and return to the toolbar, and
 * the maintenance view advances a step.
 */
package indi.alias.game.kidsbus.entity;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;

import df.util.engine.entity.SkeletonEntity;
import df.util.engine.gdx.CommonDragListener;
import df.util.type.StringUtil;

import indi.alias.game.kidsbus.AudioManager;
import indi.alias.game.kidsbus.Define;
import indi.alias.game.kidsbus.MainApplication;
import indi.alias.game.kidsbus.view.BusCleaningView;
import indi.alias.game.kidsbus.view.BusMaintenanceView;

import java.util.List;

public class Instrument9 extends Hand {

	public Instrument9(BusMaintenanceView busMaintenanceView) {
		super(busMaintenanceView);

		this.addListener(new CommonDragListener(){
			@Override
			public void dragStop(InputEvent event, float x, float y, int pointer) {
				// A release during a drop animation is ignored entirely, so the reset below does
				// not run either.
				if(isDropping()) return;

				if(isPicking()) {
					SkeletonEntity droppableEntity = getDroppableEntity();

					Vector2 vector = Pools.obtain(Vector2.class);

					// The basket choice matches checkDroppableEntity: toys go to basket 1, and
					// anything else (mud) goes to basket 2.
					Basket basket;
					if(droppableEntity instanceof Toy) {
						basket = busMaintenanceView.getToolbar().getBasketByIdx(1);
					} else {
						basket = busMaintenanceView.getToolbar().getBasketByIdx(2);
					}

					vector.set(basket.getX(), 50 + basket.getHeight() + basket.getY());

					Rectangle rectangle = Pools.obtain(Rectangle.class);

					// The hit test compares the basket's "drop_rect" box, in world coordinates,
					// with this tool's body; only an overlap counts as a drop.
					Rectangle dropRect = basket.getWorldBoundingBoxRect("drop_rect");
					boolean isContains = overlapBody(dropRect);
					Pools.free(rectangle);

					if(isContains) {
						AudioManager.getInstance().playSound("audio/sound/garbageThrow.mp3");
						// After the drop animation this marks the basket's held entity as dropped,
						// then clears it and the basket's mud slot attachment so the next item can
						// go in, and ends the dropping state.
						dropEntity(basket, new Runnable() {
							@Override
							public void run() {
								basket.getDroppableEntity().setDropped(true);

								basket.setDroppableEntity(null);
								basket.getMudSlot().setAttachment(null);

								setTouchable(Touchable.disabled);
								setDropping(false);
							}
						});

						// Touch is disabled at once so the tool can't be dragged while it drops,
						// and the arrow hint pointing at the basket is removed.
						setTouchable(Touchable.disabled);
						busMaintenanceView.clearArrowTipList();
					}

					Pools.free(vector.setZero());
				}

				// Runs after every release that is not mid-drop, whether or not anything was
				// dropped, and decides the next state in its callback.
				resetEntity(Instrument9.this, 1, new Runnable() {
					@Override
					public void run() {
						if(((BusCleaningView)busMaintenanceView.getCurrentView()).isAllMudAndToyDropped()) {
							// Next Step
							MainApplication.mHandler.showBanner();

							// Toolbar stores the home position 120 to the right of the instrument
							// bone, so subtracting 120 puts it back on the bone (bone at 400 gives
							// home 520, then 400) before the fade-out.
							setFirstX(getFirstX() - 120);

							resetEntityWithFadeout(Instrument9.this, new Runnable() {
								@Override
								public void run() {
									// Runs after the fade: it points arrows at every dirt spot for
									// the next step, then removes the tool and advances the view.
									List<Dirt> dirtList = ((BusCleaningView) busMaintenanceView.getCurrentView()).getDirtList();
									for(Dirt dirt: dirtList) {
										busMaintenanceView.addArrowTipList(dirt.getX(), dirt.getY());
									}

									remove();
									busMaintenanceView.nextStep();
								}
							});

							// Over one second basket_2 slides past the right edge (BASE_WIDTH plus
							// its width) and the other basket past the left edge (minus its
							// width); each is then reattached to the toolbar slot named after it.
							List<Basket> basketList = busMaintenanceView.getToolbar().getBasketList();
							for(int i = 0; i < basketList.size(); i++) {
								final Basket basket = basketList.get(i);
								basket.addAction(Actions.sequence(
										Actions.moveTo(StringUtil.equals(basket.getName(), "basket_2") ? Define.BASE_WIDTH + basket.getWidth() : 0 - basket.getWidth()
												, basket.getY(), 1, Interpolation.pow2Out)
									, Actions.run(new Runnable() {
										@Override
										public void run() {
											basket.remove();
											busMaintenanceView.getToolbar().addSkeletonAttachment(basket, basket.getName());
										}
									})
								));
							}

						} else {
							// Not finished yet, so touch is re-enabled and the player can pick up
							// the next item.
							setTouchable(Touchable.enabled);
						}
					}
				});
			}

			@Override
			public void drag(InputEvent event, float x, float y, int pointer) {
				// The tool follows the finger only while touchable, which is false during drops
				// and resets.
				if(isTouchable()) dragEntity(Instrument9.this, x ,y);

				// Pick-up is tried only when nothing is held. Mud is checked before toys, and the
				// sound played matches the kind of item found.
				if(isTouchable() && !isPicking()) {
					BusCleaningView currentView = (BusCleaningView) busMaintenanceView.getCurrentView();

					DroppableEntity droppableEntity = checkDroppableEntity(currentView.getMudList());
					String pickSound = "audio/sound/garbageTake.mp3";
					if(droppableEntity == null) {
						droppableEntity = checkDroppableEntity(currentView.getToyList());
						pickSound = "audio/sound/takeToy.mp3";
					}

					if(droppableEntity != null) {
						AudioManager.getInstance().playSound(pickSound);
						pickEntity(droppableEntity);
					}
				}
			}
		});
	}

	/**
	 * Scans the list in order and returns the first entity whose position lies on the tool's body,
	 * or null with no arrow if none does. Elements must be DroppableEntity for the cast. As a side
	 * effect it adds an arrow hint above the target basket.
	 */
	private DroppableEntity checkDroppableEntity(List list) {
		for(Object element: list) {
			DroppableEntity entity = (DroppableEntity) element;
			if(overlapBody(entity.getX(), entity.getY())) {

				// The arrow sits 100 above basket 1 for toys and 200 above basket 2 for mud; for
				// example, basket 2 at (300, 40) puts the arrow at (300, 240).
				float xOffset = 0, yOffset = 100;
				Basket basket;
				if(entity instanceof Toy) {
					basket = busMaintenanceView.getToolbar().getBasketByIdx(1);
				} else {
					basket = busMaintenanceView.getToolbar().getBasketByIdx(2);
					yOffset = 200;
				}
				busMaintenanceView.addArrowTipList(basket.getX() + xOffset, basket.getY() + yOffset);

				return entity;
			}
		}
		return null;
	}

}
