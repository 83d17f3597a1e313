/*
 * Game entry point: keeps the single instance in a static field, computes the virtual screen size,
 * then drives startup through a splash screen whose runnable loads assets, saved data and
 * utilities. After loading, a player who has not finished the tutorial passes through a transition
 * screen, where the language is loaded, to the tutorial; anyone else goes straight to the home
 * screen. Each go method builds a fresh screen object and passes it to setScreen, and several show
 * a screen whose class name differs from the method's name.
 */
package com.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.game.screens.DailyRewardScreen;
import com.game.screens.GameMenuScreen;
import com.game.screens.HomeScreen;
import com.game.screens.BoardsScreen;
import com.game.screens.OptionsScreen;
import com.game.screens.SelectModeScreen;
import com.game.screens.TutorialScreen;
import com.game.screens.ProfileScreen;
import com.game.screens.LobbyScreen;
import com.game.screens.PlayScreen;
import com.game.screens.SplashScreen;
import com.game.screens.TransitionScreen;
import com.game.data.GameData;

import core.classes.Util;
import core.sdk.BaseGame;
import core.sdk.achievements.ui.AchievementsScreen;
import core.sdk.leaderboard.ui.LeaderboardScreen;
import core.sdk.screens.IScreenProxy;

public class UnoGame extends BaseGame implements IScreenProxy {

    public SpriteBatch batch; // Declare a SpriteBatch instance

    /**
     * Set by the constructor, so getInstance returns null until a game object exists, and a second
     * construction replaces it.
     */
    private static UnoGame instance;

    public UnoGame() {
        instance = this;
    }

    public static UnoGame getInstance() {
        return instance;
    }

    @Override
    public void create() {
        batch = new SpriteBatch(); // Initialize the SpriteBatch
        // Runs before the first screen is built so Constants holds the display's height;
        // goLeaderboard passes those values on.
        Constants.updateScreenSize();

        goLoadingScreen(new Runnable() {
            @Override
            public void run() {
                Assets.loadAssets();
                // GameData.load must come before the settings check below, which reads
                // GameData.getInstance().
                GameData.load();
                Util.init();

                if (!GameData.getInstance().settingsData.isCompleteTutorial) {
                    goInitialLoadingScreen(new Runnable() {
                        @Override
                        public void run() {
                            // Only the tutorial path calls loadLanguage in this method.
                            Util.loadLanguage();

                            goTutorialScreen();
                        }
                    });
                } else {
                    goHomeScreen();
                }
            }
        });
    }

    @Override
    public void render() {
        super.render();
    }

    public void goAchievementsScreen() {
        setScreen(new AchievementsScreen());
    }

    @Override
    public void goLeaderboard() {
        setScreen(new LeaderboardScreen(Constants.screenWidth, Constants.screenHeight, this));
    }

    @Override
    public void goShop() {

    }

    @Override
    public void goPlaying() {
        setScreen(new PlayScreen(this));
    }

    @Override
    public void goTutorialScreen() {
        setScreen(new TutorialScreen(this));
    }

    @Override
    public void goLoadingMenu() {
        setScreen(new SplashScreen(this));
    }

    public void goLoadingScreen(Runnable loaded) {
        setScreen(new SplashScreen(this, loaded));
    }

    public void goInitialLoadingScreen(Runnable loaded) {
        setScreen(new TransitionScreen(loaded));
    }

    @Override
    public void goUserInfo() {
        setScreen(new ProfileScreen(this));
    }

    @Override
    public void goHomeScreen() {
        setScreen(new HomeScreen(this));
    }

    @Override
    public void goSelectModeScreen() {
        // Shows OptionsScreen; SelectModeScreen is reached through goIntermediateScreen instead.
        setScreen(new OptionsScreen(this));
    }

    @Override
    public void goSelectBoardScreen() {
        setScreen(new BoardsScreen(this));
    }

    @Override
    public void goDailyGiftScreen() {
        setScreen(new DailyRewardScreen(this));
    }

    @Override
    public void goPlayWithFriendsScreen() {
        setScreen(new GameMenuScreen(this));
    }

    @Override
    public void goWaitingRoomScreen() {
        setScreen(new LobbyScreen(this));
    }

    public void goIntermediateScreen() {
        setScreen(new SelectModeScreen(this));
    }

}
