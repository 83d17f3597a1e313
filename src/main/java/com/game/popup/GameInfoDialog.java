/*
 * Builds an in-game information popup for the play screen. It shows a title, an icon and name for
 * each game mode that BotManager reports as playing, the bet amount beside a coin, and a close
 * button. The mode row and bet label use BotManager's state from the moment the dialog is
 * constructed. show and hide fade a dimmed backdrop and slide the panel group in from, or out to,
 * 300 units above centre. Closing also sets BotManager.ready to false.
 */
package com.game.popup;

import static com.game.Constants.centerPosition;
import static com.game.Constants.mediumButtonSize;
import static com.game.Constants.modeNames;
import static com.game.Constants.redColor;
import static com.game.Constants.screenHeight;
import static com.game.Constants.screenWidth;
import static com.game.UiHelper.addClickAction;
import static core.classes.GUI.createButton;
import static core.classes.GUI.createImage;
import static core.classes.GUI.createLabel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.bots.BotManager;
import com.game.screens.PlayScreen;

import core.classes.ActorBackgroundOpacity;
import core.classes.Util;

public class GameInfoDialog extends Group {
    public ActorBackgroundOpacity background;
    public Group closeButton;
    public Image panelImage, coinImage;
    public Group content;
    public Label coinLabel;
    public double cost;

    public PlayScreen owner;

    public GameInfoDialog(PlayScreen owner) {
        super();

        this.owner = owner;
        this.cost = 0;

        buildLayout();
    }

    public void buildLayout() {
        background = new ActorBackgroundOpacity(screenWidth, screenHeight, new Color(0, 0, 0, 0.8f));
        background.setPosition(centerPosition.x, centerPosition.y, Align.center);
        addActor(background);

        content = new Group();
        // The panel group starts raised by 300 units; show moves it to the centre and hide moves
        // it back here.
        content.setPosition(centerPosition.x, centerPosition.y + 300, Align.center);
        addActor(content);

        // The panel is centred on the group origin, and the other elements are placed at fractions
        // of its height.
        panelImage = createImage(Assets.dialogShortTexture);
        panelImage.setPosition(0, 0, Align.center);
        content.addActor(panelImage);

        buildContent();
        bindListeners();

        setVisible(false);
    }

    public void buildContent() {
        Label titleLabel = createLabel(Assets.fontOutline, Util.locale.get("gameInformation"), redColor, 0.7f);
        // The title is centred 60 units below the panel's top edge.
        titleLabel.setPosition(0, panelImage.getHeight() / 2 - 60, Align.center);
        content.addActor(titleLabel);

        // One icon with its name for every mode that is being played, laid out in a row.
        Group modeGroup = new Group();
        int modeCount = 0;
        // Only the first nine entries of modeNames are checked, and only those that
        // BotManager.isPlaying accepts get an entry.
        for (int i = 0; i < 9; i++)
            if (BotManager.isPlaying(modeNames.get(i))) {
                Group modeContent = new Group();
                // Entries sit 160 units apart by how many have been added, not by mode index. If
                // modes 2 and 5 are playing, they go at 0 and 160.
                modeContent.setPosition(modeCount * 160, 0, Align.center);

                Image modeImage = createImage(Assets.playSelectModeAtlas.findRegion(modeNames.get(i)));
                // The icon's centre is shifted right by half the icon's height inside its entry,
                // and the name is centred below it at a third of that height.
                modeImage.setPosition(modeImage.getHeight() / 2, 0, Align.center);
                modeContent.addActor(modeImage);

                Label modeLabel = createLabel(Assets.fontOutline, Util.locale.get(modeNames.get(i)), 0.4f);
                modeLabel.setPosition(modeImage.getHeight() / 2, -modeImage.getHeight() / 3, Align.center);
                modeContent.addActor(modeLabel);

                modeGroup.addActor(modeContent);
                modeCount++;
            }

        // When no mode is playing, a single localized message takes the row's place at the group
        // origin.
        if (modeCount == 0) {
            Label modeLabel = createLabel(Assets.fontOutline, Util.locale.get("noMode"), 0.7f);
            modeLabel.setPosition(0, 0, Align.center);
            modeGroup.addActor(modeLabel);
        }

        // This shifts the row left by half its span using integer maths. With 3 modes it is -480 /
        // 2 = -240, and with none it stays at 0, so the fallback message stays put. The row sits a
        // tenth of the panel height above centre.
        modeGroup.setPosition((-160 * modeCount) / 2, panelImage.getHeight() / 10, Align.center);
        content.addActor(modeGroup);

        coinImage = createImage(Assets.commonAtlas.findRegion("coin"), 60, 60);
        // The coin's right edge is at -15 and the label's left edge at +15, so the pair straddles
        // the panel's vertical axis with a 30-unit gap.
        coinImage.setPosition(-15, -panelImage.getHeight() / 5, Align.right);
        content.addActor(coinImage);

        // The bet amount is read once here and shown in the short money format.
        coinLabel = createLabel(Assets.fontOutline, Util.convertMoneyToShortString(BotManager.betAmount), redColor, 0.8f);
        coinLabel.setPosition(15, -panelImage.getHeight() / 5, Align.left);
        coinLabel.setAlignment(Align.left);
        content.addActor(coinLabel);

        closeButton = createButton(Assets.commonAtlas.findRegion("btnRed"), Util.locale.get("close"), mediumButtonSize.x, mediumButtonSize.y, Assets.fontOutline, 0.45f);
        closeButton.setPosition(0, -panelImage.getHeight() / 2 + 60, Align.center);
        content.addActor(closeButton);
    }

    public void bindListeners() {
        addClickAction(closeButton, new RunnableAction() {
            @Override
            public void run() {
                // ready is cleared as soon as close is clicked, before the hide animation starts.
                BotManager.ready = false;
                hide();
            }
        });
    }

    public void show() {
        setVisible(true);
        background.addAction(Actions.alpha(1f, 0.3f, Interpolation.sine));
        content.addAction(Actions.alpha(1f, 0.3f, Interpolation.sine));

        content.addAction(Actions.moveToAligned(centerPosition.x, centerPosition.y, Align.center, 0.3f, Interpolation.fastSlow));
    }

    public void hide() {
        background.addAction(Actions.alpha(0f, 0.3f, Interpolation.sine));
        content.addAction(Actions.alpha(0f, 0.3f, Interpolation.sine));
        content.addAction(Actions.sequence(Actions.moveToAligned(centerPosition.x, centerPosition.y + 300, Align.center, 0.3f, Interpolation.fastSlow),
                new RunnableAction() {
                    @Override
                    public void run() {
                        setVisible(false);
                    }
                }));
    }
}
