/*
 * Drives the game through its first launch and a later launch, and checks the language picker on
 * the way. The first test waits for the splash and transition screens, taps Spanish, checks the
 * choice both in memory and in stored data, then closes the picker and looks for a Spanish label
 * on the tutorial. The second test starts straight at Home and checks that a locale is loaded.
 * Each test creates its own harness, and stop tears it down afterwards.
 */
package com.game.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.GameHarness;
import com.game.bots.ui.LanguageDialog;
import com.game.bots.ui.LanguageOption;
import com.game.data.GameData;

import core.DataStorage;
import core.classes.Util;

import org.junit.After;
import org.junit.Test;

/** Launch and load, the language list, through UnoGame on the headless backend. */
public class LaunchTest {
    private GameHarness harness;

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void firstRunShowsTheLanguageListThenTheTutorial() {
        // A null callback means the game starts with no data prepared in advance. That is why the
        // language list appears.
        harness = GameHarness.start(null);
        harness.waitForScreen(SplashScreen.class, 2);
        harness.waitForScreen(TransitionScreen.class, 10);
        // The dialog field is read on the game thread, like the other reads of live actors here.
        LanguageDialog dialog = harness.onGdx(() -> ((TransitionScreen) harness.game.getScreen()).languageDialog);
        harness.waitFor("the language list", 2, () -> GameHarness.shownAtRest(dialog));

        LanguageOption spanish = harness.onGdx(() -> (LanguageOption) GameHarness.find(dialog,
                a -> a instanceof LanguageOption && ((LanguageOption) a).languageCode.equals("es")).get(0));
        harness.tap(spanish.button);
        harness.waitFor("Spanish checked", 2, () -> spanish.checkIcon.isVisible());
        assertEquals("es", harness.onGdx(() -> GameData.getInstance().languageData.selectedLanguageCode));
        // The choice has to be saved as well as held in memory, so the stored LanguageData is
        // checked too.
        assertEquals("es", harness.onGdx(() -> DataStorage.loadData(com.game.data.LanguageData.class).selectedLanguageCode));

        harness.tap(dialog.closeButton);
        harness.waitForScreen(TutorialScreen.class, 5);
        // The Spanish bundle's texts are shown: Skip is "Saltar".
        TutorialScreen tutorial = harness.onGdx(() -> (TutorialScreen) harness.game.getScreen());
        // The check passes only if GameHarness.label finds a label reading "Saltar" on the
        // tutorial's stage.
        harness.onGdx(() -> GameHarness.label(tutorial.uiStage, "Saltar"));
    }

    @Test
    public void laterRunOpensHome() {
        harness = GameHarness.startAtHome(null);
        // Starting at Home must still load a locale, even though the language list is skipped.
        assertTrue(harness.onGdx(() -> Util.locale != null));
    }
}
