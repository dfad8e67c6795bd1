/*
 * Wraps a Spine skeleton loaded from "skeleton/<kind>.skel" in a draggable scene2d actor, so that
 * animation, drawing, hit testing and layout follow the actor. Each frame, act advances the
 * AnimationState (scaled and clamped), reapplies the actor scale to the root bone, updates world
 * transforms and then places and advances any child entities attached to bones. Spine events whose
 * names start with sound_, music_ or stop_music_ drive the AudioManager, and other events and
 * animation completions run registered callbacks. The "body" bounding-box slot gives a rectangle
 * relative to the actor origin, which sets the actor size and is used for hit and overlap tests.
 * Drawing swaps the stage batch for a static PolygonSpriteBatch shared by every instance, with
 * optional clipping to a polygon through the depth buffer.
 */
package df.util.engine.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Pools;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.EventData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.esotericsoftware.spine.attachments.SkeletonAttachment;

import df.util.Util;
import df.util.type.BooleanUtil;
import df.util.type.LogUtil;
import df.util.type.StringUtil;

import indi.alias.game.kidsbus.AudioManager;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * Spine Orientation coordinate system(from top down):
 *  y
 *  |
 *  |
 *  |-----x
 *
 * Attention:
 * 1. The bounding box of the "body" slot sets the range of the body
 *
 * </pre>
 */
public class SkeletonEntity extends BaseDraggableEntity implements Animatable {
    /**
     * Every animation is played on this single track, so a new setAnimation call replaces whatever
     * was playing rather than layering on it.
     */
    public static final int TRACK_INDEX_DEFAULT = 0;

    public final static String TAG = Util.toTAG(SkeletonEntity.class);

    /**
     * Static, so the renderer and batch are shared by all instances; a shader set through
     * setShader therefore applies to every entity drawn afterwards.
     */
    public static final SkeletonRenderer skeletonRender = new SkeletonRenderer();
    public static final PolygonSpriteBatch polygonSpriteBatch = new PolygonSpriteBatch();

    /**
     * Name of the last animation accepted by setAnimation; it is not cleared when a non-looping
     * animation finishes.
     */
    private String animation;

    protected SkeletonData skeletonData;

    protected Skeleton skeleton;

    protected AnimationState animationState;

    protected AnimationStateData animationStateData;

    /**
     * the key is slot name, the value is touch handler
     */
    private HashMap<String, TouchHandler> slotNameToTouchHandlerMap;

    /**
     * One completion callback per animation name; registering again for the same name overwrites
     * the earlier one, and the callback is removed after it first runs.
     */
    private Map<String, Runnable> animationToCallbackMap;

    /**
     * Keyed by the event name with any "[...]" parameter suffix stripped, as produced by
     * getRealEventName.
     */
    private Map<String, Runnable> eventToCallbackMap;

    /**
     * Bounds of the "body" bounding box in the actor's local space, offset from the actor origin;
     * null when the skeleton has no such slot or attachment.
     */
    private Rectangle body;

    /**
     * if this role is attached to other role's skeleton. the master role with skeleton render will redraw the real work．
     */
    private boolean isSkeletonAttachment;

    private AnimationState.AnimationStateAdapter adapter;

    private ShapeRenderer shapes;

    /**
     * Clip area for draw; null means the skeleton is drawn unclipped.
     */
    private Polygon polygon;

    private Slot skeletonAttachmentSlot;

    /**
     * Child entities placed on bones of this skeleton; act positions and advances each of them
     * after this skeleton's own update.
     */
    private Map<Bone, SkeletonEntity> boneToSkeletonAttachmentMap;

    /**
     * Multiplies the frame delta before the clamp in updateSkeletonBody; 0 stops the animation
     * from advancing.
     */
    private float playSpeed;

    /**
     * 实体的类型　比如欢迎界面的boy
     */
    private String entityKind;

