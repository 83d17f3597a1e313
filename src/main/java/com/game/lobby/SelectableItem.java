/*
 * A mode tile whose icon tint shows its state, with the localized mode name below center. select
 * and deselect also add or remove the id in BotManager's playing ids, and select logs an analytics
 * event named select_ plus the id, so calling them changes game setup, not only the look.
 * markUnavailable sets its own tint and flag and leaves selected as it is.
 */
package com.game.lobby;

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

class SelectableItem extends Group {
    public Image icon;
    public Label label;
    public Image lockIcon;

    public String itemId;
    public boolean selected;
    public boolean unavailable;

    public SelectableItem(String itemId)
    {
        this.itemId = itemId;
        this.selected = false;
        this.unavailable = false;
        build();
    }

    public void build()
    {
        icon = GUI.createImage(Assets.playSelectModeAtlas.findRegion(itemId));
        Util.setActualSizeByWidth(icon, Constants.screenWidth/4.5f);
        icon.setPosition(0, 0, 1);
        // Starts with the same tint that deselect uses.
        icon.setColor(new Color(0x555555ff));
        label = GUI.createLabel(Assets.fontOutline, Util.locale.get(itemId), 0.4f);
        label.setAlignment(1);
        // The label is centered a third of the icon's height below the tile center.
        label.setPosition(0, -icon.getHeight()/3, 1);
        this.addActor(icon);
        this.addActor(label);
    }

    public void select()
    {
        icon.setColor(new Color(0xffffffff));
        selected = true;

        BotManager.addPlayingId(itemId);
        PlatformProxy.getInstance().analyticsController.trackCustomEvent("select_" + itemId);
    }

    public void deselect()
    {
        icon.setColor(new Color(0x555555ff));
        selected = false;

        BotManager.removePlayingId(itemId);
    }

    public void markUnavailable()
    {
        unavailable = true;
        icon.setColor(new Color(0x222222ff));
    }

    public void addLockIcon()
    {
        lockIcon = GUI.createImage(Assets.commonAtlas.findRegion("lock2"), 0.8f);
        this.addActor(lockIcon);
    }


}
