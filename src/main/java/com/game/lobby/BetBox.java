/*
 * A selectable bet tile: an atlas background scaled to the given width and centered on the group's
 * origin, with a money label on top. dim restores the label's starting color, and highlight
 * switches it to a second color to mark the chosen bet.
 */
package com.game.lobby;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.game.Assets;

import core.classes.GUI;
import core.classes.Util;

class BetBox extends Group {
    public Image background;
    public Label amountLabel;

    public BetBox(String assetName, String message, float width)
    {
        background = GUI.createImage(Assets.playSelectModeAtlas.findRegion(assetName));
        Util.setActualSizeByWidth(background, width);
        background.setPosition(0, 0, 1);
        this.addActor(background);

        amountLabel = GUI.createLabel(Assets.fontOutline, message, 0.4f);
        amountLabel.setColor(new Color(0x8e0d0dff));
        this.addActor(amountLabel);

        // Keeps the label from taking touches so clicks reach the background, where BetSelectPanel
        // attaches its listeners.
        amountLabel.setTouchable(Touchable.disabled);
    }

    public void dim()
    {
        amountLabel.setColor(new Color(0x8e0d0dff));
    }

    public void highlight()
    {
        amountLabel.setColor(new Color(0xffeb00ff));
    }
}
