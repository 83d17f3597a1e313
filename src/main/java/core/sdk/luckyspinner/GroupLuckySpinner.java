/*
 * Runs a timed prize wheel overlay: a dimmed full-screen backdrop, a rotating group of money tags,
 * a spin button and a close button. Construction builds the layers, then the elements, then loads
 * the saved spin state and the remote prize lists, and leaves the overlay hidden. A spin records
 * the time through GameData, turns the wheel 12 to 15 times, maps the final angle to a prize,
 * credits the wallet, pushes the wallet to the score leaderboard, plays the home screen reward
 * animation and hides. act checks the cooldown on every frame, swapping the live and grey spin
 * buttons and refreshing the remaining-time label.
 */
package core.sdk.luckyspinner;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.data.GameData;
import com.game.data.LuckySpinnerData;
import com.game.data.LuckySpinnerRemoteData;
import com.game.screens.HomeScreen;

import core.classes.ActorBackgroundOpacity;
import core.classes.GUI;
import core.classes.Tweens;
import core.classes.Util;
import core.sdk.leaderboard.LeaderboardConfig;
import core.sdk.leaderboard.LeaderboardService;
import core.sdk.luckyspinner.events.IEventGroupLuckySpinner;

import java.util.ArrayList;
import java.util.Arrays;

public class GroupLuckySpinner extends Group{
    Image btnSpin;
    Image btnSpinDisabled;
    Image btnClose;
    Image imgCircle;
    Image imgSign;
    Group groupSpinner;
    Group groupContent;
    Group groupBack;
    Group groupFront;

    /**
     * These are the default eight slots; names and amounts are matched by index, and initData
     * replaces both with the remote lists when saved data exists.
     */
    public ArrayList<String> listItemName = new ArrayList <>(Arrays.asList("red", "pink", "blue", "cyan", "red", "pink", "blue", "cyan"));
    public ArrayList<Integer> listItemMoney = new ArrayList <Integer>(Arrays.asList(1000, 3000, 50000, 10000, 5000, 100000, 500, 2000));
    /**
     * The cooldown between spins, in milliseconds; lastSpinTime is in epoch milliseconds, and 0
     * means no spin has been recorded.
     */
    public long waitTimeToGetSpin = 60000;
    public long lastSpinTime = 0;
    public long spinCounter = 0;
    public Integer moneyClaimed = 0;
    Label lblWaitTimeCountDown;

    IEventGroupLuckySpinner events;

    public GroupLuckySpinner(IEventGroupLuckySpinner events) {
        this.events = events;
        init ();
    }

    public void init(){
        initLayers();
        initElements();
        initData();
        hide();
    }

    /**
     * The wheel angle in degrees modulo 360, accumulated across spins because rotateBy adds to the
     * wheel's existing rotation.
     */
    Integer totalRotationAmount = 0;
    public void initData(){
        LuckySpinnerData data = GameData.getInstance ().luckySpinnerData;
        LuckySpinnerRemoteData remoteData = GameData.getInstance ().luckySpinnerRemoteData;

        if(data!=null){
            this.lastSpinTime = data.lastSpinTime;
            this.spinCounter = data.spinCounter;

            //lay config o day
            this.waitTimeToGetSpin = remoteData.waitTimeToGetSpin;
            this.listItemMoney = remoteData.listItemMoney;
            this.listItemName = remoteData.listItemName;
            // The tags were built from the defaults in initElements, so they take the new amounts.
            for (Actor actor : groupSpinner.getChildren()) {
                if (actor instanceof GroupMoneyTag) {
                    GroupMoneyTag tag = (GroupMoneyTag) actor;
                    // Each tag's amount is looked up by its slot position; a position beyond the
                    // new list's size falls back to slot 0.
                    tag.money = getSelectedItemMoney(tag.position);
                    tag.label.setText(Util.convertMoneyToShortString(tag.money));
                }
            }
        }

        long nowTimeStamp = System.currentTimeMillis ();
        if(nowTimeStamp > lastSpinTime + waitTimeToGetSpin){
            lblWaitTimeCountDown.setText ("");
            hideCountDown ();
            enableSpin ();
        }else {
            // Example: last 1,000,000, wait 60,000 and now 1,030,000 give (1,060,000 -
            // 1,030,000)/1000 = 30 seconds left; the division truncates.
            long remainTimeInSecond = (lastSpinTime + waitTimeToGetSpin-nowTimeStamp)/1000;
            String waitTimeString =  Util.convertSecondsToMinuteAndSecond(remainTimeInSecond);

            disableSpin ();
            showCountDown();
            lblWaitTimeCountDown.setText (waitTimeString);
        }
    }

