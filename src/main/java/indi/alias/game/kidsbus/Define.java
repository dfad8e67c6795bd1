/*
 * Holds constants the rest of the game reads: debug switches with the values they would apply, the
 * 1280x800 base resolution the stage viewport stretches to, the preference names and keys for
 * saved money, bus purchases and music and sound state, and the 32-pixel tiled-map tile size.
 */
package indi.alias.game.kidsbus;

import indi.alias.game.kidsbus.view.MapView;

public class Define {
    /**
     * Every debug flag here is false, so each paired value such as DEBUG_STEP or DEBUG_MONEY has
     * an effect only once its flag is switched on.
     */
    public static final boolean IS_DEBUG_ALL = false;
    public static final boolean IS_SHOW_FPS = false;
    public static final boolean IS_DEBUG_VIEW = false;
    public static final MainStage.StageViewType DEBUG_VIEW_TYPE = MainStage.StageViewType.MapStage;
    public static final boolean IS_DEBUG_STEP = false;
    public static final int DEBUG_STEP = 12;
    public static final boolean IS_DEBUG_MONEY = false;
    public static final int DEBUG_MONEY = 900;
    public static final boolean IS_DEBUG_BARRIER_AND_PUDDLE = false;
    public static final boolean IS_DEBUG_FIX_VIEW = false;
    public static final MapView.BusFixViewType DEBUG_FIX_VIEW_TYPE = MapView.BusFixViewType.BusFixHead;

    public static final int DEBUG_RANDOM_BARRIER_AND_PUDDLE = 0;
    public static final boolean IS_DEBUG_PARTICLE_EFFECT = false;
    public static final boolean IS_DEBUG_BARRIER_MAX_X = false;
    public static final float DEBUG_BARRIER_MAX_X = 1500;

    /**
     * MainApplication passes these to a StretchViewport, so the 1280x800 world fills any screen
     * and its aspect is stretched rather than letterboxed.
     */
    public static final int BASE_WIDTH = 1280;
    public static final int BASE_HEIGHT = 800;
    public static final String PREFERENCES_NAME = "IndiKidsBus";
    public static final String KEY_MONEY = "money";
    public static final String PREFIX_KEY_BUS_PURCHASED = "prefix_key_bus_purchased";
    public static final String SAVE_DIR_PREF = "IndiKidsBus";
    public static final String KEY_STATE_MUSIC = "state_music";
    public static final String KEY_STATE_SOUND = "state_sound";
    public static final float TILEDMAP_TILE_WIDTH = 32;
    public static final float TILEDMAP_TILE_HEIGHT = 32;
}
