package sdk.platform.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidEventListener;
import com.raltebex.uno.AndroidLauncher;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.c;
import com.google.android.gms.c.d;
import com.google.android.gms.c.i;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.h;

import core.sdk.platform.IGooglePlayServicesController;

import game.uno.R;

/**
 * Hàm này dùng để dăng nhập thông tin vào game
 */

public class GooglePlayServicesUtils extends AndroidApplication implements IGooglePlayServicesController, AndroidEventListener {

    public static GooglePlayServicesUtils instance = null;

    /**
     * Creates the shared instance on first call without locking.
     */
    public static GooglePlayServicesUtils getInstance() {
        if (instance == null) instance = new GooglePlayServicesUtils();
        return instance;
    }

    private c signInClient;
    private h gamesClient;
    /**
     * Empty until a player lookup finishes; a failed lookup stores "???".
     */
    private String displayName = "";

    public void initialize() {
        createSignInClient();
        // The launcher hands its activity results on, so the sign-in result reaches
        // onActivityResult.
        AndroidLauncher.instance.addAndroidEventListener(this);
    }

    /**
     * Needs the launcher activity to exist, because the client is built from the unwrapped
     * launcher.
     */
    public void createSignInClient() {
        // Create the client used to sign in to Google services.
        signInClient = com.google.android.gms.auth.api.signin.a_2.a(
                AndroidLauncher.unwrapActivity(AndroidLauncher.instance),
                new GoogleSignInOptions.a_2(GoogleSignInOptions.g).c());
    }

    @Override
    public boolean isSignedIn() {
        // Signed-in state comes from the account lookup, not from whether gamesClient is set.
        return com.google.android.gms.auth.api.signin.a_2.a(
                AndroidLauncher.unwrapActivity(AndroidLauncher.instance)) != null;
    }

    @Override
    public void signInSilently() {
        Log.d("TAGSignIn", "signInSilently()");
        // Called on every launcher onResume; the result arrives in the callback, so gamesClient
        // and displayName change later.
        signInClient.b().a(
                AndroidLauncher.unwrapActivity(AndroidLauncher.instance),
                new d<GoogleSignInAccount>() {
                    @Override
                    public void a(i<GoogleSignInAccount> task) {
                        if (task.b()) {
                            Log.d("TAGSignIn", "signInSilently(): success");
                            onConnected2(task.d());
                        } else {
                            Log.d("TAGSignIn", "signInSilently(): failure", task.e());
                            onDisconnected2();
                        }
                    }
                });
    }

    /**
     * Replaces gamesClient on every successful sign-in, then fetches the player; displayName
     * changes only when that fetch completes.
     */
    private void onConnected2(GoogleSignInAccount googleSignInAccount) {
        Log.d("TAGConnected", "onConnected(): connected to Google APIs");

        gamesClient = com.google.android.gms.games.a_2.a(AndroidLauncher.unwrapActivity(AndroidLauncher.instance),
                googleSignInAccount);

        gamesClient.a().a(new d<Player>() {
                              @Override
                              public void a(i<Player> task) {
                                  String playerDisplayName = "???";
                                  if (task.b()) {
                                      playerDisplayName = task.d().c();
                                  } else {
                                      Exception e = task.e();
                                      // A failed lookup shows a dialog and still overwrites
                                      // displayName with "???".
                                      showErrorDialog(e, AndroidLauncher.instance.getString(R.string.players_exception));
                                  }
                                  displayName = playerDisplayName;
                              }
                          }
        );
    }

    private void onDisconnected2() {
        Log.d("TAGDisconnected", "onDisconnected()");

        // Only gamesClient is cleared; displayName keeps its last value.
        gamesClient = null;
    }

    private void showErrorDialog(Exception e, String message) {
        String errorString;

        // The format arguments are message, a code and the exception; the code is a() when e is a
        // com.google.android.gms.common.api.b, and 0 for any other exception.
        String baseErrorMessage = AndroidLauncher.instance.getString(R.string.common_google_play_services_enable_button, message,
                ((e instanceof com.google.android.gms.common.api.b) ?
                        (((com.google.android.gms.common.api.b) e).a()) : 0), e);

        errorString = baseErrorMessage;

        new AlertDialog.Builder(AndroidLauncher.unwrapActivity(AndroidLauncher.instance))
                .setMessage(errorString)
                .setNeutralButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results for the code sent by startSignInIntent are handled; others go only to
        // super.
        if (requestCode == RC_SIGN_IN) {
            i<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.a_2.a(intent);

            try {
                GoogleSignInAccount account = task.a(com.google.android.gms.common.api.b.class);
                onConnected2(account);
            } catch (com.google.android.gms.common.api.b apiException) {
                String message = apiException.getMessage();
                // A null or empty message falls back to the generic sign-in error string.
                if (message == null || message.isEmpty()) {
                    message = AndroidLauncher.instance.getString(R.string.signin_other_error);
                }

                onDisconnected2();

                new AlertDialog.Builder(AndroidLauncher.unwrapActivity(AndroidLauncher.instance))
                        .setMessage(message)
                        .setNeutralButton(android.R.string.ok, null)
                        .show();
            }
        }
    }

    @Override
    public String getDisplayName() {
        System.out.println("CovaoGetDisPlayName");
        return displayName;
    }

    @Override
    public void startSignInIntent() {
        AndroidLauncher.unwrapActivity(AndroidLauncher.instance).startActivityForResult(signInClient.a(), RC_SIGN_IN);
    }

    /**
     * startSignInIntent and onActivityResult must use this same request code.
     */
    private final static int RC_SIGN_IN = 9001;
}
