package com.game.bots;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.game.Assets;

import core.classes.ActorParticleEffect;

/**
 * One-shot particle effects added to a layer at a point of that layer. The three tables call the
 * same four effects under their own names.
 */
public class CardAnimator {

    // Reverse, skipped seat, dismissed last-card call, bonus arrival
    public static void playBurst(Group layer, float x, float y) {
        burst(layer, x, y);
    }

    public static void spawnBurst(Group layer, float x, float y) {
        burst(layer, x, y);
    }

    public static void playEffectAt(Group layer, float x, float y) {
        burst(layer, x, y);
    }

    public static void snapTo(Group layer, float x, float y) {
        burst(layer, x, y);
    }

    // Skip, blocked seats, missed last-card call caught
    public static void playImpact(Group layer, float x, float y) {
        impact(layer, x, y);
    }

    public static void spawnPuff(Group layer, float x, float y) {
        impact(layer, x, y);
    }

    public static void playClearEffect(Group layer, float x, float y) {
        impact(layer, x, y);
    }

    public static void playClap(Group layer, float x, float y) {
        impact(layer, x, y);
    }

    // Each step of a score count
    public static void playTick(Group layer, float x, float y) {
        tick(layer, x, y);
    }

    public static void pulse(Group layer, float x, float y) {
        tick(layer, x, y);
    }

    public static void playSparkle(Group layer, float x, float y) {
        sparkle(layer, x, y);
    }

    private static void burst(Group layer, float x, float y) {
        spawn(Assets.boomPool, layer, x, y);
    }

    private static void impact(Group layer, float x, float y) {
        spawn(Assets.boomCirclePool, layer, x, y);
    }

    private static void tick(Group layer, float x, float y) {
        spawn(Assets.flickerBoomPool, layer, x, y);
    }

    private static void sparkle(Group layer, float x, float y) {
        spawn(Assets.fireworkCirclePool, layer, x, y);
    }

    /**
     * The effect emits for at most one second, even from a continuous emitter, and removes itself
     * once its last particle is gone.
     */
    private static void spawn(ParticleEffectPool pool, Group layer, float x, float y) {
        final ActorParticleEffect effect = new ActorParticleEffect(pool.obtain(), false);
        effect.addAction(Actions.delay(1f, Actions.run(new Runnable() {
            @Override
            public void run() {
                effect.allowCompletion();
            }
        })));
        effect.onCompleteAnimation = new RunnableAction() {
            @Override
            public void run() {
                effect.remove();
            }
        };
        effect.setPosition(x, y);
        layer.addActor(effect);
    }
}
