/*
 * Puts a "high5" banner on screen below the title position and dismisses it when clicked. The
 * constructor builds the banner, then calls celebrate. celebrate schedules one delayed action for
 * every seat in BotManager.playerCount except owner.mySeat.
 */
package com.game.dialogs;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.bots.BotManager;

import core.classes.GUI;
import core.classes.Util;

import java.util.ArrayList;

public class HighFiveEffect extends Group {

    public MatchTable owner;
    public Image banner;
    public boolean active;
    public ArrayList<Integer> results;

    public HighFiveEffect(MatchTable _owner) {

        owner = _owner;
        results = new ArrayList<Integer>();
        active = false;
        buildBanner();
        celebrate();
    }

    public void buildBanner() {
        banner = GUI.createImage(Assets.commonAtlas.findRegion("high5"));
        banner.setPosition(Constants.titlePosition.x, Constants.titlePosition.y - 350, Align.center);
        addActor(banner);

        // A click plays the click sound and removes only the banner, not this group.
        UiHelper.addClickSoundListener(banner, new RunnableAction() {
            @Override
            public void run() {
                banner.remove();
            }
        });
    }

    public void celebrate() {
        for (int i = 0; i < BotManager.playerCount; ++i) {
            if (i != owner.mySeat) {

                // Each delay is a random number from the range 2 to 15 multiplied by 0.1, giving
                // about 0.2 to 1.5 seconds.
                addAction(Actions.sequence(Actions.delay(Util.getRandomNumberInRange(2, 15) * 0.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {

                    }
                })));
            }
        }
    }
}
