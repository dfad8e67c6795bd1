/*
 * Actor that keeps its first position in two fields so that reset actions can send it back there.
 * Both fields stay 0 until setFirstPosition or one of the single setters runs.
 */
package df.util.engine.entity;

public class BaseDraggableEntity extends BaseEntity implements Draggable {

    private float firstX;
    private float firstY;

    @Override
    public void setFirstPosition(float firstX, float firstY) {
        setFirstX(firstX);
        setFirstY(firstY);
    }

    @Override
    public float getFirstX() {
        return firstX;
    }

    @Override
    public void setFirstX(float firstX) {
        this.firstX = firstX;
    }

    @Override
    public float getFirstY() {
        return firstY;
    }

    @Override
    public void setFirstY(float firstY) {
        this.firstY = firstY;
    }
}
