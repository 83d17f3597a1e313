/*
 * Builds one tutorial hint overlay for a step number, laid out by mode around an anchor point. Top
 * mode shows a dimming layer and a pulsing hand at the anchor and ignores all taps. Bottom mode
 * shows the layer without a hand, and a tap on it fades the hint out and asks the owning
 * TutorialScreen to restart the guide. Any other mode shows only the hand. In top and bottom modes
 * the step picks a localized text placed 500 units above or below the anchor; unlisted steps leave
 * it empty.
 */
package com.game.match;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.screens.TutorialScreen;

import core.classes.GUI;
import core.classes.Util;

public class TutorialHint extends Group {
    /**
     * init compares mode against these values; any value other than MODE_TOP or MODE_BOTTOM, not
     * only MODE_OVERLAY, gets the hand-only layout.
     */
    public static int MODE_TOP     = 0;
    public static int MODE_BOTTOM  = 1;
    public static int MODE_OVERLAY = 2;
    public int        step;
    public int        mode;
    /**
     * The layer is centred on this point and the hand's top-left corner sits on it.
     */
    public Vector2        anchor;
    public TutorialScreen owner;
    public Image      background;
    public Image      hand;
    public Label      textLabel;
    public Label      subLabel;

    public TutorialHint(TutorialScreen owner, int step, Vector2 anchor, int mode) {
        this.owner = owner;
        this.step = step;
        this.mode = mode;
        this.anchor = anchor;
        init();
    }

    public void init() {
        if (mode == MODE_TOP) {
            layoutTop();
        } else if (mode == MODE_BOTTOM) {
            layoutBottom();
        } else {
            layoutCenter();
        }
        // Hidden first so the hint cannot flash at full opacity before fadeIn sets alpha 0.
        setVisible(false);
        fadeIn();
    }

    public void addBackground(boolean isAttachOwner) {
        // The 0.85 alpha comes from an instant action, so it applies on the first act and is then
        // multiplied by the group's own fade.
        background = GUI.createImage(Assets.tutorialLayerTexture);
        background.addAction(Actions.alpha(0.85f));
        addActor(background);
        // Only bottom mode passes true, so only there does a tap on the layer dismiss this hint
        // and call restartGuide.
        if (isAttachOwner) {
            UiHelper.addClickSoundListener(background, new RunnableAction() {
                public void run() {
                    fadeOutAndRemove();
                    owner.restartGuide();
                }
            });
        }
    }

