/*
 * A square avatar tile: the avatar region drawn at a seventh of the screen width, with a second
 * copy of the same region tinted black at 0.8 alpha laid over it as a shadow. The shadow starts
 * visible, and hideShadow uncovers the icon to mark it as the current choice.
 */
package com.game.avatar;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game.Assets;
import com.game.Constants;

import core.classes.GUI;
import core.classes.Util;

class AvatarItem extends Group {

    Image shadow;
    Image icon;
    String avatarId;

    public AvatarItem(String id)
    {
        this.avatarId = id;

        icon = GUI.createImage(Assets.avatarAtlas.findRegion(id));
        Util.setActualSizeByWidth(icon, Constants.screenWidth/7f);
        icon.setPosition(0, 0, 1);
        this.addActor(icon);

        shadow = GUI.createImage(Assets.avatarAtlas.findRegion(id));
        shadow.setSize(icon.getWidth(), icon.getHeight());
        shadow.setPosition(0, 0, 1);
        shadow.setColor(0,0,0, 0.8f);
        this.addActor(shadow);

        showShadow();
    }

    public void hideShadow()
    {
        shadow.setVisible(false);
    }

    public void showShadow()
    {
        shadow.setVisible(true);
    }
}
