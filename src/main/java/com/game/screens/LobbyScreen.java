/*
 * Builds the lobby for a friends game: a background layer, a centred content layer with a room id
 * button and coin bar at the top, and a dialog holding the player slots, bet and mode panels, plus
 * start and settings controls for the host only. The constructor creates a session through
 * SessionManager before any widget exists, and the layout then runs in a fixed order in which each
 * step adds to groups made by an earlier one. Starting hands control to SessionManager and the
 * screen proxy, and joinRoomAsPlayer adds a generated player and redraws the slot row.
 */
package com.game.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.dialogs.GameState;
import com.game.dialogs.ModeInfo;
import com.game.dialogs.RoundChoice;
import com.game.dialogs.SessionManager;
import com.game.lobby.BetSelectPanel;
import com.game.lobby.ModeSelectPanel;
import com.game.lobby.PlayerSlotRow;
import com.game.bots.ui.HowToPlayDialog;
import com.game.bots.ui.IconLabelButton;
import com.game.bots.ui.TimeSettingDialog;
import com.game.data.BackgroundData;
import com.game.data.GameData;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.screens.BaseGdxScreen;
import core.sdk.screens.IScreenProxy;

import java.util.UUID;

public class LobbyScreen extends BaseGdxScreen {

    Image background;
    IScreenProxy screenProxy;
    Group backgroundGroup;
    Group contentGroup;
    /**
     * Set from the dialog image in buildDialog before the player, bet and mode panels are
     * constructed with this screen, and read by buildHostButtons to place its row.
     */
    public float dialogWidth, dialogHeight;
    TimeSettingDialog timeSettingDialog;
    HowToPlayDialog messageLog;
    IconLabelButton coinBar;
    Group buttonGroup;
    Group startButton;
    Group settingsButton;
    BetSelectPanel betSelectPanel;
    PlayerSlotRow playerGrid;
    ModeSelectPanel modeSelectPanel;

    public LobbyScreen(IScreenProxy screenProxyIn) {
        screenProxy = screenProxyIn;
        // The session is created before the layout is built; buildRoomIdButton reads
        // GameState.currentGameId only once, at build time.
        SessionManager.createSession();
        buildLayout();
    }

    public void buildLayout() {
        buildGroups();
        buildBackground();
    }

    public void buildGroups() {
        backgroundGroup = new Group();
        contentGroup = new Group();
        // backgroundGroup is added first, so it draws beneath contentGroup.
        stage.addActor(backgroundGroup);
        stage.addActor(contentGroup);
        // Centring contentGroup makes child positions offsets from the screen centre; the coin bar
        // at x 200 and the room id button at x -200 sit 200 px either side of it, 75 px below the
        // top edge.
        contentGroup.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
    }

    public void buildBackground() {
        background = GUI.createImage(BackgroundData.backgrounds.get(GameData.getInstance().userItemsData.backgroundEquipped));
        // Ten pixels larger than the screen and centred, so the image overhangs each edge by 5 px.
        background.setSize(Constants.screenWidth + 10, Constants.screenHeight + 10);
        background.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
        backgroundGroup.addActor(background);
        // These builders add to contentGroup and the stage, so buildGroups must already have run,
        // as buildLayout ensures.
        buildRoomIdButton();
        buildCoinBar();
        buildDialog();
        buildMessageLog();
    }

    public void buildCoinBar() {
        // The wallet is formatted once here; nothing in this class updates the bar afterwards.
        coinBar = new IconLabelButton(GUI.createImage(Assets.commonAtlas.findRegion("coin")), Util.convertMoneyToShortString(GameData.getInstance().userData.wallet));
        coinBar.setPosition(200, Constants.screenHeight / 2 - 75, Align.center);
        contentGroup.addActor(coinBar);
    }

    public void buildRoomIdButton() {
        Group roomIdButton = GUI.createButton(Assets.commonAtlas.findRegion("btnRedLong"), String.format("ID: %s", GameState.currentGameId), Constants.mediumButtonSize.x * 1.125f, Constants.mediumButtonSize.y, Assets.fontOutline, 0.45f);
        roomIdButton.setPosition(-200, Constants.screenHeight / 2 - 75, Align.center);
        contentGroup.addActor(roomIdButton);
    }

    public void buildDialog() {
        buttonGroup = new Group();
        // The whole dialog sits 50 px below the screen centre; everything in buildDialog and
        // buildHostButtons is placed relative to this group's origin.
        buttonGroup.setPosition(0, -50, Align.center);
        contentGroup.addActor(buttonGroup);

        Image dialog = GUI.createImage(Assets.onlineAtlas.findRegion("dialog"));
        dialog.setPosition(0, 0, Align.center);
        buttonGroup.addActor(dialog);
        this.dialogHeight = dialog.getHeight();
        this.dialogWidth = dialog.getWidth();

        Image closeButton = GUI.createImage(Assets.commonAtlas.findRegion("btnClose"));
        Util.setActualSizeByWidth(closeButton, Constants.screenWidth / 8);
        // Putting the button's centre half its own size in from the dialog's top-right corner
        // makes the two top-right corners coincide.
        closeButton.setPosition(dialog.getWidth() / 2 - closeButton.getWidth() / 2, dialog.getHeight() / 2 - closeButton.getHeight() / 2, Align.center);
        buttonGroup.addActor(closeButton);

        Label titleLabel = GUI.createLabel(Assets.fontOutline, Util.locale.get("options"), Constants.redColor, 0.7f);
        titleLabel.setAlignment(Align.center);
        titleLabel.setPosition(0, dialog.getHeight() / 2 - 60, Align.center);
        buttonGroup.addActor(titleLabel);
        // The panels are built after dialogWidth and dialogHeight are set, and buildHostButtons
        // needs dialogHeight to place its row.
        buildPlayerGrid();
        buildBetSelectPanel();
        buildModeSelectPanel();
        buildHostButtons();

        UiHelper.addClickAction(closeButton, new RunnableAction() {
            @Override
            public void run() {
                screenProxy.goHomeScreen();
            }
        });
    }

