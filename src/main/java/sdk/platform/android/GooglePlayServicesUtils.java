/*
 * Signs the player in to Play Games and keeps the player's display name for the game. A sign-in
 * comes either silently from the launcher's onResume or through the sign-in intent, whose result
 * returns via onActivityResult. Both paths lead to onConnected on success, which asks the players
 * client for the current player and stores the name, or to onDisconnected on failure. initialize
 * must run first, because it creates signInClient and registers for activity results.
 */
package sdk.platform.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidEventListener;
import com.raltebex.uno.AndroidLauncher;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import core.sdk.platform.IGooglePlayServicesController;

import game.uno.R;

/**
 * Hàm này dùng để dăng nhập thông tin vào game
 */

public class GooglePlayServicesUtils extends AndroidApplication implements IGooglePlayServicesController, AndroidEventListener {

    public static GooglePlayServicesUtils instance = null;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static GooglePlayServicesUtils getInstance() {
        if (instance == null) instance = new GooglePlayServicesUtils();
        return instance;
    }

    /**
     * Null until createSignInClient runs; signInSilently and startSignInIntent both use it
     * unchecked.
     */
    private GoogleSignInClient signInClient;
    /**
     * Set on each successful connection and cleared by onDisconnected.
     */
    private PlayersClient gamesClient;
    /**
     * Empty until a player lookup completes. After that it holds the player's name, or "???" if
     * the lookup failed. Disconnecting leaves it unchanged.
     */
    private String displayName = "";

    public void initialize() {
        createSignInClient();
        // The launcher hands its activity results on, so the sign-in result reaches
        // onActivityResult.
        AndroidLauncher.instance.addAndroidEventListener(this);
    }

    /**
     * The client is built for the launcher's activity with the default games sign-in options.
     */
    public void createSignInClient() {
        // Create the client used to sign in to Google services.
        signInClient = GoogleSignIn.getClient(
                AndroidLauncher.unwrapActivity(AndroidLauncher.instance),
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
    }

    /**
     * Checks only whether an account was last signed in, with no network round trip.
     */
    @Override
    public boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(
                AndroidLauncher.unwrapActivity(AndroidLauncher.instance)) != null;
    }

    /**
     * No sign-in UI is shown. Success leads to onConnected, and failure leads to onDisconnected.
     * The listener is bound to the launcher activity.
     */
    @Override
    public void signInSilently() {
        Log.d("TAGSignIn", "signInSilently()");
        signInClient.silentSignIn().addOnCompleteListener(
                AndroidLauncher.unwrapActivity(AndroidLauncher.instance),
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            Log.d("TAGSignIn", "signInSilently(): success");
                            onConnected(task.getResult());
                        } else {
                            Log.d("TAGSignIn", "signInSilently(): failure", task.getException());
                            onDisconnected();
                        }
                    }
                });
    }

    /**
     * Both the silent path and the intent path converge here with the signed-in account.
     */
    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        Log.d("TAGConnected", "onConnected(): connected to Google APIs");

        gamesClient = Games.getPlayersClient(AndroidLauncher.unwrapActivity(AndroidLauncher.instance),
                googleSignInAccount);

        gamesClient.getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
                              @Override
                              public void onComplete(Task<Player> task) {
                                  // The placeholder stays when the lookup fails, so the stored
                                  // name becomes "???" rather than keeping an older name.
                                  String playerDisplayName = "???";
                                  if (task.isSuccessful()) {
                                      playerDisplayName = task.getResult().getDisplayName();
                                  } else {
                                      Exception e = task.getException();
                                      showErrorDialog(e, AndroidLauncher.instance.getString(R.string.players_exception));
                                  }
                                  displayName = playerDisplayName;
                              }
                          }
        );
    }

    /**
     * Only the players client is dropped; displayName and the sign-in client are left as they
     * were.
     */
    private void onDisconnected() {
        Log.d("TAGDisconnected", "onDisconnected()");

        gamesClient = null;
    }

    private void showErrorDialog(Exception e, String message) {
        // The format arguments are message, a code and the exception; the code is getStatusCode()
        // when e is an ApiException, and 0 for any other exception.
        String baseErrorMessage = AndroidLauncher.instance.getString(R.string.common_google_play_services_enable_button, message,
                ((e instanceof ApiException) ?
                        (((ApiException) e).getStatusCode()) : 0), e);

        // The dialog has one OK button with no listener, which only closes it.
        new AlertDialog.Builder(AndroidLauncher.unwrapActivity(AndroidLauncher.instance))
                .setMessage(baseErrorMessage)
                .setNeutralButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Receives results that the launcher forwards; only the sign-in request code is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);

            try {
                // getResult throws ApiException when the sign-in failed, which sends control to
                // the catch below.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
            } catch (ApiException apiException) {
                String message = apiException.getMessage();
                // A null or empty exception message is replaced with the app's generic sign-in
                // error string.
                if (message == null || message.isEmpty()) {
                    message = AndroidLauncher.instance.getString(R.string.signin_other_error);
                }

                onDisconnected();

                new AlertDialog.Builder(AndroidLauncher.unwrapActivity(AndroidLauncher.instance))
                        .setMessage(message)
                        .setNeutralButton(android.R.string.ok, null)
                        .show();
            }
        }
    }

    /**
     * Returns the cached name without any lookup, so it is empty until a connection has completed.
     */
    @Override
    public String getDisplayName() {
        System.out.println("CovaoGetDisPlayName");
        return displayName;
    }

    @Override
    public void startSignInIntent() {
        // The result comes back later in onActivityResult, tagged with RC_SIGN_IN.
        AndroidLauncher.unwrapActivity(AndroidLauncher.instance).startActivityForResult(signInClient.getSignInIntent(), RC_SIGN_IN);
    }

    /**
     * Only identifies the sign-in result among the activity results; onActivityResult ignores any
     * other code.
     */
    private final static int RC_SIGN_IN = 9001;
}
