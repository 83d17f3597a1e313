/*
 * Builds the achievements screen and adds three actors to the inherited stage in this order, so
 * each later one draws on top: a backdrop slightly larger than the screen, a diamond counter near
 * the top, and the scrollable achievements dialog. Constructing the screen stores it in a static
 * field, so other code can reach the live screen through getInstance and call updateDiamonds once
 * the user's diamond total changes.
 */
package core.sdk.achievements.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.game.Constants;
import com.game.bots.ui.IconLabelButton;
import com.game.data.BackgroundData;
import com.game.data.GameData;

import core.classes.GUI;
import core.sdk.achievements.ui.groups.GroupAchievements;
import core.sdk.screens.BaseGdxScreen;

public class AchievementsScreen extends BaseGdxScreen {
    public static AchievementsScreen getInstance(){
        return instance;
    }

    /**
     * Stays null until a screen is constructed, and each new construction replaces it with the
     * newest screen.
     */
    static AchievementsScreen instance = null;

    IconLabelButton btnDiamonds;

    GroupAchievements groupAchievements;

    public AchievementsScreen() {
        super();
        init();
    }

    public void init() {
        instance = this;
        initElements();
        initData();
    }

    public void initElements() {
        // Picks the backdrop texture by the user's equipped background key from the BackgroundData
        // map.
        Image image = GUI.createImage(BackgroundData.backgrounds.get(GameData.getInstance().userItemsData.backgroundEquipped));
        // The image is 10 pixels larger each way and centred, so it overhangs every screen edge by
        // 5 pixels.
        image.setSize(Constants.screenWidth + 10, Constants.screenHeight + 10);
        image.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
        stage.addActor(image);
        btnDiamonds = new IconLabelButton(GUI.createImage(AssetsAchievements.textureAtlas.findRegion("diamond")), String.valueOf(GameData.getInstance().userData.diamonds));
        btnDiamonds.setPosition(Constants.screenWidth / 2f, Constants.screenHeight - 50f, Align.center);
        stage.addActor(btnDiamonds);
        groupAchievements = new GroupAchievements();
        groupAchievements.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
        stage.addActor(groupAchievements);
    }

    public void updateDiamonds(){
        // Only refreshes the label text from the current GameData total and never changes the
        // total itself.
        btnDiamonds.setText(String.valueOf(GameData.getInstance().userData.diamonds));
    }

    public void initData() {
    }
}
