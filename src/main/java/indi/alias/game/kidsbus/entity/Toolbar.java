/*
 * The maintenance toolbar skeleton, holding a pump counter, a gas counter, eight wheel choices and
 * two baskets on named attachment slots. The step held by BusMaintenanceView drives everything.
 * Animation names are built as "step_N" plus a suffix, and the four instrument touch slots map to
 * steps in blocks of four. Touching the slot for the current step creates that step's instrument
 * at the slot bone and hands it the touch event. For some steps it also moves a counter or the
 * wheels onto the view after the touch animation. The enter, checked and exit helpers let the view
 * play each step's transitions.
 */
package indi.alias.game.kidsbus.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.esotericsoftware.spine.Bone;

import df.util.Util;
import df.util.engine.entity.Draggable;
import df.util.engine.entity.SkeletonEntity;
import df.util.engine.entity.TouchHandler;
import df.util.type.LogUtil;
import df.util.type.StringUtil;

import indi.alias.game.kidsbus.AudioManager;
import indi.alias.game.kidsbus.Define;
import indi.alias.game.kidsbus.view.BusMaintenanceView;
import indi.alias.game.kidsbus.view.BusSelectionView;

import java.util.ArrayList;
import java.util.List;

public class Toolbar extends SkeletonEntity {
	public static final String TAG = Util.toTAG(Toolbar.class);

	private List<Basket> basketList;
	private List<Wheel> wheelList; 
	
	private BusMaintenanceView busMaintenanceView;
	
	private PumpCounter pumpCounter;
	private GasCounter gasCounter;

	public Toolbar(final BusMaintenanceView busMaintenanceView){
		super("toolbar");
		
		this.setSize(Define.BASE_WIDTH, Define.BASE_HEIGHT);

		this.busMaintenanceView = busMaintenanceView;
		
		this.pumpCounter = new PumpCounter();
		// Both counters start on toolbar slots; steps 5 and 7 detach them onto the view.
		this.addSkeletonAttachment(pumpCounter, "pump_counter");

		this.gasCounter = new GasCounter();
		this.addSkeletonAttachment(gasCounter, "gas_counter");

		this.addWheelSelectionList();
		this.addBasketList();
		
		this.addToolbarListener();
	}

	public SkeletonButton generateButton(String valueBone, String fileName) {
		SkeletonButton button = new SkeletonButton(fileName);
		setValueByBone(button, valueBone);
		return button;
	}

	private void addBasketList() {
		this.basketList = new ArrayList<Basket>();

		Basket basket1 = new Basket("basket_1");
		this.addSkeletonAttachment(basket1, "basket_1");

		// Baskets are named "basket_1" and "basket_2", and getBasketByIdx matches on these names.
		Basket basket2 = new Basket("basket_2");
		this.addSkeletonAttachment(basket2, "basket_2");

		basketList.add(basket1);
		basketList.add(basket2);
	}
	
	/**
	 * Linear search by actor name; only 1 and 2 match, and any other index returns null.
	 */
	public Basket getBasketByIdx(int idx) {
		for(Basket basket : this.basketList) {
			if(StringUtil.equals(basket.getName(), "basket_" + idx)) {
				return basket;
			}
		}
		return null;
	}

	public List<Basket> getBasketList() {
		return basketList;
	}
	
	public List<Wheel> getWheelList() {
		return wheelList;
	}

	public PumpCounter getPumpCounter() {
		return pumpCounter;
	}
	
