package core.sdk.achievements.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Achievements art, loaded when the class is first used.
 */
public class AssetsAchievements {
    public static TextureAtlas textureAtlas = new TextureAtlas("images/sdk/achievements/achievements.txt");
    /**
     * Fill of the progress bar, at least 300 x 38 pixels.
     */
    public static Texture textureProcess = new Texture("images/sdk/achievements/process.png");
}
