/*
 * Builds the player profile: a full-screen background with a back button, a dialog showing coin
 * and diamond amounts and the equipped avatar, and a name bar beneath it. Construction runs
 * buildBackground, which makes the layer groups, then buildContent, the empty onInit hook and
 * refreshData, which fills the name, coin and avatar widgets from GameData. Tapping the avatar or
 * the name opens a picker or name panel that sits hidden on the stage until needed.
 */
package com.game.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.avatar.AvatarPickerPanel;
import com.game.avatar.NameInputPanel;
import com.game.bots.ui.AvatarView;
import com.game.data.BackgroundData;
import com.game.data.GameData;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.platform.PlatformProxy;
import core.sdk.screens.BaseGdxScreen;
import core.sdk.screens.IScreenProxy;

public class ProfileScreen extends BaseGdxScreen {
    public Group backgroundGroup;
    public Image background;
    public Image backButton;
    public Group rootGroup;
    public Group contentGroup;
    public Image dialogImage;
    public Label coinLabel;
    public Label diamondLabel;
    public Image coinImage, diamondImage;
    public AvatarView avatarView;
    public Group avatarGroup;
    Group nameGroup;
    public Image nameBackground;
    public Label nameLabel;
    public Group currencyGroup;
    IScreenProxy screenProxy;
    NameInputPanel namePopup;
    public ProfileScreen(IScreenProxy screenProxyIn)
    {
        screenProxy = screenProxyIn;
        buildLayout();
    }

    public void onInit() {

    }

    public void buildLayout() {
        buildBackground();
        buildContent();
        onInit();
        // refreshData runs last because nameLabel is created empty and the avatar view receives
        // its avatar only here.
        refreshData();
    }

    public void buildBackground() {
        backgroundGroup = new Group();
        stage.addActor(backgroundGroup);

        rootGroup = new Group();
        // rootGroup is centred on the screen, so the dialog and name bar are placed as offsets
        // from the centre, while backgroundGroup keeps stage coordinates.
        rootGroup.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
        stage.addActor(rootGroup);
    }

    public void buildDialog()
    {
        dialogImage = GUI.createImage(Assets.userInfoAtlas.findRegion("dialog"));
        // The dialog is two thirds of the screen wide, with its height derived from that width by
        // getActualHeight.
        dialogImage.setSize(Constants.screenWidth * 2/3, Util.getActualHeight(dialogImage, Constants.screenWidth * 2/3));
        // contentGroup is raised by a third of the dialog height; the name bar, which lives in
        // rootGroup, is not raised with it.
        contentGroup.setPosition(0, dialogImage.getHeight()/3, Align.center);
        dialogImage.setPosition(0,0, Align.center);
        contentGroup.setSize(dialogImage.getWidth(), dialogImage.getHeight());
        contentGroup.addActor(dialogImage);

        Label infoTitle = GUI.createLabel(Assets.fontOutline, Util.locale.get("information"), 0.7f);
        infoTitle.setAlignment(Align.center);
        infoTitle.setPosition(0, dialogImage.getHeight() / 2 - 50, Align.center);
        infoTitle.setColor(Color.WHITE);
        contentGroup.addActor(infoTitle);

        //Add currency
        buildCurrency();

        //Add avatar
        buildAvatarSection();
    }

    /**
     * Must run after dialogImage is sized, since every position is a fraction of its width and
     * height. For a 600 x 450 dialog the coin icon is centred at (-150, -112.5) with its label
     * starting at x -60, and the diamond row sits lower at y -180.
     */
    public void buildCurrency()
    {
        //Add currency
        currencyGroup = new Group();
        currencyGroup.setPosition(0,0, Align.center);
        contentGroup.addActor(currencyGroup);

        coinImage = GUI.createImage(Assets.commonAtlas.findRegion("coin"), 60, 60);
        coinImage.setPosition(-dialogImage.getWidth()/4, -dialogImage.getHeight()/4, Align.center);
        currencyGroup.addActor(coinImage);

        coinLabel = GUI.createLabel(Assets.fontOutline, Util.convertMoneyToShortString(GameData.getInstance().userData.wallet.doubleValue()), Color.WHITE, 0.7f);
        coinLabel.setPosition(-dialogImage.getWidth()/10, -dialogImage.getHeight()/4, Align.left);
        coinLabel.setAlignment(Align.left);
        currencyGroup.addActor(coinLabel);

        diamondImage = GUI.createImage(Assets.commonAtlas.findRegion("diamond"), 60, 60);
        diamondImage.setPosition(-dialogImage.getWidth()/4, -dialogImage.getHeight()/2.5f, Align.center);
        currencyGroup.addActor(diamondImage);

        // The diamond text is set only here; refreshWallet rewrites coinLabel alone.
        diamondLabel = GUI.createLabel(Assets.fontOutline, Util.convertMoneyToShortString(GameData.getInstance().userData.diamonds.intValue()), Color.WHITE, 0.7f);
        diamondLabel.setPosition(-dialogImage.getWidth()/10, -dialogImage.getHeight()/2.5f, Align.left);
        diamondLabel.setAlignment(Align.left);
        currencyGroup.addActor(diamondLabel);
    }

