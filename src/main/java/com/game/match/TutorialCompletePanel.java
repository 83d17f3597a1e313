/*
 * Shows the end-of-tutorial overlay: a dimmed backdrop, a localized title, and a button that hands
 * control back to the owning TutorialScreen through finishTutorial. The content depends on the
 * stored isCompleteTutorial flag. When the flag is set, a plain OK button appears; otherwise a
 * welcome description and a start button are shown lower down. The panel is built hidden and fades
 * itself in.
 */
package com.game.match;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.data.GameData;
import com.game.screens.TutorialScreen;

import core.classes.ActorBackgroundOpacity;
import core.classes.GUI;
import core.classes.Util;

public class TutorialCompletePanel extends Group {
    public TutorialScreen owner;
    public ActorBackgroundOpacity backdrop;

    public TutorialCompletePanel(TutorialScreen owner) {
        this.owner = owner;
        init();
    }

    public void init() {
        // Full-screen backdrop at 80% black dims whatever is behind the panel.
        backdrop = new ActorBackgroundOpacity(Constants.screenWidth, Constants.screenHeight, new Color(0, 0, 0, 0.8f));
        backdrop.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
        addActor(backdrop);

        Label lblTitle = GUI.createLabel(Assets.fontOutline, Util.locale.get("completeTutorial"), Constants.redColor, 0.8f);
        lblTitle.setPosition(Constants.centerPosition.x, Constants.centerPosition.y + 50, Align.center);
        addActor(lblTitle);

        // The flag is read once during construction, so changing it later does not rebuild the
        // panel.
        if (GameData.getInstance().settingsData.isCompleteTutorial) {
            final Group btnOk = GUI.createButton(Assets.commonAtlas.findRegion("btnGreen"), "OK", Constants.mediumButtonSize.x, Constants.mediumButtonSize.y,
                Assets.fontOutline, 0.45f);
            btnOk.setPosition(Constants.centerPosition.x, Constants.centerPosition.y - 200, Align.center);
            addActor(btnOk);

            UiHelper.addClickAction(btnOk, new RunnableAction() {
                public void run() {

                    // Both branches end the same way, in the owner's finishTutorial.
                    owner.finishTutorial();
                }
            });
        } else {
            Label lblDescription = GUI.createLabel(Assets.fontOutline, Util.locale.get("enjoyGame"), Constants.whiteColor, 0.6f);
            lblDescription.setPosition(Constants.centerPosition.x, Constants.centerPosition.y - 50, Align.center);
            addActor(lblDescription);

            final Group btnStart = GUI.createButton(
                Assets.commonAtlas.findRegion("btnGreen"), Util.locale.get("start"), Constants.mediumButtonSize.x, Constants.mediumButtonSize.y,
                Assets.fontOutline, 0.45f);
            // Sits 50 units lower than the OK button, leaving room for the description at centre
            // minus 50.
            btnStart.setPosition(Constants.centerPosition.x, Constants.centerPosition.y - 250, Align.center);
            addActor(btnStart);

            UiHelper.addClickAction(btnStart, new RunnableAction() {
                public void run() {
                    owner.finishTutorial();
                }
            });
        }

        // Hidden first so it cannot show at full opacity before fadeIn's first step sets alpha 0.
        setVisible(false);
        fadeIn();
    }

    public void fadeIn() {
        // Alpha is set to 0 at once, then the panel is shown and fades to full over 0.2 s; the
        // sequence only runs once the panel is acted on, normally after it is added to a stage.
        addAction(Actions.sequence(Actions.alpha(0f), Actions.visible(true), Actions.alpha(1, 0.2f)));
    }
}
