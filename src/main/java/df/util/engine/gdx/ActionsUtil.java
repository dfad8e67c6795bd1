/*
 * Static helpers that send a Draggable actor back to its first position. Every overload ends in
 * the four-argument resetEntity. That method queues one sequence on the actor: an ease-out move to
 * getFirstX/getFirstY, then any extra actions in the order given, then the callback if one was
 * passed.
 */
package df.util.engine.gdx;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

import df.util.engine.entity.Draggable;
import df.util.type.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ActionsUtil {

    /**
     * Defaults are a 0.5 second move and no callback.
     */
    public static void resetEntity(Actor actor) {
        resetEntity(actor, 0.5f, null);
    }

    public static void resetEntity(Actor actor, Runnable runnable) {
        resetEntity(actor, 0.5f, runnable, new Action[0]);
    }

    public static void resetEntity(Actor actor, float duration, Runnable runnable) {
        resetEntity(actor, duration, runnable, new Action[0]);
    }

    /**
     * Takes about 0.9 seconds in all: a 0.5 move, a 0.1 pause and a 0.3 fade, then the callback.
     */
    public static void resetEntityWithFadeout(Actor actor, Runnable runnable) {
        resetEntity(actor, 0.5f, runnable, Actions.delay(0.1f), Actions.fadeOut(0.3f));
    }

    public static void resetEntity(Actor actor, float duration, Runnable runnable, Action... actions) {
        if (!(actor instanceof Draggable)) {
            LogUtil.d(LogUtil.TAG, "resetEntity actor not instance of Draggable");
        }

        Draggable draggable = (Draggable) actor;

        MoveToAction moveToAction = Actions.moveTo(draggable.getFirstX(), draggable.getFirstY(), duration, Interpolation.pow2Out);
        List<Action> actionList = new ArrayList<>();
        // A null array only comes from an explicit null; the move is then the only step before the
        // callback.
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

        // The sequence is added next to the actor's current actions and does not replace them.
        actor.addAction(Actions.sequence(actionList.toArray(new Action[actionList.size()])));
    }
}
