/*
 * Wraps a particle effect in an actor so that the stage updates and draws it. The constructor
 * starts the effect. act advances it unless isStop is set, and runs onCompleteAnimation when it is
 * complete. Position and scale calls go to the effect rather than the actor.
 */
package core.classes;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

/**
 * Draws a {@link ParticleEffect}.
 */
public class ActorParticleEffect extends Actor {
    public ExParticleEffect particleEffect;
    public boolean isLoop;
    /**
     * When true, act stops advancing the effect, but draw keeps rendering it, so it freezes on
     * screen.
     */
    public boolean isStop = false;
    public RunnableAction onCompleteAnimation;

    public ActorParticleEffect (ParticleEffect effect, boolean isLoop) {
        particleEffect = new ExParticleEffect(effect);
        this.isLoop = isLoop;
        this.setTouchable(Touchable.disabled);
        onCompleteAnimation = new RunnableAction() {
            @Override
            public void run() {

            }
        };
        particleEffect.start();
    }
    public void setScaleEmitters(float scale) {
        for (ParticleEmitter emitter : particleEffect.getEmitters()) {
            emitter.scaleSize(scale);
        }
    }
    @Override
    public void setScale(float scale) {
        // Resizes the particles instead of the actor. scaleSize multiplies the emitter sizes, so
        // calling this twice with 2 gives four times the size.
        setScaleEmitters(scale);
    }
    public void setParticleEffectScale(float scale)
    {
        particleEffect.setScale(scale);
    }
    public void setDelayStop(float delay)
    {
        isStop = false;
        // Clears isStop first so the effect runs again, then sets it after delay seconds of actor
        // actions.
        this.addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
            @Override
            public void run() {
                isStop = true;
            }
        })));
    }
    @Override
    public void draw (Batch batch, float parentAlpha) {
        particleEffect.draw(batch);
    }
    @Override
    public void act(float delta) {
        // Actor actions run first, so a stop set by setDelayStop takes hold in this same frame.
        super.act(delta);
        if(!isStop)
        particleEffect.update(delta);

        // Runs on every act call for as long as the effect stays complete.
        if (particleEffect.isComplete()) {
            onCompleteAnimation.run();
        }
    }
    public void start()
    {
        // Resetting before start restarts emission from the beginning.
        particleEffect.reset();
        particleEffect.start();
    }
    public void allowCompletion()
    {
        particleEffect.allowCompletion();
    }
    @Override
    public void setPosition (float x, float y) {
        particleEffect.setPosition(x, y);
    }
    public ParticleEffect getEffect(){return  particleEffect;}

}
