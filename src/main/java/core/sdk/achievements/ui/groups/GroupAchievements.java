/*
 * Builds the achievements dialog: a background with a close button and a localized title, plus a
 * vertically scrolling list of achievement rows. Rows come from AchievementsService, one list per
 * fixed achievement key. Each row is wrapped in a taller group and placed on its own table row
 * inside a scroll pane of fixed size. The static dialog size fields start with defaults and are
 * overwritten with the background texture's size when the dialog is built. The close button sends
 * the game back to the home screen.
 */
package core.sdk.achievements.ui.groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.UnoGame;

import core.classes.GUI;
import core.classes.IGroupCommon;
import core.classes.Util;
import core.sdk.achievements.AchievementsService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupAchievements extends Group implements IGroupCommon {

    Group groupContent;
    Group groupDialog;
    /**
     * Shared by all instances, and replaced by the background texture's size each time
     * initGroupDialog runs.
     */
    public static float dialogHeight = 875;
    public static float dialogWidth =  667;


    public GroupAchievements(){
        init();
    }

    /**
     * Builds the actors first, then wires events, then loads data; the last two are currently
     * empty.
     */
    @Override
    public void init() {
        initElements();
        initEvents();
        initData();
    }

    @Override
    public void initElements() {
        groupContent = new Group();
        groupContent.setPosition(0,0,Align.center);
        groupContent.setPosition( 0, 0, Align.center);
        this.addActor(groupContent);

        initGroupDialog();
        initRollable();
    }


    public void initGroupDialog(){
        groupDialog = new Group();
        groupDialog.setPosition( 0, 0, Align.center);
        groupContent.addActor(groupDialog);

        Image background = GUI.createImage(Assets.dialogTexture);
        background.setPosition(0,0, Align.center);
        groupDialog.addActor(background);
        dialogHeight = background.getHeight();
        dialogWidth = background.getWidth();

        Image btnClose = GUI.createImage(Assets.commonAtlas.findRegion("btnClose"),Constants.smallButtonSize.x, Constants.smallButtonSize.y);
        // The background is centred on the origin, so this centre point puts the button just
        // inside the top-right corner; with a 667 by 875 background and an 80-pixel button it
        // lands at 293.5, 397.5.
        btnClose.setPosition( background.getWidth()/2-btnClose.getWidth()/2, background.getHeight()/2- btnClose.getHeight()/2,Align.center);
        groupDialog.addActor(btnClose);

        Label lblTitle = GUI.createLabel(Assets.fontOutline, Util.getTextLocale("achievements"), 0.8f);
        lblTitle.setAlignment(Align.center);
        // Places the title's centre 50 pixels below the dialog's top edge.
        lblTitle.setPosition(0,background.getHeight()/2-50, Align.center);
        groupDialog.addActor(lblTitle);

        //Click

        UiHelper.addClickAction(btnClose, new RunnableAction(){
            @Override
            public void run() {
                UnoGame.getInstance().goHomeScreen();
            }
        });
    }

    public void initRollable(){
        Table table = new Table();
        // A raw List, which is why each key is cast back to String when read.
        List options = Arrays.asList("achievementsKeyCompleteGame","achievementsKeyUserReachMoney","achievementsKeyUserWinGame",
                "achievementsKeyUserWinStreakGame","achievementsKeyUserLoginStreak");

        int optionsLength = options.size();
        ArrayList<Group> items = new ArrayList<>();
        for (int i = 0; i < optionsLength; i++) {
            // Each key must yield at least one item, otherwise get(0) below throws.
            ArrayList<GroupAchievementsItem> itemGroup = AchievementsService.createListAchievementsItem((String) options.get(i));
            // Each key's first item is inserted at the front and the rest are appended at the end;
            // keys A with A1, A2 and then B with B1, B2 give B1, A1, A2, B2.
            items.add(0, itemGroup.get(0));
            if(itemGroup.size() >1){
                items.addAll(itemGroup.subList(1, itemGroup.size()));
            }
        }

        for (int i = 0; i < items.size(); i++) {
            // The cast holds because only GroupAchievementsItem objects were put into items.
            GroupAchievementsItem item = (GroupAchievementsItem) items.get(i);
            // The item's content is centred on its own origin, so bottom-aligning it at width/2
            // centres it horizontally in the wrapper, 77 pixels up.
            item.setPosition(GroupAchievementsItem.width/2, 77, Align.bottom);
            Group group = new Group();
            group.addActor(item);
            group.setPosition(0, 0,Align.center);
            // The wrapper is 1.2 times the row height, 144 for a 120 row, which leaves space
            // between rows.
            group.setSize(GroupAchievementsItem.width, GroupAchievementsItem.height * 1.2f);
            table.add(group);
            // Starts a new table row after every item except the last, so there is no trailing
            // empty row.
            if(i < items.size()-1){
                table.row();
            }
        }

        ScrollPane scroller = new ScrollPane(table);
        // Forces vertical scrolling even when the rows fit; overscroll is allowed on the vertical
        // axis only.
        scroller.setForceScroll(false, true);
        scroller.setFlickScroll(true);
        scroller.setOverscroll(false,true);

        Table scrollerContainer = new Table();
        scrollerContainer.add(scroller);
        // The viewport is 600.3 by 600, five bare row heights, which shows about 4.2 of the
        // 144-pixel wrappers at once.
        scrollerContainer.setSize(GroupAchievementsItem.width , GroupAchievementsItem.height * 5);
        // Added to this group directly rather than to groupContent, centred 30 pixels below the
        // group's origin.
        scrollerContainer.setPosition(0, -30, Align.center);

        this.addActor(scrollerContainer);

        scroller.setSmoothScrolling(true);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvents() {

    }
}
