/*
 * Draws one game mode tile: the mode string keys both the atlas icon and the localized label.
 * Selecting or deselecting switches the icon tint and adds or removes the mode in BotManager's
 * playing ids. Select also records an analytics event named after the mode. A lock image can be
 * laid over the tile and taken off again.
 */
package com.game.ui.setup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.game.Assets;
import com.game.Constants;
import com.game.bots.BotManager;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.platform.PlatformProxy;

class ModeButton extends Group {

    public String mode;
    public boolean selected;
    public Image icon;
    public Image lockIcon;
    public Label label;

    public ModeButton(String mode) {
        this.mode = mode;
        selected = false;

        buildUi();
    }

    public void buildUi() {
        icon = GUI.createImage(Assets.playSelectModeAtlas.findRegion(mode));
        Util.setActualSizeByWidth(icon, Constants.screenWidth / 4.5f);
        icon.setPosition(0f, 0f, 1);
        // grey tint while the mode is not selected
        icon.setColor(new Color(0x55555500 | 0xff));

        // Util.locale.get(mode) uses the mode string as the text key, the same key used for the
        // atlas region above.
        label = GUI.createLabel(Assets.fontOutline, Util.locale.get(mode), .4f);
        label.setAlignment(1);
        // Keeps the label centred horizontally, a third of the icon's height below its centre.
        label.setPosition(0f, -icon.getHeight() / 3, 1);

        addActor(icon);
        addActor(label);
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Puts no limit on how many modes are selected; ModeGrid enforces the cap before calling this.
     */
    public void select() {
        icon.setColor(new Color(-1));
        selected = true;
        BotManager.addPlayingId(mode);

        PlatformProxy.getInstance().analyticsController.trackCustomEvent("select_" + mode);
    }

    public void deselect() {
        icon.setColor(new Color(0x77777700 | 0xff));
        selected = false;
        BotManager.removePlayingId(mode);
    }

    /**
     * Changes only the tint and leaves the selected state and the BotManager ids alone. A later
     * select or deselect overwrites this tint.
     */
    public void dim() {
        icon.setColor(new Color(0x22222200 | 0xff));
    }

    public void showLock() {
        lockIcon = GUI.createImage(Assets.commonAtlas.findRegion("lock2"), .8f);
        addActor(lockIcon);
    }

    /**
     * Does nothing if showLock was never called on this tile.
     */
    public void hideLock() {
        if (lockIcon != null) {
            lockIcon.remove();
        }
    }
}