    public void buildAvatarSection()
    {
        avatarGroup = new Group();
        avatarGroup.setPosition(0, 0, Align.center);
        contentGroup.addActor(avatarGroup);

        AvatarPickerPanel avatarPanel = new AvatarPickerPanel(this);
        avatarPanel.hide();
        // The picker goes on the stage rather than contentGroup, so it is laid out in screen
        // coordinates, not relative to the dialog. hide runs before it is added.
        stage.addActor(avatarPanel);

        avatarView = new AvatarView();
        // The avatar sits 50 px above the group origin, which is the dialog's centre.
        avatarView.setPosition(0,50, Align.center);
        avatarGroup.addActor(avatarView);

        //Add touch event
        UiHelper.addClickAction(avatarGroup, new RunnableAction() {
            @Override
            public void run() {
                // The whole avatarGroup is the tap target; each tap logs an analytics event before
                // showing the picker.
                PlatformProxy.getInstance().analyticsController.trackCustomEvent("change_avatar_player");
                avatarPanel.show();
            }
        });
    }

    public void buildNameSection()
    {
        nameGroup = new Group();
        // The name bar joins rootGroup, not contentGroup, so it sits a sixth of the screen height
        // below the screen centre regardless of the dialog's lift.
        nameGroup.setPosition(0,-Constants.screenHeight/6, Align.center);
        rootGroup.addActor(nameGroup);

        // Like the avatar picker, the name panel is hidden and placed on the stage in screen
        // coordinates.
        namePopup = new NameInputPanel(this);
        namePopup.hide();
        stage.addActor(namePopup);

        nameBackground = GUI.createImage(Assets.userInfoAtlas.findRegion("backgroundName"));
        nameBackground.setSize(Constants.screenWidth * 2/3, Util.getActualHeight(nameBackground, Constants.screenWidth * 2/3));
        nameBackground.setPosition(0,0, Align.center);
        nameGroup.addActor(nameBackground);

        // Created empty; refreshName fills it from GameData during construction.
        nameLabel = GUI.createLabel(Assets.fontOutline, "", 0.7f);
        nameLabel.setAlignment(Align.center);
        nameLabel.setPosition(0,0, Align.center);
        nameGroup.addActor(nameLabel);

        UiHelper.addClickAction(nameGroup, new RunnableAction() {
            @Override
            public void run() {
                namePopup.show();
            }
        });
    }

    public void buildContent() {
        background = GUI.createImage(BackgroundData.backgrounds.get(GameData.getInstance().userItemsData.backgroundEquipped));
        background.setSize(Constants.screenWidth + 10, Constants.screenHeight + 10);
        background.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
        backgroundGroup.addActor(background);

        contentGroup = new Group();
        // contentGroup has to exist before buildDialog and buildCurrency add to it and reposition
        // it.
        rootGroup.addActor(contentGroup);

        buildBackButton();
        buildDialog();
        buildNameSection();
    }

    public void buildBackButton() {
        backButton = GUI.createImage(Assets.commonAtlas.findRegion("btnBack"), Constants.smallButtonSize.x, Constants.smallButtonSize.y);
        // backgroundGroup has no offset, so this is in screen coordinates: 20 px in from the left
        // edge and centred 75 px below the top.
        backButton.setPosition(Constants.smallButtonSize.x / 2 + 20, Constants.screenHeight - 75, Align.center);
        backgroundGroup.addActor(backButton);

        UiHelper.addClickAction(backButton, new RunnableAction() {
            @Override
            public void run() {
                screenProxy.goHomeScreen();
            }
        });
    }

    /**
     * Each refresh reads GameData at call time, so calling this again after the data changes
     * brings the name, coin amount and avatar up to date.
     */
    public void refreshData()
    {
        refreshName();
        refreshWallet();
        refreshAvatar();
    }

    public void refreshName()
    {
        nameLabel.setText(GameData.getInstance().userData.name);
    }

    public void refreshWallet()
    {
        coinLabel.setText(Util.convertMoneyToShortString(GameData.getInstance().userData.wallet.doubleValue()));
    }

    public void refreshAvatar()
    {
        avatarView.setAvatar(GameData.getInstance().userItemsData.avatarEquipped);
    }
}
