/*
 * Garage screen where the player picks a bus and then works on it in steps. The single Bus is
 * created once, registered in GameData as the current bus and kept hidden until enter() drives it
 * in from the left. nextBus and previousBus drive it off one side, switch its skin and bring it
 * back from the other, and they refuse while a move is running, tracked by isSelectingBus. The
 * view also holds the wash-step items (bubbles, drips, mud, bucket, pump wheels) that
 * BusMaintenanceView drives; isAllDribWiped, isAllMudDropped and isWashCleaned empty their list
 * once every item is done.
 */
package indi.alias.game.kidsbus.view;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import df.util.Util;
import df.util.engine.entity.SkeletonEntity;
import df.util.engine.view.BaseView;

import indi.alias.game.kidsbus.AudioManager;
import indi.alias.game.kidsbus.Define;
import indi.alias.game.kidsbus.entity.Bubble;
import indi.alias.game.kidsbus.entity.Bucket;
import indi.alias.game.kidsbus.entity.Bus;
import indi.alias.game.kidsbus.entity.BusSelection;
import indi.alias.game.kidsbus.entity.Drib;
import indi.alias.game.kidsbus.entity.Instrument2;
import indi.alias.game.kidsbus.entity.Mud;
import indi.alias.game.kidsbus.entity.Wheel;
import indi.alias.game.kidsbus.entity.WheelForPump;
import indi.alias.game.kidsbus.model.GameData;

import java.util.ArrayList;
import java.util.List;

public class BusSelectionView extends BaseView
{
	public static final String TAG = Util.toTAG(BusSelectionView.class);

	private BusSelection busSelection;
	private Bus bus;
	private BusMaintenanceView busMaintenanceView;
	private List<WheelForPump> wheels;
	private List<Bubble> bubbleList;
	private Bucket bucket;
	private boolean isSelectingBus;
	private List<Drib> dribList;
	private List<Mud> mudList;

	public BusSelectionView(BusMaintenanceView busMaintenanceView)
	{
		this.setSize(Define.BASE_WIDTH, Define.BASE_HEIGHT);

		this.busMaintenanceView = busMaintenanceView;

		busSelection = new BusSelection();
		addActor(busSelection);

		bus = busSelection.generateBus();
		bus.setVisible(false);
		GameData.setCurrentBus(bus);
		addActor(bus);

		addWheels();
	}

	@Override
	public void enter()
	{
		bus.setVisible(true);

		busSelection.setValueByBone(bus, "position_bus");
		// Only x is overridden after placing the bus by the position_bus bone: half its width left
		// of zero keeps it off screen before it drives to its first position over 2 seconds.
		bus.setPosition(-bus.getWidth() * 0.5f, bus.getY());

		bus.getSkeleton().updateWorldTransform();
		bus.setPlaySpeed(1);
		bus.setAnimation("enter", true);

		bus.addAction(Actions.sequence(
				Actions.moveTo(bus.getFirstX(), bus.getFirstY(), 2),
				Actions.run(new Runnable()
				{
					@Override
					public void run()
					{
						isSelectingBus = false;
						bus.setPlaySpeed(0);

						busMaintenanceView.updateMenuButtonsByBus();
					}
				})));

		// Set right after queuing the drive-in, so nextBus and previousBus are ignored until the
		// arrival callback clears it.
		isSelectingBus = true;

		addBubbleList();

		// Pump wheels are reset and hidden on each entry; showWheels later places each one on the
		// bus bone that carries the wheel's name.
		if (wheels != null)
		{
			for (WheelForPump wheel : wheels)
			{
				wheel.reset();
				wheel.setVisible(false);
			}
		}
	}

	private void addWheels()
	{
		wheels = bus.generateWheels();
		for (Wheel wheel : wheels)
		{
			wheel.setRotation(0);
			addActor(wheel);
		}
	}

	public void showWheels()
	{
		for (WheelForPump wheel : wheels)
		{
			bus.setValueByBone(wheel, wheel.getName());
			wheel.setVisible(true);
			wheel.setRotation(0);
		}
	}

	public void addBubble(Instrument2 instrument2)
	{
		// Bubbles can only be added during maintenance step 2.
		if (busMaintenanceView.getStep() != 2)
			return;

		for (final Bubble bubble : bubbleList)
		{
			// Adds at most one bubble per call: the first not-yet-added bubble under the
			// instrument's position grows from half to full scale over 0.3 seconds, and then its
			// looping show animation starts.
			if (!bubble.isAdded() && bubble.overlapBody(instrument2.getX(), instrument2.getY()))
			{
				AudioManager.getInstance().playMusic("audio/music/washing.mp3", false);
				bubble.setAdded(true);
				bubble.setScale(0.5f);
				addActor(bubble);
				bubble.addAction(Actions.sequence(
						Actions.scaleTo(1f, 1f, 0.3f),
						Actions.run(new Runnable()
						{
							@Override
							public void run()
							{
								bubble.setPlaySpeed(1);
								bubble.setAnimation("show", true);
							}
						})));
				break;
			}
		}
	}

	/**
	 * Adds every bubble at once, without the scale animation that addBubble plays.
	 */
	public void addAllBubbles()
	{
		for (Bubble bubble : bubbleList)
		{
			addActor(bubble);
			bubble.setAdded(true);
		}
	}

	public boolean isAllBubblesAdded()
	{
		for (Bubble bubble : bubbleList)
		{
			if (!bubble.isAdded())
				return false;
		}

		return true;
	}

