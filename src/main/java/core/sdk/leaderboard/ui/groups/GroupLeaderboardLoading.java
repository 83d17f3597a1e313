package core.sdk.leaderboard.ui.groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import core.classes.GUI;
import core.sdk.leaderboard.LeaderboardConfig;

/**
 * Loading text and failure text, centred on the group's origin. Both are hidden at first.
 */
public class GroupLeaderboardLoading extends Group {
    public Label lbLoading;
    public Label lbLoadingFail;

    /**
     * Builds the labels here rather than in an init(), since GroupEditUserInfo extends this class
     * with an init() of its own.
     */
    public GroupLeaderboardLoading() {
        lbLoading = GUI.createLabel(LeaderboardConfig.FONT_TEXT, "Loading...", LeaderboardConfig.FONT_SCALE);
        lbLoading.setAlignment(Align.center);
        lbLoading.setPosition(0, 0, Align.center);
        lbLoading.setVisible(false);
        addActor(lbLoading);

        lbLoadingFail = GUI.createLabel(LeaderboardConfig.FONT_TEXT, "Could not load the leaderboard.",
                LeaderboardConfig.FONT_SCALE);
        lbLoadingFail.setAlignment(Align.center);
        lbLoadingFail.setPosition(0, 0, Align.center);
        lbLoadingFail.setVisible(false);
        addActor(lbLoadingFail);
    }

    public void showLoading() {
        lbLoadingFail.setVisible(false);
        lbLoading.setVisible(true);
    }

    public void hideLoading() {
        lbLoading.setVisible(false);
        lbLoadingFail.setVisible(false);
    }

    public void showLoadingFail() {
        lbLoading.setVisible(false);
        lbLoadingFail.setVisible(true);
    }
}
