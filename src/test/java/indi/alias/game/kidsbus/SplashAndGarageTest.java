/*
 * Starts the game under Robolectric and checks the splash view's loading label after one frame. It
 * then waits for the garage, resizes the application and reads the stage's viewport size.
 */
package indi.alias.game.kidsbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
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
        // After one frame of GameHarness.FRAME, the label is attached to the stage.
        game.frame(GameHarness.FRAME);
        Label label = GameHarness.field(game.view(), "label");
        assertTrue(label.hasParent());
        // Accepts text such as "Loading: 42.5%". The label text is also passed as the assertion
        // message, so a failure shows what was displayed.
        assertTrue(label.getText().toString(), label.getText().toString().matches("Loading: [0-9.]+%"));

        game.untilGarage();
        // A new window size: the stage's viewport fills it.
        Gdx.app.getApplicationListener().resize(640, 400);
        // The stage is read by reflection from the application singleton.
        Stage stage = GameHarness.field(MainApplication.getInstance(), "stage");
        assertEquals(640, stage.getViewport().getScreenWidth());
        assertEquals(400, stage.getViewport().getScreenHeight());
    }
}
