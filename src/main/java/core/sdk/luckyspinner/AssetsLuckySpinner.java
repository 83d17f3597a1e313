package core.sdk.luckyspinner;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Lucky spinner art, loaded when the class is first used.
 */
public class AssetsLuckySpinner {
    public static TextureAtlas spinnerAtlas = new TextureAtlas("images/sdk/luckyspinner/luckyspinner.txt");
}
