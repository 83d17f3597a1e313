/*
 * Static leaderboard settings: game and board identifiers, display tags, the service URL, and
 * layout sizes derived from screen constants, along with the skin and fonts. All are static
 * initializers, so values read from Constants and Assets are captured when this class first loads;
 * those must be ready before the first access.
 */
package core.sdk.leaderboard;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.game.Assets;
import com.game.Constants;

public class LeaderboardConfig {
    public static float FONT_SCALE = 0.5f;
    public static String GAME_ID = "YOUR_GAME_ID";
    /**
     * Same string as GAME_LEADERBOARD_SCORE, so the combo and score tags address one board.
     */
    public static String GAME_LEADERBOARD_COMBO = "game_raltebex_uno_score";
    public static String GAME_LEADERBOARD_OFFLINE = "game_raltebex_uno_offline";
    public static String GAME_LEADERBOARD_SCORE = "game_raltebex_uno_score";
    /**
     * The leaderboard.url system property, when set, replaces the default address.
     */
    public static String SERVICE_URL = System.getProperty("leaderboard.url", "http://api.gamestudio.example/api/v1/gamesdk");
    public static Vector2 LOGO_SIZE = new Vector2(200, 200);
    public static Vector2 LOGO_POSITION = new Vector2(Constants.screenWidth/2f, Constants.screenHeight - 275);

    public static Vector2 TABLE_SIZE = new Vector2(Constants.screenWidth - 100, 1000);
    public static Vector2 TABLE_POSITION = new Vector2(Constants.screenWidth/2f, Constants.centerPosition.y);
    /**
     * Rows are 50 pixels narrower than the table, which is itself 100 narrower than the screen; a
     * 720-wide screen gives 620 and 570.
     */
    public static Vector2 TABLE_ROW_SIZE = new Vector2(TABLE_SIZE.x - 50, 90);

    public static Skin skin = Assets.uiSkin;
    public static BitmapFont FONT_TEXT = Assets.fontOutline;
    public static BitmapFont FONT_NUMBER = Assets.fontOutline;
    public static String TAG_TEXT_COMBO = "SCORE";
    public static String TAG_TEXT_SCORE = "SCORE";

}
