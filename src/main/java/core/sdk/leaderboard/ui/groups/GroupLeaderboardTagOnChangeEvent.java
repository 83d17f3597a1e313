package core.sdk.leaderboard.ui.groups;

import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

/**
 * Runs when a leaderboard tag is clicked; subclasses override run().
 */
public abstract class GroupLeaderboardTagOnChangeEvent extends RunnableAction {
    public GroupLeaderboardTag tag;

    public GroupLeaderboardTagOnChangeEvent(GroupLeaderboardTag tag) {
        this.tag = tag;
    }
}
