/*
 * Contract for views that play a fade-in and expose an end-of-fade hook.
 */
package df.util.engine.view;

public interface Fadeable {
    void fadeIn(Runnable callback);
    void endFadeIn();
}
