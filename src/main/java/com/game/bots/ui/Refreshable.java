/*
 * Declares one no-argument refresh hook for implementing classes to provide.
 */
package com.game.bots.ui;

public interface Refreshable {
    void refresh();
}
