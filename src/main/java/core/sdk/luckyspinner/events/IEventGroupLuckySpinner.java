package core.sdk.luckyspinner.events;

/**
 * Listener of a GroupLuckySpinner.
 */
public interface IEventGroupLuckySpinner {
}
