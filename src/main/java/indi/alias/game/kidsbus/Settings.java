/*
 * Game-state codes for pause, pass and fail, plus the key string "comment".
 */
package indi.alias.game.kidsbus;

public class Settings {
    //game state
    public static final int GAME_PAUSE = 0;
    public static final int GAME_PASS = 1;
    public static final int GAME_FAIL = 2;

    public static final String COMMENT = "comment";

}
