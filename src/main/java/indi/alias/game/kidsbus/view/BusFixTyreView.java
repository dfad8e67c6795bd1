/*
 * Tyre-repair screen where the player drags a jack onto a hint spot under the bus. The constructor
 * builds the BusFixTyre entity, the bus, the jack hint and the draggable jack once; enter() plays
 * the jack's entry animation and attaches the drag listener only when that animation ends.
 * Dropping the jack on the hint snaps it into place, lets BusFixTyre adjust it and then calls
 * busPrepareToRise, which creates the arrow that raises the bus. busPrepareToDown reuses that
 * arrow, so it must follow a rise, and remove() restores the jack and hint for the next visit.
 */
package indi.alias.game.kidsbus.view;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.esotericsoftware.spine.Bone;

import df.util.Util;

import indi.alias.game.kidsbus.AudioManager;
import indi.alias.game.kidsbus.entity.ArrowDomkrat;
import indi.alias.game.kidsbus.entity.Bus;
import indi.alias.game.kidsbus.entity.BusFixTyre;
import indi.alias.game.kidsbus.entity.Domkrat;
import indi.alias.game.kidsbus.entity.DomkratEnter;

public class BusFixTyreView extends BaseBusFixView
{
	public static final String TAG = Util.toTAG(BusFixTyreView.class);

	private BusFixTyre busFixTyre = new BusFixTyre(this);
	private Bus bus;
	private Domkrat domkratHint;
	private DomkratEnter domkratEnter;
	private ArrowDomkrat arrowDomkrat;

	public BusFixTyreView(MapView mapView)
	{
		super(mapView);

		addActor(busFixTyre);
		bus = busFixTyre.generateBus();
		addActor(bus);
		domkratHint = busFixTyre.generateDomkratHint();
		addActor(domkratHint);
		domkratEnter = new DomkratEnter();
		addActor(domkratEnter);
	}

	@Override
	public void enter()
	{
		AudioManager.getInstance().playBackgroundMusic("audio/music/Start.mp3");

		domkratHint.setAnimation("hint", true);

		// When the entry animation finishes, the root bone's world position is read before
		// resetting to the setup pose, so the actor is moved to where the animation left the jack
		// and that spot is stored as the return point for failed drags.
		domkratEnter.setAnimation("enter", false, new Runnable()
		{

			@Override
			public void run()
			{
				Bone rootBone = domkratEnter.getSkeleton().getRootBone();
				float x = rootBone.getWorldX();
				float y = rootBone.getWorldY();
				domkratEnter.setToSetupPose();
				domkratEnter.setAnimation("idle", false);
				domkratEnter.setPosition(x, y);

				addDomkratEnterDragListener();

				domkratEnter.setFirstPosition(x, y);
			}
		});

		bus.setAnimation("fix_tyre_1");
	}

	private void addDomkratEnterDragListener()
	{
		domkratEnter.addListener(new DragListener()
		{
			float startX, startY;

			@Override
			public void dragStart(InputEvent event, float x, float y, int pointer)
			{
				super.dragStart(event, x, y, pointer);
				startX = x;
				startY = y;
			}

			@Override
			public void drag(InputEvent event, float x, float y, int pointer)
			{
				super.drag(event, x, y, pointer);

				// Moves the jack by the pointer's offset from where the drag began, measured in
				// the jack's local coordinates.
				domkratEnter.setPosition(domkratEnter.getX() - startX + x, domkratEnter.getY() - startY + y);
				
				// The toWork check lets the snap fire only once, even though drag events keep
				// arriving while the pointer stays over the hint.
				if(domkratEnter.overlapBody(domkratHint) && !domkratEnter.isToWork()){
					domkratEnter.addAction(Actions.sequence(Actions.moveTo(domkratHint.getX(), domkratHint.getY(), 1, Interpolation.pow2Out),Actions.run(new Runnable()
					{
						
						@Override
						public void run()
						{
							busFixTyre.adjustDomkrat(domkratEnter, new Runnable()
							{
								@Override
								public void run()
								{
									busPrepareToRise();
								}
							});
							AudioManager.getInstance().playSound("audio/sound/canIn.mp3");
							domkratHint.remove();
						}
					})));
					// Marking the jack as working and clearing its listeners stops further
					// dragging while the one-second snap to the hint plays.
					domkratEnter.setToWork(true);
					domkratEnter.clearListeners();
				}
			}

			@Override
			public void dragStop(InputEvent event, float x, float y, int pointer)
			{
				super.dragStop(event, x, y, pointer);

				// A drop that did not reach the hint slides the jack back to the position saved
				// after its entry animation, over 0.2 seconds.
				if(!domkratEnter.isToWork()){
					domkratEnter.addAction(Actions.moveTo(domkratEnter.getFirstX(),domkratEnter.getFirstY(), 0.2f, Interpolation.pow2Out));
				}
			}
		});
	}

	public void busPrepareToRise()
	{
		arrowDomkrat = domkratEnter.generateArrowDomkrat();
		addActor(arrowDomkrat);
		arrowDomkrat.toRise(busFixTyre, bus, domkratEnter);
	}

	public void busPrepareToDown()
	{
		arrowDomkrat.setVisible(true);
		arrowDomkrat.toDown(busFixTyre, bus, domkratEnter);
	}

	@Override
	public boolean remove()
	{
		// Puts the jack back at the origin with its working flag cleared and passes the jack and
		// the hint to addActorBefore, so the hint removed on a successful drop is back in the view
		// before this view is detached.
		domkratEnter.setPosition(0, 0);
		domkratEnter.setToWork(false);
		addActorBefore(domkratEnter, domkratHint);
		
		return super.remove();
	}
}
