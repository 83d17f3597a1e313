package core.sdk.screens;

/**
 * Screen navigation that screens call without knowing the game class.
 */
public interface IScreenProxy {
    void goLeaderboard();

    void goShop();

    void goPlaying();

    void goTutorialScreen();

    void goLoadingMenu();

    void goUserInfo();

    void goHomeScreen();

    void goSelectModeScreen();

    void goSelectBoardScreen();

    void goDailyGiftScreen();

    void goPlayWithFriendsScreen();

    void goWaitingRoomScreen();
}
