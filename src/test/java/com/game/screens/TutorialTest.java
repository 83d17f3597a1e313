package com.game.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.GameHarness;
import com.game.bots.Card;
import com.game.bots.ui.LanguageDialog;
import com.game.data.GameData;
import com.game.data.SettingsData;
import com.game.match.BotFactory;
import com.game.match.GameBoard;
import com.game.match.TutorialCompletePanel;
import com.game.match.TutorialHint;

import core.DataStorage;
import core.classes.Util;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;

/** The tutorial, from both of its starts, played by tapping what its hints point at. */
public class TutorialTest {
    private GameHarness harness;

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void firstRunPlaysTheTutorialThroughToTheSetupScreen() {
        TutorialScreen screen = openOnFirstRun();
        GameBoard board = screen.guide;
        // As remote config may set it: the bot plays without thinking time.
        harness.onGdx(() -> GameData.getInstance().remoteConfigData.BOT_THINKING_MODE_FAST = 0);

        harness.waitFor("the deal", 10, () -> board.state == 3);
        assertEquals(5, (int) harness.onGdx(() -> board.players[0].hand.size()));
        assertEquals(5, (int) harness.onGdx(() -> board.players[1].hand.size()));
        // The scripted deck: the eleventh card, red 4, is the first top card.
        assertEquals("0-4", harness.onGdx(() -> board.topCard.spriteKey));

        // Tap to continue: a quick second tap on the fading layer does not skip a step.
        TutorialHint first = harness.onGdx(() -> board.currentEffect);
        harness.waitFor("the first hint", 2, () -> first.isVisible());
        assertEquals(Util.locale.get("tutorialStep1"), harness.onGdx(() -> first.textLabel.getText().toString()));
        harness.tap(first.background);
        harness.tap(first.background);
        assertEquals(2, (int) harness.onGdx(() -> board.turnCount));

        // Every later numbered hint with a text shows, each at the play it explains.
        assertEquals(Set.of(2, 3, 4, 5, 8, 10, 11, 12, 13, 15, 19, 21, 23, 27, 28, 29), playUntilTheEnd(screen, board));
        assertEquals(0, (int) harness.onGdx(() -> board.winnerIndex));
        assertFalse(harness.onGdx(() -> GameData.getInstance().settingsData.isCompleteTutorial));

        harness.tap(harness.onGdx(() -> GameHarness.label(screen.stage, Util.locale.get("start")).getParent()));
        harness.waitForScreen(OptionsScreen.class, 5);
        assertTrue(harness.onGdx(() -> DataStorage.loadData(SettingsData.class).isCompleteTutorial));
    }

    @Test
    public void skipCompletesTheFirstRunAndHowToPlayOpensItAgainFromHome() {
        TutorialScreen first = openOnFirstRun();
        harness.tap(first.skipButton);
        harness.waitForScreen(HomeScreen.class, 5);
        assertTrue(harness.onGdx(() -> DataStorage.loadData(SettingsData.class).isCompleteTutorial));

        HomeScreen home = (HomeScreen) harness.game.getScreen();
        harness.tap(home.settingsButton);
        harness.waitFor("settings open", 3, () -> GameHarness.shownAtRest(home.settingsDialog));
        harness.tap(harness.onGdx(() -> GameHarness.label(home.stage, Util.locale.get("howToPlay")).getParent()));
        harness.waitForScreen(TutorialScreen.class, 5);
        TutorialScreen again = (TutorialScreen) harness.game.getScreen();

        // Settings holds the board still; music off is saved; Continue lets the board run again.
        harness.tap(again.settingButton);
        harness.waitFor("the board held", 2, () -> BotFactory.paused && GameHarness.shownAtRest(again.tutorialDialog));
        harness.tap(again.tutorialDialog.bgSoundOnButton);
        harness.waitFor("music off", 2, () -> !GameData.getInstance().settingsData.isBackgroundSoundOn);
        assertTrue(harness.onGdx(() -> again.tutorialDialog.bgSoundOffButton.hasParent()));
        harness.tap(again.tutorialDialog.continueButton);
        harness.waitFor("the board running", 2, () -> !BotFactory.paused && !again.tutorialDialog.isVisible());

        harness.tap(again.skipButton);
        harness.waitForScreen(HomeScreen.class, 5);
    }

