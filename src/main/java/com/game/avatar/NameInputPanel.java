/*
 * A full-screen prompt that collects a player name, with a dark backdrop, a localized title, a
 * text field and a confirm button. The field's on-screen keyboard hook opens the platform
 * text-input dialog and copies its result back into the field. Confirm ignores an empty field;
 * otherwise it hides the panel, stores the name in GameData, sends it to LeaderboardService and
 * calls ProfileScreen.refreshName.
 */
package com.game.avatar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.Assets;
import com.game.Constants;
import com.game.screens.ProfileScreen;
import com.game.data.GameData;

import core.classes.ActorBackgroundOpacity;
import core.classes.GUI;
import core.classes.Tweens;
import core.classes.Util;
import core.sdk.leaderboard.LeaderboardService;

public class NameInputPanel extends Group {

    com.badlogic.gdx.scenes.scene2d.ui.TextField nameField;
    ProfileScreen listener;
    float centerX;
    float centerY;
    RunnableAction onConfirm;

    public NameInputPanel(final ProfileScreen screen)
    {
        this.listener = screen;
        onConfirm = new RunnableAction() {
            @Override
            public void run() {
                screen.refreshName();
            }
        };
        buildLayout();
    }

    public void buildLayout()
    {
        centerX = Constants.centerPosition.x;
        centerY = Constants.centerPosition.y;

        ActorBackgroundOpacity backgroundPanel = new ActorBackgroundOpacity(0, 0, Constants.screenWidth, Constants.screenHeight, new Color(0,0,0, 0.95f));

        final Label lblTitle = GUI.createLabel(Assets.fontOutline, Util.locale.get("enterYourName"), Color.WHITE, 0.7f);
        lblTitle.setPosition(centerX, centerY+120, 1);

        final Group btnConfirm = GUI.createButton(Assets.commonAtlas.findRegion("btnBlue"), Util.locale.get("confirm"), Constants.mediumButtonSize.x, Constants.mediumButtonSize.y, Assets.fontOutline, 0.5f);
        btnConfirm.setPosition(centerX, centerY-200, 1);
        btnConfirm.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // The touch tween plays first, and the name is read only after it finishes, so
                // edits made during the tween still count.
                btnConfirm.addAction(Actions.sequence(Tweens.touchEffect(), new RunnableAction() {
                    @Override
                    public void run() {
                        // An empty name keeps the panel open with nothing saved; whitespace-only
                        // text is not empty and passes.
                        if (nameField.getText().isEmpty()) {
                            return;
                        }
                        hide();
                        GameData.getInstance().userData.updateName(nameField.getText());
                        LeaderboardService.updateCurrentUserName(nameField.getText());
                        onConfirm.run();
                    }
                }));
            }
        });


        // Added in draw order, backdrop first, so the title, the button and the field added later
        // in buildNameField render above it.
        this.addActor(backgroundPanel);
        this.addActor(lblTitle);
        this.addActor(btnConfirm);


        buildNameField();
    }

    public void buildNameField()
    {

        // This scales the skin's shared default font, so any other widget using that font from the
        // same skin is also drawn at 0.7.
        Assets.uiSkin.getFont("default-font").getData().setScale(0.7f,0.7f);
        nameField = new TextField("", Assets.uiSkin);

        // The centered placement uses the field's size at this moment, and the setSize below then
        // grows it from its bottom-left corner.
        nameField.setPosition(centerX-225, centerY, 1);
        nameField.setSize(600, 90);
        nameField.setMaxLength(15);
        // Replaces the device keyboard: each time the field asks for it, a native text-input
        // dialog opens pre-filled with the current text, and a submitted value replaces the whole
        // field text.
        nameField.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {
            @Override
            public void show(boolean visible) {
                Input.TextInputListener listener = new Input.TextInputListener() {

                    @Override
                    public void input(String text) {
                        nameField.setText(text);

                    }

                    @Override
                    public void canceled() {
                        // Cancel leaves the field unchanged.
                        System.out.println("Aborted");
                    }
                };

                Gdx.input.getTextInput(listener, Util.locale.get("enterYourName"), nameField.getText(), "");
            }
        });

        this.addActor(nameField);
    }

    public void hide()
    {
        this.setVisible(false);
    }

    public void show()
    {
        this.setVisible(true);
    }



}
