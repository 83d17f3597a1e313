/*
 * Shows a celebration popup over a dimming backdrop: a message, a rotating sunshine image, a
 * particle effect, the item image passed in and a claim button. The constructor builds everything
 * and starts timed actions. The item grows and fades in over 0.3 seconds, the claim button appears
 * at 0.3 seconds and the sunshine at 0.36 seconds. Tapping claim removes the button and the
 * message, bursts the content outward and shrinks it away, then removes the dialog from its
 * parent.
 */
package com.game.shop.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Constants;
import com.game.UiHelper;

import core.classes.ActorBackgroundOpacity;
import core.classes.ActorParticleEffect;
import core.classes.GUI;
import core.classes.Util;

public class PurchaseCongratsDialog extends Group {
    public ActorBackgroundOpacity backdrop;
    public Group content;
    public Label congratsLabel;
    public Image sunshine;
    public ActorParticleEffect particles;
    public Group claimButton;

    public PurchaseCongratsDialog(Image displayItem) {
        backdrop = new ActorBackgroundOpacity(
                Constants.screenWidth,
                Constants.screenHeight,
                new Color(0f, 0f, 0f, 0.8f)
        );
        backdrop.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
        addActor(backdrop);

        content = new Group();
        content.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
        addActor(content);

        congratsLabel = GUI.createLabel(
                com.game.Assets.fontOutline,
                Util.getTextLocale("shopCongratsClaimNewItem"),
                Constants.redColor,
                0.6f
        );
        // The message and the claim button sit a quarter of the screen height above and below the
        // centre.
        congratsLabel.setPosition(0, Constants.screenHeight / 4f, Align.center);
        content.addActor(congratsLabel);

        sunshine = GUI.createImage(com.game.Assets.commonAtlas.findRegion("sunshine1"), 600, 600);
        sunshine.setColor(255f, 255f, 255f, 1f);
        content.addActor(sunshine);
        sunshine.setVisible(false);
        // The sunshine stays hidden until 0.36 seconds in, then turns 5 degrees every 0.1 seconds
        // (about 50 degrees a second) with no end of its own.
        sunshine.addAction(Actions.sequence(
                Actions.delay(0.36f),
                Actions.visible(true),
                Actions.forever(Actions.rotateBy(5f, 0.1f))
        ));

        particles = new ActorParticleEffect(com.game.Assets.effectClaimRewardParticle, false);
        particles.setPosition(0, 0);
        content.addActor(particles);

        // The caller's image is taken over: it is hidden, set to scale 0 and alpha 0, then grown
        // to full size and faded in over 0.3 seconds in parallel, and finally added to the content
        // group.
        displayItem.setVisible(false);
        displayItem.addAction(Actions.parallel(Actions.sequence(Actions.scaleTo(0f, 0f), Actions.scaleTo(1f, 1f, 0.3f)), Actions.sequence(Actions.alpha(0f), Actions.visible(true), Actions.alpha(1f, 0.3f))));
        content.addActor(displayItem);

        buildClaimButton();
        // The sound plays at construction time, not when the dialog is added to a stage.
        UiHelper.playSound(com.game.Assets.openRewardSound);
    }

    public void buildClaimButton() {
        claimButton = GUI.createButton(
                com.game.Assets.commonAtlas.findRegion("btnGreen"),
                Util.getTextLocale("shopClaim"),
                Constants.mediumButtonSize.x,
                Constants.mediumButtonSize.y,
                com.game.Assets.fontOutline,
                0.45f
        );
        claimButton.setPosition(0, -Constants.screenHeight / 4f, Align.center);
        content.addActor(claimButton);
        claimButton.setVisible(false);
        // The claim button appears only after the item's 0.3-second entry, so it cannot be tapped
        // before the item is shown.
        claimButton.addAction(Actions.sequence(Actions.delay(0.3f), Actions.visible(true)));

        UiHelper.addClickAction(claimButton, new RunnableAction() {
            @Override
            public void run() {
                // The button and the message are removed first, so no second claim tap can start
                // another exit, and the message does not scale with the rest.
                claimButton.remove();
                congratsLabel.remove();
                // The exit lasts 0.45 seconds: the content grows to 1.5 times over 0.3 seconds,
                // shrinks to 0 over 0.15 seconds, and then the dialog removes itself.
                content.addAction(Actions.sequence(
                        Actions.scaleTo(1.5f, 1.5f, 0.3f),
                        Actions.scaleTo(0f, 0f, 0.15f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                PurchaseCongratsDialog.this.remove();
                            }
                        })
                ));
            }
        });
    }
}
