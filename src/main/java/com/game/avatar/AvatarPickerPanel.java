/*
 * Builds a full-screen avatar chooser with a dark backdrop, a centered dialog with a localized
 * title, and one AvatarItem per id in Constants.avatarIds laid out in rows of five. The
 * constructor runs initBackground, which calls buildContent, which calls buildAvatarItems and then
 * selectEquipped, so the item map exists before any shadow is toggled. Clicking a tile equips its
 * id in GameData, moves the unshadowed mark to it, hides the panel and asks the ProfileScreen to
 * refresh its avatar.
 */
package com.game.avatar;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.screens.ProfileScreen;
import com.game.data.GameData;

import core.classes.ActorBackgroundOpacity;
import core.classes.GUI;
import core.classes.Util;

import java.util.HashMap;

/**
 * Full-screen avatar picker with one tile per id in Constants.avatarIds. The equipped avatar is
 * the only tile whose shadow is hidden.
 */
public class AvatarPickerPanel extends Group {

    ProfileScreen listener;

    int defaultIndex = 1;
    Group avatarGroup;

    Group itemsGroup;
    HashMap<String, AvatarItem> avatarItems;

    float originX;
    float originY;
    float avatarWidth;
    float avatarHeight;
    RunnableAction closeAction;

    public AvatarPickerPanel(final ProfileScreen screen)
    {
        this.listener = screen;

        // Wraps the screen callback so tile clicks can run it after the panel hides.
        closeAction = new RunnableAction() {
            @Override
            public void run() {
                screen.refreshAvatar();
            }
        };

        initBackground();
    }

    public void initBackground()
    {
        originX = Constants.centerPosition.x;
        originY = Constants.centerPosition.y;
        ActorBackgroundOpacity backgroundPanel = new ActorBackgroundOpacity(0, 0, Constants.screenWidth, Constants.screenHeight, new Color(0, 0, 0, 0.95f));
        this.addActor(backgroundPanel);

        buildContent();
    }

    public void buildContent()
    {
        avatarGroup = new Group();
        // Align value 1 is center, so the dialog group's origin sits at screen center and its
        // children are placed relative to that point.
        avatarGroup.setPosition(originX, originY, 1);
        this.addActor(avatarGroup);

        Image panel = GUI.createImage(Assets.dialogTexture);
        // The dialog texture's size sets the bounds used below for the title and tile positions.
        avatarHeight = panel.getHeight();
        avatarWidth = panel.getWidth();
        panel.setPosition(0, 0, 1);
        avatarGroup.addActor(panel);

        Label title = GUI.createLabel(Assets.fontOutline, Util.locale.get("avatar"), Constants.redColor, 0.7f);
        title.setAlignment(1);
        title.setPosition(0, avatarHeight/2-50, 1);
        avatarGroup.addActor(title);


        buildAvatarItems();
        selectEquipped();
    }

    public void buildAvatarItems()
    {
        avatarItems = new HashMap<String, AvatarItem>();

        itemsGroup = new Group();
        avatarGroup.addActor(itemsGroup);

        for (int i=0; i<Constants.avatarIds.size(); i++)
        {
            AvatarItem item = new AvatarItem(Constants.avatarIds.get(i));
            // Tiles sit five per row, 120 apart, with rows 140 apart going down; e.g. i = 7 lands
            // in column 2, row 1, at x = -avatarWidth/2 + 330, y = 40.
            item.setPosition(-avatarWidth/2 + 90 + (i%5)*120, 180-(i/5)*140, 1);
            itemsGroup.addActor(item);
            avatarItems.put(Constants.avatarIds.get(i), item);

            UiHelper.addClickAction(item, new RunnableAction() {
                @Override
                public void run() {
                    // refreshSelection must run before hideShadow, otherwise it would cover the
                    // tile just picked again.
                    GameData.getInstance().userItemsData.equipAvatar(item.avatarId);
                    refreshSelection();
                    item.hideShadow();
                    hide();
                    closeAction.run();
                }
            });
        }
    }

    public void refreshSelection()
    {
        for (int i=0; i<Constants.avatarIds.size(); i++) {
            AvatarItem item = avatarItems.get(Constants.avatarIds.get(i));
            item.showShadow();
        }
    }

    public void selectEquipped()
    {
        refreshSelection();
        // avatarEquipped has to be one of the ids in avatarIds, or get returns null and the
        // next line throws.
        AvatarItem item = avatarItems.get(GameData.getInstance().userItemsData.avatarEquipped);
        item.hideShadow();
    }

    public void hide()
    {
        this.setVisible(false);
    }

    public void show()
    {
        this.setVisible(true);
    }

}
