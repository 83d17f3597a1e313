/*
 * Tests the shop, a SelectModeScreen opened from Home's shop button, across its frame, card-back
 * and background tabs. openShop seeds coins, diamonds, owned items and shop data before Home
 * starts, and buy walks the confirm box and the congratulations dialog. The helpers read children
 * by fixed index, so they rely on each slot keeping its price or action button at child 1 and that
 * button's text at its own child 1. Checks compare live GameData, stored data, shop labels and the
 * atlas regions drawn on Home. The last test restarts the game to see the daily free-diamond
 * button come back.
 */
package com.game.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.Assets;
import com.game.GameHarness;
import com.game.bots.Card;
import com.game.bots.ui.MoneyWinEffect;
import com.game.data.BackgroundData;
import com.game.data.GameData;
import com.game.data.ShopData;
import com.game.data.UserData;
import com.game.data.UserItemsData;
import com.game.shop.dialog.AdsBadge;
import com.game.shop.dialog.PriceTag;
import com.game.shop.dialog.PurchaseCongratsDialog;
import com.game.shop.dialog.PurchaseConfirmDialog;
import com.game.shop.dialog.TabPanel;

import core.DataStorage;
import core.classes.Util;

import org.junit.After;
import org.junit.Test;

/** The shop reached from Home's shop button, on the headless backend. */
public class ShopTest {
    private GameHarness harness;

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void framesAreBoughtWithCoinsOrDiamondsAndUsed() {
        // 10,000 coins and no diamonds: frame 2 is affordable, slots 7 and 8 are not.
        SelectModeScreen shop = openShop(10000, 0, null, null);
        TabPanel tabs = shop.bottomPanel;

        // Not enough: 49 diamonds (slot 7) and 9M coins (slot 8) only say so.
        scrollTo(tabs.frameTab.scrollPane, tabs.frameTab.itemSlots.get(7));
        harness.tap(child(tabs.frameTab.itemSlots.get(7), 1));
        harness.waitFor("not enough diamonds", 2, () -> hasLabel(shop, Util.getTextLocale("shopNotEnoughDiamond")));
        scrollTo(tabs.frameTab.scrollPane, tabs.frameTab.itemSlots.get(8));
        harness.tap(child(tabs.frameTab.itemSlots.get(8), 1));
        harness.waitFor("not enough coins", 2, () -> hasLabel(shop, Util.getTextLocale("shopNotEnoughCoin")));
        // No confirm box opens for an item the player cannot afford, so middleLayer stays empty.
        assertTrue(harness.onGdx(() -> shop.middleLayer.getChildren().isEmpty()));
        // Back to the top so slot 1 is in view for the purchase.
        scrollTo(tabs.frameTab.scrollPane, tabs.frameTab.itemSlots.get(0));

        // Frame 2 costs 2k coins: confirm, buy, claim, use.
        buy(shop, child(tabs.frameTab.itemSlots.get(1), 1));
        // 10,000 - 2,000 = 8,000, shown in the panel as "8K", with diamonds untouched.
        assertEquals(8000.0, harness.onGdx(() -> GameData.getInstance().userData.wallet), 0);
        assertEquals(0, (int) harness.onGdx(() -> GameData.getInstance().userData.diamonds));
        assertTrue(harness.onGdx(() -> DataStorage.loadData(UserItemsData.class).frames.contains("2")));
        assertEquals("8K", harness.onGdx(() -> shop.panel.coinLabel.label.getText().toString()));
        // Once bought, the slot's child 1 is replaced by an action button instead of a PriceTag.
        assertFalse(harness.onGdx(() -> child(tabs.frameTab.itemSlots.get(1), 1) instanceof PriceTag));

        harness.tap(child(tabs.frameTab.itemSlots.get(1), 1));
        harness.waitFor("frame 2 equipped", 2, () -> GameData.getInstance().userItemsData.frameEquipped.equals("2"));
        // Frame 1 was in use before, so once frame 2 is equipped it offers Use while slot 1 reads
        // In use.
        harness.waitFor("frame 1 offers Use", 2, () -> label(child(tabs.frameTab.itemSlots.get(0), 1)).equals(Util.getTextLocale("shopUse")));
        assertEquals(Util.getTextLocale("shopInUse"), harness.onGdx(() -> label(child(tabs.frameTab.itemSlots.get(1), 1))));

        // Back on Home the avatar wears it.
        harness.tap(shop.panel.backButton);
        harness.waitForScreen(HomeScreen.class, 5);
        // assertSame checks that the Home frame image holds the very atlas region for "2".
        assertSame(Assets.frameAtlas.findRegion("2"), harness.onGdx(() -> region(((HomeScreen) harness.game.getScreen()).playerButton.avatar.frameImage)));
    }

