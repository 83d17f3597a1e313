package core.sdk.platform;

/**
 * Play Games sign-in and the signed-in player's name.
 */
public interface IGooglePlayServicesController {
    boolean isSignedIn();

    void signInSilently();

    String getDisplayName();

    void startSignInIntent();
}
