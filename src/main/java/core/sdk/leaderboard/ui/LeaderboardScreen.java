package core.sdk.leaderboard.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Constants;

import core.classes.GUI;
import core.sdk.leaderboard.LeaderboardConfig;
import core.sdk.leaderboard.LeaderboardService;
import core.sdk.leaderboard.LeaderboardStatus;
import core.sdk.leaderboard.ui.events.IEventGroupLeaderboardTags;
import core.sdk.leaderboard.ui.groups.GroupEditUserInfo;
import core.sdk.leaderboard.ui.groups.GroupLeaderboardLoading;
import core.sdk.leaderboard.ui.groups.GroupLeaderboardTable;
import core.sdk.leaderboard.ui.groups.GroupLeaderboardTags;
import core.sdk.screens.BaseGdxScreen;
import core.sdk.screens.IScreenProxy;

/**
 * Leaderboard screen
 */
public class LeaderboardScreen extends BaseGdxScreen implements IEventGroupLeaderboardTags {
    /**
     * Screen built from four layered groups: groupBack, groupFront holding groupMiddle, and
     * groupOver. It also receives tag changes from GroupLeaderboardTags.
     */
    public IScreenProxy sceneProxy;

    public Float width;
    public Float height;

    public Image imgBackground;

    public Group groupBack;
    public Group groupFront;
    public Group groupMiddle;
    public Group groupOver;

    public GroupLeaderboardLoading groupLeaderboardLoading;
    public GroupLeaderboardTable groupLeaderboardTable;
    public GroupEditUserInfo groupEditUserInfo;
    public GroupLeaderboardTags groupLeaderboardTags;

    public Image imgBackButton;

    /**
     * Construction builds the whole screen and starts the show animation straight away.
     */
    public LeaderboardScreen(Float width, Float height, IScreenProxy sceneProxy) {
        this.width = width;
        this.height = height;
        this.sceneProxy = sceneProxy;

        init();
        show();
    }

    @Override
    public void show() {
        super.show();

        // origin and positions use Align.center
        groupFront.setOrigin(Align.center);
        // groupFront is hidden in initBackAndFrontGroups and only becomes visible here.
        groupFront.setVisible(true);
        groupFront.addAction(Actions.sequence(
                Actions.scaleTo(0.9f, 0.9f),
                Actions.alpha(0),
                Actions.parallel(
                        Actions.scaleTo(1f, 1f, 0.2f, Interpolation.swingOut),
                        Actions.alpha(1, 0.2f)
                )
        ));
    }

