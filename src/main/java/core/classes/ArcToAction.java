package core.classes;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

/**
 * Moves the target along an arc rather than MoveToAction's straight line.
 */
public class ArcToAction  extends MoveToAction {

    /** Holds values during calculations, to avoid allocation. */
    private final Vector2 center = new Vector2();

    /** Holds values during calculations, to avoid allocation. */
    private final Vector2 startOffset = new Vector2();

    /** Holds values during calculations, to avoid allocation. */
    private final Vector2 point = new Vector2();

    /** The start position of the action. */
    private float startX, startY;

    /** The end position of the action. */
    private float endX, endY;

    /** The angle of the arc of the action. */
    private float angle;

    @Override
    protected void begin () {
        super.begin();
        // Start is read with the action's alignment, so start and end refer to the same anchor
        // point.
        startX = target.getX(getAlignment());
        startY = target.getY(getAlignment());
        endX = getX();
        endY = getY();

        // Get the center point of the arc
        point.set(endX, endY).sub(startX, startY).scl(0.5f).add(startX, startY);
        System.out.println(startX + "-" + startY);
        System.out.println(endX + "-" + endY);
        System.out.println(point);
        // Create a vector to use just for the calculations
        center.set(point).scl(0);

        center.add(point);

        // Get the angle of the arc
        point.set(endX, endY).sub(center);
        startOffset.set(startX, startY).sub(center);
        // angle is kept for update, where it is scaled by percent; at percent 0.5, half of it is
        // used.
        angle = point.angle(startOffset);
    }

    @Override
    protected void update (float percent) {
        // At percent 1 or more the target is placed exactly at the end, so arc rounding never
        // leaves it short.
        if (percent >= 1) {
            target.setPosition(getX(), getY(), getAlignment());
            return;
        }

        // startOffset is read here but never changed, so every update starts from the vector set in
        // begin. It is relative to the arc centre, which is added back.
        point.set(startOffset).rotate(percent * angle).add(center);
        target.setPosition(point.x, point.y, getAlignment());
    }
}