    public void initDataWhenSpinStart(){
        spinCounter++;
        lastSpinTime = System.currentTimeMillis ();
        // luckySpinnerData must be non-null here, because unlike in initData it is not checked.
        GameData.getInstance ().luckySpinnerData.updateSpin ( spinCounter, lastSpinTime);
    }

    public void initDataWhenSpinEnd(){

    }

    public boolean checkCanStartSpin(){
        long nowTimeStamp = System.currentTimeMillis ();
        // Zero means the wheel has never been spun, so the first spin is allowed regardless of the
        // wait.
        if(lastSpinTime == 0) return true;
        if(nowTimeStamp-lastSpinTime<waitTimeToGetSpin) return false;

        return true;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        long nowTimeStamp = System.currentTimeMillis ();

        if(nowTimeStamp > lastSpinTime + waitTimeToGetSpin){
            lblWaitTimeCountDown.setText ("");
            hideCountDown ();
            enableSpin ();
        }else {
            long remainTimeInSecond = (lastSpinTime + waitTimeToGetSpin-nowTimeStamp)/1000;
            String waitTimeString =  Util.convertSecondsToMinuteAndSecond(remainTimeInSecond);

            disableSpin ();

            lblWaitTimeCountDown.setText (waitTimeString);
        }
    }

    public void initLayers(){
        setPosition(0,0, Align.center);

        // Child order sets draw order: the backdrop is drawn first, the content over it, and the
        // front on top.
        groupBack = new Group ();

        groupContent = new Group ();
        groupContent.setPosition(0, 0, Align.center);

        groupFront = new Group ();
        groupFront.setPosition(0, 0, Align.center);

        addActor(groupBack);
        addActor(groupContent);
        addActor(groupFront);
    }

    public void initElements(){

        // The backdrop covers the whole screen, centred on this group's origin, in 95% opaque
        // black.
        ActorBackgroundOpacity actorBackgroundOpacity = new ActorBackgroundOpacity(-Constants.screenWidth/2, -Constants.screenHeight/2, Constants.screenWidth, Constants.screenHeight, new Color(0, 0, 0, 0.95f));
        groupBack.addActor (actorBackgroundOpacity);

        groupSpinner = new Group();
        groupSpinner.setPosition(0, 0, Align.center);
        groupContent.addActor(groupSpinner);

        btnClose = GUI.createImage(Assets.commonAtlas.findRegion("btnClose"), Constants.smallButtonSize.x, Constants.smallButtonSize.y);
        btnClose.setPosition(Constants.screenWidth*5/12, Constants.screenHeight/2-75, Align.center);
        groupContent.addActor(btnClose);
        UiHelper.addClickAction(btnClose, new RunnableAction(){
            @Override
            public void run() {
                hide ();
            }
        });

        imgCircle = GUI.createImage(AssetsLuckySpinner.spinnerAtlas.findRegion("circle"));
        imgCircle.setSize(600, 600);
        imgCircle.setPosition(0, 0, Align.center);
        groupSpinner.addActor(imgCircle);

        btnSpin = GUI.createImage(AssetsLuckySpinner.spinnerAtlas.findRegion("btnSpin"));
        btnSpin.setPosition(0, 0, Align.center);
        Tweens.shake(btnSpin);
        // The spin button, its disabled copy and the countdown are added to this group, not to
        // groupSpinner, so they stay still while the wheel turns and draw over all three layers.
        addActor(btnSpin);

        // Uses the same region as btnSpin; showCountDown tints it grey and hideCountDown resets it
        // to white.
        btnSpinDisabled = GUI.createImage(AssetsLuckySpinner.spinnerAtlas.findRegion("btnSpin"));
        btnSpinDisabled.setPosition(0, 0, Align.center);
        addActor(btnSpinDisabled);

        lblWaitTimeCountDown = GUI.createLabel(Assets.fontOutline, "");
        lblWaitTimeCountDown.setAlignment(Align.center);
        lblWaitTimeCountDown.setFontScale(0.5f);
        lblWaitTimeCountDown.setPosition(0, 0, Align.center);

        addActor(lblWaitTimeCountDown);

        // Puts the buttons in a known state before initData decides from the saved spin time.
        enableSpin ();

        UiHelper.addClickAction(btnSpin, new RunnableAction(){
            @Override
            public void run() {
                startSpinner();
            }
        });

        imgSign = GUI.createImage(AssetsLuckySpinner.spinnerAtlas.findRegion("sign"));
        imgSign.setPosition(0, 285, Align.center);
        groupContent.addActor(imgSign);

        // One tag is made per money entry, and each is rotated by -45 degrees per position inside
        // groupSpinner, so the tags turn with the wheel.
        for (int i = 0; i < listItemMoney.size() ; i++) {
            GroupMoneyTag tag = new GroupMoneyTag(getSelectedItemMoney(i), i);
            groupSpinner.addActor(tag);
        }
    }

