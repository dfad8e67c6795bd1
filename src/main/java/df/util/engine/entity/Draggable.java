/*
 * Contract for storing an entity's first position, the spot that ActionsUtil and
 * CommonDragListener move it back to.
 */
package df.util.engine.entity;

public interface Draggable {

    void setFirstPosition(float firstX, float firstY);

    float getFirstX();

    void setFirstX(float firstX);

    float getFirstY();

    void setFirstY(float firstY);

}
