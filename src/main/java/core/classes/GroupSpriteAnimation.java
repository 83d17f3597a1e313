/*
 * Wraps one ActorSpriteAnimation in a group and forwards size, origin and scale to it, so sizing
 * or scaling the group drives how the child draws.
 */
package core.classes;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;

public class GroupSpriteAnimation extends Group {
    public ActorSpriteAnimation spriteAnimation;
    public GroupSpriteAnimation(TextureAtlas atlas,
                                final String spriteName,
                                float duration)
    {
        spriteAnimation = new ActorSpriteAnimation(atlas, spriteName, duration);
        addActor(spriteAnimation);
        // The child draws with the forwarded scale, so the group itself draws without a transform.
        setTransform(false);
    }
    @Override
    public void setSize(float w, float h)
    {
        super.setSize(w, h);
        spriteAnimation.setSize(w, h);
    }

    @Override
    public void setOrigin (int alignment) {
        super.setOrigin(alignment);
        spriteAnimation.setOrigin(alignment);
    }
    @Override
    public void setScale (float scaleX, float scaleY) {
        // With transform off, the group ignores its own stored scale when drawing, so only the
        // copy forwarded to the child takes effect.
        super.setScale(scaleX, scaleY);
        spriteAnimation.setScale(scaleX, scaleY);
    }
}
