/*
 * Builds a compact player card containing the avatar, the name, the coin balance and the diamond
 * balance, all read from the shared game data when it is built. Before building, loadUserName may
 * replace the default name with the Google Play Games display name and save that name.
 * refreshWallet re-reads only the coin balance and plays a short scale pulse.
 */
package com.game.bots.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Constants;
import com.game.data.GameData;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.platform.PlatformProxy;

public class UserInfoBox extends Group {
    /**
     * The size is static, so it is shared by every box.
     */
    public static Vector2 SIZE = new Vector2(280, 140);
    public Image frame, coinIcon, diamondIcon;
    public Label walletLabel, nameLabel, diamondLabel;
    public String userName;
    public AvatarView avatar;

    public UserInfoBox() {
        loadUserName();

        frame = GUI.createImage(Assets.commonAtlas.findRegion("userBox"), SIZE.x, SIZE.y);
        addActor(frame);

        avatar = new AvatarView();
        // Puts the avatar a quarter of the width left of the origin, which is -70 for the 280-wide
        // box.
        avatar.setPosition(- SIZE.x / 4, 0, Align.center);
        // Shrinks the 150-pixel avatar to 100 pixels.
        avatar.setAvatarScale(100f);
        addActor(avatar);

        nameLabel = GUI.createLabel(Assets.fontOutline, userName, Constants.primaryColor, 0.5f);
        nameLabel.setPosition(5, 40, Align.left);
        nameLabel.setAlignment(Align.left);
        addActor(nameLabel);

        coinIcon = GUI.createImage(Assets.commonAtlas.findRegion("coin"), 30, 30);
        coinIcon.setPosition(5, -5, Align.left);
        addActor(coinIcon);

        walletLabel = GUI.createLabel(Assets.fontOutline, Util.convertMoneyToShortString(GameData.getInstance().userData.wallet.doubleValue()), Constants.whiteColor, 0.35f);
        walletLabel.setPosition(40, -5, Align.left);
        walletLabel.setAlignment(Align.left);
        addActor(walletLabel);

        diamondIcon = GUI.createImage(Assets.commonAtlas.findRegion("diamond"), 30, 30);
        diamondIcon.setPosition(5, -40, Align.left);
        addActor(diamondIcon);

        diamondLabel = GUI.createLabel(Assets.fontOutline, Util.convertMoneyToShortString(GameData.getInstance().userData.diamonds.intValue()), Constants.whiteColor, 0.35f);
        diamondLabel.setPosition(40, -40, Align.left);
        diamondLabel.setAlignment(Align.left);
        addActor(diamondLabel);
    }

    /**
     * The full display name is saved, but only up to 6 characters are shown. For example,
     * "Alexander" is stored as is and shown as "Alexan". Names other than "You", or any name when
     * the player is signed out, are only truncated.
     */
    public void loadUserName() {
        userName = GameData.getInstance().userData.name;
        boolean isGpgsLoggedIn = PlatformProxy.getInstance().googlePlayServicesController.isSignedIn();

        if (userName.equals("You") && isGpgsLoggedIn) {

            userName = PlatformProxy.getInstance().googlePlayServicesController.getDisplayName();
            GameData.getInstance().userData.updateName(userName);
            if (userName.length() > 6) {
                userName = userName.substring(0, 6);
            }
        }else{
            if (userName.length() > 6) {
                userName = userName.substring(0, 6);
            }
        }
    }

    /**
     * Only the coin label is re-read; the diamond label keeps the value it got in the constructor.
     */
    public void refreshWallet() {
        walletLabel.setText(Util.convertMoneyToShortString(GameData.getInstance().userData.wallet.doubleValue()));
        pulse();
    }

    public void pulse() {
        // Grows to 1.2 times its size over 0.1 seconds, then returns to normal over 0.1 seconds.
        addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.scaleTo(1, 1, 0.1f)));
    }
}
