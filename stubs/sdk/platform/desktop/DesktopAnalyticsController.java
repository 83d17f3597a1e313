// Stand-in for Firebase Analytics and Remote Config on the desktop and in tests: each event is
// printed; remote-config values come from the properties file named by the system property
// "remote.config", else the callers' defaults.
package sdk.platform.desktop;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import core.sdk.platform.IAnalyticsController;

public class DesktopAnalyticsController implements IAnalyticsController {
    private final Properties remoteConfig = new Properties();

    public DesktopAnalyticsController() {
        String path = System.getProperty("remote.config");
        if (path != null) {
            try (InputStream in = new FileInputStream(path)) {
                remoteConfig.load(in);
            } catch (IOException e) {
                System.out.println("[analytics] remote config not read: " + e.getMessage());
            }
        }
    }

    @Override
    public void trackCustomEvent(String name) {
        System.out.println("[analytics] " + name);
    }

    @Override
    public void trackEventLevelInfo(String name, int level) {
        System.out.println("[analytics] " + name + " level=" + level);
    }

    @Override
    public void trackEventStateValue(String name, int stateValue) {
        System.out.println("[analytics] " + name + " state=" + stateValue);
    }

    @Override
    public void trackEventScoreInfo(String name, int score) {
        System.out.println("[analytics] " + name + " score=" + score);
    }

    @Override
    public void trackEventStateLevelScore(String name, int level, int score) {
        System.out.println("[analytics] " + name + " level=" + level + " score=" + score);
    }

    @Override
    public void trackEventStateLevel(String name, int level) {
        System.out.println("[analytics] " + name + " level=" + level);
    }

    @Override
    public void trackEventTimeBtnNavigator(String name, String timeOnScreen) {
        System.out.println("[analytics] " + name + " time=" + timeOnScreen);
    }

    @Override
    public void trackCustomEventWithData(String name, String key, String value) {
        System.out.println("[analytics] " + name + " " + key + "=" + value);
    }

    @Override
    public int getConfigIntValue(String name, int defaultValue) {
        try {
            return Integer.parseInt(remoteConfig.getProperty(name));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public String getConfigStringValue(String name, String defaultValue) {
        return remoteConfig.getProperty(name, defaultValue);
    }

    @Override
    public void sendRegistrationToServer() {
        System.out.println("[analytics] device registered, active");
    }

    @Override
    public void sendRegistrationToServerExitGame() {
        System.out.println("[analytics] device registered, inactive");
    }
}
