package com.raltebex.uno;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.game.UnoGame;

import core.sdk.platform.PlatformProxy;
import sdk.platform.desktop.DesktopAdsController;
import sdk.platform.desktop.DesktopAnalyticsController;
import sdk.platform.desktop.DesktopInAppReviewController;
import sdk.platform.desktop.DesktopPlayServicesController;

/**
 * The desktop start: the platform services are the desktop stand-ins, and the leaderboard server
 * is the one the system property "leaderboard.url" names (by default the stand-in on this machine,
 * port 8765).
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        PlatformProxy.getInstance().initGooglePlayServices(new DesktopPlayServicesController());
        PlatformProxy.getInstance().initAds(new DesktopAdsController());
        PlatformProxy.getInstance().initAnalytics(new DesktopAnalyticsController());
        PlatformProxy.getInstance().initInAppReview(new DesktopInAppReviewController());
        // As the Android launcher does on resume, before Home reads the display name.
        PlatformProxy.getInstance().googlePlayServicesController.signInSilently();
        // Read by LeaderboardConfig when it first loads, which must come after the assets load.
        if (System.getProperty("leaderboard.url") == null) {
            System.setProperty("leaderboard.url", "http://127.0.0.1:8765/api/v1/gamesdk");
        }

        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Cards");
        config.setWindowedMode(432, 960);
        new Lwjgl3Application(new UnoGame(), config);
    }
}
