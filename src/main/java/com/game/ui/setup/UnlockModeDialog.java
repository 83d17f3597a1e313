/*
 * Builds a celebration dialog that, while being constructed, grants every mode the player has
 * earned and shows those modes in a grid. A mode at list index i qualifies when i is under 6, is
 * less than gamePlayed, and is not yet unlocked. hasModesToUnlock, countModesToUnlock and
 * addNewModes repeat the same test, and the three must stay in step. The title, grid, tutorial
 * text and OK button fade or scale in after a 0.2 s delay, the sunshine starts rotating after 0.36
 * s, and close fades and shrinks the dialog before removing it.
 */
package com.game.ui.setup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.screens.OptionsScreen;
import com.game.data.GameData;

import core.classes.ActorBackgroundOpacity;
import core.classes.ActorParticleEffect;
import core.classes.GUI;
import core.classes.Util;

import java.util.ArrayList;

public class UnlockModeDialog extends Group {
    public OptionsScreen screen;
    public ActorBackgroundOpacity background;
    public Group content;
    public Group unlockLabel;
    public Group tutorialLabel;
    public Image sunshineImage;
    public ActorParticleEffect particleEffect;
    public Group okButton;

    public UnlockModeDialog(OptionsScreen screen) {
        this.screen = screen;
        background = new ActorBackgroundOpacity(Constants.screenWidth, Constants.screenHeight, new Color(0, 0, 0,
                0.8f));
        background.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, 1);
        addActor(background);

