/*
 * Renders a leaderboard as a scrolling column of rows built from
 * LeaderboardData.dataLeaderboard.leaderboard, plus one row for dataLeaderboard.user pinned
 * beneath it. List order is the ranking: initTable numbers entries from 1. Each row shows a medal
 * for ranks 1 to 3 or the rank number, then the name and a shortened score.
 * LeaderboardData.dataLeaderboard, its user and its leaderboard must be non-null at construction,
 * since init reads them without checks.
 */
package core.sdk.leaderboard.ui.groups;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import com.game.Constants;
import core.classes.GUI;
import core.classes.Util;
import core.sdk.leaderboard.LeaderboardConfig;
import core.sdk.leaderboard.LeaderboardData;
import core.sdk.leaderboard.data.User;
import core.sdk.leaderboard.ui.LeaderboardResource;
import core.sdk.leaderboard.ui.LeaderboardResourceName;

public class GroupLeaderboardTable extends Group {

    /**
     * Tag the table was built for; GroupLeaderboard reads and overwrites it to track the selected
     * tag.
     */
    public String currentRequestTagName = LeaderboardConfig.GAME_LEADERBOARD_SCORE;
    public RunnableAction onTagChange;
    public RunnableAction onUserRowClick;

    /**
     * Leaves both callbacks unset and the tag at GAME_LEADERBOARD_SCORE.
     */
    public GroupLeaderboardTable() {
        super();

        init();
    }

    public GroupLeaderboardTable(String currentTagName) {
        super();

        this.currentRequestTagName = currentTagName;
        // Both fields start out pointing at one shared no-op action; each setter replaces only its
        // own field.
        onTagChange = onUserRowClick = new RunnableAction() {
            @Override
            public void run() {
            }
        };

        init();
    }

    public void setOnTagChange(RunnableAction onTagChange) {
        this.onTagChange = onTagChange;
    }

    public void setOnUserRowClick(RunnableAction onUserRowClick) {
        this.onUserRowClick = onUserRowClick;
    }

    public void init() {
        initImages();
        initTable();
        initCurrentUserRow();
    }

    public void initImages() {

    }