	private void addWheelSelectionList() {
		this.wheelList = new ArrayList<Wheel>();

		// The counter is incremented before use, so wheels are wheel_1 to wheel_8, with skins "1"
		// to "8".
		int maxWheelCount = 8;
		int wheelCount = 0;
		while(wheelCount < maxWheelCount) {
			wheelCount ++;
			final String attachmentName = "wheel_" + wheelCount;
			final Wheel wheel = new Wheel();
			wheel.setAnimation("normal");
			wheel.setSkin("" + wheelCount);
			this.addSkeletonAttachment(wheel, attachmentName);
			wheelList.add(wheel);

			wheel.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					AudioManager.getInstance().playSound("audio/sound/wheelSelect.mp3");

					// The current view must be a BusSelectionView; every pump wheel takes the
					// touched wheel's skin.
					List<WheelForPump> wheels = ((BusSelectionView)busMaintenanceView.getCurrentView()).getWheels();
					for(WheelForPump pumpWheel : wheels) {
						pumpWheel.setSkin(wheel.getCurrentSkinName());
					}

					busMaintenanceView.playStarEffect(new Runnable() {
						@Override
						public void run() {
							// Only step 8 advances, so picking another wheel later changes the
							// skin without skipping a step.
							if(busMaintenanceView.isStep(8)) {
								busMaintenanceView.nextStep();
							}
						}
					});
					return false;
				}
			});
		}

	}
	
	private void addToolbarListener() {
		int slot;

		int maxInstrumentSlot = 4;
		slot = 0;
		while(slot < maxInstrumentSlot) {
			slot ++;

			// The bone is looked up once per slot; if it is missing no instrument is made, though
			// the touch animation still plays.
			final Bone bone = this.findBone("instrument_" + slot);

			// A final copy of the slot number, so each listener keeps its own value.
			final int slotIndex = slot;
			this.addSlotTouchListener("touch_instrument_" + slot, new TouchHandler(){
				@Override
				public boolean touchDown(final InputEvent event, final float x, final float y,
						int pointer, int button) {

					// Passes only when this slot maps to the current step. It does nothing while
					// that step's touch or checked animation is playing, which blocks duplicate
					// instruments.
					if(StringUtil.equals(getStepAnimation(), toStepAnimationBySlot(slotIndex))) {
						if(!isAnimation(toStepTouchAnimationBySlot(slotIndex)) && !isAnimation(toStepCheckedAnimation(toStepBySlot(slotIndex)))) {

							int currentStep = toStepBySlot(slotIndex);
							Runnable runnable = null;

							Actor instrument = null;
							if(bone != null) {
								// Bone world coordinates are relative to the skeleton, so the
								// toolbar's position is added.
								float posX = bone.getWorldX() + Toolbar.this.getX();
								float posY = bone.getWorldY() + Toolbar.this.getY();

								// Step 8 creates no instrument and only moves the wheels; steps
								// outside 1 to 12 create nothing and need no runnable.
								switch (currentStep) {
									case 1:
										instrument = new Instrument1(busMaintenanceView);
										break;
									case 2:
										instrument = new Instrument2(busMaintenanceView);
										break;
									case 3:
										instrument = new Instrument3(busMaintenanceView);
										break;
									case 4:
										instrument = new Instrument4(busMaintenanceView);
										break;
									case 5:
										instrument = new Instrument5(busMaintenanceView);

										runnable = new Runnable() {
											@Override
											public void run() {
												removeSkeletonAttachment(gasCounter);
												busMaintenanceView.addActor(gasCounter);
											}
										};
										break;
									case 6:
										instrument = new Instrument6(busMaintenanceView);
										break;
									case 7:
										instrument = new Instrument7(busMaintenanceView);

										runnable = new Runnable() {
											@Override
											public void run() {
												removeSkeletonAttachment(pumpCounter);
												// The counter is set counting and paused before it
												// joins the view, so its "filling" animation holds
												// still until unpaused.
												pumpCounter.setCounting(true);
												pumpCounter.setPause(true);
												pumpCounter.setAnimation("filling");
												busMaintenanceView.addActor(pumpCounter);
											}
										};
										break;
									case 8:
										instrument = null;

										runnable = new Runnable(){
											@Override
											public void run() {
												for(Wheel wheel : getWheelList()) {
													removeSkeletonAttachment(wheel);
													busMaintenanceView.addActor(wheel);
												}
											}
										};
										break;
									case 9:
										instrument = new Instrument9(busMaintenanceView);
										break;
									case 10:
										instrument = new Instrument10(busMaintenanceView);
										break;
									case 11:
										instrument = new Instrument11(busMaintenanceView);
										break;
									case 12:
										instrument = new Instrument12(busMaintenanceView);
										break;
								}

								if(instrument != null) {
									// The step 6 instrument is added without a position or the
									// touch event. Other instruments start on the bone with home
									// 120 to the right, and get this touch so the drag continues
									// from it.
									if(currentStep != 6) {
										LogUtil.d(TAG, "event isStopped:", event.isStopped());
										instrument.setPosition(posX, posY);
										((Draggable)instrument).setFirstPosition(posX + 120, posY);
										instrument.fire(event);
									}
									busMaintenanceView.addActor(instrument);
								}
							}
							// Plays for any step whose guard passed; the runnable, if set, runs
							// when the animation ends.
							setAnimation(getStepTouchAnimation(), false, runnable);
						}
					}
					// Returning true keeps this touch on the toolbar slot.
					return true;
				}
			});
		}
	}
	
	public void setCurrentStepAnimation(final Runnable callback) {

		// If the step has an enter animation that isn't already playing, touch is disabled during
		// it. The step animation and callback follow, and touch is re-enabled.
		if(containAnimation(this.getStepEnterAnimation()) && !isAnimation(this.getStepEnterAnimation())) {

			this.setTouchable(Touchable.disabled);

			this.setAnimation(this.getStepEnterAnimation(), false, new Runnable(){
				@Override
				public void run() {
					Toolbar.this.setAnimation(Toolbar.this.getStepAnimation(), false, callback);

					Toolbar.this.setTouchable(Touchable.enabled);
				}
			});
		} else {
			this.setAnimation(this.getStepAnimation(), false, callback);
		}

	}

	public void setCurrentStepCheckedAnimation() {
		this.setAnimation(this.getStepCheckedAnimation());
	}

	public void setCurrentStepExitAnimation(final Runnable runnable) {
		// With no exit animation, the runnable runs at once; a null runnable is allowed.
		if(containAnimation(this.getStepExitAnimation())) {
			this.setAnimation(this.getStepExitAnimation(), false, runnable);
		} else if(runnable != null){
			runnable.run();
		}
	}
	
	public String getStepAnimation() {
		return this.toStepAnimation(this.busMaintenanceView.getStep());
	}

	public String getStepCheckedAnimation() {
		return this.toStepCheckedAnimation(this.busMaintenanceView.getStep());
	}

	public String getStepEnterAnimation() {
		return this.toStepEnterAnimation(this.busMaintenanceView.getStep());
	}

	public String getStepExitAnimation() {
		return this.toStepExitAnimation(this.busMaintenanceView.getStep());
	}

	public GasCounter getGasCounter() {
		return this.gasCounter;
	}

	private String toStepAnimation(int step) {
		return "step_" + StringUtil.valueOf(step);
	}

	private String toStepCheckedAnimation(int step) {
		return "step_" + StringUtil.valueOf(step) + "_checked";
	}

	private String toStepEnterAnimation(int step) {
		return "step_" + StringUtil.valueOf(step) + "_enter";
	}

	private String toStepExitAnimation(int step) {
		return "step_" + StringUtil.valueOf(step) + "_exit";
	}

	private String toStepAnimationBySlot(int slot) {
		return this.toStepAnimation(this.toStepBySlot(slot));
	}


	/////////// TOUCH STEP /////////
	public String getStepTouchAnimation() {
		return this.toStepTouchAnimation(this.busMaintenanceView.getStep());
	}

	private String toStepTouchAnimation(int step) {
		return "step_" + StringUtil.valueOf(step) + "_touch";
	}

	private String toStepTouchAnimationBySlot(int slot) {
		return this.toStepTouchAnimation(this.toStepBySlot(slot));
	}


	private int toStepBySlot(int slot) {
		// Integer division groups steps in blocks of four. At step 7, (6/4)*4 = 4, so slot 3 maps
		// to step 7. At step 9, (8/4)*4 = 8, so slot 1 maps to step 9. At step 4, (3/4)*4 = 0, so
		// slot 4 maps to step 4.
		int startStep = ((this.busMaintenanceView.getStep() - 1) / 4) * 4;
		return startStep + slot;
	}

}
