/*
 * Shows a counting number in a label. A child ActorNumberCounter steps the value on each act call,
 * and its update callback rewrites the label as prefix + counter + suffix. start begins a count
 * and shows the starting value at once. onUpdateNumber runs only from start, not on each step.
 */
package core.classes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;

public class GroupNumberCounter extends Group {

    ActorNumberCounter actorNumberCounter;
    public Label label;
    public String prefix, suffix;
    public GroupNumberCounter(long number, final String _prefix, final String _suffix) {
        actorNumberCounter = new ActorNumberCounter();
        // As a child, the counter gets its act calls from the stage each frame, and those calls
        // drive the steps.
        addActor(actorNumberCounter);
        // A null prefix or suffix becomes empty, so the text never reads "null".
        prefix = _prefix == null ? "" : _prefix;
        suffix = _suffix == null ? "" : _suffix;
        String text = prefix + number + suffix;
        label = GUI.createLabel(Assets.fontOutline, "");
        // The label's centre sits at (1, 0).
        label.setPosition(1, 0, Align.center);
        label.setText(text);
        addActor(label);
        onUpdateNumber = new RunnableAction() {
            @Override
            public void run() {

            }
        };
        actorNumberCounter.onCompleteCounter = new RunnableAction() {
            @Override
            public void run() {

            }
        };

        actorNumberCounter.onUpdateCounter = new RunnableAction() {
            @Override
            public void run() {
                updateUI();
            }
        };
    }
    public GroupNumberCounter(long number)
    {
        this(number, null, null);
    }
    @Override
    public void setColor(Color color)
    {
        // Only the label takes the colour, and the group's own colour stays unchanged.
        label.setColor(color);
    }
    public void setAlignment(int alignment){
        label.setAlignment(alignment);
    }
    public void setFontScale(float scale)
    {
        label.setFontScale(scale);
    }
    public void start(long start, long end, long duration){
        // duration is in milliseconds and sets the step size.
        actorNumberCounter.start(start, end, duration);
        updateUI();
        // Runs once per start, after the first value is shown.
        onUpdateNumber.run();
    }
    public void updateUI()
    {
        String text = prefix + actorNumberCounter.counter + suffix;
        label.setText(text);
    }
    public RunnableAction onUpdateNumber;

}
