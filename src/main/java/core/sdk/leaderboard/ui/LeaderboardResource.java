package core.sdk.leaderboard.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game.Assets;

/**
 * Leaderboard resources
 */
public class LeaderboardResource {
    private static LeaderboardResource instance;

    public TextureAtlas textureAtlas;
    public Texture textureBackground;
    public Texture textureTableBackground;
    public TextureAtlas commonAtlas;

    /**
     * Created on first call. Creation loads the leaderboard atlas and the table texture from
     * files.
     */
    public static LeaderboardResource getInstance() {
        if (instance == null) {
            instance = new LeaderboardResource();
        }

        return instance;
    }

    public LeaderboardResource() {
        init();
    }

    public void init() {
        textureAtlas = new TextureAtlas("images/sdk/leaderboard/leaderboard.txt");
        // The background texture and the common atlas are shared from Assets rather than loaded
        // here.
        textureBackground = Assets.backgroundTexture1;
        textureTableBackground = new Texture("images/sdk/leaderboard/tableBackground.png");

        commonAtlas = Assets.commonAtlas;
    }

    /**
     * Create image from a texture
     */
    public Image createImage(Texture texture) {
        return new Image(texture);
    }

    /**
     * Create image by resource type
     */
    public Image createImage(LeaderboardResourceName resourceName) {
        // Only background and tableBackground map to textures. Every other name is passed to
        // textureAtlas.findRegion as its enum constant name, so renaming a constant changes the key passed.
        if (resourceName == LeaderboardResourceName.background) {
            return new Image(textureBackground);
        } else if (resourceName == LeaderboardResourceName.tableBackground) {
            return new Image(textureTableBackground);
        } else {
            return new Image(textureAtlas.findRegion(resourceName.name()));
        }
    }
}
