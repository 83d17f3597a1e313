/*
 * Draws one day's tile on the daily reward board: a box image, a reward icon, a "day" label and an
 * amount label. The zero-based day index 6 switches to a wider box with the text on the left and
 * the icon on the right. playAnimation adds pulsing copies of the box behind the tile, removeBox
 * drops the first child actor, and markCollected greys the tile out and removes its listeners.
 */
package com.game.dailyreward;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;

import core.classes.GUI;
import core.classes.Util;

public class DailyRewardItem extends Group {
    public Image box, icon;
    /**
     * day is zero-based; the label shows day + 1.
     */
    public Integer day, amount;
    public String iconName;
    public float boxWidth;
    public Label dayLabel, amountLabel;

    public DailyRewardItem(Integer day, Integer amount, String iconName, float boxWidth) {
        this.amount = amount;
        this.iconName = iconName;
        this.boxWidth = boxWidth;
        this.day = day;

        build();
    }

    public void build() {
        // the last day (index 6) uses a wider box with a different layout
        String boxImageName = day == 6 ? "boxLast" : "box";
        box = GUI.createImage(Assets.dailyGiftAtlas.findRegion(boxImageName));
        Util.setActualSizeByWidth(box, boxWidth);
        box.setPosition(0, 0, Align.center);
        addActor(box);

        // On the last day the icon sits a fifth of the box width to the right; on other days it
        // sits 10 units below centre.
        Vector2 iconPosition = new Vector2(
                day == 6 ? box.getWidth() / 5 : 0,
                day == 6 ? 0 : -10
        );
        icon = GUI.createImage(Assets.dailyGiftAtlas.findRegion(iconName));
        icon.setScale(0.9f);
        icon.setPosition(iconPosition.x, iconPosition.y, Align.center);
        addActor(icon);

        // On the last day the text sits a fifth of the width to the left, with the day label 25
        // units above the amount label's -25; on other days the text stacks near the top and
        // bottom thirds of the box.
        Vector2 dayPosition = new Vector2(
                day == 6 ? -box.getWidth() / 5 : 0,
                day == 6 ? 25 : box.getHeight() / 3 - 5
        );
        // Day 0 shows as "day 1" in the current locale.
        dayLabel = GUI.createLabel(Assets.fontOutline, String.format("%s %s", Util.locale.get("day"), day + 1), day == 6 ? 0.5f : 0.4f);
        dayLabel.setAlignment(Align.center);
        dayLabel.setPosition(dayPosition.x, dayPosition.y, Align.center);
        addActor(dayLabel);

        Vector2 amountPosition = new Vector2(
                day == 6 ? -box.getWidth() / 5 : 0,
                day == 6 ? -25 : - box.getHeight() / 3 + 5
        );

        amountLabel = GUI.createLabel(Assets.fontOutline, String.format("%s", Util.convertMoneyToShortString(amount)), 0.45f);
        amountLabel.setAlignment(Align.center);
        amountLabel.setPosition(amountPosition.x, amountPosition.y, Align.center);
        addActor(amountLabel);
    }

    /**
     * Each call adds another effect layer behind the tile. The layer holds two copies of the box
     * that fade and scale forever in one-second cycles with different strengths, so their pulses
     * overlap. On the last day the copies grow less in width, for example 1.1 instead of 1.3,
     * because that box is wider.
     */
    public void playAnimation() {
        Group effectLayer = new Group();
        effectLayer.setPosition(0, 0, Align.center);
        addActor(effectLayer);
        effectLayer.toBack();

        String boxImageName = day == 6 ? "boxLast" : "box";
        Image boxImage = GUI.createImage(Assets.dailyGiftAtlas.findRegion(boxImageName));
        Util.setActualSizeByWidth(boxImage, boxWidth);
        boxImage.setPosition(0, 0, Align.center);
        effectLayer.addActor(boxImage);

        Image boxSecondImage = GUI.createImage(Assets.dailyGiftAtlas.findRegion(boxImageName));
        Util.setActualSizeByWidth(boxSecondImage, boxWidth);
        boxSecondImage.setPosition(0, 0, Align.center);
        effectLayer.addActor(boxSecondImage);

        boxImage.addAction(Actions.alpha(0.5f));
        boxImage.addAction(Actions.parallel(Actions.forever(Actions.sequence(Actions.alpha(0.05f, 0.5f), Actions.alpha(0.5f, 0.5f))), Actions.forever(Actions.sequence(Actions.scaleTo(day == 6 ? 1.1f : 1.3f, 1.3f, 0.5f), Actions.scaleTo(1, 1, 0.5f)))));

        boxSecondImage.addAction(Actions.alpha(0.5f));
        boxSecondImage.addAction(Actions.parallel(Actions.forever(Actions.sequence(Actions.alpha(0.1f, 0.5f), Actions.alpha(0.6f, 0.5f))),
                Actions.forever(Actions.sequence(Actions.scaleTo(day == 6 ? 1.05f : 1.15f, 1.15f, 0.5f), Actions.scaleTo(1, 1, 0.5f)))));
    }

    public void removeBox() {
        // Removes whichever actor is first in draw order. After playAnimation this is the effect
        // layer that was moved to the back; otherwise it is the box image.
        removeActor(getChild(0));
    }

    public void markCollected() {
        // Removing the listeners stops the tile from responding to further clicks; the tint below
        // then greys every part with the same 0x777777 colour.
        clearListeners();

        box.setColor(new Color(0x777777ff));
        icon.setColor(new Color(0x777777ff));
        dayLabel.setColor(new Color(0x777777ff));
        amountLabel.setColor(new Color(0x777777ff));
    }
}
