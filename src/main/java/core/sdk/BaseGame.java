package core.sdk;

import com.badlogic.gdx.Game;

/**
 * Base of the game's ApplicationListener. Screens are switched with setScreen.
 */
public abstract class BaseGame extends Game {
}
