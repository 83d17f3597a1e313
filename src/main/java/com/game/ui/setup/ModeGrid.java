/*
 * Lays out the game modes from modeNames as ModeButtons in a three-column grid, each with an info
 * icon that opens that mode's message. A tap on an unlocked mode toggles it, and selectedCount
 * caps the selection at three. A tap on a locked mode shows a message instead. The constructor
 * builds the grid and then replays BotManager.playingIds through select, so stored choices
 * reappear and are counted. An endless action on the grid pulses one random info icon every two
 * seconds.
 */
package com.game.ui.setup;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.bots.BotManager;
import com.game.data.GameData;
import com.game.screens.OptionsScreen;

import core.classes.GUI;
import core.classes.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ModeGrid extends Group {

    HashMap<String, ModeButton> modeItems = new HashMap<String, ModeButton>();
    ArrayList<Image> iconImages = new ArrayList<Image>();

    /**
     * Counts the tiles to build; it must not exceed the sizes of modeNames and modeEnabled, which
     * both hold nine entries.
     */
    Integer modeCount = 9;
    /**
     * Shared by the click listeners and restoreSelections; it tracks how many buttons are
     * currently selected.
     */
    Integer selectedCount = 0;
    ArrayList<ModeButton> modeButtons = new ArrayList<ModeButton>();

    OptionsScreen callback;

    static ArrayList<String> modeNames = new ArrayList<String>(Arrays.asList(
            "modeForcePlay",
            "modeSkipX2",
            "modeStack",
            "modeDrawMatch",
            "modeHigh5",
            "modeTarget",
            "modeChallenge",
            "mode07",
            "modeSurvival"));

    /**
     * Parallel to modeNames by index. Entries set to false are dimmed and report "under
     * development" while they remain locked.
     */
    static ArrayList<Boolean> modeEnabled = new ArrayList<Boolean>(
            Arrays.asList(true, true, true, true, true, true, false, false, false));

    public ModeGrid(OptionsScreen callback) {
        this.callback = callback;

        buildModes();
        restoreSelections();
    }

    public void buildModes() {
        setPosition(0, -160, 1);

        for (int i = 0; i < modeCount; i++) {
            final int index = i;
            final String modeName = modeNames.get(index);

            final ModeButton button = new ModeButton(modeName);
            // three columns, rows going down from the top
            button.setPosition(-Constants.screenWidth / 4f - 30 + Constants.screenWidth / 4f * (i % 3) + (i % 3) * 30, (1 - (i / 3)) * 160, 1);

            if (!modeEnabled.get(i)) {
                button.dim();
            }

            // The lock image reflects unlockedModes at build time only; refreshUnlocks removes it
            // later.
            if (!GameData.getInstance().userData.unlockedModes.contains(modeNames.get(index))) {
                button.showLock();
            }

            UiHelper.addClickListener(button, new RunnableAction() {
                @Override
                public void run() {
                    // Unlock status is read at tap time, so a mode unlocked after the build is
                    // selectable even before refreshUnlocks hides its lock.
                    if (GameData.getInstance().userData.unlockedModes.contains(modeNames.get(index))) {
                        if (button.isSelected()) {
                            button.deselect();
                            selectedCount--;
                        } else if (selectedCount >= 3) {
                            callback.showFloatingText(Util.locale.get("maxNumOfModeSelected"));
                        } else {
                            selectedCount++;
                            button.select();
                        }
                    } else {
                        // This branch is reached only for locked modes. A disabled mode that is
                        // already unlocked goes through the selection branch above.
                        if (!modeEnabled.get(index)) {
                            callback.showFloatingText(Util.locale.get("functionUnderDevelopment"));
                        } else {
                            callback.showFloatingText(Util.locale.get("modeIsLock"));
                        }
                    }
                }
            });

            modeItems.put(modeName, button);
            modeButtons.add(button);
            addActor(button);

            Image iconInfo = GUI.createImage(Assets.commonAtlas.findRegion("iconInfo"), 35f, 35f);
            // Places the info icon up and to the left of the button centre, offset by W/13 on each
            // axis.
            iconInfo.setPosition(button.getX(1) - Constants.screenWidth / 13f, button.getY(1) + Constants.screenWidth / 13f, 1);

            UiHelper.addClickAction(iconInfo, new RunnableAction() {
                @Override
                public void run() {
                    callback.showMessage(modeName);
                }
            });

            addActor(iconInfo);
            iconImages.add(iconInfo);
        }

        pulseRandomIcon();
    }

    /**
     * Each cycle picks one info icon at random, scales it to 1.2 and back over 0.2 s in total,
     * then waits 2 s before the next cycle.
     */
    public void pulseRandomIcon() {
        addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                int randomIndex = Util.getRandomNumberInRange(0, iconImages.size() - 1);
                iconImages.get(randomIndex).addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, .1f), Actions.scaleTo(1, 1, .1f)));
            }
        }), Actions.delay(2)
        )));
    }

    /**
     * Each select call re-adds the id to BotManager and fires the analytics event again. The count
     * is rebuilt from the stored ids without checking the cap of three.
     */
    public void restoreSelections() {
        for (String modeName : BotManager.playingIds) {
            modeItems.get(modeName).select();
            selectedCount++;
        }
    }

    /**
     * Only hides locks; listeners need no change because they check unlockedModes on every tap.
     */
    public void refreshUnlocks() {
        for (int i = 0; i < modeCount; i++) {
            if (GameData.getInstance().userData.unlockedModes.contains(modeNames.get(i))) {
                modeButtons.get(i).hideLock();
            }
        }
    }
}
