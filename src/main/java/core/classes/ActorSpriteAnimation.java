/*
 * Plays a looping frame animation made from the atlas regions named spriteName. draw advances time
 * by the frame delta, flips the current frame at random, draws it with the actor's transform, and
 * then undoes the flip.
 */
package core.classes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

public class ActorSpriteAnimation extends Actor {
    public void randomFlip(TextureRegion textureRegion)
    {
        // The remainder picks one of four cases: horizontal flip, both axes, vertical flip, or no
        // flip.
        switch (Util.getRandomNumberInRange(1, 10) % 4)
        {
            case 0: textureRegion.flip(true, false); break;
            case 1:
                textureRegion.flip(true, true); break;
            case 2: textureRegion.flip(false, true); break;
            case 3: break;
        }
        textureRegion.flip(false, false);
    }
    public TextureAtlas textureAtlas;
    public Animation<TextureRegion> animation;
    public boolean isFinished;
    public String spriteName;
    public float frameDuration;
    float stateTime;
    public ActorSpriteAnimation(TextureAtlas _textureAtlas, String _spriteName, float _frameDuration) {
        textureAtlas = _textureAtlas;
        spriteName = _spriteName;
        frameDuration = _frameDuration;
        stateTime = 0;
        isFinished = false;
        onAnimationFinished = new RunnableAction() {
            @Override
            public void run() {

            }
        };
        // The regions come in index order. LOOP wraps stateTime, so the animation keeps cycling.
        animation = new Animation<>(this.frameDuration, textureAtlas.findRegions(spriteName), Animation.PlayMode.LOOP);
    }

    public RunnableAction onAnimationFinished;
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Get current frame of animation for the current stateTime
        stateTime += Gdx.graphics.getDeltaTime();
        // Time advances in draw, so the animation pauses while the actor isn't drawn. With
        // frameDuration 0.1 and 4 regions, a stateTime of 0.45 gives index 4, which wraps to frame
        // 0.
        TextureRegion currentFrame = animation.getKeyFrame(stateTime);
        randomFlip(currentFrame);
        System.out.println(String.format("spritename: %f, %f", getScaleX(), getScaleY()));
        // Uses the actor's origin, scale and rotation, so the scale that GroupSpriteAnimation
        // forwards takes effect here.
        batch.draw(currentFrame, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        // The frame is an atlas region shared with every other user, so its flip is undone.
        currentFrame.flip(currentFrame.isFlipX(), currentFrame.isFlipY());
    }
}
