/*
 * Skeleton entity that starts in the "free" animation. When built with a maintenance view, it
 * registers a listener that clears that view's arrow tips on every touch-down on the instrument.
 */
package indi.alias.game.kidsbus.entity;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import df.util.engine.entity.SkeletonEntity;

import indi.alias.game.kidsbus.view.BusMaintenanceView;

public class Instrument extends SkeletonEntity {

    protected BusMaintenanceView busMaintenanceView;

    public Instrument(String boneName) {
        super(boneName);
        setAnimation("free");
    }

    public Instrument(BusMaintenanceView busMaintenanceView, String boneName) {
        // Chaining to the name constructor sets the "free" animation before the view and listener
        // are attached.
        this(boneName);
        this.busMaintenanceView = busMaintenanceView;
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Instrument.this.busMaintenanceView.clearArrowTipList();
                // The default InputListener result is false, so this listener is not tracked for
                // the following drag or touch-up.
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }
}
