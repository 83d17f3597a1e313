/*
 * Keeps the device's leaderboard user in the shared static LeaderboardData.currentUser, loading it
 * from DataStorage and asking the backend for a new one only when no stored user has a token. The
 * score, name and leaderboard calls each build a GET URL from SERVICE_URL and the user's token and
 * send it through Gdx.net. On a response they parse JSON with Util.getJsonConfig() and write the
 * result back to LeaderboardData and to storage. Answers arrive later, so callers needing fresh
 * data pass RunnableAction callbacks instead of reading return values.
 */
package core.sdk.leaderboard.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import core.DataStorage;
import core.classes.Util;
import core.sdk.leaderboard.LeaderboardConfig;
import core.sdk.leaderboard.LeaderboardData;
import core.sdk.leaderboard.data.DataLeaderboard;
import core.sdk.leaderboard.data.ResponseDataLeaderboard;
import core.sdk.leaderboard.data.ResponseDataUser;
import core.sdk.leaderboard.data.User;

public class UserService {

    /**
     * Get the user of this device without callbacks
     */
    public static User getUserOfDevice() {
        // On a device with no stored token, this returns whatever storage held before the backend
        // answers; the response sets LeaderboardData.currentUser later.
        getUserOfDevice(null, null);
        return LeaderboardData.currentUser;
    }

    /**
     * Get the user of this device, loaded from storage or requested from the backend
     */
    public static User getUserOfDevice(RunnableAction runnableActionSuccess, RunnableAction runnableActionFail) {
        // load user from internal storage
        loadUserFromStorage();

        // check user token, only request API for new user when not have it
        if (LeaderboardData.currentUser != null && LeaderboardData.currentUser.token != null) {
            // A stored token counts as success with no network call, and the success action runs
            // synchronously, before this method returns.
            if (runnableActionSuccess != null) {
                runnableActionSuccess.run();
            }
        } else {
            // request api to generate new user
            requestApiForNewUser(runnableActionSuccess, runnableActionFail);
        }

        // Returns at once even when a request was started, so callers wanting the new user should
        // act in the success callback.
        return LeaderboardData.currentUser;
    }

    /**
     * Update score to backend
     */
    public static void updateScore(final Double score) {
        // A user without a token cannot post scores, so this first fetches or creates one and
        // calls updateScore again from the success action, where the token now exists and the else
        // branch runs. If creating the user fails, the empty fail action drops the score.
        if (LeaderboardData.currentUser == null || LeaderboardData.currentUser.token == null) {
            getUserOfDevice(new RunnableAction() {
                @Override
                public void run() {
                    UserService.updateScore(score);
                }
            }, new RunnableAction() {
                @Override
                public void run() {
                }
            });
        } else {
            // update value in local
            LeaderboardData.currentUser.score = score;

            // update to backend
            requestApiToUpdateUserScore();
        }
    }

    /**
     * Update user information
     */
    public static void updateUserInfo(String newName) {
        // update value in local
        if (LeaderboardData.currentUser != null) {
            // With no current user, nothing changes locally or remotely. Otherwise the name is
            // stored locally without waiting for the backend, whose response is ignored.
            LeaderboardData.currentUser.name = newName;

            // update data to backend
            requestApiToUpdateUserInfo();

            // store into local storage
            updateCurrentUserToStorage();
        }
    }

