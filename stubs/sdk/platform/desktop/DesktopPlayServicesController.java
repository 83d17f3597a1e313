// Stand-in for Google Play Games sign-in on the desktop and in tests: signs the local user in
// silently; the display name is the system property "player.name", else the OS user name.
package sdk.platform.desktop;

import core.sdk.platform.IGooglePlayServicesController;

public class DesktopPlayServicesController implements IGooglePlayServicesController {
    private boolean signedIn;

    @Override
    public boolean isSignedIn() {
        return signedIn;
    }

    @Override
    public void signInSilently() {
        signedIn = true;
    }

    @Override
    public String getDisplayName() {
        return System.getProperty("player.name", System.getProperty("user.name"));
    }

    @Override
    public void startSignInIntent() {
        signedIn = true;
    }
}
