/*
 * Draws a flat coloured rectangle. Each instance builds one white texture at the actor's size, and
 * draw tints it with the actor colour times the parent's alpha, so the colour's alpha makes the
 * backdrop translucent.
 */
package core.classes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorBackgroundOpacity extends Actor {
    public Texture texture = null;

    public ActorBackgroundOpacity(float x, float y, float w, float h, Color color) {

        // The float size is truncated for the texture, so a width of 10.7 gives a 10-pixel
        // texture.
        createTexture((int) w, (int) h, color);
        setSize(w, h);
        setColor(color);
        setPosition(x, y);
    }
    public ActorBackgroundOpacity(float w, float h, Color color)
    {
        createTexture((int) w, (int) h, color);
        setSize(w, h);
        setColor(color);
    }
    private void createTexture (int w, int h, Color color) {
        Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        // White, so the batch tint in draw gives the colour once.
        pixmap.setColor(Color.WHITE);
        pixmap.fillRectangle(0, 0, w, h);
        texture = new Texture(pixmap);
        pixmap.dispose();
    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        // With a colour alpha of 0.5 inside a parent at alpha 0.5, the rectangle draws at 0.25, so
        // it fades along with its parent.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Draw texture.
        batch.draw(texture, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(),
                getScaleY(), getRotation(), 0, 0, (int) getWidth(), (int) getHeight(), false, false);
    }
}
