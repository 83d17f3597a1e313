/*
 * Draws a player's avatar picture with a larger frame picture added after it, so the frame is
 * drawn on top, and both are looked up by name in texture atlases. The no-argument constructor
 * takes the equipped avatar and frame from the shared game data, and either picture can be swapped
 * in place later.
 */
package com.game.bots.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.Assets;
import com.game.data.GameData;

import core.classes.GUI;

public class AvatarView extends Group {
    public Float avatarSize = 150f;
    public Image avatarImage, frameImage;

    public AvatarView() {
        this(String.valueOf(GameData.getInstance().userItemsData.avatarEquipped), GameData.getInstance().userItemsData.frameEquipped);
    }

    public AvatarView(String avatar, String frame) {
        avatarImage = GUI.createImage(Assets.avatarAtlas.findRegion(avatar), avatarSize, avatarSize);
        addActor(avatarImage);

        // The frame is 1.4 times the avatar size, so with the default 150 it is 210 pixels square.
        frameImage = GUI.createImage(Assets.frameAtlas.findRegion(frame), avatarSize * 1.4f, avatarSize * 1.4f);
        addActor(frameImage);
    }

    public void setAvatarScale(Float scale) {
        // Takes a target avatar size in pixels and turns it into a group scale. For example, 100
        // gives 100 / 150 ≈ 0.667, so the avatar shows at 100 pixels and the frame at 140.
        setScale(scale / avatarSize);
    }

    public void setFrame(String frame) {
        frameImage.setDrawable(new TextureRegionDrawable(Assets.frameAtlas.findRegion(frame)));
    }

    public void setAvatar(String avatar) {
        avatarImage.setDrawable(new TextureRegionDrawable(Assets.avatarAtlas.findRegion(avatar)));
    }
}
