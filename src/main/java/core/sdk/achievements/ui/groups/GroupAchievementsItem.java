/*
 * Draws one achievement row from values stored before init runs: a background, a right-aligned
 * title, either a progress bar with status text or a localized completed label, three stars lit by
 * progress, and an optional diamond reward. All content is laid out around the row's own origin.
 * show plays a pop-in, holds it, pops it out and then removes the row from its parent.
 */
package core.sdk.achievements.ui.groups;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;

import core.classes.ActorDrawRegionOfTexture;
import core.classes.GUI;
import core.classes.IGroupCommon;
import core.classes.Util;
import core.sdk.achievements.ui.AssetsAchievements;

public class GroupAchievementsItem extends Group implements IGroupCommon {

    /**
     * Static row size, also read by GroupAchievements for wrapper and viewport sizing; changing it
     * affects every row.
     */
    public static float width = 600.3f;
    public static float height = 120;
    public static float padding = 10;


    String key = "";
    int level = 1;
    int maxLevel = 1;
    String title= "";
    String status = "";
    int diamonds = 0;
    /**
     * A fraction of completion, where 1 or more counts as complete.
     */
    double percent = 0;

    /**
     * With the defaults, percent 0 gives an empty bar, all three unlit stars, an empty title and
     * no diamond reward.
     */
    public GroupAchievementsItem(){
        init();
    }

    /**
     * diamonds stays 0, so no reward icon or count is drawn.
     */
    public GroupAchievementsItem(String key, int maxLevel, int level, String title, String status, double percent){
        this.key = key;
        this.maxLevel = maxLevel;
        this.level = level;
        this.title = title;
        this.status = status;
        this.percent = percent;
        init();
    }

    public GroupAchievementsItem( String key, int maxLevel, int level, String title, String status, double percent,int diamonds ){
        this.key = key;
        this.maxLevel = maxLevel;
        this.level = level;
        this.title = title;
        this.status = status;
        this.percent = percent;
        this.diamonds = diamonds;
        init();
    }

    @Override
    public void init(){
        initElements();
        initEvents();
        initData();
    }

    @Override
    public void initElements() {
        Image imgBackground = GUI.createImage(AssetsAchievements.textureAtlas.findRegion("rowBackground"));
        imgBackground.setSize(width, height);
        imgBackground.setPosition(0,0, Align.center);
        this.addActor(imgBackground);

        Label lblTitle = GUI.createLabel(Assets.fontOutline, title, 0.5f);
        lblTitle.setPosition(width/2-30, 25, Align.right);
        lblTitle.setAlignment(Align.right);
        this.addActor(lblTitle);

        // Any percent of 1 or more skips the bar and shows the completed label.
        if(percent<1){
            Image imgProcessBackground = GUI.createImage(
                    AssetsAchievements.textureAtlas.findRegion("processBackground"),
                    300, 40);
            imgProcessBackground.setOrigin(Align.left);
            // The bar's left edge is at width/2-320, which is -19.85 for width 600.3, at y -35.
            imgProcessBackground.setPosition(width/2-320,-height/2+25, Align.left);
            this.addActor(imgProcessBackground);


            ActorDrawRegionOfTexture pixel = new ActorDrawRegionOfTexture(AssetsAchievements.textureProcess);
            // The fill width is percent times 300, truncated; 0.42 gives 126 pixels. The source
            // rectangle gets the same truncated width.
            pixel.setSize((int)(percent*300),40);
            pixel.setSrcRectangle(0,0, (int)(percent*300),38);
            pixel.setPosition(width/2-320, -height/2+25, Align.left);
            this.addActor(pixel);

            Label lblPercent = GUI.createLabel(Assets.fontOutline, status, 0.4f);
            // x is width/2-170, which is 130.15, the middle of the 300-pixel bar that starts at
            // -19.85.
            lblPercent.setPosition(width/2-170, -height/2+25, Align.center);
            lblPercent.setAlignment(Align.center);
            this.addActor(lblPercent);
        }else{
            Label lblComplete = GUI.createLabel(Assets.fontOutline, Util.getTextLocale("achievementsComplete"), 0.5f);
            lblComplete.setPosition(0, -height/2+25, Align.center);
            lblComplete.setAlignment(Align.center);
            this.addActor(lblComplete);
        }




        for (int i = 1; i <= 3; i++) {

            Image imgStar;
            // Star i is lit when i/3 is below percent times 1.3, so the stars switch on above
            // about 0.256, 0.513 and 0.769. At 0.5 the value is 0.65, which lights only the first
            // star.
            if(i/3.0< percent*1.3){
                imgStar = GUI.createImage(AssetsAchievements.textureAtlas.findRegion("starFront"), 42, 42);
            }else{
                imgStar = GUI.createImage(AssetsAchievements.textureAtlas.findRegion("starBack"),42,42);
            }


            // The middle star is scaled 1.5 about its centre, so it grows in place without
            // shifting.
            if(i == 2){
                imgStar.setOrigin(Align.center);
                imgStar.setScale(1.5f);
            }

            // Star centres fall at -250.15, -195.15 and -140.15 for width 600.3, at y 25.
            imgStar.setPosition(-width/2+40+padding+(i-1)*55, height/2-35,Align.center);
            this.addActor(imgStar);
        }


        // Zero or negative rewards draw nothing.
        if(diamonds>0){
            Image imgDiamond = GUI.createImage(AssetsAchievements.textureAtlas.findRegion("diamond"), 35, 35);
            imgDiamond.setPosition(-width/2+80, -height/2+25, Align.left);
            this.addActor(imgDiamond);

            Label lblDiamonds = GUI.createLabel(Assets.fontOutline, String.valueOf(diamonds), 0.4f);
            // The count's right edge sits 2 pixels left of the icon's left edge, so the text reads
            // just before the icon.
            lblDiamonds.setPosition(-width/2+78, -height/2+25, Align.right);
            lblDiamonds.setAlignment(Align.right);
            this.addActor(lblDiamonds);
        }

    }

    @Override
    public void initEvents() {




    }



    /**
     * Snaps to half scale and invisible, then grows to 0.8 while fading in over 0.5 s, holds 5 s,
     * and shrinks and fades out over 0.5 s. Scaling uses the default origin of 0,0, which is the
     * row's centre here. The last step removes the row from its parent, so each call shows it
     * once.
     */
    public void show(){
        this.addAction(Actions.sequence(
                Actions.scaleTo(0.5f,0.5f),
                Actions.alpha(0),
                Actions.parallel(
                        Actions.scaleTo(0.8f,0.8f, 0.5f, Interpolation.swing),
                        Actions.alpha(1f, 0.5f, Interpolation.swing)
                ),

                Actions.delay(5),
                Actions.parallel(
                        Actions.scaleTo(0.5f, 0.5f, 0.5f, Interpolation.swing),
                        Actions.alpha(0, 0.5f, Interpolation.swing)
                ),
                Actions.run(new Runnable(){
                    @Override
                    public void run() {
                        remove();
                    }
                })
        ));
    }

    @Override
    public void initData() {

    }
}
