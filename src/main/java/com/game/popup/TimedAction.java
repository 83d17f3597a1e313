package com.game.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class TimedAction extends Actor {
    public Runnable tickAction, completeAction;
    public float remaining, duration, interval, elapsed;
    public boolean running;

    /**
     * Counts down from duration once started: runs the tick action once per interval, and the
     * complete action once remaining drops to zero. Both actions default to no-ops.
     */
    public TimedAction(long duration, long interval) {
        super();

        // Both values share act's delta unit, seconds in scene2d.
        this.duration = this.remaining = duration;
        this.interval = interval;
        this.elapsed = 0;

        this.running = false;
        this.completeAction = new Runnable() {
            @Override
            public void run() {

            }
        };
        this.tickAction = new Runnable() {
            @Override
            public void run() {

            }
        };
    }

    public void setTickAction(Runnable action) {
        this.tickAction = action;
    }

    public void setCompleteAction(Runnable action) {
        this.completeAction = action;
    }

    public void start() {
        this.running = true;
    }

    /**
     * Overrides Actor.clear without calling super, so this only stops the timer.
     */
    @Override
    public void clear() {
        this.running = false;
    }

    // Runs the tick action once per interval and the complete action once the remaining time is used up.
    @Override
    public void act(float delta) {
        if (!running) {
            return;
        }

        elapsed += delta;

        // With duration 3 and interval 1, three ticks bring remaining to 0, and the next act call
        // runs the complete action.
        if (remaining <= 0) {
            completeAction.run();
            clear();
        }

        if (elapsed >= interval) {
            // Resetting elapsed to zero drops any time past the interval.
            elapsed = 0;
            remaining -= interval;

            tickAction.run();
        }
    }
}