    public void buildHostButtons() {
        // The start and settings controls are built only when the local socketId equals
        // GameState.currentUserId; for anyone else, startButton, settingsButton and timeSettingDialog
        // stay null.
        if (GameData.getInstance().userData.socketId == GameState.currentUserId) {
            startButton = GUI.createButton(Assets.commonAtlas.findRegion("btnGreen"), Util.locale.get("start"), Constants.mediumButtonSize.x, Constants.mediumButtonSize.y, Assets.fontOutline, 0.45f);
            // A y of -dialogHeight/2 plus half the button height puts the button's bottom edge on
            // the dialog's bottom edge; start sits 140 px right of centre, settings 140 px left.
            startButton.setPosition(140, -dialogHeight / 2 + Constants.mediumButtonSize.y / 2, Align.center);
            buttonGroup.addActor(startButton);
            UiHelper.addClickAction(startButton, new RunnableAction() {
                @Override
                public void run() {
                    // With fewer than two entries in GameState.players the start is refused with a
                    // floating message; otherwise the session is initialised for the current game
                    // id before the screen switches.
                    if (GameState.players.size() < 2) {
                        showFloatingText("Cần ít nhất 2 người để bắt đầu!");
                    } else {
                        SessionManager.initSession(GameState.currentGameId);
                        screenProxy.goPlayWithFriendsScreen();
                    }
                }
            });

            settingsButton = GUI.createButton(Assets.commonAtlas.findRegion("btnRed"), Util.getTextLocale("setting"), Constants.mediumButtonSize.x, Constants.mediumButtonSize.y, Assets.fontOutline, 0.45f);
            settingsButton.setPosition(-140, -dialogHeight / 2 + Constants.mediumButtonSize.y / 2, Align.center);
            buttonGroup.addActor(settingsButton);

            timeSettingDialog = new TimeSettingDialog();
            // The time dialog is added to the stage, not to buttonGroup, so it is laid out in
            // screen coordinates and draws above the lobby.
            stage.addActor(timeSettingDialog);

            UiHelper.addClickAction(settingsButton, new RunnableAction() {
                @Override
                public void run() {
                    timeSettingDialog.show();
                }
            });

        }
    }

    public void buildBetSelectPanel() {
        betSelectPanel = new BetSelectPanel(this);
        buttonGroup.addActor(betSelectPanel);
    }

    public void buildPlayerGrid() {
        playerGrid = new PlayerSlotRow(this);
        buttonGroup.addActor(playerGrid);
    }

    public void buildModeSelectPanel() {
        modeSelectPanel = new ModeSelectPanel(this);
        buttonGroup.addActor(modeSelectPanel);
    }

    public void buildMessageLog() {
        messageLog = new HowToPlayDialog();
        stage.addActor(messageLog);
    }

    public void joinRoomAsPlayer() {
        // The name uses the player count before joining, so a third entrant becomes "Player 2".
        // Indices are drawn from 0..19, so avatarIds must hold entries across that range. The
        // second value runs from 1 up to frameIds.size() and is stored as text.
        ModeInfo info = new ModeInfo("Player " + GameState.players.size(), UUID.randomUUID().toString(), Constants.avatarIds.get(Util.getRandomNumberInRange(0, 19)), String.valueOf(Util.getRandomNumberInRange(1, Constants.frameIds.size())), 1_000.0);

        RoundChoice user = SessionManager.joinSession(GameState.currentGameId, info);
        if (user != null) {
            // On a null result nothing changes; otherwise the shared player list is replaced by
            // the returned modesById and the slot row is rebuilt to show it.
            GameState.players = user.modesById;
            playerGrid.rebuild();
        }
    }

    public void appendMessage(String message) {
        // The text is set before show, so the dialog opens already holding the new message.
        messageLog.showInfo(message);
        messageLog.show();
    }

    public void showFloatingText(String text) {
        com.badlogic.gdx.scenes.scene2d.ui.Label effectLabel = GUI.createLabel(Assets.fontOutline, text, Color.WHITE, 0.5f);
        effectLabel.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
        // Hidden until the first alpha(0) has run, so the label is never drawn at full opacity
        // before its fade-in.
        effectLabel.setVisible(false);
        stage.addActor(effectLabel);

        // Two tracks run in parallel: a 0.2 s fade-in, and a 0.5 s sine rise of 20 px, a 1.5 s
        // hold, a 0.2 s fade-out and removal, about 2.2 s in all. Each call adds its own label at
        // the same spot, so rapid calls overlap.
        effectLabel.addAction(Actions.parallel(Actions.sequence(Actions.alpha(0),
                Actions.visible(true),
                Actions.alpha(1.f, 0.2f)
        ), Actions.sequence(
                Actions.moveToAligned(Constants.centerPosition.x, Constants.centerPosition.y + 20.0f, Align.center, 0.5f, Interpolation.sine),
                Actions.delay(1.5f),
                Actions.alpha(0.0f, 0.2f),
                new RunnableAction() {
                    @Override
                    public void run() {
                        // actor is the label, since the parallel action passes its actor down to
                        // the nested actions; removing it drops the label from the stage.
                        actor.remove();
                    }
                }
        )));
    }
}