    /**
     * Get list user leaderboard
     */
    public static void getListUserLeaderboard(final RunnableAction runnableActionSuccess, final RunnableAction runnableActionFail, String requestTagName) {
        // Without a user, this fails synchronously and sends no request.
        if (LeaderboardData.currentUser == null) {
            if (runnableActionFail != null) {
                runnableActionFail.run();
            }
            return;
        }

        String url = String.format(
                LeaderboardConfig.SERVICE_URL + "/leaderboard?" +
                        "token=%s" +
                        "&leaderboard=%s",
                LeaderboardData.currentUser.token,
                requestTagName
        );

        Net.HttpRequest httpGet = new Net.HttpRequest(Net.HttpMethods.GET);
        httpGet.setUrl(url);

        Gdx.net.sendHttpRequest(httpGet, new Net.HttpResponseListener() {

            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String responseString = httpResponse.getResultAsString();

                ResponseDataLeaderboard response = Util.getJsonConfig().fromJson(
                        ResponseDataLeaderboard.class,
                        responseString
                );

                // update data
                LeaderboardData.dataLeaderboard = response.data;
                // Both response.data and response.data.user must be present; the rank is copied so
                // the stored user matches its leaderboard row.
                LeaderboardData.currentUser.rank = response.data.user.rank;

                // Both local copies are saved before the success action runs, so that action sees
                // storage already updated.
                updateCurrentUserToStorage();
                // Stored under the tag fetched, not the last score-update tag.
                updateLeaderBoardToLocalStorage(requestTagName);

                if (runnableActionSuccess != null) {
                    runnableActionSuccess.run();
                }
            }

            @Override
            public void failed(Throwable t) {
                if (runnableActionFail != null) {
                    runnableActionFail.run();
                }
            }

            // A cancelled request runs neither callback.
            public void cancelled() {

            }
        });
    }

    /**
     * Update user data to backend
     */
    public static void requestApiToUpdateUserInfo() {
        if (LeaderboardData.currentUser == null) {
            return;
        }

        // The name passes through encodeQueryParam so spaces and ampersands cannot break the
        // query, e.g. "Ann & Bo" becomes "Ann+%26+Bo"; the token is inserted as given.
        String url = String.format(
                LeaderboardConfig.SERVICE_URL + "/user/edit?" +
                        "token=%s" +
                        "&name=%s",
                LeaderboardData.currentUser.token,
                encodeQueryParam(LeaderboardData.currentUser.name)
        );

        Net.HttpRequest httpGet = new Net.HttpRequest(Net.HttpMethods.GET);
        httpGet.setUrl(url);

        // The response and failure are both ignored; the local name was already changed by the
        // caller.
        Gdx.net.sendHttpRequest(httpGet, new Net.HttpResponseListener() {

            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {

            }

            @Override
            public void failed(Throwable t) {

            }

            public void cancelled() {

            }
        });
    }

    /**
     * Form without callbacks, for callers that do not wait on the result.
     */
    public static void requestApiForNewUser() {
        requestApiForNewUser(null, null);
    }

    public static void requestApiForNewUser(final RunnableAction runnableActionSuccess, final RunnableAction runnableActionFail) {
        // Returns without running either callback when a token already exists, so callers passing
        // callbacks check the token first, as getUserOfDevice does.
        if (LeaderboardData.currentUser != null && LeaderboardData.currentUser.token != null) {
            return;
        }
        // request user from API Server
        String url = LeaderboardConfig.SERVICE_URL + "/user";

        Net.HttpRequest httpGet = new Net.HttpRequest(Net.HttpMethods.GET);
        httpGet.setUrl(url);

        Gdx.net.sendHttpRequest(httpGet, new Net.HttpResponseListener() {

            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String responseString = httpResponse.getResultAsString();

                ResponseDataUser response = Util.getJsonConfig().fromJson(ResponseDataUser.class, responseString);
                // The server's user object replaces the whole local one, including any score or
                // name held only in memory.
                LeaderboardData.currentUser = response.data.user;

                updateCurrentUserToStorage();

                if (runnableActionSuccess != null) {
                    runnableActionSuccess.run();
                }
            }

            @Override
            public void failed(Throwable t) {
                if (runnableActionFail != null) {
                    runnableActionFail.run();
                }
            }

            public void cancelled() {

            }
        });
    }

    /*
    Update user info like score on the backend
     */
    public static void requestApiToUpdateUserScore() {
        // Posts to the tag in LeaderboardData.requestTagName, not one chosen by the caller.
        requestApiToUpdateUserScore(null);
    }

    public static void requestApiToUpdateUserScore(final RunnableAction runnableAction) {
        if (LeaderboardData.currentUser == null) {
            return;
        }

        // The Double goes through %s, so a score of 1500 is sent as "1500.0" and a null score as
        // "null".
        String url = String.format(
                LeaderboardConfig.SERVICE_URL + "/user/score?" +
                        "token=%s" +
                        "&score=%s" +
                        "&leaderboard=%s",
                LeaderboardData.currentUser.token,
                LeaderboardData.currentUser.score,
                LeaderboardData.requestTagName
        );

        Net.HttpRequest httpGet = new Net.HttpRequest(Net.HttpMethods.GET);
        httpGet.setUrl(url);

        Gdx.net.sendHttpRequest(httpGet, new Net.HttpResponseListener() {

            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String responseString = httpResponse.getResultAsString();

                ResponseDataUser response = Util.getJsonConfig().fromJson(ResponseDataUser.class, responseString);
                // The local score becomes whatever the server returns, then it is saved.
                LeaderboardData.currentUser = response.data.user;

                updateCurrentUserToStorage();

                if (runnableAction != null) {
                    runnableAction.run();
                }
            }

            // On failure, the score set in memory by updateScore stays unsaved and is replaced the
            // next time loadUserFromStorage runs.
            @Override
            public void failed(Throwable t) {

            }

            public void cancelled() {

            }
        });
    }

    // update current user value to local storage
    public static void updateCurrentUserToStorage() {
        // Saves currentUser as it is, including null.
        DataStorage.saveData(LeaderboardData.currentUser, User.class);
    }

    // load current user from local storage
    public static void loadUserFromStorage() {
        // Replaces currentUser unconditionally, so each getUserOfDevice call discards any
        // in-memory change not yet saved.
        LeaderboardData.currentUser = DataStorage.loadData(User.class);
    }

    /*
    Save data leaderboard into local storage
     */
    public static void updateLeaderBoardToLocalStorage(String requestTagName) {
        // Each tag gets its own storage key, e.g. tag "score" is saved under "leaderboard_score".
        DataStorage.saveData(
                LeaderboardData.dataLeaderboard,
                DataLeaderboard.class,
                "leaderboard_" + requestTagName);
    }

    // encode a value for use as a URL query parameter
    private static String encodeQueryParam(String value) {
        // A null value passes through, and String.format then writes it as "null".
        if (value == null) {
            return null;
        }
        try {
            // Java platforms must support UTF-8, but the checked exception still has to be caught;
            // the fallback returns the value unencoded.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
