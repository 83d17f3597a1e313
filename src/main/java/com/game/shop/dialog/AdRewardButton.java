/*
 * Builds a fixed-size reward button as a scene2d group, with every child placed relative to the
 * group origin. It draws a background, a tilted ads icon on the left, a "+amount" label and a coin
 * or diamond icon on the right.
 */
package com.game.shop.dialog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import core.classes.GUI;
import core.classes.Util;

public class AdRewardButton extends Group {
    public static Vector2 size = new Vector2(260, 90);
    /**
     * Field initializers run before the constructor body, so this image exists when the
     * constructor adds it first, and it draws beneath every other child.
     */
    public Image background = GUI.createImage(com.game.Assets.shopAtlas.findRegion("btnViewVideo"), size.x, size.y);
    public Image adsIcon;
    public Label rewardLabel;
    public Image coinIcon;

    public AdRewardButton(String currency, Double reward) {
        addActor(background);

        adsIcon = GUI.createImage(com.game.Assets.shopAtlas.findRegion("adsIcon"), 120, 120);
        // With size.x of 260, the icon centre lands at about x = -116.7, left of the label, and
        // the icon is tilted 10 degrees.
        adsIcon.setPosition(-size.x / 3f - 30, 10, Align.center);
        adsIcon.setRotation(10);
        addActor(adsIcon);

        rewardLabel = GUI.createLabel(
                com.game.Assets.fontOutline,
                String.format("+%s", Util.convertMoneyToShortString(reward.doubleValue())),
                0.5f
        );
        // The label's right edge is at 260 / 3 - 35, about 51.7, just left of the coin icon
        // centred at about 86.7.
        rewardLabel.setPosition(size.x / 3f - 35, 0, Align.right);
        rewardLabel.setAlignment(Align.right);
        addActor(rewardLabel);

        coinIcon = GUI.createImage(com.game.Assets.commonAtlas.findRegion("coin"), 35, 35);
        // Only the exact string DIAMOND swaps the coin art for the diamond; any other currency
        // keeps the coin.
        if (currency.equals("DIAMOND")) {
            coinIcon.setDrawable(new TextureRegionDrawable(com.game.Assets.commonAtlas.findRegion("diamond")));
        }
        coinIcon.setPosition(size.x / 3f, 0, Align.center);
        addActor(coinIcon);
    }
}
