/*
 * Draws one board entry (index, shortened name, stake, seat icons and mode icons) and turns a tap
 * on it into either a warning or the start of a game. The click handler checks, in order, whether
 * seats remain, whether the wallet covers the first reward value times the remote bet multiplier,
 * and whether it covers this row's stake times that multiplier. Only when all checks pass does it
 * hand stake, seat count and mode icons to BotManager and switch to play.
 */
package com.game.ui.lobby;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.UnoGame;
import com.game.bots.BotManager;
import com.game.screens.BoardsScreen;
import com.game.data.GameData;

import core.classes.GUI;
import core.classes.Util;

import java.util.ArrayList;

public class ModeRow extends Group {
    public BoardsScreen screen;
    public int index;
    public int maxPlayers;
    public int currentPlayers;
    public float money;
    public String modeName;
    public ArrayList<String> modeIcons;

    /**
     * Computed once, when the class loads, from the screen width; for example, a width of 720
     * gives 590.4.
     */
    public static float ROW_WIDTH = Constants.screenWidth * 0.82f;
    public static float ROW_HEIGHT = 150f;

    public static float LABEL_OFFSET_Y = 25;
    public static float LABEL_SCALE = 0.55f;

    public ModeRow(BoardsScreen screen, int index, String modeName, float money, int maxPlayers, int currentPlayers,
                   ArrayList<String> modeIcons) {
        this.screen = screen;
        this.index = index;
        this.modeName = modeName;
        this.money = money;
        this.currentPlayers = currentPlayers;
        this.maxPlayers = maxPlayers;
        // Copied so that later changes to the caller's list, which ModeList shares across all
        // rows, do not reach this row.
        this.modeIcons = new ArrayList<>(modeIcons);

        buildContent();
        setupClickHandler();
    }

    public void setupClickHandler() {
        UiHelper.addClickAction(this, new RunnableAction() {
            @Override
            public void run() {
                // The full-board check runs before the money checks, so a player who is short of
                // funds on a full board sees the full-board message.
                if (maxPlayers - currentPlayers == 0) {
                    screen.showFloatingText(Util.locale.get("boardFullPlayer"));
                } else if (GameData.getInstance().userData.wallet
                        < Constants.rewardValues.get(0) * GameData.getInstance().remoteConfigData.MULTIPLIER_BET_MONEY_TO_START) {
                    // A wallet below even the lowest reward threshold opens the board overlay
                    // instead of showing a text message.
                    screen.showBoardOverlay();
                } else if (GameData.getInstance().userData.wallet < ModeRow.this.money
                        * GameData.getInstance().remoteConfigData.MULTIPLIER_BET_MONEY_TO_START) {
                    // Shows the required amount; for example, a stake of 100 with a multiplier of
                    // 10 asks for 1000 in short form.
                    String moneyStr = Util.convertMoneyToShortString(ModeRow.this.money
                            * GameData.getInstance().remoteConfigData.MULTIPLIER_BET_MONEY_TO_START);
                    String message = String.format("%s: %s", Util.locale.get("minMoneyToStart"), moneyStr);
                    screen.showFloatingText(message);
                } else {
                    // All three settings are made before needsRebuild is raised and play begins.
                    BotManager.setBetAmount(ModeRow.this.money);
                    BotManager.setPlayerCount(ModeRow.this.maxPlayers);
                    BotManager.setPlayingIds(modeIcons);
                    BotManager.needsRebuild = true;

                    UnoGame.getInstance().goPlaying();
                }
            }
        });
    }

    public void buildContent() {
        Image background = GUI.createImage(Assets.playSelectBoardAtlas.findRegion("rowBackground"));
        background.setSize(ROW_WIDTH, ROW_HEIGHT);
        background.setPosition(0, 0, 1);
        addActor(background);

        Label indexLabel = GUI.createLabel(Assets.fontOutline, String.valueOf(index), LABEL_SCALE);
        indexLabel.setAlignment(1);
        // All labels share a y of 150 / 2 - 25 = 50 and are spread across the row at fixed
        // fractions of ROW_WIDTH, from -0.45 to 0.4.
        indexLabel.setPosition(-ROW_WIDTH * 0.45f, ROW_HEIGHT / 2f - LABEL_OFFSET_Y, 1);
        addActor(indexLabel);

        // The name is shortened by Util.getShortStringByLength with a length of 7.
        Label modeNameLabel = GUI.createLabel(Assets.fontOutline, Util.getShortStringByLength(modeName, 7),
                LABEL_SCALE);
        modeNameLabel.setAlignment(1);
        modeNameLabel.setPosition(-ROW_WIDTH * 0.2f, ROW_HEIGHT / 2f - LABEL_OFFSET_Y, 1);
        addActor(modeNameLabel);

        Label moneyLabel = GUI.createLabel(Assets.fontOutline, Util.convertMoneyToShortString(money),
                LABEL_SCALE);
        moneyLabel.setColor(Constants.redColor);
        moneyLabel.setAlignment(1);
        moneyLabel.setPosition(ROW_WIDTH * 0.15f, ROW_HEIGHT / 2f - LABEL_OFFSET_Y, 1);
        addActor(moneyLabel);

        // maxPlayers sets the icon count and currentPlayers sets how many icons are shown as
        // active.
        LifeIndicator lifeIndicator = new LifeIndicator(maxPlayers, currentPlayers);
        lifeIndicator.setPosition(ROW_WIDTH * 0.4f, ROW_HEIGHT / 2f - LABEL_OFFSET_Y, 1);
        addActor(lifeIndicator);

        ModeIconRow iconRow = new ModeIconRow(modeIcons);
        // Alignment 8 places the icon row by its left edge at the row's horizontal center, 20
        // units down.
        iconRow.setPosition(0, -20, 8);
        addActor(iconRow);
    }
}
