/*
 * Builds one clickable leaderboard tab: a background image with a left-aligned white label, both
 * held in an inner group that slides sideways to show selection. A click on the inner group runs
 * whatever onChange holds at that moment, so the owner can swap the handler in with setOnChange
 * after construction. Selection is stored in isSelected and shown only by animating the inner
 * group's x.
 */
package core.sdk.leaderboard.ui.groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import core.classes.GUI;
import core.sdk.leaderboard.LeaderboardConfig;
import core.sdk.leaderboard.ui.LeaderboardResource;
import core.sdk.leaderboard.ui.LeaderboardResourceName;

public class GroupLeaderboardTag extends Group {
    public Boolean isSelected = false;
    public String text;
    public RunnableAction onChange;
    public Group groupSelected;
    public Group groupUnSelected;

    public GroupLeaderboardTag(String text){
        this.text = text;
        // The default handler has an empty body, so a click that comes before setOnChange does
        // nothing.
        this.onChange = new GroupLeaderboardTagOnChangeEvent(this)
        {
            @Override
            public void run() {

            }
        };

        init ();
    }

    public void init(){
        initSelected ();
    }

    public void setOnChange(GroupLeaderboardTagOnChangeEvent onChange){
        this.onChange = onChange;
    }

    /**
     * The argument must be non-null, because comparing a Boolean with true unboxes it; true slides
     * the inner group left and false slides it back.
     */
    public void setSelected(Boolean isSelected) {
        this.isSelected = isSelected;
        if(isSelected==true){
            setSelected ();
        }
        else {
            setUnSelected ();
        }
    }

    public void setSelected(){
        // The target is this tag's own x minus 30; for a tag placed at x -100, the inner group
        // ends at -130, y 0, after 0.2 s.
        groupSelected.addAction(Actions.sequence(Actions.moveTo(getX()-30, 0, 0.2f, Interpolation.smooth)));
    }
    public void setUnSelected(){
        groupSelected.addAction(Actions.sequence(Actions.moveTo(getX(), 0, 0.2f, Interpolation.smooth)));
    }

    public void initSelected(){
        this.groupSelected = new Group ();

        Image tagBackground = LeaderboardResource.getInstance ().createImage(LeaderboardResourceName.tagBackground);
        tagBackground.setScale(0.8f);
        tagBackground.setOrigin(Align.center);
        tagBackground.setPosition(0,0,Align.center);

        Label tagLabel = GUI.createLabel(LeaderboardConfig.FONT_TEXT, this.text, Color.WHITE, 0.35f);
        // The label is anchored by its left edge 65 units left of the background's centre, so
        // longer text grows to the right.
        tagLabel.setPosition(-65, 0, Align.left);
        tagLabel.setAlignment(Align.left);

        groupSelected.addActor(tagBackground);
        groupSelected.addActor(tagLabel);

        groupSelected.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The field is read at click time, not at construction, so a handler set later
                // through setOnChange is the one that runs.
                onChange.run();
            }
        });

        addActor(groupSelected);
    }

    /**
     * Builds a second variant with an unscaled background and a centred label at
     * LeaderboardConfig.FONT_SCALE; it is not attached to this tag here, so groupUnSelected has to
     * be added before it can be shown.
     */
    public void initUnselected(){
        groupUnSelected = new Group ();

        Image tagBackground = LeaderboardResource.getInstance ().createImage(LeaderboardResourceName.tagBackground);
        tagBackground.setPosition(0,0,Align.center);


        Label tagLabel = GUI.createLabel(LeaderboardConfig.FONT_TEXT, this.text, Color.WHITE, LeaderboardConfig.FONT_SCALE);
        tagLabel.setPosition(0, 0, Align.center);

        groupUnSelected.addActor(tagBackground);
        groupUnSelected.addActor(tagLabel);

        groupUnSelected.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                onChange.run();
            }
        });
    }
}
