/*
 * Shows a three-player strip of the local player and their neighbours in the score leaderboard.
 * Construction requests the score leaderboard from LeaderboardService and starts a per-frame
 * polling action. The success callback only sets completeLoadData. The poll then builds listUser
 * from LeaderboardData.dataLeaderboard.leaderboardAroundMe and animates the strip in. Polling ends
 * once the data is handled or after 100 frames, whichever comes first.
 */
package core.sdk.leaderboard.ui.groups;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.game.data.GameData;

import core.classes.GUI;
import core.classes.IGroupCommon;
import core.sdk.leaderboard.LeaderboardConfig;
import core.sdk.leaderboard.LeaderboardData;
import core.sdk.leaderboard.LeaderboardService;
import core.sdk.leaderboard.data.DataLeaderboard;
import core.sdk.leaderboard.data.User;
import core.sdk.leaderboard.data.UserLeaderboard;
import core.sdk.leaderboard.ui.LeaderboardResource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class GroupLeaderboardAround extends Group implements IGroupCommon {
    ArrayList<User> listUser = new ArrayList<User>();
    /**
     * Records where the local player sat after sorting: 0 in the middle, 1 at the top, 2 at the
     * bottom.
     */
    int type = 0;
    boolean isRankUp = true;
    /**
     * Set by the service's success callback and read by the polling action.
     */
    boolean completeLoadData = false;
    Action loadAction;
    /**
     * Frames polled so far; the poll stops once this reaches 100.
     */
    int loadActionCounter = 0;

    public GroupLeaderboardAround() {
        init();
    }

    @Override
    public void init() {
        initElements();
        initEvents();
        initData();
    }

    @Override
    public void initElements() {
        initUserArounds();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvents() {

    }

    public void runRankUpAnimation() {

    }

    public void showUserArounds() {
        // Draws only when calculateUserArounds collected exactly three users; with any other count
        // nothing is added.
        if (listUser == null || listUser.size() != 3) return;

        Image background = GUI.createImage(LeaderboardResource.getInstance().textureAtlas.findRegion
                ("aroundBackground"), 604, 166);

        background.setPosition(0, 0, Align.center);
        // The panel starts at 80% scale and invisible, then grows to full size and opacity over
        // 0.2 seconds.
        background.addAction(Actions.sequence(
                Actions.scaleTo(0.8f, 0.8f),
                Actions.alpha(0.0f),
                Actions.parallel(
                        Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.swing),
                        Actions.alpha(1.0f, 0.2f, Interpolation.swing)
                )
        ));
        addActor(background);

        float mgLeft = -235f;
        float mgX = 200f;

        for (int i = 0; i < listUser.size(); i++) {
            GroupUserAround gUser = new GroupUserAround(listUser.get(i));

            // Each entry waits 0.1 s longer than the previous one, so they appear at 0.1, 0.2 and
            // 0.3 s.
            gUser.addAction(Actions.sequence(
                    Actions.scaleTo(0.5f, 0.5f),
                    Actions.alpha(0.0f),
                    Actions.delay(0.1f * (i + 1)),
                    Actions.parallel(
                            Actions.scaleTo(1.0f, 1.0f, 0.75f, Interpolation.swing),
                            Actions.alpha(1.0f, 0.75f, Interpolation.swing)
                    )
            ));

            // Centres step 200 units from -235, giving x = -235, -35 and 165.
            gUser.setPosition(mgLeft + mgX * i, -15, Align.center);
            addActor(gUser);
        }
    }

    public void initUserArounds() {
        // The failure callback does nothing, so after a failed request the poll simply runs out
        // after 100 frames.
        LeaderboardService.getLeaderboardUser(new RunnableAction() {
            @Override
            public void run() {
                completeLoadData = true;
            }
        }, new RunnableAction() {
            @Override
            public void run() {
            }
        }, LeaderboardConfig.GAME_LEADERBOARD_SCORE);

        // Reads the loadAction field when run, so it can be created before loadAction is assigned.
        RunnableAction runnableAction = new RunnableAction() {
            @Override
            public void run() {
                removeAction(loadAction);
            }
        };

        // Polls every frame until the data has loaded or 100 attempts have passed
        loadAction = Actions.repeat(-1, new RunnableAction() {
            @Override
            public void run() {
                loadActionCounter++;
                // After the timeout the action is removed, so data that arrives later is never
                // shown.
                if (loadActionCounter >= 100) {
                    runnableAction.run();
                }

                if (completeLoadData) {
                    calculateUserArounds();
                    showUserArounds();
                    runnableAction.run();
                }
            }
        });

        addAction(loadAction);
    }

    public void calculateUserArounds() {
        if (LeaderboardData.dataLeaderboard != null &&
                LeaderboardData.dataLeaderboard.leaderboardAroundMe != null) {
            DataLeaderboard data = LeaderboardData.dataLeaderboard;

            // With fewer than 3 entries nothing is computed, listUser stays empty and nothing is
            // shown.
            if (data.leaderboardAroundMe.size() >= 3) {
                for (int i = 0; i < data.leaderboardAroundMe.size(); i++) {
                    UserLeaderboard ul = data.leaderboardAroundMe.get(i);

                    // The first entry with a non-empty token is treated as the local player, and
                    // its score is replaced by the GameData wallet value, so the sort below ranks
                    // by the current balance.
                    if (ul.user != null && ul.user.token != null && !ul.user.token.isEmpty()) {
                        data.leaderboardAroundMe.get(i).user.score =
                                GameData.getInstance().userData.wallet;
                        break;
                    }
                }

                Collections.sort(data.leaderboardAroundMe, new Comparator<UserLeaderboard>() {
                    @Override
                    public int compare(UserLeaderboard o1, UserLeaderboard o2) {
                        // Highest score first: scores 10, 30 and 20 become 30, 20, 10, and equal
                        // scores compare as 0.
                        return o1.user.score > o2.user.score ? -1
                                : (o1.user.score.doubleValue() == o2.user.score.doubleValue() ? 0 : 1);
                    }
                });

                // Finds the local user again after sorting and takes its neighbours. Because the
                // list has at least 3 entries, i + 2 and i - 2 stay in range. For example, with
                // size 5 and the user at index 4, the picks are indices 2, 3 and the current user,
                // with type 2.
                for (int i = 0; i < data.leaderboardAroundMe.size(); i++) {
                    UserLeaderboard ul = data.leaderboardAroundMe.get(i);

                    if (ul != null && ul.user != null && ul.user.token != null && !ul.user.token.isEmpty()) {
                        if (i > 0 && i < data.leaderboardAroundMe.size() - 1) {
                            // The middle slot shows LeaderboardData.currentUser rather than the
                            // entry's own user; for size 3 with the player at index 1, the picks
                            // are index 0, the current user and index 2, with type 0.
                            listUser.addAll(new ArrayList(Arrays.asList
                                    (
                                            data.leaderboardAroundMe.get(i - 1).user,
                                            LeaderboardData.currentUser,
                                            data.leaderboardAroundMe.get(i + 1).user
                                    )));

                            type = 0;
                        } else if (i == 0) {
                            listUser.addAll(new ArrayList(Arrays.asList
                                    (
                                            LeaderboardData.currentUser,
                                            data.leaderboardAroundMe.get(i + 1).user,
                                            data.leaderboardAroundMe.get(i + 2).user
                                    )));

                            type = 1;
                        } else if (i == (data.leaderboardAroundMe.size() - 1)) {
                            listUser.addAll(new ArrayList(Arrays.asList
                                    (
                                            data.leaderboardAroundMe.get(i - 2).user,
                                            data.leaderboardAroundMe.get(i - 1).user,
                                            LeaderboardData.currentUser
                                    )));

                            type = 2;
                        }
                    }
                }
            }
        }
    }
}