    public void initCurrentUserRow() {
        User u = LeaderboardData.dataLeaderboard.user;
        // Setting isCurrentUser on the shared User selects the highlighted row image and makes
        // getImgMedal add one to its rank.
        u.isCurrentUser = true;
        Group group = createRow(u);
        // Centred TABLE_SIZE.y / 2 - 100 below this group's origin, 50 units under the bottom edge
        // of the scroll area placed in initTable.
        group.setPosition(0, -LeaderboardConfig.TABLE_SIZE.y / 2 + 100, Align.center);
        addActor(group);

        group.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
               onUserRowClick.run();
            }
        });
    }

    public Image getImgTableRow(User user) {
        return user.isCurrentUser ? LeaderboardResource.getInstance().createImage(LeaderboardResourceName.tableUserRow) :
                LeaderboardResource.getInstance().createImage(LeaderboardResourceName.tableRow);
    }

    public Image getSymbol() {
        return currentRequestTagName == LeaderboardConfig.GAME_LEADERBOARD_SCORE ? new Image() :
                LeaderboardResource.getInstance().createImage(LeaderboardResourceName.star);
    }

    public Actor getImgMedal(User user) {
        if (user.isCurrentUser) {
            // Changes the rank stored on the User itself, so a current user stored with rank 4 is
            // labelled 5.
            user.rank += 1;
        }

        // Ranks 1, 2 and 3 get medal images; any other rank, for example 7, becomes a red label
        // reading 7.
        return user.rank.intValue() == 1 ?
                (LeaderboardResource.getInstance().createImage(LeaderboardResourceName.medalTop1)) :
                user.rank.intValue() == 2 ?
                        (LeaderboardResource.getInstance().createImage(LeaderboardResourceName.medalTop2)) :
                        user.rank.intValue() == 3 ?
                                (LeaderboardResource.getInstance().createImage(LeaderboardResourceName.medalTop3)) :
                                GUI.createGroupLabel(LeaderboardConfig.FONT_TEXT, String.valueOf(user.rank), Constants.redColor, 0.6f);
    }

    public Group createRow(User user) {
        Group group = new Group();

        Image backgroundRow = getImgTableRow(user);
        backgroundRow.setSize(LeaderboardConfig.TABLE_ROW_SIZE.x, LeaderboardConfig.TABLE_ROW_SIZE.y);
        backgroundRow.setPosition(0, 0);
        group.addActor(backgroundRow);

        Actor imgMedal = getImgMedal(user);
        imgMedal.setOrigin(Align.center);
        imgMedal.setPosition(70, 45, Align.center);
        group.addActor(imgMedal);

        String name = user.name;
        // Names longer than 15 characters keep their first 15 plus an ellipsis, so a 20-character
        // name shows as 18 characters; null names pass through unchanged.
        if (name != null && name.length() > 15) {
            name = name.substring(0, 15) + "...";
        }

        Label lbName = GUI.createLabel(LeaderboardConfig.FONT_TEXT, name, Constants.whiteColor, LeaderboardConfig.FONT_SCALE);
        lbName.setOrigin(Align.center);
        lbName.setWidth(LeaderboardConfig.TABLE_ROW_SIZE.x);
        lbName.setAlignment(Align.left);
        lbName.setPosition(130, 45, Align.left);
        lbName.setWrap(true);
        group.addActor(lbName);

        Label lbScore = GUI.createLabel(LeaderboardConfig.FONT_TEXT, String.valueOf(Util.convertMoneyToShortString
                (user.score.doubleValue())), Constants.redColor, LeaderboardConfig.FONT_SCALE);
        lbScore.setOrigin(Align.center);
        lbScore.setWidth(LeaderboardConfig.TABLE_ROW_SIZE.x);
        lbScore.setAlignment(Align.right);
        lbScore.setPosition(LeaderboardConfig.TABLE_ROW_SIZE.x - 30, 45, Align.right);
        lbScore.setWrap(true);
        group.addActor(lbScore);

        group.setPosition(0, 0, Align.center);
        // A plain Group is not a layout widget, so its Table cell takes this size, and the extra
        // 10% of height spaces the rows apart.
        group.setSize(LeaderboardConfig.TABLE_ROW_SIZE.x, LeaderboardConfig.TABLE_ROW_SIZE.y * 1.1f);
        return group;
    }

    public void initTable() {
        Table table = new Table();
        int count = 1;

        for (int i = 0; i < LeaderboardData.dataLeaderboard.leaderboard.size(); i++) {
            User u = LeaderboardData.dataLeaderboard.leaderboard.get(i).user;

            // Ranks follow list order with no sorting here: the first entry gets 1, the second 2.
            u.rank = count;
            Group group = createRow(u);

            table.add(group);
            table.row();

            count++;
        }

        ScrollPane scrollPane = new ScrollPane(table);
        // Vertical scrolling stays enabled even when all rows fit, overscroll is allowed only
        // vertically, and the list can be dragged or flicked.
        scrollPane.setForceScroll(false, true);
        scrollPane.setFlickScroll(true);
        scrollPane.setOverscroll(false, true);

        Table tableContainer = new Table();
        tableContainer.add(scrollPane).row();

        // The visible height is 6.7 row heights, so longer lists scroll; the bottom edge sits at
        // -TABLE_SIZE.y / 2 + 150, just above the pinned user row.
        tableContainer.setSize(LeaderboardConfig.TABLE_SIZE.x, LeaderboardConfig.TABLE_ROW_SIZE.y * 6.7f);
        tableContainer.setPosition(0, -LeaderboardConfig.TABLE_SIZE.y / 2 + 150, Align.bottom);

        addActor(tableContainer);
    }
}