    @Override
    public void hide() {
        super.hide();

        groupFront.setOrigin(Align.center);
        // Hiding always ends in sceneProxy.goHomeScreen, run as an action on groupFront rather
        // than called directly.
        groupFront.addAction(Actions.sequence(
                Actions.scaleTo(1, 1),
                Actions.alpha(1),
                Actions.parallel(
                        Actions.scaleTo(0.9f, 0.9f, 0.2f, Interpolation.swingOut),
                        Actions.alpha(0, 0.2f)
                ),
                Actions.visible(false),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        sceneProxy.goHomeScreen();
                    }
                })));
    }

    public void init() {
        // Order matters: the groups must exist before anything is added to them, and
        // initUserInfoThenLeaderboard uses the loading group created in initElements.
        initBackAndFrontGroups();

        initElements();

        // load tags for leaderboard table
        initGroupLeaderboardTags();

        //update and store user info before load the leaderboard
        initUserInfoThenLeaderboard();
    }

    /*
     * load user info if it's existing else request to backend
     * then update status good or fail to load the leaderboard
     */
    public void initUserInfoThenLeaderboard() {
        // loading
        groupLeaderboardLoading.showLoading();

        // get user information
        LeaderboardService.getUserOfDevice(new RunnableAction() {
            @Override
            public void run() {

                initGroupEditUserInfo();
                groupEditUserInfo.setOnCloseEvent(new RunnableAction() {
                    @Override
                    public void run() {
                        // Closing the edit panel takes the groups off the stage and re-runs init()
                        // and show(), which builds a fresh set and reloads the user and the
                        // leaderboard.
                        LeaderboardStatus.getInstance().setIsEditedUserName();
                        stage.getRoot().clearChildren();
                        init();
                        show();
                    }
                });
                // The table loads only once the name has been edited. Otherwise it loads after the
                // edit panel closes, through the re-run of init().
                if (LeaderboardStatus.getInstance().isEditedUserName) {
                    loadLeaderboardTable();
                }
            }
        }, new RunnableAction() {
            @Override
            public void run() {
                // loading fail
                groupLeaderboardLoading.showLoadingFail();
            }
        });
    }

    /*
     * init tags for the leaderboard table
     */
    public void initGroupLeaderboardTags() {
        groupLeaderboardTags = new GroupLeaderboardTags(this);
        groupMiddle.addActor(groupLeaderboardTags);
    }

    /*
     * init group user edit info the content should be filled user information
     */
    public void initGroupEditUserInfo() {
        groupEditUserInfo = new GroupEditUserInfo();
        groupOver.addActor(groupEditUserInfo);
        LeaderboardStatus.getInstance().setIsEditedUserName();
        if (LeaderboardStatus.getInstance().isEditedUserName) {
            groupEditUserInfo.setVisible(false);
        }
    }

    /*
     * back and front groups allow init the group to display on main screen
     */
    public void initBackAndFrontGroups() {
        groupBack = new Group();
        groupMiddle = new Group();
        groupFront = new Group();
        groupOver = new Group();
        stage.addActor(groupBack);
        stage.addActor(groupFront);
        // groupMiddle lives inside groupFront, so the tags are shown and hidden with it, while
        // groupOver stays independent of groupFront.
        groupFront.addActor(groupMiddle);
        stage.addActor(groupOver);

        groupFront.setVisible(false);
    }

    /*
     * request data for leaderboard table
     */
    public void loadLeaderboardTable() {
        // load leaderboard using user token
        LeaderboardService.getLeaderboardUser(new RunnableAction() {
            @Override
            public void run() {
                // leaderboard loaded
                groupLeaderboardLoading.hideLoading();
                initLeaderboardTable();
            }
        }, new RunnableAction() {
            @Override
            public void run() {
                // loading fail
                groupLeaderboardLoading.showLoadingFail();
            }
        }, getCurrentRequestTagName());
    }

    /*
     * get last request tag in order to load data
     */
    public String getCurrentRequestTagName() {
        // Before any table exists the default score leaderboard is used. After that the table's
        // tag is reused, so reloads keep the selected tag.
        if (groupLeaderboardTable == null) {
            return LeaderboardConfig.GAME_LEADERBOARD_SCORE;
        }
        return groupLeaderboardTable.currentRequestTagName;
    }

    /*
     * init leaderboard table with data requested by specific tag
     */
    public void initLeaderboardTable() {
        String currentRequestTagName = getCurrentRequestTagName();

        if (groupLeaderboardTable != null) {
            // The old table is removed so that reloading on a tag change does not stack tables.
            groupLeaderboardTable.remove();
        }

        groupLeaderboardTable = new GroupLeaderboardTable(currentRequestTagName);
        groupLeaderboardTable.setOrigin(Align.center);
        groupLeaderboardTable.setPosition(
                Constants.centerPosition.x,
                Constants.centerPosition.y,
                Align.center);
        groupLeaderboardTable.setZIndex(1);
        groupLeaderboardTable.setOnTagChange(new RunnableAction() {
            @Override
            public void run() {
                // tag on leaderboard changed
                loadLeaderboardTable();
            }
        });

        groupLeaderboardTable.setOnUserRowClick(new RunnableAction() {
            @Override
            public void run() {
                // user row clicked on leaderboard
                groupEditUserInfo.show();
            }
        });

        groupFront.addActor(groupLeaderboardTable);
    }

    // init group elements on this screen
    public void initElements() {
        // loading group
        groupLeaderboardLoading = new GroupLeaderboardLoading();

        // background
        imgBackground = LeaderboardResource.getInstance().createImage(LeaderboardResourceName.background);
        // The scale is taken around the centre: a 1000-pixel-wide image grows to 1200 and
        // overhangs 100 on each side.
        imgBackground.setScale(1.2f);
        imgBackground.setOrigin(Align.center);
        imgBackground.setPosition(width / 2, height / 2, Align.center);

        Image imgTableBackground = GUI.createImage(LeaderboardResource.getInstance().textureTableBackground);
        imgTableBackground.setOrigin(Align.center);
        // The width leaves 50 pixels on each side when centred. For a 1280-wide screen the width
        // is 1180.
        imgTableBackground.setSize(Constants.screenWidth - 100, LeaderboardConfig.TABLE_SIZE.y);
        imgTableBackground.setPosition(
                Constants.centerPosition.x,
                Constants.centerPosition.y,
                Align.center);

        //Header text
        Label lTop100 = GUI.createLabel(LeaderboardConfig.FONT_TEXT, "TOP 100");
        lTop100.setColor(Constants.redColor);
        // The header sits 60 below the table's top edge. With a table height of 600 and a centre y
        // of 360, that places it at y 600.
        lTop100.setPosition(
                Constants.centerPosition.x,
                Constants.centerPosition.y + LeaderboardConfig.TABLE_SIZE.y / 2 - 60,
                Align.center);

        //Back button
        imgBackButton = GUI.createImage(
                LeaderboardResource.getInstance().commonAtlas.findRegion("btnClose"),
                Constants.smallButtonSize.x, Constants.smallButtonSize.y);
        // The button shares the header's y so the two line up, 100 from the right screen edge.
        imgBackButton.setPosition(
                Constants.screenWidth - 100,
                Constants.centerPosition.y + LeaderboardConfig.TABLE_SIZE.y / 2 - 60, Align.center);


        // set event
        imgBackButton.addListener(
                new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        hide();
                    }
                });

        // loading position
        groupLeaderboardLoading.setPosition(width / 2, height / 2, Align.center);

        // add element to group
        groupBack.addActor(imgBackground);
        groupFront.addActor(imgTableBackground);
        groupFront.addActor(lTop100);
        groupFront.addActor(imgBackButton);
        // Added after the background, header and button, so it draws above them.
        groupFront.addActor(groupLeaderboardLoading);
    }

    @Override
    public void fireGroupLeaderboardTagsTagChange(String newTag) {
        // The tag is stored on the table because getCurrentRequestTagName reads it from there
        // during the reload. Before a table exists (still loading, or the load failed) the reload
        // takes the default tag.
        if (groupLeaderboardTable != null) {
            groupLeaderboardTable.currentRequestTagName = newTag;
        }
        loadLeaderboardTable();

    }
}
