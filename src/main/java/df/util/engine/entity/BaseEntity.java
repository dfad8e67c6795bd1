/*
 * Plain scene2d Actor base for the engine's entities; it adds nothing.
 */
package df.util.engine.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class BaseEntity extends Actor {

    public BaseEntity() {
        super();
    }
}
