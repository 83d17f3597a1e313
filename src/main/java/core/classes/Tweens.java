/*
 * Static helpers that build scene2d actions for UI motion: press feedback, entrances, idle loops,
 * an arc move, and a falling loop. Most of them attach actions to the actor directly, while
 * touchEffect and arcTo return the action for the caller to add. Loops made with forever keep
 * running until the actor's actions are cleared.
 */
package core.classes;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;
import com.game.Constants;

public class Tweens {
    /**
     * Create touch effect.
     */
    public static SequenceAction touchEffect() {
        // Shrinks to 0.9 and back to 1 in 0.05 s each, so it assumes a resting scale of 1.
        return new SequenceAction(Actions.scaleTo(0.9f, 0.9f, 0.05f), Actions.scaleTo(1f, 1f, 0.05f));
    }

    /**
     * Create touch effect.
     *
     * @param currentScale current scale of actor
     */
    public static SequenceAction touchEffect(float currentScale) {
        // Dips by 0.1 from the given scale, so 1.5 goes to 1.4 and back to 1.5 in 0.1 s.
        return new SequenceAction(Actions.scaleTo(currentScale - 0.1f, currentScale - 0.1f, 0.05f),
                Actions.scaleTo(currentScale, currentScale, 0.05f));
    }

    /**
     * Direction codes for fadeIn. Any other value takes the default case: the actor does not move
     * and only fades.
     */
    public static final int TOP = 0;
    public static final int LEFT = 1;
    public static final int BOTTOM = 2;
    public static final int RIGHT = 3;

    /**
     * Moves the actor in from the given side and fades it in.
     */
    public static void fadeIn(final Actor actor, final int direction, float delay) {
        // Centre positions (Align.center) are captured before the offset, so the actor returns to
        // where it started. LEFT with centre (300, 400) starts at (100, 400).
        final float currentX = actor.getX(Align.center);
        final float currentY = actor.getY(Align.center);
        switch (direction) {
            case TOP:
                actor.setPosition(currentX, currentY + 200, Align.center);
                break;
            case LEFT:
                actor.setPosition(currentX - 200, currentY, Align.center);
                break;
            case BOTTOM:
                actor.setPosition(currentX, currentY - 200, Align.center);
                break;
            case RIGHT:
                actor.setPosition(currentX + 200, currentY, Align.center);
                break;
            default:
                actor.setPosition(currentX, currentY, Align.center);
                break;
        }
        // alpha(0) hides the actor at once. After the delay, the move back and the fade-in are
        // added as separate actions, so they run together over 0.2 s.
        actor.addAction(Actions.sequence(Actions.alpha(0), Actions.delay(delay),
                new RunnableAction() {
                    @Override
                    public void run() {
                        actor.addAction(Actions.moveToAligned(currentX, currentY, Align.center, 0.2f));
                        actor.addAction(Actions.alpha(1, 0.2f));
                    }
                }));
    }

    public static void fadeIn(final Actor actor, final int direction) {
        fadeIn(actor, direction, 0);
    }

    public static void bubbleIn(Actor actor, float delay) {
        // Starts at scale 0, overshoots to 1.1, dips to 0.8 and settles at 1, taking 0.45 s after
        // the delay.
        actor.addAction(Actions.sequence(Actions.scaleTo(0, 0), Actions.delay(delay),
                Actions.scaleTo(1.1f, 1.1f, 0.2f, Interpolation.fastSlow),
                Actions.scaleTo(0.8f, 0.8f, 0.1f, Interpolation.slowFast),
                Actions.scaleTo(1f, 1f, 0.15f, Interpolation.fastSlow)));
    }

    public static void bubbleIn(Actor actor) {
        bubbleIn(actor, 0);
    }

