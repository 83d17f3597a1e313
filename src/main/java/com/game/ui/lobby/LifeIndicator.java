/*
 * Shows a row of seat icons for a board: the first activeLives of totalLives use the active region
 * and the rest the inactive one. The constructor stores both counts and builds the icons once, so
 * later changes to the fields do not show by themselves.
 */
package com.game.ui.lobby;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.game.Assets;
import core.classes.GUI;

public class LifeIndicator extends Group {
    public static float ICON_WIDTH = 25f;
    public static float ICON_HEIGHT = 30f;
    public int activeLives;
    public int totalLives;

    public LifeIndicator(int totalMaxLives, int currentLives) {
        this.activeLives = currentLives;
        this.totalLives = totalMaxLives;
        buildIcons();
    }

    public void buildIcons() {
        for (int i = 0; i < totalLives; i++) {
            Image icon = createIcon(i < activeLives);
            icon.setSize(ICON_WIDTH, ICON_HEIGHT);
            // Icons are centered one width apart: i = 0 sits at x -50 and i = 2 at 0, so a
            // three-seat row ends centered on the group origin.
            icon.setPosition(-ICON_WIDTH * (2 - i), 0, 1);
            addActor(icon);
        }
    }

    public Image createIcon(boolean isActive) {
        if (isActive) {
            return GUI.createImage(Assets.playSelectBoardAtlas.findRegion("userActive"));
        } else {
            return GUI.createImage(Assets.playSelectBoardAtlas.findRegion("userUnActive"));
        }
    }
}
