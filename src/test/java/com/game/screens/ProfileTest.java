/*
 * Drives the profile flow end to end. A player is saved before Home is built, and Home's player
 * box opens ProfileScreen, where the test equips an avatar from the picker and renames the player.
 * Each step is checked against both the on-screen labels and what DataStorage has stored. Reads of
 * screen actors go through harness.onGdx so they run on the game thread, while taps and waits come
 * from the test thread. Going back to Home last checks that both changes carry over to the Home
 * box.
 */
package com.game.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.Assets;
import com.game.GameHarness;
import com.game.avatar.AvatarPickerPanel;
import com.game.data.UserData;
import com.game.data.UserItemsData;

import core.DataStorage;
import core.classes.Util;

import org.junit.After;
import org.junit.Test;

/** The profile and Home's player box, choose avatar, change name. */
public class ProfileTest {
    private GameHarness harness;

    @After
    public void stop() {
        // The null check keeps teardown from throwing when startAtHome failed before the field was
        // set, which would hide the real failure.
        if (harness != null) harness.stop();
    }

    @Test
    public void profileShowsThePlayerAndChangesAvatarAndName() {
        // The lambda runs before Home is built, so this saved UserData is what both screens load.
        harness = GameHarness.startAtHome(() -> {
            UserData user = new UserData();
            user.name = "Sam";
            user.wallet = 2_500_000.0;
            user.diamonds = 42;
            DataStorage.saveData(user, UserData.class);
        });
        HomeScreen home = harness.onGdx(() -> (HomeScreen) harness.game.getScreen());
        assertEquals("Sam", harness.onGdx(() -> home.playerButton.nameLabel.getText().toString()));
        harness.tap(home.playerButton);
        harness.waitForScreen(ProfileScreen.class, 5);
        ProfileScreen profile = harness.onGdx(() -> (ProfileScreen) harness.game.getScreen());
        assertEquals("Sam", harness.onGdx(() -> profile.nameLabel.getText().toString()));
        // The expected coin text comes from the same Util formatter on the game thread rather than
        // a literal, so the check does not depend on how 2,500,000 is shortened.
        assertEquals(harness.onGdx(() -> Util.convertMoneyToShortString(2_500_000)),
                harness.onGdx(() -> profile.coinLabel.getText().toString()));
        assertEquals("42", harness.onGdx(() -> profile.diamondLabel.getText().toString()));

        // The picker lists 20 avatars; a tap equips one and closes.
        harness.tap(profile.avatarView.frameImage);
        AvatarPickerPanel picker = harness.onGdx(() -> (AvatarPickerPanel) GameHarness.find(profile.stage.getRoot(),
                a -> a instanceof AvatarPickerPanel).get(0));
        harness.waitFor("the avatar picker", 3, () -> picker.isVisible());
        // Avatar cells are matched by simple class name because the AvatarItem type is not
        // imported here.
        java.util.List<Actor> avatars = harness.onGdx(() -> GameHarness.find(picker,
                a -> a.getClass().getSimpleName().equals("AvatarItem")));
        assertEquals(20, avatars.size());
        // Index 4 is the fifth cell, so the equipped id must become "5", both in UserItemsData and
        // as the atlas region drawn in the avatar image.
        harness.tap(avatars.get(4));
        harness.waitFor("the picker closed", 3, () -> !picker.isVisible());
        assertEquals("5", harness.onGdx(() -> DataStorage.loadData(UserItemsData.class).avatarEquipped));
        assertSame(harness.onGdx(() -> Assets.avatarAtlas.findRegion("5")), harness.onGdx(() ->
                ((TextureRegionDrawable) profile.avatarView.avatarImage.getDrawable()).getRegion()));

        // An empty name is refused; a typed one is saved and shown.
        harness.tap(profile.nameGroup);
        harness.waitFor("the name panel", 3, () -> profile.namePopup.isVisible());
        // Child 2 of the name popup is taken as its confirm button, so this depends on the popup's
        // child order.
        Actor confirm = harness.onGdx(() -> profile.namePopup.getChild(2));
        harness.tap(confirm);
        // Half a second of frames lets the empty confirm be handled; the popup still being visible
        // afterwards is the evidence of refusal.
        harness.run(0.5f);
        assertTrue(harness.onGdx(() -> profile.namePopup.isVisible()));
        TextField field = harness.onGdx(() -> (TextField) GameHarness.find(profile.namePopup, a -> a instanceof TextField).get(0));
        // The tap gives the field keyboard focus, so the keyTyped calls on the stage reach it.
        harness.tap(field);
        harness.onGdx(() -> {
            for (char c : "Alexandra".toCharArray()) profile.stage.keyTyped(c);
        });
        harness.tap(confirm);
        harness.waitFor("the name panel closed", 3, () -> !profile.namePopup.isVisible());
        assertEquals("Alexandra", harness.onGdx(() -> profile.nameLabel.getText().toString()));
        assertEquals("Alexandra", harness.onGdx(() -> DataStorage.loadData(UserData.class).name));

        harness.tap(profile.backButton);
        harness.waitForScreen(HomeScreen.class, 5);
        HomeScreen back = harness.onGdx(() -> (HomeScreen) harness.game.getScreen());
        // Home's box shows only the first six characters of the stored name, so "Alexandra"
        // appears there as "Alexan".
        assertEquals("Alexan", harness.onGdx(() -> back.playerButton.nameLabel.getText().toString()));
        assertSame(harness.onGdx(() -> Assets.avatarAtlas.findRegion("5")), harness.onGdx(() ->
                ((TextureRegionDrawable) back.playerButton.avatar.avatarImage.getDrawable()).getRegion()));
    }
}
