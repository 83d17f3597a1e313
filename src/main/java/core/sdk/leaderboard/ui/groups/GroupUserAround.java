/*
 * Draws one nearby leaderboard entry from a User: the rank above, a random avatar in the middle,
 * and a shortened name and a short money string to the right. Everything is built once in the
 * constructor through init, and a null user leaves the group empty.
 */
package core.sdk.leaderboard.ui.groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Constants;

import core.classes.GUI;
import core.classes.IGroupCommon;
import core.classes.Util;
import core.sdk.leaderboard.data.User;

class GroupUserAround extends Group implements IGroupCommon {
    @Override
    public void init() {
        initElements();
        initEvents();
        initData();
    }

    public GroupUserAround(User user){
        // user has to be assigned before init, because initElements reads it.
        this.user = user;

        init ();
    }

    public User user;
    /**
     * These are static, so every instance shares this 80 by 80 layout box; the label offsets below
     * are derived from it.
     */
    public static float width = 80;
    public static float height = 80;

    @Override
    public void initElements() {
        if(user != null){
            String rankText = "#"+user.rank.toString ();
            Label lblRank = GUI.createLabel(Assets.fontOutline, rankText,0.4f);
            lblRank.setAlignment(Align.center);
            // The rank sits at y 50 (80/2 + 10), just above the avatar.
            lblRank.setPosition(0, height/2+10, Align.center);
            addActor(lblRank);

            // A new random avatar is picked on every construction, so the same user may show a
            // different picture each time the entry is rebuilt.
            int avatarIndex = Util.getRandomNumberInRange(Constants.minAvatarId, Constants.maxAvatarId);
            Image imgAvatar = GUI.createImage(Assets.avatarAtlas.findRegion(String.valueOf(avatarIndex)), 65, 65);
            imgAvatar.setPosition(0, 0, Align.center);
            addActor(imgAvatar);

            Image coin = GUI.createImage(Assets.commonAtlas.findRegion("coin"), 30, 30);
            coin.setPosition(width/2, -height/2+20, Align.left);

            Label lblMoney = GUI.createLabel(Assets.fontOutline, Util.convertMoneyToShortString(user.score.doubleValue()), 0.35f);
            lblMoney.setAlignment(Align.left);
            // The right column starts at x 40 (80/2); the money sits at y -20 (-40 + 20) and the
            // name at y 10 (40 - 30).
            lblMoney.setPosition(width/2, -height/2+20, Align.left);
            lblMoney.setColor(Constants.redColor);
            addActor(lblMoney);

            Label lblName = GUI.createLabel(Assets.fontOutline, Util.getShortStringByLength(user.name, 5), 0.35f);
            lblName.setAlignment(Align.left);
            lblName.setPosition(width/2, height/2-30, Align.left);
            addActor(lblName);

            // A null token and an empty token are treated alike; only a non-empty token tints rank
            // and name with Constants.greenColor.
            if(user.token != null && !user.token.isEmpty()){
                lblRank.setColor(Constants.greenColor);
                lblName.setColor(Constants.greenColor);
            }
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvents() {

    }
}