    public static void zoomIn(Actor actor, float delay) {
        // The scale drops to 0 at once and the actor is made visible, so it grows from nothing to
        // 1.2 and then settles at 1.
        actor.addAction(Actions.sequence(Actions.scaleTo(0, 0),
                Actions.visible(true),
                Actions.delay(delay),
                Actions.visible(true),
                Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sine),
                Actions.scaleTo(1f, 1f, 0.1f, Interpolation.sine)));
    }

    public static void zoomIn(Actor actor) {
        zoomIn(actor, 0);
    }

    public static void shake(Actor actor, float delay) {
        // After the delay, it wiggles between -3 and 3 degrees four times and returns to 0 within
        // 0.25 s, then pauses 1 s, and repeats this forever.
        actor.addAction(Actions.sequence(Actions.delay(delay),
                Actions.forever(Actions.sequence(Actions.rotateTo(-3, 0.05f),
                        Actions.rotateTo(3, 0.05f),
                        Actions.rotateTo(-3, 0.05f),
                        Actions.rotateTo(3, 0.05f),
                        Actions.rotateTo(0, 0.05f),
                        Actions.delay(1)))));
    }

    public static void shake(Actor actor) {
        shake(actor, 0);
    }

    public static void zoomInWithShake(Actor actor, RunnableAction onComplete) {
        // onComplete runs as the last step, after the pop-in and the wiggle, about 0.3 s in all.
        actor.addAction(Actions.sequence(Actions.scaleTo(0, 0),
                Actions.visible(true),
                Actions.scaleTo(1.2f, 1.2f, 0.05f),
                Actions.scaleTo(1, 1f, 0.1f),
                Actions.rotateTo(-3, 0.05f),
                Actions.rotateTo(3, 0.05f),
                Actions.rotateTo(0, 0.05f),
                onComplete));
    }

    public static void zoomOutWithShake(Actor actor, RunnableAction onComplete) {
        actor.addAction(Actions.sequence(Actions.rotateTo(-3, 0.05f),
                Actions.rotateTo(3, 0.05f),
                Actions.rotateTo(0, 0.05f),
                Actions.scaleTo(1.2f, 1.2f, 0.05f),
                Actions.scaleTo(0, 0, 0.1f),
                onComplete));
    }

    public static void bouncingUpDown(Actor actor) {
        // The moves are relative, so the bobbing follows the actor wherever it is placed: 20 up
        // over 0.5 s, then back down.
        actor.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 20, 0.5f), Actions.moveBy(0, -20, 0.5f))));
    }

    public static ArcToAction arcTo(float x, float y, int alignment, float duration) {
        // The action comes from the libGDX action pool, and the target is stored for the given
        // alignment.
        ArcToAction action = Actions.action(ArcToAction.class);
        action.setPosition(x, y, alignment);
        action.setDuration(duration);
        return action;
    }

    public static void fallDown(final Actor actor) {
        final float heightScreen = Constants.screenHeight;
        // Single-element arrays let the anonymous runnables replace these values, because captured
        // locals must be final.
        final float[] preX = new float[]{Util.getRandomNumberInRange(50, (int) Constants.screenWidth - 50)};
        final float preY = heightScreen + 50;
        // The start delay in seconds comes from a random range of 1 to 20, so falling actors enter
        // at staggered times.
        final float delay = Util.getRandomNumberInRange(1, 20);
        final float[] deltaX = {Util.getRandomNumberInRange(1, 3)};
        final float[] deltaY = {Util.getRandomNumberInRange(4, 8)};
        actor.setPosition(preX[0], preY, Align.center);
        actor.addAction(Actions.sequence(Actions.delay(delay), new RunnableAction() {
            @Override
            public void run() {
                // Spins 1 degree every 0.1 s, which is 10 degrees per second, for as long as the
                // actor falls.
                actor.addAction(Actions.forever(Actions.rotateBy(1, 0.1f)));
                // Horizontal sign is chosen by comparing preX with Constants.centerPosition.x;
                // actors left of it move by +deltaX.
                actor.addAction(Actions.forever(Actions.sequence(Actions.moveBy(
                        preX[0] < Constants.centerPosition.x ? deltaX[0] : -deltaX[0], -deltaY[0],
                        0.1f),
                        new RunnableAction() {
                            @Override
                            public void run() {
                                // Once the actor drops below y = -50, it is moved back to 50 above
                                // the screen height at a new random x, and deltaX and deltaY are
                                // drawn again.
                                if (actor.getY() < -50) {
                                    preX[0] = Util.getRandomNumberInRange(50, (int) Constants.screenWidth - 50);
                                    actor.setPosition(preX[0], preY, Align.center);
                                    deltaX[0] = Util.getRandomNumberInRange(1, 3);
                                    deltaY[0] = Util.getRandomNumberInRange(4, 8);
                                }
                            }
                        })));
            }
        }));
    }

    public static void bounceForever(Actor actor) {
        // The centre is captured once and the moves are absolute, so an actor moved later is
        // pulled back here. Each cycle waits 3 s, then hops 10 up and back in 0.4 s and 5 up and
        // back in 0.2 s.
        float originX = actor.getX(Align.center);
        float originY = actor.getY(Align.center);
        // A centred origin affects only scale and rotation. The position moves still use the
        // captured centre.
        actor.setOrigin(Align.center);
        actor.addAction(Actions.forever(Actions.sequence(Actions.delay(3),
                Actions.moveToAligned(originX, originY + 10, Align.center, 0.2f),
                Actions.moveToAligned(originX, originY, Align.center, 0.2f),
                Actions.moveToAligned(originX, originY + 5, Align.center, 0.1f),
                Actions.moveToAligned(originX, originY, Align.center, 0.1f))));
    }

    public static void shakeAndJump(Actor actor) {
        SequenceAction shakeAction = new SequenceAction();
        for (int i = 0; i < 3; i++) {
            // Each pair of relative rotations nets to zero, so the angle returns to where it
            // started.
            shakeAction.addAction(Actions.rotateBy(3, 0.04f));
            shakeAction.addAction(Actions.rotateBy(-3, 0.04f));
        }
        shakeAction.addAction(Actions.delay(0.5f));

        // Both loops last 0.74 s: the shake takes 0.24 s plus a 0.5 s pause, and the jump takes
        // 0.08 + 0.1 + 0.06 + 0.5 s. They therefore stay in step.
        actor.addAction(Actions.parallel(Actions.forever(shakeAction),
                Actions.forever(Actions.sequence(Actions.delay(0.08f), Actions.moveBy(0, 5, 0.1f), Actions.moveBy(0, -5, 0.06f),
                        Actions.delay(0.5f)))));
    }
}
