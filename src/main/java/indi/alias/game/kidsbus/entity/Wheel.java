/*
 * A skeleton entity named "wheel" that starts on its "broken" animation. It keeps its own
 * first-position coordinates and a working flag, which the pump wheel subclass reads to decide
 * when to advance its repair animation.
 */
package indi.alias.game.kidsbus.entity;

import df.util.engine.entity.SkeletonEntity;

public class Wheel extends SkeletonEntity
{
	private float firstX;
	private float firstY;
	private boolean isWorking;

	public Wheel()
	{
		super("wheel");
		setAnimation("broken");
	}

	public boolean isWorking()
	{
		return isWorking;
	}

	public void setWorking(boolean working)
	{
		isWorking = working;
	}

	@Override
	public float getFirstX()
	{
		return firstX;
	}

	@Override
	public void setFirstPosition(float x, float y)
	{
		this.firstX = x;
		this.firstY = y;
	}

	@Override
	public void setFirstX(float x)
	{
		this.firstX = x;
	}

	@Override
	public float getFirstY()
	{
		return this.firstY;
	}

	@Override
	public void setFirstY(float y)
	{
		this.firstY = y;
	}
}