    public void disableSpin(){
        btnSpinDisabled.setVisible(true);

        btnSpin.setVisible(false);
    }
    public void showCountDown(){
        disableSpin ();
        btnSpinDisabled.setColor(new Color(0x555555FF));
        lblWaitTimeCountDown.setVisible(true);
    }
    public void hideCountDown(){
        btnSpinDisabled.setColor(new Color(0xFFFFFFFF));
        lblWaitTimeCountDown.setVisible(false);
    }

    public void enableSpin(){

        btnSpinDisabled.setVisible(false);
        hideCountDown ();

        btnSpin.setVisible(true);
    }

    public void startSpinner(){
        // 4320 to 5400 degrees is 12 to 15 full turns; the remainder modulo 360 picks the prize.
        Integer rotationAngle = Util.getRandomNumberInRange(4320,5400);
        // Stamping lastSpinTime first makes act hold the disabled button for the whole spin, since
        // the cooldown has just restarted.
        initDataWhenSpinStart();
        hideCountDown ();
        // The close button stays hidden until show is called again, so it can't be used mid-spin.
        btnClose.setVisible(false);

        UiHelper.playSound(Assets.spinRotationSound);
        moneyClaimed = 0;
        groupSpinner.addAction(Actions.sequence(Actions.rotateBy(rotationAngle, 8, Interpolation.fastSlow),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // This runs after the 8 s rotation ends, so the prize matches the angle
                        // the wheel came to rest at.
                        moneyClaimed = calculateRotation(rotationAngle);

                        // add money to your wallet
                        GameData.getInstance().userData.changeWallet(moneyClaimed);
                        LeaderboardService.updateCurrentUserScore(GameData.getInstance().userData.wallet, LeaderboardConfig.GAME_LEADERBOARD_SCORE);

                        initDataWhenSpinEnd();
                    }
                }),
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        HomeScreen.getInstance().playRewardAnimation(moneyClaimed);
                        // Makes the countdown label visible again after the hideCountDown call
                        // above; act then keeps its text current.
                        showCountDown ();
                        hide ();
                    }
                })));

        // Runs at once, before any of the queued actions.
        disableSpin();
    }

    public int calculateRotation(int sumAngle){
        // Example: starting from 0, a spin of 4500 gives 4500 % 360 = 180, so item is 8.0 and the
        // id is 4; with the default list, 5000 is won.
        totalRotationAmount = (totalRotationAmount + sumAngle) % 360;
        // wheel angle in units of half a slice (22.5 degrees)
        float item = totalRotationAmount/22.5f;

        return getSelectedItemMoney(getSelectedItemId(item));
    }

    public Integer getSelectedItemId(float selectedItem){
        Integer id = 0;

        // Each id spans two half-slices (45 degrees), and id 0 wraps across 0, covering 337.5 to
        // 360 and 0 to 22.5. A wheel turned by about 45 times i brings tag i, placed at -45 times
        // i, back to its unrotated spot.
        if((selectedItem >= 0 && selectedItem<1) || (selectedItem>=15)){
            id = 0;
        }
        else if(selectedItem >=1 && selectedItem<3){
            id = 1;
        }
        else if(selectedItem >=3 && selectedItem<5){
            id = 2;
        }
        else if(selectedItem >=5 && selectedItem<7){
            id = 3;
        }
        else if(selectedItem >=7 && selectedItem<9){
            id = 4;
        }
        else if(selectedItem >=9 && selectedItem<11){
            id = 5;
        }
        else if(selectedItem >=11 && selectedItem<13){
            id = 6;
        }
        else if(selectedItem >=13 && selectedItem<15){
            id = 7;
        }
        return id;
    }

    public Integer getSelectedItemMoney(Integer id){
        // Out-of-range ids fall back to 0; the bound comes from listItemName, so both lists must
        // have the same length.
        if(id < listItemName.size()){

        }
        else id = 0;

        return listItemMoney.get(id);
    }

    public String getSelectedItemName(Integer id){
        if(id < listItemName.size()){

        }
        else id = 0;

        return listItemName.get(id);
    }

    public void show(){
        // Restores the close button that startSpinner hid.
        btnClose.setVisible(true);
        setVisible(true);
    }

    public void hide(){
        setVisible(false);
    }
}
