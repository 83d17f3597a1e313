/*
 * Static entry points that pass leaderboard requests on to UserService. getLeaderboardUser chains
 * two calls: it first resolves the device's user, and only when that succeeds does it fetch the
 * leaderboard list for the given tag. A failure at either step runs the caller's fail action, and
 * null actions are skipped. updateCurrentUserScore keeps its tag in shared LeaderboardData state
 * rather than passing it along.
 */
package core.sdk.leaderboard;

import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

import core.sdk.leaderboard.services.UserService;

public class LeaderboardService {

    public static void getUserOfDevice(){
        UserService.getUserOfDevice();
    }
    public static void getUserOfDevice(RunnableAction actionSuccess, RunnableAction actionFail){
        UserService.getUserOfDevice(actionSuccess,actionFail);
    }

    public static void updateCurrentUserScore(Double score, String tagName){
        // updateScore receives only the score, so the tag is set first and stays in
        // LeaderboardData for later requests until overwritten.
        LeaderboardData.requestTagName = tagName;
        UserService.updateScore(score);
    }

    public static void updateCurrentUserName(String name){
        UserService.updateUserInfo(name);
    }

    public static void getLeaderboardUser(final RunnableAction runnableActionSuccess, final RunnableAction runnableActionFail, final String tagName){

        // The list request is made only from this success callback, so it never runs without a
        // resolved device user.
        UserService.getUserOfDevice(new RunnableAction() {
            @Override
            public void run() {
                UserService.getListUserLeaderboard(
                        new RunnableAction() {
                            @Override
                            public void run() {
                                // The null checks let callers pass null for either action.
                                if(runnableActionSuccess != null) {
                                    runnableActionSuccess.run();
                                }
                            }
                        },
                        new RunnableAction() {
                            @Override
                            public void run() {
                                if(runnableActionFail != null) {
                                    runnableActionFail.run();
                                }
                            }
                        },
                        tagName
                );
            }
        }, new RunnableAction() {
            @Override
            public void run() {
                if(runnableActionFail != null) {
                    runnableActionFail.run();
                }
            }
        });
    }
}
