/*
 * Drag listener that moves an actor with the pointer and can animate it back to its first
 * position. dragStart records the grip point. dragEntity, called with each drag position, shifts
 * the actor by how far the pointer has moved from that point. The resetEntity overloads build the
 * same sequence as ActionsUtil: the move, then the extra actions, then the callback.
 */
package df.util.engine.gdx;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;

import df.util.Util;
import df.util.engine.entity.Draggable;
import df.util.type.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonDragListener extends DragListener {

    public static final String TAG = Util.toTAG(CommonDragListener.class);

    /**
     * Grip point in the listener actor's local coordinates, set once per drag.
     */
    protected float startX;
    protected float startY;

    @Override
    public void dragStart(InputEvent event, float x, float y, int pointer) {
        super.dragStart(event, x, y, pointer);
        this.startX = x;
        this.startY = y;
    }

    /**
     * With the listener on the dragged actor, x and y are local to it, so startX - x is how far
     * the pointer has left the grip point. Multiplying by the scale converts that distance to
     * parent units. Because the actor follows the pointer, the grip stays under it and startX
     * needs no update. Example: grip (10, 10), pointer at (15, 12) and scale 2 move the actor by
     * (+10, +4).
     */
    public void dragEntity(Actor actor, float x, float y) {
        actor.setPosition(
                actor.getX() - (startX - x) * actor.getScaleX(),
                actor.getY() - (startY - y) * actor.getScaleY()
        );
    }


    public void resetEntity(Actor actor) {
        resetEntity(actor, 0.5f, null);
    }

    public void resetEntity(Actor actor, Runnable runnable) {
        resetEntity(actor, 0.5f, runnable, new Action[0]);
    }


    public void resetEntity(Actor actor, float duration, Runnable runnable) {
        resetEntity(actor, duration, runnable, new Action[0]);
    }

    /**
     * Runs a 0.5 move, a 0.1 pause and a 0.3 fade, with the callback last.
     */
    public void resetEntityWithFadeout(Actor actor, Runnable runnable) {
        resetEntity(actor, 0.5f, runnable, Actions.delay(0.1f), Actions.fadeOut(0.3f));
    }

    /**
     * Moves to the first position with pow2Out over duration, then runs the actions in order, then
     * the runnable if it is not null. A null actions array leaves only the move and the callback.
     */
    public void resetEntity(Actor actor, float duration, Runnable runnable, Action... actions) {
        if (!(actor instanceof Draggable)) {
            LogUtil.d(LogUtil.TAG, "resetEntity actor not instance of Draggable");
        }

        Draggable draggable = (Draggable) actor;

        MoveToAction moveToAction = Actions.moveTo(draggable.getFirstX(), draggable.getFirstY(), duration, Interpolation.pow2Out);
        List<Action> actionList = new ArrayList<>();
        if (actions == null) {
            actionList.add(moveToAction);
        } else {
            actionList.add(0, moveToAction);
            for (Action action : actions) {
                actionList.add(action);
            }
        }
        if (runnable != null) {
            actionList.add(Actions.run(runnable));
        }

        actor.addAction(Actions.sequence(actionList.toArray(new Action[actionList.size()])));
    }
}
