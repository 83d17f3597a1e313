/*
 * Builds a buy tag as a scene2d group: the buy-button background, a coin or diamond icon toward
 * the left, and the shortened price right-aligned toward the right.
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

public class PriceTag extends Group {
    public static Vector2 size = new Vector2(165, 60);
    public Image background = GUI.createImage(com.game.Assets.shopAtlas.findRegion("btnBuy"), size.x, size.y);
    public Image currencyIcon;
    public Label priceLabel;

    public PriceTag(String currency, Double price) {
        addActor(background);

        currencyIcon = GUI.createImage(com.game.Assets.commonAtlas.findRegion("coin"), 30, 30);
        // Only the exact string DIAMOND switches to the diamond icon; every other currency value
        // keeps the coin.
        if (currency.equals("DIAMOND")) {
            currencyIcon.setDrawable(new TextureRegionDrawable(com.game.Assets.commonAtlas.findRegion("diamond")));
        }
        // With size.x of 165, the icon centre sits at x = -55 and the price label's right edge at
        // 82.5 - 15 = 67.5.
        currencyIcon.setPosition(-size.x / 3f, 0, Align.center);
        addActor(currencyIcon);

        // price must not be null, since it is unboxed before it is shortened for display.
        priceLabel = GUI.createLabel(com.game.Assets.fontOutline, Util.convertMoneyToShortString(price.doubleValue()), 0.35f);
        priceLabel.setPosition(size.x / 2f - 15, 0, Align.right);
        priceLabel.setAlignment(Align.right);
        addActor(priceLabel);
    }
}
