/*
 * Runs the lucky spinner from Home with a wheel saved beforehand that has eight amounts and a
 * 15-second wait. A spin must credit exactly the amount on the slice that stops at the top and
 * raise the saved spin counter to 1. Opening the wheel again inside the wait must show a countdown
 * under ten seconds, and a tap on the greyed button must leave the counter unchanged. The
 * spinButton and countdown helpers find the relevant actors by their type, visibility and atlas
 * region, so the assertions depend on the spinner's actor tree staying the same.
 */
package com.game.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.GameHarness;
import com.game.bots.ui.MoneyWinEffect;
import com.game.data.GameData;
import com.game.data.LuckySpinnerData;
import com.game.data.LuckySpinnerRemoteData;

import core.DataStorage;
import core.classes.Util;
import core.sdk.luckyspinner.AssetsLuckySpinner;
import core.sdk.luckyspinner.GroupLuckySpinner;
import core.sdk.luckyspinner.GroupMoneyTag;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** The lucky spinner, from Home's spin button. */
public class LuckySpinnerTest {
    private GameHarness harness;


    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void aSpinCreditsThePrizeUnderTheSignThenTheWaitCountsDown() {
        // The remote wheel data is saved inside the start callback so the game reads these amounts
        // and this wait time when it loads.
        harness = GameHarness.startAtHome(() -> {
            // A saved wheel with amounts of its own and a wait of 15 s between spins.
            LuckySpinnerRemoteData wheel = new LuckySpinnerRemoteData();
            wheel.listItemMoney = new ArrayList<>(Arrays.asList(100, 200, 300, 400, 600, 700, 800, 900));
            wheel.waitTimeToGetSpin = 15000;
            DataStorage.saveData(wheel, LuckySpinnerRemoteData.class);
        });
        HomeScreen home = (HomeScreen) harness.onGdx(() -> harness.game.getScreen());
        GroupLuckySpinner spinner = harness.onGdx(() -> home.spinner);
        harness.tap(home.spinButton);
        harness.waitFor("the wheel", 10, () -> spinner.isVisible());
        // An empty countdown on the first opening means a spin is available.
        assertEquals("", harness.onGdx(() -> countdown(spinner)));

        // The wallet is read before spinning so the credit can be checked as a difference.
        double wallet = harness.onGdx(() -> GameData.getInstance().userData.wallet);
        harness.tap(harness.onGdx(() -> spinButton(spinner)));
        harness.waitFor("the spin's end", 30, () -> !spinner.isVisible());
        // The prize is the one of the slice that stopped under the sign, at the top, as its tag shows it.
        GroupMoneyTag tag = harness.onGdx(() -> {
            Actor wheel = GameHarness.find(spinner, a -> a instanceof GroupMoneyTag).get(0).getParent();
            // Eight slices of 45 degrees each. The rotation is rounded to the nearest slice and
            // taken modulo 8; a final rotation of 1035 degrees gives 23, and 23 % 8 = 7.
            int slice = Math.round(wheel.getRotation() / 45) % 8;
            return (GroupMoneyTag) GameHarness.find(wheel, a -> a instanceof GroupMoneyTag && ((GroupMoneyTag) a).position == slice).get(0);
        });
        // The delta of 0 requires an exact match between the wallet increase and the tag's amount.
        assertEquals(wallet + tag.money, harness.onGdx(() -> GameData.getInstance().userData.wallet), 0);
        assertEquals(Util.convertMoneyToShortString(tag.money), harness.onGdx(() -> tag.label.getText().toString()));
        assertEquals(1, harness.onGdx(() -> DataStorage.loadData(LuckySpinnerData.class).spinCounter).longValue());

        // Opened again within the wait, once the coins have flown: the countdown shows and the
        // greyed button does nothing.
        harness.waitFor("the coins", 10, () -> GameHarness.find(home.stage.getRoot(), a -> a instanceof MoneyWinEffect).isEmpty());
        harness.tap(home.spinButton);
        harness.waitFor("the wheel", 10, () -> spinner.isVisible());
        String left = harness.onGdx(() -> countdown(spinner));
        // About 15 seconds minus the spin and the coin flight must remain, which leaves a
        // single-digit seconds count such as "00:07".
        assertTrue(left, left.matches("00:0\\d"));
        harness.tap(harness.onGdx(() -> spinButton(spinner)));
        harness.run(1);
        // The counter is still 1, which shows that tapping the greyed button did not start a spin.
        assertEquals(1, harness.onGdx(() -> DataStorage.loadData(LuckySpinnerData.class).spinCounter).longValue());
        // The 15-second limit covers the rest of the wait, after which the countdown label is
        // hidden again.
        harness.waitFor("the spin button", 15, () -> countdown(spinner).isEmpty());
    }

    /** The visible spin button (the live one, or the greyed copy while waiting). */
    private static Image spinButton(GroupLuckySpinner spinner) {
        // Both the live button and its greyed copy use the "btnSpin" region, compared by identity.
        // Filtering on isVisible picks whichever one is showing.
        return (Image) GameHarness.find(spinner, a -> a instanceof Image && a.isVisible() && ((Image) a).getDrawable() instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() == AssetsLuckySpinner.spinnerAtlas.findRegion("btnSpin")).get(0);
    }

    /** The countdown's text, "" when hidden. */
    private static String countdown(GroupLuckySpinner spinner) {
        // The first visible Label among the spinner's direct children is taken to be the
        // countdown.
        for (Actor actor : spinner.getChildren()) {
            if (actor instanceof Label && actor.isVisible()) return ((Label) actor).getText().toString();
        }
        return "";
    }
}