    @Test
    public void cardBacksAreBoughtWithDiamondsAndShownFaceDown() {
        // 60 diamonds and no coins; 60 - 49 leaves 11.
        SelectModeScreen shop = openShop(0, 60, null, null);
        TabPanel tabs = shop.bottomPanel;
        // Child 0 of the second tag group is the card tab's tappable tag; tab content joins the
        // tree only when selected, hence the wait on getParent.
        harness.tap(tabs.tagGroups.get(1).getChild(0));
        harness.waitFor("card tab", 2, () -> tabs.cardTab.getParent() != null);

        // Back 3 costs 49 diamonds.
        buy(shop, child(tabs.cardTab.itemActors.get(2), 1));
        assertEquals(11, (int) harness.onGdx(() -> GameData.getInstance().userData.diamonds));
        assertEquals("11", harness.onGdx(() -> shop.panel.diamondLabel.label.getText().toString()));
        assertTrue(harness.onGdx(() -> GameData.getInstance().userItemsData.backCards.contains("3")));

        harness.tap(child(tabs.cardTab.itemActors.get(2), 1));
        harness.waitFor("back 3 equipped", 2, () -> GameData.getInstance().userItemsData.backCardEquipped.equals("3"));
        assertEquals("3", harness.onGdx(() -> DataStorage.loadData(UserItemsData.class).backCardEquipped));
        // A Card created after equipping draws the equipped back "3" on its backImage.
        assertSame(Assets.backCardAtlas.findRegion("3"), harness.onGdx(() -> region(new Card(5, 0).backImage)));
    }

    @Test
    public void ownedBackgroundsAreUsedOthersShowTheAdsBadge() {
        UserItemsData items = new UserItemsData();
        // The player owns bg3 besides the default, which the assertions expect to be bg1 and in
        // use.
        items.backgrounds.add("bg3");
        SelectModeScreen shop = openShop(500, 0, items, null);
        TabPanel tabs = shop.bottomPanel;
        harness.tap(tabs.tagGroups.get(2).getChild(0));
        harness.waitFor("background tab", 2, () -> tabs.backgroundTab.getParent() != null);

        // bg1 in use, bg3 owned, the rest only show the badge.
        assertEquals(Util.getTextLocale("shopInUse"), harness.onGdx(() -> label(child(tabs.backgroundTab.itemActors.get(0), 1))));
        // Indexes 1, 3 and 4 are backgrounds not owned, and each shows an AdsBadge whose label
        // must read "0/-1".
        for (int i : new int[] {1, 3, 4}) {
            AdsBadge badge = harness.onGdx(() -> (AdsBadge) child(tabs.backgroundTab.itemActors.get(i), 1));
            assertEquals("0/-1", harness.onGdx(() -> badge.label.getText().toString()));
        }

        harness.tap(child(tabs.backgroundTab.itemActors.get(2), 1));
        harness.waitFor("bg3 equipped", 2, () -> GameData.getInstance().userItemsData.backgroundEquipped.equals("bg3"));
        // The shop's own background image switches to the bg3 texture at once.
        assertSame(BackgroundData.backgrounds.get("bg3"), harness.onGdx(() -> region(shop.background).getTexture()));
        assertEquals(Util.getTextLocale("shopUse"), harness.onGdx(() -> label(child(tabs.backgroundTab.itemActors.get(0), 1))));
        assertTrue(harness.onGdx(() -> child(tabs.backgroundTab.itemActors.get(1), 1) instanceof AdsBadge));

        harness.tap(shop.panel.backButton);
        harness.waitForScreen(HomeScreen.class, 5);
        assertSame(BackgroundData.backgrounds.get("bg3"), harness.onGdx(() -> region(((HomeScreen) harness.game.getScreen()).backgroundImage).getTexture()));
    }

