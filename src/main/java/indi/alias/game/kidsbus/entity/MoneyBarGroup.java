/*
 * A widget group that shows the player's money as a right-aligned bitmap-font label laid over a
 * "money_bar" skeleton. The skeleton skin is chosen by the type passed in. The label starts from
 * GameData.getMoney() and changes only through setText.
 */
package indi.alias.game.kidsbus.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;

import df.util.engine.entity.SkeletonEntity;
import df.util.type.StringUtil;

import indi.alias.game.kidsbus.model.GameData;

public class MoneyBarGroup extends WidgetGroup {
	/**
	 * Skin names for the bar skeleton, passed to the constructor.
	 */
	public static final String MONEY_TYPE_1 = "1";
	public static final String MONEY_TYPE_2 = "2";
	public static final String MONEY_TYPE_3 = "3";

	private SkeletonEntity moneyBar = new SkeletonEntity("money_bar");
	private Label moneyLabel;

	public MoneyBarGroup(String type) {
		moneyBar.setSkin(type);
		this.addActor(moneyBar);

		// Each group loads its own copy of the numbers font, not flipped and with glyph positions
		// rounded to whole pixels.
		BitmapFont bitmapFont = new BitmapFont(Gdx.files.internal("font/numbers.fnt")
				, Gdx.files.internal("font/numbers.png"), false, true);

		Label.LabelStyle labelStyle = new Label.LabelStyle(bitmapFont, Color.WHITE);
		moneyLabel = new Label(StringUtil.valueOf(Integer.valueOf(GameData.getMoney())), labelStyle);

		// The label is bound to the "money_text" bone and sized to the "money_text_rect" box, so
		// right alignment keeps the digits against that box's right edge.
		moneyBar.setValueByBone(moneyLabel, "money_text");

		Rectangle rectangle = moneyBar.getBoundingBoxRect("money_text_rect");
		moneyLabel.setSize(rectangle.width, rectangle.height);
		moneyLabel.setAlignment(Align.right);
		this.addActor(moneyLabel);
	}

	public void setText(String text) {
		moneyLabel.setText(text);
	}

	@Override
	protected void positionChanged() {
		super.positionChanged();
		moneyBar.setPosition(getX(), getY());
	}
}
