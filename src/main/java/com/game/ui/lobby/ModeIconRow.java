/*
 * Lays out one 80 by 80 image for each name in the given list, looking each name up as a region in
 * the mode atlas; the list is kept by reference, not copied.
 */
package com.game.ui.lobby;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.game.Assets;
import core.classes.GUI;

import java.util.ArrayList;

public class ModeIconRow extends Group {
    public static float ICON_WIDTH = 80f;
    public static float ICON_HEIGHT = 80f;
    public ArrayList<String> icons;

    public ModeIconRow(ArrayList<String> iconNames) {
        this.icons = iconNames;
        buildIcons();
    }

    public void buildIcons() {
        for (int i = 0; i < icons.size(); i++) {
            Image icon = createIcon(icons.get(i));
            icon.setSize(ICON_WIDTH, ICON_HEIGHT);
            // Icons step 80 units apart, from x -240 for i = 0 to 0 for i = 3, so the fourth icon
            // is centered on the group origin.
            icon.setPosition(-ICON_WIDTH * (3 - i), 0, 1);
            addActor(icon);
        }
    }

    public Image createIcon(String iconId) {
        return GUI.createImage(Assets.playSelectModeAtlas.findRegion(iconId));
    }
}
