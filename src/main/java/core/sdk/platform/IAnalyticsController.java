/*
 * Declares the analytics calls the game makes. Events are tracked by name, optionally with a
 * level, score, state value or text data. Config values are looked up by key with a caller-given
 * default. Two calls send the device registration record.
 */
package core.sdk.platform;

/**
 * Analytics events, remote config values and the device registration record.
 */
public interface IAnalyticsController {
    void trackCustomEvent(String name_event);

    void trackEventLevelInfo(String name_event, int level);

    void trackEventStateValue(String name_event, int stateValue);

    void trackEventScoreInfo(String name_event, int score);

    void trackEventStateLevelScore(String name_event, int level, int score);

    void trackEventStateLevel(String name_event, int level);

    void trackEventTimeBtnNavigator(String name_event, String time_on_screen);

    void trackCustomEventWithData(String name_event, String level_string, String score_string);

    /**
     * The interface fixes only the signature; each implementation decides when the default comes
     * back instead of a stored value.
     */
    int getConfigIntValue(String name, int defaultValue);

    String getConfigStringValue(String name, String defaultValue);

    void sendRegistrationToServer();

    void sendRegistrationToServerExitGame();
}