    public SkeletonEntity(String entityKind) {
        slotNameToTouchHandlerMap = new HashMap<>();

        animationToCallbackMap = new HashMap<>();

        eventToCallbackMap = new HashMap<>();

        boneToSkeletonAttachmentMap = new HashMap<>();

        playSpeed = 1;

        // The adapter must exist before loadSkeletonData, which registers it on the new
        // AnimationState.
        adapter = new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                String animationName = entry.getAnimation().getName();
                Runnable completeCallback = animationToCallbackMap.get(animationName);
                if (completeCallback != null) {
                    LogUtil.d(TAG, "Animation play complete, entityName:", getName(), " animationName:", animationName);
                    // Removed before running so the callback fires once even for looping
                    // animations, and so a callback that registers a new one for the same name is
                    // not wiped out afterwards.
                    animationToCallbackMap.remove(animationName);
                    completeCallback.run();
                }

                //reload touchHandler. animation may been changed, the touch slot maybe change it's position
                reloadSlotTouchListener();
            }

            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {
                super.event(entry, event);

                EventData eventData = event.getData();
                LogUtil.d(TAG, "event:" + event);
                if (eventData == null) {
                    return;
                }

                String rawEventName = eventData.getName();
                // Example: raw name "music_theme[loop:false]" gives eventName "music_theme",
                // parameters {loop=false} and path "audio/music/theme.mp3"; without brackets
                // parameters is null and loop defaults to true.
                Map<String, String> parameters = parseParameters(rawEventName);

                String eventName = getRealEventName(rawEventName);
                // Prefixes are tested in this order; "stop_music_x" does not start with "music_",
                // so it reaches the third branch.
                if (StringUtil.startWith(eventName, "sound_")) { //play sound
                    String soundName = eventName.substring("sound_".length(), eventName.length());
                    String soundPath = "audio/sound/" + soundName + ".mp3";
                    AudioManager.getInstance().playSound(soundPath);

                } else if (StringUtil.startWith(eventName, "music_")) { //play music
                    String musicName = eventName.substring("music_".length(), eventName.length());
                    String musicPath = "audio/music/" + musicName + ".mp3";
                    boolean loop = parameters != null ? BooleanUtil.toBoolean(parameters.get("loop"))
                            : true;
                    AudioManager.getInstance().playMusic(musicPath, loop);

                } else if (StringUtil.startWith(eventName, "stop_music_")) { //stop music
                    String musicName = eventName.substring("stop_music_".length(), eventName.length());
                    String musicPath = "audio/music/" + musicName + ".mp3";
                    AudioManager.getInstance().stopMusic(musicPath);

                } else {
                    // other use call back
                    Runnable eventCallback = eventToCallbackMap.get(eventName);
                    if (eventCallback != null) {
                        eventCallback.run();
                    }
                }
            }
        };
        this.entityKind = entityKind;
        setName(entityKind);
        // Loading must precede setBodySize and any listener work, since both read the skeleton and
        // its slots.
        loadSkeletonData(entityKind);

        this.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                LogUtil.d(TAG, "touch down, point[", x, ",", y, "]");
                // Every handler whose area contains the point gets the touch, even after one of
                // them has stopped the event; a false return from a handler stops further
                // propagation.
                for (String slotName : slotNameToTouchHandlerMap.keySet()) {
                    TouchHandler handler = slotNameToTouchHandlerMap.get(slotName);
                    if (handler.hit(x, y)) {
                        if (!handler.touchDown(event, x, y, pointer, button)) {
                            event.stop();
                        }
                    }
                }
                // Returning true keeps this listener receiving the rest of the touch sequence
                // whether or not any slot was hit.
                return true;
            }
        });

        setBodySize();

    }

    /**
     * Strips a parameter suffix only when the name has a "[" and ends with "]"; "jump[a:1]"
     * becomes "jump", while "jump[a:1" is returned unchanged.
     */
    private String getRealEventName(String rawEventName) {
        int i = -1;
        if ((i = rawEventName.indexOf("[")) > -1 && rawEventName.endsWith("]")) {
            return rawEventName.substring(0, i);
        }
        return rawEventName;
    }

    /**
     * 解析事件里面定义的参数
     */
    private Map<String, String> parseParameters(String rawEventName) {
        Map<String, String> parameters = null;
        String parameterText = null;
        int i = -1;
        if ((i = rawEventName.indexOf("[")) > -1 && rawEventName.endsWith("]")) {
            parameters = new HashMap<>();
            parameterText = rawEventName.substring(i + 1, rawEventName.length() - 1);
            String[] splitArray = StringUtil.split(parameterText, ",", true);
            for (String splitItem : splitArray) {
                String[] item = StringUtil.split(splitItem, ":", true);
                if (item.length == 2) {
                    parameters.put(item[0], item[1]);
                }
            }
        }
        return parameters;
    }

    public SkeletonEntity(SkeletonEntity skeletonEntity) {
        // Loads a fresh skeleton of the same kind, then copies only position, scale and rotation;
        // animation, skin, callbacks and attachments are not copied.
        this(skeletonEntity.getEntityKind());

        setValueBySkeletonEntity(skeletonEntity);
    }


    /**
     * set the body size
     */
    public void setBodySize() {
        setBodySize(null);
    }

    /**
     * set the body size
     */
    public void setBodySize(Rectangle body) {
        if (body == null) {
            this.body = getBoundingBoxRect("body");
        } else {
            this.body = getBoundingBoxRect("body", body);
        }
        if (this.body != null) {
            setSize(this.body.getWidth(), this.body.getHeight());
        }
    }

    public Rectangle getBody() {
        return body;
    }

    /**
     * is the point overlap the body rect
     */
    public boolean overlapBody(float x, float y) {
        // Without a body the test falls back to the actor bounds, in the same coordinates as getX
        // and getY.
        if (body == null) {
            return x >= getX()
                    && x < getX() + getWidth()
                    && y >= getY()
                    && y < getY() + getHeight();
        }
        Rectangle r = Pools.obtain(Rectangle.class);
        // Example: actor at (100, 50) with body (-20, 0, 40, 80) gives the rectangle (80, 50, 40,
        // 80), so the point (90, 60) is inside.
        r.set(getX() + body.x, getY() + body.y, body.width, body.height);

        boolean result = r.contains(x, y);
        Pools.free(r);
        return result;
    }

    /**
     * the two entity's overlap is true
     */
    public boolean overlapBody(SkeletonEntity target) {
        if (target == null) {
            return false;
        }
        Rectangle targetBody = target.getBody();
        // When this entity has no body, only the bottom-left corner of the target's body is tested
        // against this actor's bounds; if neither has a body the result is false.
        if (body == null) {
            if (targetBody != null) {
                float x = target.getX() + targetBody.x;
                float y = target.getY() + targetBody.y;
                return x >= getX()
                        && x < getX() + getWidth()
                        && y >= getY()
                        && y < getY() + getHeight();
            }
            return false;
        }
        if (targetBody == null) {
            return false;
        }
        Rectangle rect1 = Pools.obtain(Rectangle.class);
        rect1.set(getX() + body.x, getY() + body.y, body.width, body.height);
        Rectangle rect2 = Pools.obtain(Rectangle.class);
        rect2.set(target.getX() + targetBody.x, target.getY() + targetBody.y, targetBody.width, targetBody.height);
        boolean result = rect1.overlaps(rect2);
        Pools.free(rect1);
        Pools.free(rect2);
        return result;
    }

    public boolean overlapBody(Rectangle targetBody) {
        if (targetBody == null) {
            return false;
        }
        // The given rectangle must be in the same space as this actor's position; without a body
        // only its x, y corner is tested.
        if (body == null) {
            float x = targetBody.x;
            float y = targetBody.y;
            return x >= getX()
                    && x < getX() + getWidth()
                    && y >= getY()
                    && y < getY() + getHeight();
        }
        Rectangle rect1 = Pools.obtain(Rectangle.class);
        rect1.set(getX() + body.x, getY() + body.y, body.width, body.height);
        boolean result = rect1.overlaps(targetBody);
        Pools.free(rect1);
        return result;
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // The touchable flag is honoured only when the caller asks for it; invisible actors never
        // hit.
        if (touchable && this.getTouchable() != Touchable.enabled) {
            return null;
        }
        if (!isVisible()) {
            return null;
        }

        if (body == null) {
            return x >= 0 && x < getWidth() && y >= 0 && y < getHeight() ? this : null;
        }
        // x and y arrive in actor-local space, which matches body because body is measured from
        // the skeleton origin placed at the actor position.
        return body.contains(x, y) ? this : null;
    }


    public void setFlip(boolean flipX, boolean flipY) {
        skeleton.setFlip(flipX, flipY);
    }

    /**
     * 设置皮肤
     */
    public void setSkin(String skinName) {
        skeleton.setSkin(skinName);

        // A new skin can carry a different "body" bounding box, so size and body are recomputed.
        setBodySize();

    }

    @Override
    public void setAnimation(String animationName, boolean loop, Runnable animationCallback) {

        // An unknown name is ignored silently: the current animation, the stored name and any
        // callbacks stay as they were.
        if (skeletonData.findAnimation(animationName) == null) {
            return;
        }

        animationState.setAnimation(TRACK_INDEX_DEFAULT, animationName, loop);
        this.animation = animationName;
        if (animationCallback != null) {
            // The callback runs from the adapter's complete handler when this animation finishes a
            // pass on the track.
            animationToCallbackMap.put(animationName, animationCallback);
        }
    }

    @Override
    public void setAnimation(String animationName, boolean loop) {
        setAnimation(animationName, loop, null);

    }

    @Override
    public void setAnimation(String animationName) {
        setAnimation(animationName, false);
    }

    @Override
    public boolean isAnimation(String animationName) {
        // Compares with the last name set, which can still match after a non-looping animation has
        // finished.
        return StringUtil.equals(animationName, animation);
    }

    @Override
    public boolean containAnimation(String animationName) {
        return skeletonData != null && skeletonData.findAnimation(animationName) != null;
    }

    public void setToSetupPose() {
        skeleton.setToSetupPose();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Entities attached to another skeleton skip their own drawing, because the owner's
        // renderer draws them through the slot's SkeletonAttachment.
        if (skeleton != null && !isSkeletonAttachment) {
            // The stage batch is ended so the shared PolygonSpriteBatch can draw, then restarted
            // before returning so the caller's batch is active again.
            batch.end();

            polygonSpriteBatch.begin();

            Color actorColor = getColor();
            // Only alpha is taken from the actor colour, combined with the parent alpha; for
            // example 0.5 × 0.8 gives 0.4.
            skeleton.getColor().a = actorColor.a * parentAlpha;
            skeletonRender.setPremultipliedAlpha(false);
            polygonSpriteBatch.setProjectionMatrix(batch.getProjectionMatrix());

            if (polygon == null) {
                skeletonRender.draw(polygonSpriteBatch, skeleton);
                polygonSpriteBatch.end();
            } else {
                // drawClip ends the polygon batch itself, so the clip branch has no end call here.
                drawClip(polygon, polygonSpriteBatch);
            }
            batch.begin();
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The own skeleton is updated first so the bone world values read for attached children
        // are current for this frame.
        updateSkeletonBody(delta);

        for (Bone bone : boneToSkeletonAttachmentMap.keySet()) {
            SkeletonEntity skeletonActor = boneToSkeletonAttachmentMap.get(bone);
            setValueByBone(skeletonActor, bone);
            skeletonActor.act(delta);
        }

    }

    /**
     * Uses the depth buffer as a mask, so the GL surface must have one. Only the first four
     * vertices are used, split into triangles (v0, v2, v1) and (v0, v2, v3) along the v0–v2
     * diagonal.
     */
    public void drawClip(Polygon polygon, Batch batch) {
        batch.end();

        float[] vertices = polygon.getTransformedVertices();

        if (shapes == null) {
            // Created once and given the batch matrices at that moment.
            shapes = new ShapeRenderer();
            shapes.setProjectionMatrix(batch.getProjectionMatrix());
            shapes.setTransformMatrix(batch.getTransformMatrix());
        }

        // try to disable drawing to the color buffer
        Gdx.gl.glClearDepthf(1f);
        // Clearing depth to 1 and drawing with LESS while colour writes are off records the quad's
        // depth only where it covers the screen.
        Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glDepthFunc(GL20.GL_LESS);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        Gdx.gl.glDepthMask(true);
        Gdx.gl.glColorMask(false, false, false, false);

        // draw the clip area into the depth buffer
        shapes.begin(ShapeRenderer.ShapeType.Filled);
        shapes.setColor(1, 0, 0, 0.5f);
        shapes.identity();
        shapes.triangle(
                vertices[0], vertices[1],
                vertices[4], vertices[5],
                vertices[2], vertices[3]);

        shapes.triangle(
                vertices[0], vertices[1],
                vertices[4], vertices[5],
                vertices[6], vertices[7]);
        shapes.end();

        // re-enable drawing to the color buffer
        Gdx.gl.glColorMask(true, true, true, true);

        // only draw pixels where depth is equal, keep the content
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        // With EQUAL, skeleton pixels pass only where the stored depth matches the quad's;
        // elsewhere the buffer keeps the cleared value and the fragment is discarded.
        Gdx.gl.glDepthFunc(GL20.GL_EQUAL);

        batch.begin();
        skeletonRender.draw(polygonSpriteBatch, skeleton);
        batch.end();

        // Depth testing is switched off again so later drawing is not masked.
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
    }

    /**
     * set the shader program
     */
    public void setShader(ShaderProgram program) {
        polygonSpriteBatch.setShader(program);
    }

    /**
     * set the polygon clip area
     */
    public void setClipPolygon(Polygon polygon) {
        this.polygon = polygon;
    }

    private void updateSkeletonBody(float delta) {
        // Example: delta 0.016 at speed 0.5 gives 0.008, while delta 0.1 at speed 2 gives 0.2,
        // which is capped at 0.032 so a long frame cannot make the animation jump.
        delta = Math.min(delta * playSpeed, 0.032f);
        animationState.update(delta);
        animationState.apply(skeleton);
        float scaleX = getScaleX();
        float scaleY = getScaleY();
        if (scaleX != 1 || scaleY != 1) {
            // Pushed again after apply, which can set root bone values from animation timelines,
            // so the actor scale still applies; updateWorldTransform must follow for it to take
            // effect.
            skeleton.getRootBone().setScale(scaleX, scaleY);
        }
        skeleton.updateWorldTransform();
    }

    /**
     * 加载骨骼数据
     *
     * @param entityKind 实体类型　比如boy
     */
    private void loadSkeletonData(String entityKind) {

        try {
            LogUtil.d(TAG, "loadSkeletonData", ", entityKind =", entityKind);
            SkeletonBinary binary = new SkeletonBinary(new CustomAttachmentLoader());
            // For entityKind "boy" the file read is the internal asset "skeleton/boy.skel".
            skeletonData = binary.readSkeletonData(Gdx.files.internal("skeleton/" + entityKind + ".skel"));
            skeleton = new Skeleton(skeletonData);
            skeleton.setToSetupPose();
            skeleton.updateWorldTransform();

            animationStateData = new AnimationStateData(skeletonData);
            animationState = new AnimationState(animationStateData);
            animationState.addListener(adapter);

        } catch (Exception e) {
            // On failure the error is only logged and the skeleton, data and animation state
            // fields stay null.
            LogUtil.eout(SkeletonEntity.class.getName(), "loadSkeletonData", "init role error. roleKind =",
                    entityKind, e);
        }
    }

    @Override
    protected void positionChanged() {
        if (skeleton != null) {
            // The skeleton origin follows the actor position, which is why body and bounding boxes
            // are measured from the actor origin.
            skeleton.setPosition(getX(), getY());
        }
    }

    @Override
    public void setRotation(float degrees) {
        super.setRotation(degrees);
        if (skeleton != null) {
            skeleton.getRootBone().setRotation(degrees);
        }
    }

    @Override
    public void setScale(float xScale, float yScale) {
        // The actor scale must be stored first, because setSkeletonScale recomputes the body with
        // getBoundingBoxRect, which reads getScaleX and getScaleY.
        super.setScale(xScale, yScale);

        setSkeletonScale(xScale, yScale);
    }

    @Override
    public void setScaleX(float scaleX) {
        super.setScaleX(scaleX);

        setSkeletonScaleX(scaleX);
    }

    @Override
    public void setScaleY(float scaleY) {
        super.setScaleY(scaleY);

        setSkeletonScaleY(scaleY);
    }

    @Override
    public void setScale(float scaleXY) {
        super.setScale(scaleXY);

        setSkeletonScale(scaleXY, scaleXY);

    }

    public float getSkeletonScaleX() {
        if (skeleton != null) {
            // World scale as of the last updateWorldTransform, so it can lag behind a scale set
            // since then.
            return skeleton.getRootBone().getWorldScaleX();
        } else {
            return super.getScaleX();
        }
    }

    public float getSkeletonScaleY() {
        if (skeleton != null) {
            return skeleton.getRootBone().getWorldScaleY();
        } else {
            return super.getScaleY();
        }
    }

    public void setValueBySkeletonEntity(SkeletonEntity skeletonEntity) {
        setPosition(skeletonEntity.getX(), skeletonEntity.getY());
        setScale(skeletonEntity.getScaleX(), skeletonEntity.getScaleY());
        setRotation(skeletonEntity.getRotation());
    }

    public void setSkeletonScale(float scaleX, float scaleY) {
        if (skeleton != null) {
            skeleton.getRootBone().setScale(scaleX, scaleY);
            // Passing the current body rectangle makes setBodySize refill the same object instead
            // of taking a new one from the pool.
            setBodySize(body);
        }
    }

    public void setSkeletonScaleX(float scaleX) {
        // The other axis keeps the actor's current scale.
        this.setSkeletonScale(scaleX, getScaleY());
    }

    public void setSkeletonScaleY(float scaleY) {
        this.setSkeletonScale(getScaleX(), scaleY);
    }

    public void setSkeletonScale(SkeletonEntity target) {
        Skeleton targetSkeleton = target.getSkeleton();
        if (targetSkeleton == null || skeleton == null) {
            return;
        }
        float scaleX = targetSkeleton.getRootBone().getWorldScaleX();
        float scaleY = targetSkeleton.getRootBone().getWorldScaleY();
        // Copies the target's root world scale into this root bone's local scale only; the actor
        // scale and body are not changed.
        skeleton.getRootBone().setScale(scaleX, scaleY);
    }

    public void setSkeletonRotation(float degrees) {
        if (skeleton != null) {
            skeleton.getRootBone().setRotation(degrees);
        }
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    public Bone findBone(String boneName) {
        return skeleton.findBone(boneName);
    }

    public Slot findSlot(String slotName) {
        return skeleton.findSlot(slotName);
    }

    public Attachment getAttachment(String slotName, String attachmentName) {
        return skeleton.getAttachment(slotName, attachmentName);
    }

    public String getCurrentSkinName(){
        return skeleton.getSkin().getName();
    }

    public String getEntityKind() {
        return entityKind;
    }


    public void addEventListener(String eventName, Runnable eventListener) {
        eventToCallbackMap.put(eventName, eventListener);
    }

    public void addSlotTouchListener(String slotName, TouchHandler touchHandler) {
        slotNameToTouchHandlerMap.put(slotName, touchHandler);
    }

    public void removeSlotTouchListener(String slotName) {
        if (slotNameToTouchHandlerMap.containsKey(slotName)) {
            slotNameToTouchHandlerMap.remove(slotName);
        }
    }

    /**
     * Called from the adapter after each completed animation pass. Each handler's rectangle is
     * recomputed in bone space (no bone offset) and marked invalid when the slot has no bounding
     * box attachment; slots or bones not found are skipped and their handlers keep their previous
     * state.
     */
    public void reloadSlotTouchListener() {
        skeleton.updateWorldTransform();

        for (String slotName : slotNameToTouchHandlerMap.keySet()) {
            Slot slot = findSlot(slotName);
            if (slot == null) {
                continue;
            }
            Bone bone = slot.getBone();
            if (bone == null) {
                continue;
            }

            TouchHandler touchHandler = slotNameToTouchHandlerMap.get(slotName);
            if (getBoundingBoxRect(slotName, touchHandler.getRectangle(), false) == null) {
                touchHandler.setInvalid(true);
            } else {
                touchHandler.setInvalid(false);
            }
            touchHandler.setSlotName(slotName);
            touchHandler.setBone(bone);
            touchHandler.setRootBone(skeleton.getRootBone());
        }

    }

    public Rectangle getBoundingBoxRect(String boundingBoxSlotName) {
        return getBoundingBoxRect(boundingBoxSlotName, null);
    }

    public Rectangle getBoundingBoxRect(String boundingBoxSlotName, Rectangle bodyRect) {
        return getBoundingBoxRect(boundingBoxSlotName, bodyRect, true);
    }

    /**
     * Uses the attachment's setup vertices, not deformed or rotated ones. With applyBoneOffset
     * they are shifted by the bone's local position, then scaled by the actor scale about the
     * origin. Example: x from -10 to 10, y from 0 to 40, bone at (5, 0), scale 2 gives (-15, 0,
     * 40, 80). A rectangle taken from the pool here belongs to the caller.
     */
    public Rectangle getBoundingBoxRect(String boundingBoxSlotName, Rectangle bodyRect, boolean applyBoneOffset) {
        Slot slot = findSlot(boundingBoxSlotName);
        if (slot == null) {
            return null;
        }
        Bone bone = slot.getBone();
        if (bone == null) {
            return null;
        }
        FloatArray vertices = null;
        Attachment attachment = slot.getAttachment();
        if (attachment instanceof BoundingBoxAttachment) {
            BoundingBoxAttachment bbAttachment = (BoundingBoxAttachment) attachment;
            vertices = new FloatArray();
            vertices.addAll(bbAttachment.getVertices());
        }
        if (vertices == null) {
            return null;
        }
        Polygon polygon = Pools.obtain(Polygon.class);
        polygon.setVertices(vertices.toArray());
        // the flag decides whether the bone position is applied
        if (applyBoneOffset) {
            polygon.setPosition(bone.getX(), bone.getY());
        } else {
            polygon.setPosition(0, 0);
        }
        polygon.setScale(getScaleX(), getScaleY());
        if (bodyRect == null) {
            bodyRect = Pools.obtain(Rectangle.class);
        }
        bodyRect.set(polygon.getBoundingRectangle());
        // Only the temporary polygon goes back to the pool; the returned rectangle does not.
        Pools.free(polygon);
        return bodyRect;
    }

    /**
     * get the world bounding box rect
     */
    public Rectangle getWorldBoundingBoxRect(String boundingBoxSlotName) {
        return getWorldBoundingBoxRect(boundingBoxSlotName, null);
    }

    /**
     * Unlike getBoundingBoxRect, the vertices come from computeWorldVertices with stride 2, so the
     * bone's world rotation, scale and the skeleton position are included. A new Rectangle is
     * allocated when none is passed in.
     */
    public Rectangle getWorldBoundingBoxRect(String boundingBoxSlotName, Rectangle bodyRect) {
        Slot slot = findSlot(boundingBoxSlotName);
        if (slot == null) {
            return null;
        }
        FloatArray vertices = null;
        Attachment attachment = slot.getAttachment();
        if (attachment instanceof BoundingBoxAttachment) {
            BoundingBoxAttachment bbAttachment = (BoundingBoxAttachment) attachment;
            vertices = new FloatArray();
            bbAttachment.computeWorldVertices(slot,
                    0,
                    bbAttachment.getWorldVerticesLength(),
                    vertices.setSize(bbAttachment.getWorldVerticesLength()),
                    0,
                    2);
        }
        if (vertices == null) {
            return null;
        }
        Polygon polygon = new Polygon(vertices.toArray());
        if (bodyRect == null) {
            bodyRect = new Rectangle();
        }
        bodyRect.set(polygon.getBoundingRectangle());
        return bodyRect;
    }

    public boolean isSkeletonAttachment() {
        return isSkeletonAttachment;
    }

    public void setSkeletonAttachment(boolean isSkeletonAttachment) {
        this.isSkeletonAttachment = isSkeletonAttachment;
    }

    public void addSkeletonAttachment(SkeletonEntity skeletonEntity, String name) {
        // Uses the same name for both the bone and the slot.
        addSkeletonAttachment(skeletonEntity, name, name);
    }

    @Override
    protected void setParent(Group parent) {
        super.setParent(parent);

        if (parent != null) {
            if (skeleton != null) {
                // Refreshes world transforms once the actor enters a group, so bone-based queries
                // are current before the first act.
                skeleton.updateWorldTransform();
            }
        }
    }

    /**
     * add the another Entity into this Entity by bone and slot
     */
    public void addSkeletonAttachment(SkeletonEntity skeletonEntity, String boneName, String slotName) {
        if (skeletonEntity == null) {
            return;
        }
        Skeleton targetSkeleton = skeletonEntity.getSkeleton();
        String targetBoneName = boneName;

        Bone bone = findBone(targetBoneName);
        if (bone == null) {
            LogUtil.i(TAG, new String[]{"addSkeletonAttachment Bone is not exist. targetBoneName: ", targetBoneName});
            return;
        }
        // The attachment is built before the slot check, so a missing slot leaves it unused.
        SkeletonAttachment skeletonAttachment = new SkeletonAttachment(slotName);
        skeletonAttachment.setSkeleton(targetSkeleton);

        Slot slot = findSlot(slotName);
        if (slot == null) {
            LogUtil.i(TAG, new String[]{"addSkeletonAttachment Slot is not exist. targetSlotName: ", slotName});
            return;
        }
        // Places the child on the bone right away instead of waiting for the next act.
        setValueByBone(skeletonEntity, bone);

        // Replacing the slot's attachment makes this skeleton's renderer draw the child skeleton
        // in that slot.
        slot.setAttachment(skeletonAttachment);

        targetSkeleton.updateWorldTransform();

        // Marks the child so its own draw is skipped and it is not drawn twice.
        skeletonEntity.setSkeletonAttachment(true);

        skeletonEntity.setSkeletonAttachmentSlot(slot);

        // if the act call, assign bone's position to there skeleton.
        // and setValueByBone of this skeletonEntity
        // and set skeletonEntity draw status
        this.boneToSkeletonAttachmentMap.put(bone, skeletonEntity);
    }


    /**
     * remove the skeleton from this skeleton
     */
    public void removeSkeletonAttachment(SkeletonEntity skeletonEntity) {
        Bone foundBone = null;
        for (Bone bone : boneToSkeletonAttachmentMap.keySet()) {
            SkeletonEntity attachedEntity = boneToSkeletonAttachmentMap.get(bone);
            // Matched by identity, not by kind or name.
            if (attachedEntity == skeletonEntity) {
                foundBone = bone;

                Slot skeletonAttachmentSlot = attachedEntity.getSkeletonAttachmentSlot();
                if (skeletonAttachmentSlot != null) {
                    skeletonAttachmentSlot.setAttachment(null);
                }
                // The child is unflagged so it resumes drawing itself if it is on the stage.
                attachedEntity.setSkeletonAttachment(false);
                break;
            }
        }
        if (foundBone != null) {
            // The entry is removed after the loop so the map is not changed while its key set is
            // being iterated.
            boneToSkeletonAttachmentMap.remove(foundBone);
        }

    }

    /**
     * set value such as setScale/setPosition/setRotation by the bone space
     */
    public void setValueByBone(Actor actor, String boneName) {
        Bone bone = findBone(boneName);
        if (bone == null) {
            LogUtil.i(TAG, new String[]{"setValueByBone Bone don't exist, boneName:", boneName});
            return;
        }
        setValueByBone(actor, bone);
    }

    /**
     * set value such as setScale/setPosition/setRotation by the bone space
     */
    public void setValueByBone(Actor actor, Bone bone) {
        // When the actor is a SkeletonEntity, these calls go through its overrides and also move,
        // scale and rotate its skeleton.
        actor.setScale(bone.getWorldScaleX(), bone.getWorldScaleY());
        actor.setPosition(bone.getWorldX(), bone.getWorldY());
        actor.setRotation(toRootBoneRotation(bone));
    }

    /**
     * set value such as setScale/setPosition/setRotation by the bone space
     */
    public void setValueByBoneForGroup(Actor actor, Bone bone) {
        actor.setScale(bone.getWorldScaleX(), bone.getWorldScaleY());
        // Bone world position is multiplied by this actor's scale; a bone at (10, 20) with scale 2
        // puts the actor at (20, 40).
        actor.setPosition(bone.getWorldX() * getScaleX(), bone.getWorldY() * getScaleY());
        actor.setRotation(toRootBoneRotation(bone));
    }

    /**
     * Sums applied rotations from the bone up to the root; a root at 10 degrees with a child at 30
     * gives 40.
     */
    private float toRootBoneRotation(Bone bone) {
        float rotation = bone.getARotation();
        if (bone.getParent() != null) {
            rotation += toRootBoneRotation(bone.getParent());
        }

        return rotation;
    }

    /**
     * Absolute scale times width, so a mirrored attachment still has a positive size: width 50 at
     * scaleX -1.5 gives 75.
     */
    private float getRegionAttachmentScaleWidth(RegionAttachment regionAttachment) {
        float scaleX = regionAttachment.getScaleX();
        if (scaleX < 0) {
            scaleX *= -1;
        }

        return regionAttachment.getWidth() * scaleX;
    }

    private float getRegionAttachmentScaleHeight(RegionAttachment regionAttachment) {
        float scaleY = regionAttachment.getScaleY();
        if (scaleY < 0) {
            scaleY *= -1;
        }

        return regionAttachment.getHeight() * scaleY;
    }

    public Slot getSkeletonAttachmentSlot() {
        return skeletonAttachmentSlot;
    }

    public void setSkeletonAttachmentSlot(Slot skeletonAttachmentSlot) {
        this.skeletonAttachmentSlot = skeletonAttachmentSlot;
    }

    public float getPlaySpeed() {
        return playSpeed;
    }

    public void setPlaySpeed(float playSpeed) {
        this.playSpeed = playSpeed;
    }
}
