/*
 * Builds one bet option from an atlas icon, sized to the given width, with its amount label
 * centred on top. The label ignores touches, so a tap reaches the click listener that the owning
 * selector puts on the icon. The dim and highlight methods only swap the label tint.
 */
package com.game.ui.setup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.game.Assets;

import core.classes.GUI;
import core.classes.Util;

class BetBox extends Group {

    public Image icon;
    public Label label;

    public BetBox(String iconName, String text, float width) {
        icon = GUI.createImage(Assets.playSelectModeAtlas.findRegion(iconName));
        Util.setActualSizeByWidth(icon, width);
        icon.setPosition(0f, 0f, 1);

        addActor(icon);

        label = GUI.createLabel(Assets.fontOutline, text, .4f);
        // OR-ing 0xff fills the alpha byte of the RGBA8888 value, so the tint is fully opaque, and
        // dim reuses this exact value so a dimmed box matches a freshly built one.
        label.setColor(new Color(0x8e0d0d00 | 0xff));
        label.setPosition(0f, 0f, 1);

        addActor(label);

        // clicks go to the icon underneath
        label.setTouchable(Touchable.disabled);
    }

    public void dim() {
        label.setColor(new Color(0x8e0d0d00 | 0xff));
    }

    public void highlight() {
        label.setColor(new Color(0xffeb00ff));
    }
}
