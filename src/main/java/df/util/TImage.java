package df.util;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Image with fluent set-up calls; each returns this image.
 */
public class TImage extends Image {

	public interface OnClickListener {
		void onClick(TImage image);
	}

	public TImage(Texture texture) {
		super(texture);
	}

	/** Bottom-left corner. */
	public TImage pos(float x, float y) {
		setPosition(x, y);
		return this;
	}

	public TImage size(float width, float height) {
		setSize(width, height);
		return this;
	}

	public TImage add(Group parent) {
		parent.addActor(this);
		return this;
	}

	/**
	 * Makes the image a button: a click calls the listener, and the image pulses about the origin
	 * given by align. Plays no sound; the listener does.
	 */
	public TImage isButton(final OnClickListener listener, int align) {
		setOrigin(align);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.05f), Actions.scaleTo(1f, 1f, 0.05f)));
				listener.onClick(TImage.this);
			}
		});
		return this;
	}

	public TImage visiable(boolean visible) {
		setVisible(visible);
		return this;
	}
}