	public List<Drib> getDribList()
	{
		return dribList;
	}

	public void addDrib(Drib drib)
	{
		if (dribList == null)
			dribList = new ArrayList<>();

		dribList.add(drib);
		addActor(drib);
	}

	/**
	 * Requires addDrib to have run at least once, because dribList stays null until then. When
	 * every drip is wiped the list is emptied, so a later call finds nothing to check and returns
	 * true.
	 */
	public boolean isAllDribWiped()
	{
		boolean allWiped = true;

		for (Drib drib : dribList)
		{
			if (!drib.isWiped())
			{
				allWiped = false;
				break;
			}
		}

		if (allWiped)
			dribList.clear();

		return allWiped;
	}

	public Vector2 getSleevePosition()
	{
		return busSelection.getSleevePosition();
	}

	public void addBubbleList()
	{
		bubbleList = busSelection.generateBubbleList();
	}

	/**
	 * Adds the bucket first, then each mud, registering an arrow tip at each mud's position with
	 * the maintenance view.
	 */
	public void addMudList()
	{
		addBucket();

		mudList = busSelection.generateMudList();
		for (SkeletonEntity mud : mudList)
		{
			addActor(mud);
			busMaintenanceView.addArrowTipList(mud.getX(), mud.getY());
		}
	}

	public List<Mud> getMudList()
	{
		return mudList;
	}

	public List<Bubble> getBubbleList()
	{
		return bubbleList;
	}

	public void addBucket()
	{
		bucket = busSelection.generateBucket();
		addActor(bucket);
	}

	public boolean isAllMudDropped()
	{
		boolean allDropped = true;

		for (Mud mud : mudList)
		{
			if (!mud.isDropped())
			{
				allDropped = false;
				break;
			}
		}

		if (allDropped)
			mudList.clear();

		return allDropped;
	}

	/**
	 * True when every bubble reports isOut. The list is then emptied, so addBubble and
	 * isAllBubblesAdded see no bubbles until addBubbleList regenerates it.
	 */
	public boolean isWashCleaned()
	{
		boolean allOut = true;

		for (Bubble bubble : bubbleList)
		{
			if (!bubble.isOut())
			{
				allOut = false;
				break;
			}
		}

		if (allOut)
			bubbleList.clear();

		return allOut;
	}

	/**
	 * Drives the bus off to the right over 2 seconds, swaps to the next skin while it is off
	 * screen, brings it in from the left to its first position over 2 seconds, and then runs the
	 * callback before clearing isSelectingBus and refreshing the menu buttons.
	 */
	public void nextBus(final Runnable callback)
	{
		if(isSelectingBus) return;

		// The animation plays only while the bus moves; the arrival callback sets the play speed
		// back to 0 to freeze it.
		bus.setPlaySpeed(1);
		bus.addAction(Actions.sequence(
				Actions.run(new Runnable()
				{

					@Override
					public void run()
					{
						isSelectingBus = true;
						bus.setAnimation("enter", true);
					}
				}),
				Actions.moveTo(Define.BASE_WIDTH + bus.getWidth() * 0.5f, bus.getY(), 2),
				Actions.run(new Runnable()
				{
					@Override
					public void run()
					{
						AudioManager.getInstance().playSound("audio/sound/busRideIn.mp3");

						bus.nextSkin();
						bus.setPosition(-bus.getWidth() * 0.5f, bus.getY());
						bus.addAction(Actions.sequence(
								Actions.moveTo(bus.getFirstX(), bus.getFirstY(), 2),
								Actions.run(new Runnable()
								{
									@Override
									public void run()
									{
										callback.run();

										isSelectingBus = false;
										bus.setPlaySpeed(0);

										busMaintenanceView.updateMenuButtonsByBus();
									}
								})));
					}
				})));
	}

	/**
	 * Mirror of nextBus: the bus leaves to the left with the exit animation, takes the previous
	 * skin and re-enters from beyond the right edge.
	 */
	public void previousBus(final Runnable callback)
	{
		if(isSelectingBus)return;

		bus.setPlaySpeed(1);
		bus.addAction(Actions.sequence(
				Actions.run(new Runnable()
				{
					@Override
					public void run()
					{
						isSelectingBus = true;
						bus.setAnimation("exit", true);
					}
				}),
				Actions.moveTo(-bus.getWidth() * 0.5f, bus.getY(), 2),
				Actions.run(new Runnable()
				{
					@Override
					public void run()
					{
						bus.previousSkin();
						bus.setPosition(Define.BASE_WIDTH + bus.getWidth() * 0.5f, bus.getY());
						bus.addAction(Actions.sequence(
								Actions.moveTo(bus.getFirstX(), bus.getFirstY(), 2),
								Actions.run(new Runnable()
								{
									@Override
									public void run()
									{
										callback.run();

										isSelectingBus = false;
										bus.setPlaySpeed(0);

										busMaintenanceView.updateMenuButtonsByBus();
									}
								})));
					}
				})));
	}

	public Bus getBus()
	{
		return bus;
	}

	public BusSelection getBusSelection()
	{
		return busSelection;
	}

	public Bucket getBucket()
	{
		return bucket;
	}

	public List<WheelForPump> getWheels()
	{
		return wheels;
	}
	
	public boolean isSelectingBus()
	{
		return isSelectingBus;
	}
}
