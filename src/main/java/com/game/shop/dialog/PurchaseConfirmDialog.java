/*
 * Shows a modal confirmation popup: a dimming backdrop over the screen and a content group with a
 * title, a prompt, and cancel and buy buttons. The constructor builds the layout hidden and then
 * calls show, which slides the content down 300 units into the centre while running alpha actions.
 * Both buttons call hide, which blocks further taps, fades and slides the content back up, and
 * removes the dialog from its parent when the slide ends. Only the buy button then runs the
 * onConfirm callback given to the constructor.
 */
package com.game.shop.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Constants;
import com.game.UiHelper;

import core.classes.ActorBackgroundOpacity;
import core.classes.GUI;
import core.classes.Util;

public class PurchaseConfirmDialog extends Group {
    public ActorBackgroundOpacity backdrop;
    public Group content;
    public Image background;
    public Label confirmLabel;
    public Group cancelButton;
    public Group buyButton;
    /**
     * Callback for an accepted buy tap; it runs after hide has started, so the dialog is already
     * leaving when it executes.
     */
    public Runnable onConfirm;

    public PurchaseConfirmDialog(Runnable onConfirm) {
        this.onConfirm = onConfirm;
        buildLayout();
        show();
    }

    public void buildLayout() {
        backdrop = new ActorBackgroundOpacity(
                Constants.screenWidth,
                Constants.screenHeight,
                new Color(0f, 0f, 0f, 0.8f)
        );
        backdrop.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
        addActor(backdrop);

        content = new Group();
        // Content starts 300 units above centre so that show can slide it down; hide slides it
        // back to this same spot.
        content.setPosition(Constants.centerPosition.x, Constants.centerPosition.y + 300, Align.center);
        addActor(content);

        background = GUI.createImage(com.game.Assets.dialogShortTexture);
        background.setPosition(0, 0, Align.center);
        content.addActor(background);

        // bindButtons must follow buildButtons, because it attaches handlers to the button fields
        // that buildButtons sets.
        buildButtons();
        bindButtons();
        // Hidden here; show turns visibility back on as it starts the entry animations.
        setVisible(false);
    }

    public void buildButtons() {
        Label title = GUI.createLabel(
                com.game.Assets.fontOutline,
                Util.locale.get("gameTitle"),
                Constants.redColor,
                0.7f
        );
        // The title sits 60 units below the background's top edge; both buttons sit 60 units above
        // its bottom edge, 140 units left and right of centre.
        title.setPosition(0, background.getHeight() / 2 - 60, Align.center);
        content.addActor(title);

        confirmLabel = GUI.createLabel(
                com.game.Assets.fontOutline,
                Util.getTextLocale("shopConfirmBuyItem"),
                Constants.redColor,
                0.5f
        );
        confirmLabel.setPosition(0, 0, Align.center);
        content.addActor(confirmLabel);

        cancelButton = GUI.createButton(
                com.game.Assets.commonAtlas.findRegion("btnRed"),
                Util.getTextLocale("shopCancel"),
                Constants.mediumButtonSize.x,
                Constants.mediumButtonSize.y,
                com.game.Assets.fontOutline,
                0.45f
        );
        cancelButton.setPosition(-140, -background.getHeight() / 2 + 60, Align.center);
        content.addActor(cancelButton);

        buyButton = GUI.createButton(
                com.game.Assets.commonAtlas.findRegion("btnGreen"),
                Util.getTextLocale("shopBuy"),
                Constants.mediumButtonSize.x,
                Constants.mediumButtonSize.y,
                com.game.Assets.fontOutline,
                0.45f
        );
        buyButton.setPosition(140, -background.getHeight() / 2 + 60, Align.center);
        content.addActor(buyButton);
    }

    public void bindButtons() {
        UiHelper.addClickAction(cancelButton, new RunnableAction() {
            @Override
            public void run() {
                hide();
            }
        });

        UiHelper.addClickAction(buyButton, new RunnableAction() {
            @Override
            public void run() {
                // A tap queued before the dialog began to hide buys nothing more.
                if (!isTouchable()) {
                    return;
                }
                // hide runs before the callback, so the dialog is already untouchable while
                // onConfirm does its work.
                hide();
                PurchaseConfirmDialog.this.onConfirm.run();
            }
        });
    }

    public void show() {
        setVisible(true);
        backdrop.addAction(Actions.alpha(1f, 0.3f, Interpolation.sine));
        content.addAction(Actions.alpha(1f, 0.3f, Interpolation.sine));
        // The alpha and move actions run in parallel, each lasting 0.3 seconds, with fastSlow
        // easing on the slide.
        content.addAction(Actions.moveToAligned(Constants.centerPosition.x, Constants.centerPosition.y, Align.center, 0.3f, Interpolation.fastSlow));
    }

    public void hide() {
        // The dialog takes no more taps while it fades out.
        setTouchable(Touchable.disabled);
        // Alpha and slide-out run together over 0.3 seconds; the removal below is chained only to
        // the slide.
        backdrop.addAction(Actions.alpha(0f, 0.3f, Interpolation.sine));
        content.addAction(Actions.alpha(0f, 0.3f, Interpolation.sine));
        content.addAction(Actions.sequence(
                Actions.moveToAligned(
                        Constants.centerPosition.x,
                        Constants.centerPosition.y + 300,
                        Align.center,
                        0.3f,
                        Interpolation.fastSlow
                ),
                new RunnableAction() {
                    @Override
                    public void run() {
                        // Removal waits for the slide-out to end, so the dialog stays on screen
                        // for the whole 0.3-second exit.
                        PurchaseConfirmDialog.this.remove();
                    }
                }
        ));
    }
}
