/*
 * Holds layout values, sizes, colours and fixed lists as static fields, measured on a virtual
 * canvas 720 units wide. The three position vectors start from a 720 by 1280 canvas and are
 * replaced by updateScreenSize, which UnoGame.create calls before the first screen is built. Code
 * should read them after that call rather than keep the old objects.
 */
package com.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Constants {

    // Screen dimensions
    public static float screenWidth = 720f;
    public static float screenHeight = 1280f;

    // Centered position
    public static Vector2 centerPosition = new Vector2(
            screenWidth / 2,
            screenHeight / 2
    );

    /**
     * Until updateScreenSize runs, the title and button positions equal the centre; they only get
     * their own places after that call.
     */
    public static Vector2 titlePosition = new Vector2(
            screenWidth / 2,
            screenHeight / 2
    );

    public static Vector2 buttonPosition = new Vector2(
            screenWidth / 2,
            screenHeight / 2
    );

    public static final Vector2 smallButtonSize = new Vector2(120, 105);
    public static final Vector2 mediumButtonSize = new Vector2(230, 115);
    public static final Vector2 wideButtonSize = new Vector2(210, 105);
    public static final Vector2 iconSize = new Vector2(80, 80);

    // Numeric values
    public static final Integer minAvatarId = 1;
    public static final Integer maxAvatarId = 20;
    public static final Color primaryColor = new Color(0x5db6e6ff);
    public static final Color secondaryColor = new Color(0x8e0d0dff);
    public static final Color redColor = new Color(0xffeb00ff);
    public static final Color whiteColor = new Color(0xffffffff);
    public static final Color shadowColor = new Color(0xeedeb5ff);
    public static final Color greenColor = new Color(0x25dd12ff);
    public static final double[] rankingThresholds = {10000, 25000, 50000};
    public static final Vector2 cardSize = new Vector2(200, 285);
    public static final ArrayList<String> modeNames = new ArrayList<>(Arrays.asList("modeForcePlay", "modeSkipX2", "modeStack", "modeDrawMatch", "modeHigh5", "modeTarget", "modeChallenge", "mode07", "modeSurvival"));
    /**
     * Holds nine flags, as many as modeNames has entries; the last three are false.
     */
    public static final ArrayList<Boolean> modeEnabled = new ArrayList<>(Arrays.asList(true, true, true, true, true, true, false, false, false));
    public static final ArrayList<Integer> rewardValues = new ArrayList<>(Arrays.asList(25, 100, 600, 5000, 60000, 1000000));
    public static final Integer defaultValue = 15;
    /**
     * Covers the same 1 to 20 span as minAvatarId and maxAvatarId.
     */
    public static final List<String> avatarIds = new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"));
    public static final List<String> frameIds = new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14"));

    // Update the positions based on the screen size
    public static void updateScreenSize() {
        // The cast comes first so the division is done in float; dividing the two ints would drop
        // the fraction, so 2400 / 1080 would give 2.
        float aspectRatio = (float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
        // Width stays at 720 and height follows the display's shape: on a 1080 by 2400 display,
        // 720 × 2400 / 1080 = 1600.
        screenHeight = screenWidth * aspectRatio;

        // New Vector2 objects replace the old ones, so a reference taken earlier keeps the old
        // values. With height 1600 the centre is (360, 800), the title (360, 960) and the button
        // (612, 512).
        centerPosition = new Vector2(screenWidth / 2, screenHeight / 2);
        titlePosition = new Vector2(screenWidth / 2, screenHeight * 0.6f);
        buttonPosition = new Vector2(screenWidth * 0.85f, screenHeight * 0.32f);
    }
}
