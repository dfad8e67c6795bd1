/*
 * An input listener that plays the button sound on every touch down, then returns the default
 * InputListener result, which does not claim the touch.
 */
package indi.alias.game.kidsbus.model;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import indi.alias.game.kidsbus.AudioManager;

public class ButtonTouchListener extends InputListener
{
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
	{
		AudioManager.getInstance().playSound("mfx/btn.mp3");
		return super.touchDown(event, x, y, pointer, button);
	}
}
