package indi.alias.game.kidsbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import indi.alias.game.kidsbus.view.SplashView;

@RunWith(RobolectricTestRunner.class)
public class SplashAndGarageTest {

    @Test
    public void splashShowsLoadingPercentThenFadesToTheGarage() {
        GameHarness game = new GameHarness();
        assertTrue(game.view() instanceof SplashView);
        game.frame(GameHarness.FRAME);
        Label label = GameHarness.field(game.view(), "label");
        assertTrue(label.hasParent());
        assertTrue(label.getText().toString(), label.getText().toString().matches("Loading: [0-9.]+%"));

        game.untilGarage();
    }
}
