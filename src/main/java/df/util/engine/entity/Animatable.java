/*
 * Contract for entities that switch between named animations, with optional looping and an end
 * callback, and that can report which animation exists or is playing.
 */
package df.util.engine.entity;

public interface Animatable {
    void setAnimation(String animationName);
    void setAnimation(String animationName, boolean isLoop);
    void setAnimation(String animationName, boolean isLoop, Runnable endListener);
    boolean isAnimation(String animationName);
    boolean containAnimation(String animationName);
}
