/*
 * Shows a full-screen modal where the player types a name. The close button first plays a touch
 * effect. It then hides the modal, passes the text field's contents to
 * LeaderboardService.updateCurrentUserName and runs the onClose callback. All actors are built
 * once in the constructor around LeaderboardConfig.TABLE_POSITION. The text field collects input
 * through the platform's text-input dialog instead of in-place typing.
 */
package core.sdk.leaderboard.ui.groups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.game.Constants;

import core.classes.ActorBackgroundOpacity;
import core.classes.GUI;
import core.classes.Tweens;
import core.sdk.leaderboard.LeaderboardConfig;
import core.sdk.leaderboard.LeaderboardService;
import core.sdk.leaderboard.ui.LeaderboardResource;
import core.sdk.leaderboard.ui.LeaderboardResourceName;

public class GroupEditUserInfo extends GroupLeaderboardLoading {
    /**
     * Centre of the dialog, copied from LeaderboardConfig.TABLE_POSITION in init; every child,
     * including the text field, is placed relative to it, so it must be set before anything is
     * positioned.
     */
    float x;
    float y;
    TextField textField;
    /**
     * No-op default so the close button works even if setOnCloseEvent is never called.
     */
    RunnableAction onClose = new RunnableAction() {
        @Override
        public void run() {
        }
    };

    public GroupEditUserInfo() {
        super();
        init();
    }

    /**
     * The field is read only when the close animation finishes, so a callback set any time before
     * then is the one that runs.
     */
    public void setOnCloseEvent(RunnableAction onClose) {
        this.onClose = onClose;
    }

    public void init() {
        x = LeaderboardConfig.TABLE_POSITION.x;
        y = LeaderboardConfig.TABLE_POSITION.y;

        // Near-opaque black layer over the whole screen; it is added first so it draws behind
        // every other child.
        ActorBackgroundOpacity bgOpa = new ActorBackgroundOpacity
                (0, 0, Constants.screenWidth, Constants.screenHeight, new Color(0, 0, 0, 0.95f));

        Image background = LeaderboardResource.getInstance().createImage
                (LeaderboardResourceName.tableRow);

        background.setSize(Constants.screenWidth - 50, 300);
        background.setPosition(x, y, Align.center);

        Label lbEnterName = GUI.createLabel(LeaderboardConfig.FONT_TEXT, "Please enter your name :-): ",
                Color.WHITE, 0.5f);
        lbEnterName.setPosition(x, y + 100, Align.center);

        Group btnClose = GUI.createButton(core.sdk.leaderboard.ui.LeaderboardResource.getInstance().commonAtlas.findRegion("btnGreen"), "Close",
                Constants.mediumButtonSize.x, Constants.mediumButtonSize.y, LeaderboardConfig.FONT_TEXT, 0.7f, 0, 0);
        btnClose.setPosition(x, y - 250, Align.center);

        btnClose.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Hiding, saving the name and the callback all wait until the touch effect has
                // completed.
                btnClose.addAction(Actions.sequence(
                        Tweens.touchEffect(),
                        new RunnableAction() {
                            @Override
                            public void run() {
                                // The name is handed to the service before onClose runs, so a
                                // listener that reloads the leaderboard is called after the update
                                // request.
                                hide();
                                LeaderboardService.updateCurrentUserName(textField.getText());
                                onClose.run();
                            }
                        }
                ));
            }
        });

        addActor(bgOpa);
        addActor(background);
        addActor(btnClose);
        addActor(lbEnterName);

        initTextField();
    }

    public void initTextField() {
        // This rescales the skin's shared default font, so every widget that draws with that font
        // from LeaderboardConfig.skin also appears at 0.8.
        LeaderboardConfig.skin.getFont("default-font").getData().setScale(0.8f, 0.8f);
        textField = new TextField("", LeaderboardConfig.skin);
        textField.setPosition(x - 235, y, Align.center);
        textField.setSize(Constants.screenWidth - 100, 100);
        // Same limit as the 15-character cutoff that GroupLeaderboardTable applies to displayed
        // names.
        textField.setMaxLength(15);
        // Opens the platform text input dialog instead of the on-screen keyboard
        textField.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {
            @Override
            public void show(boolean visible) {
                Input.TextInputListener inputListener = new Input.TextInputListener() {
                    @Override
                    public void input(String value) {
                        textField.setText(value);
                    }

                    @Override
                    public void canceled() {

                    }
                };
                // The dialog is prefilled with the field's current text, so reopening it edits the
                // existing name; cancelling leaves the field unchanged.
                Gdx.input.getTextInput(inputListener, "Enter your name: ", textField.getText(), "");
            }
        });
        addActor(textField);
    }

    public void hide() {
        this.setVisible(false);
    }

    public void show() {
        this.setVisible(true);
    }
}
