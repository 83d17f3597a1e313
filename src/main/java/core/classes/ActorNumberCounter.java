/*
 * Steps a long counter from start toward end, one step per act call. It runs onUpdateCounter after
 * every step and onCompleteCounter when end is reached. lastUpdated doubles as the running flag:
 * LastUpdatedNone means idle, so act does nothing until start is called and goes idle again after
 * completion.
 */
package core.classes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

import java.util.Calendar;

class ActorNumberCounter extends Actor {

    public long start;
    public long end;
    public long step;
    public long duration;
    public long counter;
    public long interval;
    public long lastUpdated = LastUpdatedNone;
    public static long LastUpdatedNone = -1;
    public RunnableAction onUpdateCounter;
    public RunnableAction onCompleteCounter;
    public ActorNumberCounter()
    {
        // Both callbacks start as one shared empty action until an owner replaces them.
        onCompleteCounter = onUpdateCounter = new RunnableAction() {
            @Override
            public void run() {

            }
        };
    }
    public void start(long _start, long _end, long _duration)
    {
        start = _start;
        end = _end;
        duration = _duration;
        calculateInterval();
        lastUpdated = Calendar.getInstance().getTimeInMillis();
        counter = start;
    }
    /**
     * Uses integer division. For a count from 0 to 6000 over 1000 ms, 6000/60 = 100, times 1000 =
     * 100000, divided by 1000 gives a step of 100 per act call.
     */
    public void calculateInterval() {
        // step per frame at 60 frames per second, with duration in milliseconds; at least 1
        step = Math.abs(end - start) /60 * 1000 / duration;
        // A range under 60 divides to 0 before the multiply, so the step is raised to 1.
        step = step == 0 ? 1 : step;
    }
    @Override
    public void act(float delta) {
        if (lastUpdated != LastUpdatedNone) {
            lastUpdated = Calendar.getInstance().getTimeInMillis();
            // Equal start and end fall to the else branch, where the check passes at once, so the
            // counter completes on the first act.
            if (end > start) {
                if (counter + step >= end) {
                    counter = end;
                    lastUpdated = LastUpdatedNone;
                    onCompleteCounter.run();
                } else counter += step;
            } else {
                if (counter - step <= end) {
                    counter = end;
                    lastUpdated = LastUpdatedNone;
                    onCompleteCounter.run();
                } else counter -= step;
            }
            // This also runs after completion, so the final value is reported.
            onUpdateCounter.run();
        }
    }
}