        content = new Group();
        content.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, 1);
        addActor(content);

        unlockLabel = GUI.createGroupLabel(Assets.fontOutline, Util.locale.get("unlockNewMode"), Constants.redColor,
                0.8f);
        unlockLabel.setPosition(0, 350, 1);
        unlockLabel.setVisible(false);
        // Alpha is set to zero before the label turns visible, so it fades in from transparent
        // over 0.3 s instead of appearing at full opacity.
        unlockLabel.addAction(Actions.sequence(Actions.alpha(0),
                Actions.delay(0.2f),
                Actions.visible(true),
                Actions.alpha(1, 0.3f)));
        content.addActor(unlockLabel);

        // The tutorial text is only added for players with fewer than 6 games played.
        if (GameData.getInstance().userData.gamePlayed < 6) {
            tutorialLabel = GUI.createGroupLabel(Assets.fontOutline, Util.locale.get("tutorialUnlockNewMode"),
                    Constants.whiteColor, 0.5f);
            tutorialLabel.setPosition(0, 250, 1);
            tutorialLabel.setVisible(false);
            tutorialLabel.addAction(Actions.sequence(Actions.alpha(0),
                    Actions.delay(0.2f),
                    Actions.visible(true),
                    Actions.alpha(1, 0.3f)));
            content.addActor(tutorialLabel);
        }

        sunshineImage = GUI.createImage(Assets.commonAtlas.findRegion("sunshine1"), 600, 600);
        sunshineImage.setColor(255, 255, 255, 1);
        content.addActor(sunshineImage);
        sunshineImage.setVisible(false);
        // Rotates 5 degrees every 0.1 s, which is 50 degrees per second, with no end.
        sunshineImage.addAction(Actions.sequence(Actions.delay(0.36f),
                Actions.visible(true),
                Actions.forever(Actions.rotateBy(5, 0.1f))));

        particleEffect = new ActorParticleEffect(Assets.effectClaimRewardParticle, false);
        particleEffect.setPosition(0, 0);
        content.addActor(particleEffect);

        // Called before the OK button is added, so the button draws above the mode grid.
        addNewModes();

        okButton = GUI.createButton(Assets.commonAtlas.findRegion("btnGreen"), "OK", Constants.mediumButtonSize.x,
                Constants.mediumButtonSize.y, Assets.fontOutline, 0.45f);
        okButton.setPosition(0, -300, 1);
        okButton.setVisible(false);
        // The scale starts at 0, so the button grows to full size over 0.3 s once it is shown.
        okButton.addAction(Actions.sequence(Actions.scaleTo(0, 0),
                Actions.delay(0.2f),
                Actions.visible(true),
                Actions.scaleTo(1, 1, 0.3f)));
        content.addActor(okButton);

        // The mode grid is refreshed first. close() only starts the fade, and the dialog is removed
        // when that finishes.
        UiHelper.addClickAction(okButton, new RunnableAction() {
            @Override
            public void run() {
                screen.refreshModeGrid();
                UnlockModeDialog.this.close();
            }
        });
    }

    public void addNewModes() {
        Group newModeGroup = new Group();
        ArrayList<String> newUnlockModes = new ArrayList<>();
        // Counted with the same test as the loop below, so the grid knows how many items and rows
        // it has to center.
        int totalModesToUnlock = countModesToUnlock();
        // This is the ceiling of total / 4; for example, 5 modes give (5 - 1) / 4 + 1 = 2 rows.
        int numRows = (totalModesToUnlock - 1) / 4 + 1;
        int index = 0;
        for (int i = 0; i < Constants.modeNames.size(); i++) {
            // For example, gamePlayed = 3 makes indexes 0, 1 and 2 eligible; the index cap of 6
            // limits the grid to six modes.
            if (GameData.getInstance().userData.gamePlayed > i && i < 6 &&
                    !GameData.getInstance().userData.unlockedModes.contains(Constants.modeNames.get(i))) {
                // grid of up to four modes per row, centered on the dialog
                int rowNumber = index / 4;
                // Equals index % 4, since index - 4 * rowNumber is already below 4.
                int columnNumber = (index - 4 * (rowNumber)) % 4;
                // Full rows hold 4 and the last row holds the remainder. With 5 modes, row 0 gets
                // 4 (5 - 4 = 1 ≥ 0) and row 1 gets 5 % 4 = 1. When the total is a multiple of 4,
                // the last row keeps 4 because the difference is 0.
                int itemsInThisRow = (totalModesToUnlock - 4 * (rowNumber + 1)) >= 0 ? 4 : totalModesToUnlock % 4;
                // Centers the columns on x = 0: with 4 items, column 0 gives -1.5 and column 3
                // gives 1.5; with 1 item, the only column gives 0.
                float xDelta = (float) columnNumber - ((float) itemsInThisRow / 2f) + 0.5f;
                // Centers the rows on y = 0 with row 0 on top: with 2 rows, row 0 gives 0.5 and
                // row 1 gives -0.5.
                float yDelta = ((float) numRows / 2f) - (float) rowNumber - 0.5f;
                // Cells are 160 units apart, so with 4 items in a row, x runs from -240 to 240.
                xDelta *= 160;
                yDelta *= 160;

                newUnlockModes.add(Constants.modeNames.get(i));

                Group modeGroup = new Group();
                modeGroup.setPosition(xDelta, yDelta, 1);

                Image modeImage = GUI.createImage(Assets.playSelectModeAtlas.findRegion(Constants.modeNames.get(i)));
                modeGroup.addActor(modeImage);

                Label modeName = GUI.createLabel(Assets.fontOutline, Util.locale.get(Constants.modeNames.get(i)),
                        0.4f);
                // The name sits a third of the image height below the group origin.
                modeName.setPosition(0, -modeImage.getHeight() / 3f, 1);
                modeGroup.addActor(modeName);

                newModeGroup.addActor(modeGroup);

                index++;
            }
        }

        // All qualifying modes are unlocked in one call at construction time, not when OK is
        // tapped.
        GameData.getInstance().userData.unlockModes(newUnlockModes);

        newModeGroup.setVisible(false);
        newModeGroup.addAction(Actions.sequence(Actions.alpha(0),
                Actions.delay(0.2f),
                Actions.visible(true),
                Actions.alpha(1, 0.3f)));
        content.addActor(newModeGroup);
    }

    public void close() {
        background.addAction(Actions.alpha(0f, 0.1f, Interpolation.sine));
        // The fade and the shrink run in parallel over 0.1 s; removal follows the shrink in its
        // sequence.
        content.addAction(Actions.parallel(Actions.alpha(0f, 0.1f, Interpolation.sine), Actions.sequence(Actions.scaleTo(0f, 0f, 0.1f), new RunnableAction() {
            @Override
            public void run() {
                UnlockModeDialog.this.remove();
            }
        })));
    }

    /**
     * Returns on the first qualifying mode, using the same test as countModesToUnlock.
     */
    public static boolean hasModesToUnlock() {
        for (int i = 0; i < Constants.modeNames.size(); i++) {
            if (GameData.getInstance().userData.gamePlayed > i && i < 6 &&
                    !GameData.getInstance().userData.unlockedModes.contains(Constants.modeNames.get(i))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Must match the test in addNewModes; a different count would place the grid items off center.
     */
    public static int countModesToUnlock() {
        int count = 0;
        for (int i = 0; i < Constants.modeNames.size(); i++) {
            if (GameData.getInstance().userData.gamePlayed > i && i < 6 &&
                    !GameData.getInstance().userData.unlockedModes.contains(Constants.modeNames.get(i))) {
                count++;
            }
        }

        return count;
    }
}
