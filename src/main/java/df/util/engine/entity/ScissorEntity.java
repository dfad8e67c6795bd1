/*
 * Actor that clips its drawing to a rectangle set through updateArea. On each draw the area is
 * projected through the stage camera and the batch transform into screen scissor bounds. Those
 * bounds are pushed, drawing happens inside them, and then they are popped.
 */
package df.util.engine.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

public class ScissorEntity extends Actor {

    private final Rectangle scissor = new Rectangle();
    private final Rectangle area = new Rectangle();

    @Override
    public void draw(Batch batch, float parentAlpha) {
        ScissorStack.calculateScissors(
                getStage().getCamera(), batch.getTransformMatrix(),
                area, scissor
        );

        // pushScissors returns false for an empty clip; then nothing is drawn and there is nothing
        // to pop.
        if (ScissorStack.pushScissors(scissor)) {
            super.draw(batch, parentAlpha);
            ScissorStack.popScissors();
        }
    }

    public void updateArea(Rectangle rectangle) {
        area.set(rectangle);
    }
}
