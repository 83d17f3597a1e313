package core.classes;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

/**
 * A copy of a loaded ParticleEffect, so that each actor runs its own emitters.
 */
public class ExParticleEffect extends ParticleEffect {

    public ExParticleEffect(ParticleEffect effect) {
        super(effect);
    }

    /**
     * Scales size, motion and spawn shapes of every emitter by the given factor.
     */
    public void setScale(float scale) {
        scaleEffect(scale);
    }
}
