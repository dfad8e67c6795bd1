/*
 * A skeleton "wire" entity whose constructor index picks both its skin and its "wire_<index>"
 * name; it starts on the broken animation.
 */
package indi.alias.game.kidsbus.entity;

import df.util.Util;
import df.util.engine.entity.SkeletonEntity;

public class Wire extends SkeletonEntity
{
	private static final String TAG = Util.toTAG(Wire.class);

	private boolean fixed;

	public Wire(int wireIdx)
	{
		super("wire");
		setAnimation("broken");
		setSkin(String.valueOf(wireIdx));
		setName("wire_" + wireIdx);
	}

	public boolean isFixed()
	{
		return fixed;
	}

	public void setFixed(boolean fixed)
	{
		this.fixed = fixed;
	}
}
