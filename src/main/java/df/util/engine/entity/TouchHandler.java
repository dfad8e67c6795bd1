/*
 * Base for touch regions tied to a Spine bone. hit tests a point against a rectangle placed
 * relative to that bone's world position, and subclasses supply touchDown for the response. The
 * slot name, bone, root bone and rectangle are set from outside before use, and setInvalid
 * switches the region off.
 */
package df.util.engine.entity;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Pools;
import com.esotericsoftware.spine.Bone;

public abstract class TouchHandler {

    private String slotName;

    private Rectangle rectangle = new Rectangle();

    // 是否将该触点作无效处理
    private boolean invalid;

    private Bone bone;

    private Bone rootBone;

    /**
     * Returns false while the region is invalid or until bone, rootBone and rectangle are all set.
     * The point is mapped by rootBone.localToWorld. The rectangle keeps its size and is offset by
     * the bone's world position. Example: bone world (100, 50) and a rectangle at (-10, -10) sized
     * 20x20 give a test box from (90, 40) to (110, 60).
     */
    public boolean hit(float x, float y) {
        if (invalid || bone == null || rootBone == null || rectangle == null) {
            return false;
        }

        // Pooled temporaries avoid an allocation per test. Both go back to their pools before the
        // result is returned, and the stored rectangle is never changed.
        Vector2 point = Pools.obtain(Vector2.class);
        Rectangle rect = Pools.obtain(Rectangle.class);

        point.set(x, y);
        rootBone.localToWorld(point);

        rect.set(rectangle);
        float rx = bone.getWorldX() + rectangle.getX();
        float ry = bone.getWorldY() + rectangle.getY();

        rect.setPosition(rx, ry);

        boolean contain = rect.contains(point);

        Pools.free(point.setZero());
        Pools.free(rect);

        return contain;
    }

    public abstract boolean touchDown(InputEvent event, float x, float y, int pointer, int button);

    public String getSlotName() {
        return slotName;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    public Rectangle getRectangle() {
        return rectangle;
    }

    public void setRectangle(Rectangle rectangle) {
        this.rectangle = rectangle;
    }

    public Bone getBone() {
        return bone;
    }

    public void setBone(Bone bone) {
        this.bone = bone;
    }

    public Bone getRootBone() {
        return rootBone;
    }

    public void setRootBone(Bone rootBone) {
        this.rootBone = rootBone;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }
}
