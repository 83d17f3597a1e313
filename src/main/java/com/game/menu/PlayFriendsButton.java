/*
 * Draws the play-with-friends button with three animated icons, and sends taps to online play when
 * remote config enables it. The constructor builds the images, starts an endless icon loop, reads
 * the remote flag to tint the button, and binds the tap handler. When the flag is off, every child
 * is greyed out and a tap only shows a toast.
 */
package com.game.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import com.game.Assets;
import com.game.UiHelper;
import com.game.UnoGame;
import com.game.screens.HomeScreen;
import core.classes.GUI;
import core.classes.Util;
import core.sdk.platform.PlatformProxy;

public class PlayFriendsButton extends Group {
    public static float BUTTON_WIDTH = 318;
    public static float BUTTON_HEIGHT = 130;
    public HomeScreen screen;

    public Image background;
    public Image onlineIcon1;
    public Image onlineIcon2;
    public Image onlineIcon3;

    /**
     * Stays false until applyOnlineStatus reads the remote flag. The tap handler checks it at tap
     * time.
     */
    public boolean onlineEnabled = false;

    public PlayFriendsButton(HomeScreen screen) {
        this.screen = screen;

        this.buildLayout();
        this.startIconAnimation();
        // Must run after buildLayout, because it tints only the children that exist when it is
        // called.
        this.applyOnlineStatus();
        this.setupClickHandler();
    }

    public void buildLayout() {
        this.background = GUI.createImage(Assets.commonAtlas.findRegion("playWithFriends"));
        this.background.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
        this.background.setPosition(0, 0, Align.center);
        this.addActor(this.background);

        this.onlineIcon1 = GUI.createImage(Assets.commonAtlas.findRegion("btnOnlineIcon1"));
        this.onlineIcon1.setScale(0.85f);
        // Icons are placed relative to the background's left edge. Icons 2 and 3 overlap above and
        // to the left of icon 1.
        this.onlineIcon1.setPosition(-BUTTON_WIDTH / 2f + 10, 30, Align.center);
        this.addActor(this.onlineIcon1);
        this.onlineIcon2 = GUI.createImage(Assets.commonAtlas.findRegion("btnOnlineIcon2"));
        this.onlineIcon2.setScale(0.85f);
        this.onlineIcon2.setPosition(-BUTTON_WIDTH / 2f - 45, 75, Align.center);
        this.addActor(this.onlineIcon2);
        this.onlineIcon3 = GUI.createImage(Assets.commonAtlas.findRegion("btnOnlineIcon3"));
        this.onlineIcon3.setScale(0.85f);
        this.onlineIcon3.setPosition(-BUTTON_WIDTH / 2f - 50, 77, Align.center);
        this.addActor(this.onlineIcon3);
    }

    public void setupClickHandler() {
        // Bound to the whole group, so a tap on the background or on any icon triggers it.
        UiHelper.addClickAction(this, new RunnableAction() {
            @Override
            public void run() {
                if (!onlineEnabled) {
                    screen.showToast(Util.locale.get("functionUnderDevelopment"));
                    return;
                }

                PlatformProxy.getInstance().analyticsController.trackCustomEvent("btn_online");
                UnoGame.getInstance().goSelectBoardScreen();
            }
        });
    }

    public void startIconAnimation() {
        // One cycle: hide icons 2 and 3, wait 0.5 s, wobble icon 1, wait 1 s, show icon 2, wait 1
        // s, show icon 3, wait 0.5 s. The loop repeats every 3 seconds.
        this.addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                onlineIcon2.setVisible(false);
                onlineIcon3.setVisible(false);
            }
        }), Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                // Three swings of +5 then -5 degrees take 0.6 s in all. Each swing ends at the
                // starting angle, so the rotation does not drift across cycles.
                onlineIcon1.addAction(Actions.repeat(3, Actions.sequence(Actions.rotateBy(5, 0.1f), Actions.rotateBy(-5, 0.1f))));
            }
        }), Actions.delay(1), Actions.run(new Runnable() {
            @Override
            public void run() {
                onlineIcon2.setVisible(true);
                onlineIcon3.setVisible(false);
            }
        }), Actions.delay(1), Actions.run(new Runnable() {
            @Override
            public void run() {
                onlineIcon2.setVisible(true);
                onlineIcon3.setVisible(true);
            }
        }), Actions.delay(0.5f))));
    }

    public void applyOnlineStatus() {
        // Only a config value of exactly 1 enables the button. The default of 0, or any other
        // value, disables it.
        this.onlineEnabled = PlatformProxy.getInstance().analyticsController.getConfigIntValue("btn_online", 0) == 1 ? true : false;

        if (this.onlineEnabled) {
            for (Actor actor : this.getChildren()) {
                actor.setColor(new Color(0xffffffff));
            }
        } else {
            for (Actor actor : this.getChildren()) {
                // Tinting each child with mid grey darkens it to show the disabled state. The
                // white tint above leaves colours as drawn.
                actor.setColor(new Color(0x777777ff));
            }
        }
    }
}
