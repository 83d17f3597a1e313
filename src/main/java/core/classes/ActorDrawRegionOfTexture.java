package core.classes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws only a source rectangle of a texture, stretched over the actor's size.
 */
public class ActorDrawRegionOfTexture extends Actor {
    public Texture texture;
    public int srcX;
    public int srcY;
    public int srcWidth;
    public int srcHeight;

    /**
     * The source rectangle starts as the whole texture.
     */
    public ActorDrawRegionOfTexture(Texture texture) {
        this.texture = texture;
        setSrcRectangle(0, 0, texture.getWidth(), texture.getHeight());
        setSize(texture.getWidth(), texture.getHeight());
    }

    /**
     * Source rectangle in texture pixels, y down from the top of the texture.
     */
    public void setSrcRectangle(int x, int y, int width, int height) {
        srcX = x;
        srcY = y;
        srcWidth = width;
        srcHeight = height;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(texture, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(),
                getScaleY(), getRotation(), srcX, srcY, srcWidth, srcHeight, false, false);
    }
}
