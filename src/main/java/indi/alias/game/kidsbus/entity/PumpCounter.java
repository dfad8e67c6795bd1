/*
 * A pump counter skeleton that plays at 0.38 speed. Its animation advances each frame unless it is
 * both counting and paused; Toolbar sets both flags at the pump step, so playback holds until the
 * pause is lifted.
 */
package indi.alias.game.kidsbus.entity;

import df.util.engine.entity.SkeletonEntity;

public class PumpCounter extends SkeletonEntity {
	private boolean counting, pause;

	public PumpCounter() {
		super("pump_counter");
		this.setPlaySpeed(0.38f);
	}

	@Override
	public void act(float delta) {
		if(this.counting) {
			if(!pause) {
				super.act(delta);
			}
		} else {
			super.act(delta);
		}
	}

	public boolean isCounting() {
		return counting;
	}

	public void setCounting(boolean counting) {
		this.counting = counting;
	}

	public void setPause(boolean pause) {
		this.pause = pause;
	}

}
