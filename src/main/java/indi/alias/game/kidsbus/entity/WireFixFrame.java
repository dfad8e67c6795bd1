/*
 * A wire-repair frame. Pressing inside its "touch_current_left" box starts the wire audio and adds
 * a WireCurveLine to the parent, dragging stretches that line to the finger, and releasing removes
 * and resets the line. Dragging into the "touch_current_right" box locks the line's end. After 0.5
 * seconds it disposes the line and plays the "fix" animation. When that animation finishes, it
 * plays a sound, pops the frame to 1.2 scale and then down to zero, removes the frame and runs
 * fixCallback. The touch boxes are set in the callback passed with the "broken" animation; until
 * then, the null checks prevent any line from starting.
 */
package indi.alias.game.kidsbus.entity;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;

import df.util.Util;
import df.util.engine.entity.SkeletonEntity;

import indi.alias.game.kidsbus.AudioManager;

public class WireFixFrame extends SkeletonEntity
{
	public final static String TAG = Util.toTAG(WireFixFrame.class);

	/**
	 * These hit areas are compared against the listener's local touch coordinates and stay null
	 * until the broken-animation callback fills them.
	 */
	private Rectangle touchCurrentLeft;
	private Rectangle touchCurrentRight;
	private WireCurveLine wireCurveLine;
	/**
	 * Set from reaching the right box until the fix animation completes; it blocks a second
	 * trigger and freezes the line's end point.
	 */
	private boolean isEnding;
	private Runnable fixCallback;

	public WireFixFrame(int idx, Runnable fixCallback)
	{
		super("wire_fix_" + idx);
		this.fixCallback = fixCallback;

		setAnimation("broken", true, new Runnable()
		{
			@Override
			public void run()
			{
				touchCurrentLeft = getBoundingBoxRect("touch_current_left");
				touchCurrentRight = getBoundingBoxRect("touch_current_right");
			}
		});

		this.addListener(new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				if (touchCurrentLeft != null && touchCurrentLeft.contains(x, y))
				{
					AudioManager.getInstance().playMusic("audio/music/wires.mp3", true);
					if (wireCurveLine == null)
						wireCurveLine = new WireCurveLine();

					Vector2 tempVector2 = Pools.obtain(Vector2.class);
					// The line lives in the parent, so the touch point is converted from local to
					// parent coordinates; the pooled vector is zeroed before it is freed.
					localToParentCoordinates(tempVector2.set(x, y));
					wireCurveLine.setStartPosition(tempVector2.x, tempVector2.y);
					Pools.free(tempVector2.setZero());

					getParent().addActor(wireCurveLine);
				}
				// Returning true claims the touch, so drag and release events reach this listener
				// even when the press missed the left box.
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				AudioManager.getInstance().pauseMusic("audio/music/wires.mp3");
				if (touchCurrentLeft != null)
				{
					if (wireCurveLine != null)
					{
						// Removing and resetting clears the pooled points, so the next press
						// starts a fresh line.
						wireCurveLine.remove();
						wireCurveLine.reset();
					}
				}
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer)
			{
				if (wireCurveLine != null)
				{
					if (isEnding)
					{
						// Keeps the stored end point, although the random middle points are
						// regenerated on each drag event.
						wireCurveLine.updatePoint();
					}
					else
					{
						Vector2 tempVector2 = Pools.obtain(Vector2.class);
						localToParentCoordinates(tempVector2.set(x, y));
						wireCurveLine.updatePoint(tempVector2.x, tempVector2.y);
						Pools.free(tempVector2.setZero());
					}
				}
				// After a release the line has no parent, so dragging without a fresh press on the
				// left box cannot finish the repair.
				if (wireCurveLine != null && wireCurveLine.hasParent())
				{
					if (touchCurrentRight != null)
					{
						// Checking the "fix" animation and isEnding stops the sequence from being
						// queued twice while the finger keeps moving inside the box.
						if (touchCurrentRight.contains(x, y) && !isAnimation("fix") && !isEnding)
						{
							isEnding = true;
							addAction(Actions.sequence(
							          Actions.delay(0.5f),
							          Actions.run(new Runnable()
							          {
								          @Override
								          public void run()
								          {
									          wireCurveLine.dispose();
									          wireCurveLine.remove();
									          // Clearing the field makes later drag events skip
									          // the line entirely.
									          wireCurveLine = null;

									          setAnimation("fix", false, new Runnable()
									          {
										          @Override
										          public void run()
										          {
											          AudioManager.getInstance().pauseMusic("audio/music/wires.mp3");
											          AudioManager.getInstance().playSound("audio/sound/scanerOut.mp3");

											          isEnding = false;
											          addAction(Actions.sequence(
											                    Actions.delay(0.5f),
											                    Actions.scaleTo(1.2f, 1.2f, 0.25f),
											                    Actions.scaleTo(0f, 0f, 0.5f),
											                    Actions.run(new Runnable()
											                    {
												                    @Override
												                    public void run()
												                    {
													                    remove();
													                    // fixCallback runs only after the frame has removed
													                    // itself, about 1.25 seconds after the fix animation
													                    // ends.
													                    fixCallback.run();
												                    }
											                    })
												              ));
										          }
									          });
								          }
							          })
							          ));
						}
					}
				}
			}
		});
	}
}