    /**
     * Only the top and hand-only layouts call this, so hand stays null in bottom mode.
     */
    public void addHand() {
        hand = GUI.createImage(Assets.commonAtlas.findRegion("handTutorial"));
        hand.setTouchable(Touchable.disabled);
        // Scaling happens around the top-left corner, so it stays fixed at the
        // anchor while the hand pulses.
        hand.setOrigin(Align.topLeft);
        hand.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.5f), Actions.scaleTo(1f, 1f, 0.5f))));
        addActor(hand);
    }

    /**
     * Moves relative to the current position and needs a hand, so it cannot be used on a
     * bottom-mode hint.
     */
    public void moveHand(float x, float y) {
        hand.moveBy(x, y);
    }

    public void addTextLabel() {
        textLabel = GUI.createLabel(Assets.fontOutline, "", 0.5f);
        textLabel.setTouchable(Touchable.disabled);
        // Made empty and placed by its centre later, so its text is centred on that point.
        textLabel.setAlignment(Align.center);
        addActor(textLabel);
    }

    public void addSubLabel() {
        subLabel = GUI.createLabel(Assets.fontOutline, "", 0.6f);
        subLabel.setTouchable(Touchable.disabled);
        subLabel.setAlignment(Align.center);
        addActor(subLabel);
    }

    public void layoutTop() {
        // The whole hint ignores touches, so taps pass through to whatever lies under it during
        // this step.
        setTouchable(Touchable.disabled);
        addBackground(false);
        addHand();
        addTextLabel();
        addSubLabel();
        background.setPosition(this.anchor.x, this.anchor.y, Align.center);
        hand.setPosition(this.anchor.x, this.anchor.y, Align.topLeft);

            // Text x is always the screen centre. Most steps place it 500 above the anchor, while
            // steps 12, 19 and 29 place it 500 below; for example, anchor y 300 puts the step 12
            // text centre at y -200.
            switch (step) {
            case 2:
                textLabel.setText(Util.locale.get("tutorialStep2"));
                textLabel.setPosition(Constants.centerPosition.x, this.anchor.y + 500, Align.center);
                break;
            case 4:
                textLabel.setText(Util.locale.get("tutorialStep4"));
                textLabel.setPosition(Constants.centerPosition.x, this.anchor.y + 500, Align.center);
                break;
            case 5:
                textLabel.setText(Util.locale.get("tutorialStep5"));
                textLabel.setPosition(Constants.centerPosition.x, this.anchor.y + 500, Align.center);
                break;
            case 8:
                textLabel.setText(Util.locale.get("tutorialStep8"));
                textLabel.setPosition(Constants.centerPosition.x, this.anchor.y + 500, Align.center);
                break;
            case 10:
                textLabel.setText(Util.locale.get("tutorialStep10"));
                textLabel.setPosition(Constants.centerPosition.x, this.anchor.y + 500, Align.center);
                break;
            case 12:
                textLabel.setText(Util.locale.get("tutorialStep12"));
                textLabel.setPosition(Constants.centerPosition.x, this.anchor.y - 500, Align.center);
                break;
            case 13:
                textLabel.setText(Util.locale.get("tutorialStep13"));
                textLabel.setPosition(Constants.centerPosition.x, this.anchor.y + 500, Align.center);
                break;
            case 15:
                textLabel.setText(Util.locale.get("tutorialStep15"));
                textLabel.setPosition(Constants.centerPosition.x, this.anchor.y + 500, Align.center);
                break;
            case 19:
                textLabel.setText(Util.locale.get("tutorialStep19"));
                textLabel.setPosition(Constants.centerPosition.x, this.anchor.y - 500, Align.center);
                break;
            case 23:
                textLabel.setText(Util.locale.get("tutorialStep23"));
                textLabel.setPosition(Constants.centerPosition.x, this.anchor.y + 500, Align.center);
                break;
            case 27:
                textLabel.setText(Util.locale.get("tutorialStep27"));
                textLabel.setPosition(Constants.centerPosition.x, this.anchor.y + 500, Align.center);
                break;
            case 29:
                textLabel.setText(Util.locale.get("tutorialStep29"));
                textLabel.setPosition(Constants.centerPosition.x, this.anchor.y - 500, Align.center);
                break;
            default:
                break;

        }

    }

    public void layoutBottom() {
        // Unlike top mode the group stays touchable, so the layer's tap listener can fire.
        addBackground(true);
        addTextLabel();
        addSubLabel();
        background.setPosition(this.anchor.x, this.anchor.y, Align.center);
            // Steps 1 and 3 put the text 500 below the anchor, steps 11, 21 and 28 put it 500
            // above, and other steps keep it empty.
            switch (step) {
            case 1:
                textLabel.setText(Util.locale.get("tutorialStep1"));
                textLabel.setPosition(Constants.centerPosition.x, this.anchor.y -500, Align.center);
                break;
            case 3:
                textLabel.setText(Util.locale.get("tutorialStep3"));
                textLabel.setPosition(Constants.centerPosition.x, this.anchor.y - 500, Align.center);
                break;
            case 11:
                textLabel.setText(Util.locale.get("tutorialStep11"));
                textLabel.setPosition(Constants.centerPosition.x, this.anchor.y + 500, Align.center);
                break;
            case 21:
                textLabel.setText(Util.locale.get("tutorialStep21"));
                textLabel.setPosition(Constants.centerPosition.x, this.anchor.y + 500, Align.center);
                break;
            case 28:
                textLabel.setText(Util.locale.get("tutorialStep28"));
                textLabel.setPosition(Constants.centerPosition.x, this.anchor.y + 500, Align.center);
                break;
            default:
                break;
        }

    }

    public void layoutCenter() {
        addHand();
        hand.setPosition(this.anchor.x, this.anchor.y, Align.topLeft);
        // The switch has no cases, so this layout is just the hand at the anchor, with no layer or
        // text.
        switch (step) {
        }
    }

    public void fadeIn() {
        // Alpha is dropped to 0 before the group is shown, so it never appears at full opacity for
        // a frame, then fades to 1 over 0.2 s.
        addAction(Actions.sequence(Actions.alpha(0), Actions.visible(true), Actions.alpha(1, 0.2f)));
    }

    public void fadeOutAndRemove() {
        // Fades over 0.2 s, then detaches itself from its parent.
        // It takes no taps while it fades, so a second tap cannot restart the guide again.
        setTouchable(Touchable.disabled);
        addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.run(new Runnable() {
            public void run() {
                remove();
            }
        })));
    }
}
