package core.sdk.leaderboard.ui.events;

/**
 * Listener of a GroupLeaderboard.
 */
public interface IEventGroupLeaderboard {
}
