/*
 * Builds a small badge that pairs the ads icon with a text label. The icon's right edge is at x =
 * -5 and the label's left edge at x = 0, so the two sit side by side around the group origin.
 */
package com.game.shop.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import core.classes.GUI;

public class AdsBadge extends Group {
    public Image icon;
    public Label label;

    public AdsBadge(String text) {
        icon = GUI.createImage(com.game.Assets.shopAtlas.findRegion("adsIcon"), 45, 45);
        icon.setPosition(-5, 5, Align.right);
        addActor(icon);

        label = GUI.createLabel(com.game.Assets.fontOutline, text, 0.35f);
        label.setPosition(0, 0, Align.left);
        label.setAlignment(Align.left);
        addActor(label);
    }

    /**
     * Replaces only the label text; the icon and the layout stay as built.
     */
    public void setLabelText(String text) {
        label.setText(text);
    }
}
