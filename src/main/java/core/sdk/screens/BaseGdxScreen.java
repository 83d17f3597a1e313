package core.sdk.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.game.Constants;

/**
 * Screen with one stage over a viewport of Constants.screenWidth x Constants.screenHeight. The
 * world has the window's aspect ratio (Constants.updateScreenSize), so the FitViewport fills the
 * window.
 */
public abstract class BaseGdxScreen implements Screen {
    public Viewport viewport;
    public Stage stage;

    /**
     * The viewport and stage exist before subclass field initialisers run, so subclasses can build
     * more stages on the same viewport. The stage takes input here; subclasses that need more than
     * one stage set their own InputMultiplexer after this.
     */
    public BaseGdxScreen() {
        viewport = new FitViewport(Constants.screenWidth, Constants.screenHeight);
        stage = new Stage(viewport);
        Gdx.input.setInputProcessor(stage);
    }

    /**
     * Called every frame before draw().
     */
    public void update() {
    }

    public void draw() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
    }

    @Override
    public void render(float delta) {
        update();
        draw();
    }

    /**
     * Leaves the input processor as the constructor set it.
     */
    @Override
    public void show() {
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
