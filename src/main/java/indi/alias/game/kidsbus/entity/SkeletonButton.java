/*
 * A skeleton button that plays "touch_down" when pressed, then returns InputListener's default
 * false, so this listener gets no later touchUp or drag events.
 */
package indi.alias.game.kidsbus.entity;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import df.util.engine.entity.SkeletonEntity;

public class SkeletonButton extends SkeletonEntity {

	public SkeletonButton(String filename) {
		super(filename);

		this.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				setAnimation("touch_down");
				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}

}
