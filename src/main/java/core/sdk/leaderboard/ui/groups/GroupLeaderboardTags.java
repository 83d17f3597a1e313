/*
 * Places a score tab and a combo tab in a group left of and above screen centre, and makes them
 * act as a radio pair. Clicking either tab selects it, deselects the other and reports the
 * matching leaderboard id through the events listener. The score tab starts selected without
 * firing an event.
 */
package core.sdk.leaderboard.ui.groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.game.Constants;

import core.sdk.leaderboard.LeaderboardConfig;
import core.sdk.leaderboard.ui.events.IEventGroupLeaderboardTags;

public class GroupLeaderboardTags extends Group {

    public IEventGroupLeaderboardTags events;

    public GroupLeaderboardTags(IEventGroupLeaderboardTags events){
        this.events = events;

        init ();
    }

    public void init(){
        setPosition(Constants.centerPosition.x-435, Constants.centerPosition.y+170, Align.center);

        tagScore = new GroupLeaderboardTag(LeaderboardConfig.TAG_TEXT_SCORE);
        tagScore.setPosition(-100, 30, Align.center);

        tagCombo = new GroupLeaderboardTag(LeaderboardConfig.TAG_TEXT_COMBO);
        tagCombo.setPosition(-100, -40, Align.center);

        // Must run after both tags exist; it only animates the score tab and does not call events.
        initSelectedTag();

        tagScore.setOnChange(new GroupLeaderboardTagOnChangeEvent(tagScore) {
            @Override
            public void run() {
                // Both tabs are set on every click, so clicking the tab that is already selected
                // replays its slide and fires the event again.
                tagScore.setSelected(true);
                tagCombo.setSelected(false);
                events.fireGroupLeaderboardTagsTagChange(LeaderboardConfig.GAME_LEADERBOARD_SCORE);
            }
        });


        tagCombo.setOnChange(new GroupLeaderboardTagOnChangeEvent(tagCombo){
            @Override
            public void run() {
                tagScore.setSelected(false);
                tagCombo.setSelected(true);
                events.fireGroupLeaderboardTagsTagChange(LeaderboardConfig.GAME_LEADERBOARD_COMBO);
            }
        });

        addActor(tagScore);
        addActor(tagCombo);
    }

    public void initSelectedTag(){
        tagScore.setSelected(true);
    }

    public GroupLeaderboardTag tagScore;
    public GroupLeaderboardTag tagCombo;
}