    @Test
    public void freeDiamondsOncePerDay() {
        SelectModeScreen shop = openShop(500, 0, null, null);
        TabPanel tabs = shop.bottomPanel;
        harness.tap(tabs.tagGroups.get(1).getChild(0));
        harness.tap(tabs.cardTab.freeDiamondButton);
        // Also waits for the MoneyWinEffect to leave, so the checks that follow do not race it.
        harness.waitFor("10 diamonds shown", 5, () -> shop.panel.diamondLabel.label.getText().toString().equals("10")
                && GameHarness.find(shop.overlay, a -> a instanceof MoneyWinEffect).isEmpty());
        assertEquals(10, (int) harness.onGdx(() -> GameData.getInstance().userData.diamonds));
        assertEquals(1, (int) harness.onGdx(() -> DataStorage.loadData(ShopData.class).freeDiamondVideoCounter));
        // After the claim the free buttons are detached from all three tabs.
        assertNull(harness.onGdx(() -> tabs.frameTab.freeButton.getParent()));
        assertNull(harness.onGdx(() -> tabs.cardTab.freeDiamondButton.getParent()));
        assertNull(harness.onGdx(() -> tabs.backgroundTab.freeDiamondButton.getParent()));

        // The same day: no button on any tab.
        harness.tap(shop.panel.backButton);
        harness.waitForScreen(HomeScreen.class, 5);
        // Reopens the shop directly on the game thread; in this new screen the buttons are never
        // created, hence null rather than detached.
        harness.onGdx(() -> harness.game.goIntermediateScreen());
        SelectModeScreen again = harness.onGdx(() -> (SelectModeScreen) harness.game.getScreen());
        assertNull(harness.onGdx(() -> again.bottomPanel.frameTab.freeButton));
        assertNull(harness.onGdx(() -> again.bottomPanel.backgroundTab.freeDiamondButton));
        // Stops this game so openShop can start a fresh one; @After then stops the second one.
        harness.stop();

        // A later day: shop data is fresh and the button is back.
        ShopData yesterday = new ShopData();
        yesterday.currentDate = "2000-01-01";
        yesterday.freeDiamondVideoCounter = 1;
        SelectModeScreen nextDay = openShop(500, 0, null, yesterday);
        assertEquals(0, (int) harness.onGdx(() -> GameData.getInstance().shopData.freeDiamondVideoCounter));
        assertTrue(harness.onGdx(() -> nextDay.bottomPanel.frameTab.freeButton.getStage() != null));
    }

    /** Starts past the tutorial with the given balance (and items, shop data), and taps Home's shop button. */
    private SelectModeScreen openShop(double wallet, int diamonds, UserItemsData items, ShopData shopData) {
        harness = GameHarness.startAtHome(() -> {
            UserData user = new UserData();
            user.wallet = wallet;
            user.diamonds = diamonds;
            DataStorage.saveData(user, UserData.class);
            // Null items or shop data leave whatever the game creates by default.
            if (items != null) DataStorage.saveData(items, UserItemsData.class);
            if (shopData != null) DataStorage.saveData(shopData, ShopData.class);
        });
        harness.tap(harness.onGdx(() -> ((HomeScreen) harness.game.getScreen()).shopButton));
        harness.waitForScreen(SelectModeScreen.class, 5);
        return harness.onGdx(() -> (SelectModeScreen) harness.game.getScreen());
    }

    /** Taps the price, then Buy (twice, quickly) in the confirm box, then Claim in the congratulations. */
    private void buy(SelectModeScreen shop, Actor price) {
        harness.tap(price);
        // The confirm box is expected to be middleLayer's only child.
        harness.waitFor("confirm box", 2, () -> shop.middleLayer.getChildren().size == 1);
        PurchaseConfirmDialog confirm = harness.onGdx(() -> (PurchaseConfirmDialog) shop.middleLayer.getChild(0));
        // Waits until the box is at rest so the Buy taps hit its final bounds.
        harness.waitFor("confirm box in place", 2, () -> GameHarness.shownAtRest(confirm));
        harness.tap(confirm.buyButton);
        harness.tap(confirm.buyButton); // a quick second tap buys nothing more
        harness.waitFor("congratulations", 2, () -> !GameHarness.find(shop.overlay, a -> a instanceof PurchaseCongratsDialog).isEmpty());
        PurchaseCongratsDialog congrats = harness.onGdx(() -> (PurchaseCongratsDialog) GameHarness.find(shop.overlay, a -> a instanceof PurchaseCongratsDialog).get(0));
        harness.waitFor("claim", 2, () -> congrats.claimButton.isVisible());
        harness.tap(congrats.claimButton);
        // Both dialogs must be detached before the caller taps anything else.
        harness.waitFor("congratulations gone", 3, () -> congrats.getParent() == null && confirm.getParent() == null);
    }

    /** Scrolls the list as a finger would, until the slot is in view. */
    private void scrollTo(ScrollPane pane, Actor slot) {
        harness.onGdx(() -> {
            pane.scrollTo(slot.getX(), slot.getY(), slot.getWidth(), slot.getHeight());
            // updateVisualScroll moves the shown position to the target at once, so slot bounds
            // are final before the next tap.
            pane.updateVisualScroll();
        });
    }

    private static Actor child(Group group, int index) {
        return group.getChild(index);
    }

    private static String label(Actor button) {
        // The button's child 1 is read as its Label.
        return ((com.badlogic.gdx.scenes.scene2d.ui.Label) ((Group) button).getChild(1)).getText().toString();
    }

    private static TextureRegion region(Image image) {
        return ((TextureRegionDrawable) image.getDrawable()).getRegion();
    }

    private static boolean hasLabel(SelectModeScreen shop, String text) {
        // Searches only the shop overlay and does not check visibility.
        return !GameHarness.find(shop.overlay, a -> a instanceof com.badlogic.gdx.scenes.scene2d.ui.Label
                && ((com.badlogic.gdx.scenes.scene2d.ui.Label) a).getText().toString().equals(text)).isEmpty();
    }
}
