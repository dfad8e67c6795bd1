/*
 * A wheel that steps through the animations "broken_1" to "broken_4" while it is both working and
 * broken, moving one stage per 0.8 seconds of accumulated frame time. After the fourth stage it
 * switches to "normal" and clears both flags, for example after about 3.2 seconds of working time.
 * Calling reset returns it to stage 1 with skin "9".
 */
package indi.alias.game.kidsbus.entity;

public class WheelForPump extends Wheel
{
	private float deltaState;
	private boolean isBroken = true;
	private int brokenIdx = 1;

	public WheelForPump()
	{
		super();
		setAnimationByBrokenIdx(1);
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		// The short-circuit means deltaState only accumulates while both flags hold.
		if (isWorking() && isBroken && (deltaState += delta) > 0.8f)
		{
			deltaState = 0;
			brokenIdx++;
			if (brokenIdx > 4)
			{
				setAnimation("normal");

				isBroken = false;
				setWorking(false);
			}
			else
			{
				setAnimationByBrokenIdx(brokenIdx);
			}
		}
	}

	public boolean isBroken()
	{
		return isBroken;
	}

	public void setBroken(boolean isBroken)
	{
		this.isBroken = isBroken;
	}

	public void setAnimationByBrokenIdx(int idx)
	{
		setAnimation("broken_" + idx);
	}

	public void reset()
	{
		isBroken = true;
		brokenIdx = 1;
		setAnimationByBrokenIdx(brokenIdx);
		setSkin("9");
	}
}
