/*
 * Top-level leaderboard panel that stacks its content into back, front and over layers, shows a
 * loading state, and builds or removes the score table as the selected tag changes. The current
 * tag lives on groupLeaderboardTable and reads as GAME_LEADERBOARD_OFFLINE while no table exists,
 * so the first load from init creates a table. Only the offline tag produces a table; any other
 * tag shows the loading failure and removes the existing table. Tag clicks arrive through
 * fireGroupLeaderboardTagsTagChange, which stores the new tag on the table and reloads.
 */
package core.sdk.leaderboard.ui.groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import core.classes.GUI;
import core.sdk.leaderboard.LeaderboardConfig;
import core.sdk.leaderboard.LeaderboardService;
import core.sdk.leaderboard.LeaderboardStatus;
import core.sdk.leaderboard.ui.LeaderboardResource;
import core.sdk.leaderboard.ui.LeaderboardResourceName;
import core.sdk.leaderboard.ui.events.IEventGroupLeaderboard;
import core.sdk.leaderboard.ui.events.IEventGroupLeaderboardTags;

public class GroupLeaderboard extends Group implements IEventGroupLeaderboardTags {
    public GroupLeaderboardTags groupLeaderboardTags;
    public GroupLeaderboardTable groupLeaderboardTable;
    public GroupLeaderboardLoading groupLeaderboardLoading;
    public GroupEditUserInfo groupEditUserInfo;

    public Group groupBack;
    public Group groupMiddle;
    public Group groupFront;
    public Group groupOver;

    public IEventGroupLeaderboard events;

    public GroupLeaderboard(IEventGroupLeaderboard events) {
        super();
        this.events = events;
        init();
    }

    /**
     * Order matters: the layers must exist before initElements adds to groupFront, and
     * groupLeaderboardLoading must exist before initUserInfoThenLeaderboard calls showLoading.
     */
    public void init() {
        initBackAndFrontGroups();
        initElements();
        initGroupLeaderboardTags();
        initUserInfoThenLeaderboard();
    }

    public void initGroupLeaderboardTags() {
        groupLeaderboardTags = new GroupLeaderboardTags(this);

        groupFront.addActor(groupLeaderboardTags);
    }

    public void initUserInfoThenLeaderboard() {
        groupLeaderboardLoading.showLoading();

        // When called from init, groupLeaderboardTable is still null, so this test sees the
        // offline tag and loads the table directly.
        if (getCurrentRequestTagName() == LeaderboardConfig.GAME_LEADERBOARD_OFFLINE) {
            loadLeaderboardTable();
        } else {
            // On success the edit dialog is created and set to reload the table when closed, and
            // the table loads at once if the name is already marked as edited; on failure the
            // loading group shows its failure state.
            LeaderboardService.getUserOfDevice(new RunnableAction() {
                @Override
                public void run() {
                    initGroupEditUserInfo();
                    groupEditUserInfo.setOnCloseEvent(new RunnableAction() {
                        @Override
                        public void run() {
                            loadLeaderboardTable();
                            LeaderboardStatus.getInstance().setIsEditedUserName();
                        }
                    });

                    if (LeaderboardStatus.getInstance().isEditedUserName) {
                        loadLeaderboardTable();
                    }
                }
            }, new RunnableAction() {
                @Override
                public void run() {
                    groupLeaderboardLoading.showLoadingFail();
                }
            });
        }
    }

    public void initGroupEditUserInfo() {
        groupEditUserInfo = new GroupEditUserInfo();
        groupEditUserInfo.setVisible(false);

        LeaderboardStatus.getInstance().setIsEditedUserName();
    }

    public void initBackAndFrontGroups() {
        groupBack = new Group();
        groupMiddle = new Group();
        groupFront = new Group();
        groupOver = new Group();

        this.addActor(groupBack);
        this.addActor(groupFront);
        // groupMiddle sits inside groupFront and is added before any front content, so it draws
        // beneath everything added to groupFront later.
        this.groupFront.addActor(groupMiddle);
        this.addActor(groupOver);
    }

    public void loadLeaderboardTable() {
        // The table is removed from its parent, but the field still holds it, so its
        // currentRequestTagName keeps the chosen tag for the next check.
        if (getCurrentRequestTagName() != LeaderboardConfig.GAME_LEADERBOARD_OFFLINE) {
            groupLeaderboardLoading.showLoadingFail();

            if (groupLeaderboardTable != null)
                groupLeaderboardTable.remove();
        } else {
            groupLeaderboardLoading.hideLoading();
            initLeaderboardTable();
        }
    }

    public String getCurrentRequestTagName() {
        return groupLeaderboardTable == null ? LeaderboardConfig.GAME_LEADERBOARD_OFFLINE :
                groupLeaderboardTable.currentRequestTagName;
    }

    public void initLeaderboardTable() {
        // The tag is read before the old table is removed, so the new table keeps the tag of the
        // one it replaces.
        String tagName = getCurrentRequestTagName();

        if (groupLeaderboardTable != null) {
            groupLeaderboardTable.remove();
        }

        groupLeaderboardTable = new GroupLeaderboardTable(tagName);
        groupLeaderboardTable.setOrigin(Align.center);
        groupLeaderboardTable.setPosition(0, 0, Align.center);
        groupLeaderboardTable.setZIndex(1);
        // Lets the table trigger the same reload path as a tag click.
        groupLeaderboardTable.setOnTagChange(new RunnableAction() {
            @Override
            public void run() {
                loadLeaderboardTable();

            }
        });

        groupFront.addActor(groupLeaderboardTable);
    }

    public void initElements() {
        groupLeaderboardLoading = new GroupLeaderboardLoading();

        Image imgTableBackground = LeaderboardResource.getInstance().createImage
                (LeaderboardResourceName.tableBackground);
        imgTableBackground.setPosition(0, 0, Align.center);

        Image imgTitle = GUI.createImage(LeaderboardResource.getInstance().textureAtlas.findRegion
                ("title"), 85, 45);
        imgTitle.setPosition(0, 240 + 50, Align.center);

        Image tableRankBar = GUI.createImage
                (LeaderboardResource.getInstance().textureAtlas.findRegion("bgTextRank"));
        tableRankBar.setPosition(0, -380, Align.center);

        groupLeaderboardLoading.setPosition(0, 0, Align.center);

        groupFront.addActor(imgTableBackground);
        groupFront.addActor(imgTitle);
        groupFront.addActor(tableRankBar);
        groupFront.addActor(groupLeaderboardLoading);
    }

    @Override
    public void fireGroupLeaderboardTagsTagChange(String tagName) {
        // Assumes a table exists, which the initial offline load provides; the tag is stored on
        // the table first because loadLeaderboardTable reads it from there.
        groupLeaderboardTable.currentRequestTagName = tagName;
        loadLeaderboardTable();
    }
}