    private TutorialScreen openOnFirstRun() {
        harness = GameHarness.start(null);
        harness.waitForScreen(TransitionScreen.class, 10);
        LanguageDialog dialog = harness.onGdx(() -> ((TransitionScreen) harness.game.getScreen()).languageDialog);
        harness.waitFor("the language list", 2, () -> GameHarness.shownAtRest(dialog));
        harness.tap(dialog.closeButton);
        harness.waitForScreen(TutorialScreen.class, 5);
        return (TutorialScreen) harness.game.getScreen();
    }

    /**
     * Taps, as a player would, whatever the tutorial waits for until the completion panel shows;
     * returns the steps whose hints had a text.
     */
    private Set<Integer> playUntilTheEnd(TutorialScreen screen, GameBoard board) {
        Set<Integer> steps = new TreeSet<>();
        long end = System.currentTimeMillis() + 150_000;
        while (true) {
            Actor next = harness.onGdx(() -> {
                Actor tap = nextTap(screen, board);
                TutorialHint hint = board.currentEffect;
                if (tap != null && hint.textLabel != null && hint.textLabel.getText().length > 0) steps.add(hint.step);
                return tap;
            });
            if (next == null) {
                if (harness.onGdx(() -> !GameHarness.find(screen.contentGroup, a -> a instanceof TutorialCompletePanel).isEmpty())) break;
                if (System.currentTimeMillis() > end) throw new AssertionError("stuck " + harness.onGdx(() -> state(board, steps)));
                harness.run(0.05f);
                continue;
            }
            harness.tap(next);
            try {
                harness.waitFor("the tap", 5, () -> nextTap(screen, board) != next);
            } catch (AssertionError e) {
                throw new AssertionError("the tap on " + next + " was not taken " + harness.onGdx(() -> state(board, steps)), e);
            }
        }
        return steps;
    }

    private static String state(GameBoard board, Set<Integer> steps) {
        return "after steps " + steps + " at " + board.turnCount + ", seat " + board.currentPlayer + ", hint "
                + board.currentEffect.step + (board.canAdvance ? " cleared" : "") + (board.actionPending ? ", acting" : "")
                + ", hands " + board.players[0].hand.size() + "/" + board.players[1].hand.size() + ", top " + board.topCard.spriteKey;
    }

    private static Actor nextTap(TutorialScreen screen, GameBoard board) {
        if (!GameHarness.find(screen.contentGroup, a -> a instanceof TutorialCompletePanel).isEmpty()) return null;
        // A player waits for a caught opponent's penalty to land before going on.
        if (!GameHarness.find(screen.contentGroup, a -> a instanceof Label
                && ((Label) a).getText().toString().equals(Util.locale.get("catchUNO"))).isEmpty()) return null;
        TutorialHint hint = board.currentEffect;
        if (hint != null && hint.mode == TutorialHint.MODE_BOTTOM && hint.isTouchable() && shown(hint.background)) return hint.background;
        // The last-card call: its bubble lies above and right of the seat.
        List<Actor> calls = GameHarness.find(screen.contentGroup, a -> a instanceof Group && a.isTouchable() && shown(a)
                && a.getListeners().size > 0 && a.getListeners().first() instanceof ClickListener);
        if (!calls.isEmpty()) return ((Group) calls.get(0)).getChildren().peek();
        for (Actor dot : board.colorDots) {
            if (dot != null && dot.getListeners().size > 0 && shown(dot)) return dot;
        }
        if (shown(board.drawButton)) return board.drawButton;
        for (Card card : board.players[0].hand) {
            // The card's hint comes 0.15 s after the card can be played: wait for it.
            if (card.getListeners().size > 0 && shown(card.frontImage) && !board.canAdvance) return card.frontImage;
        }
        return null;
    }

    /** On a stage and visible, with every group above it visible. */
    private static boolean shown(Actor actor) {
        for (Actor a = actor; a != null; a = a.getParent()) {
            if (!a.isVisible()) return false;
        }
        return actor.getStage() != null;
    }
}
