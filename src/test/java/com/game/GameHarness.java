package com.game;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.withSettings;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.game.data.GameData;
import com.game.data.SettingsData;
import com.game.screens.HomeScreen;

import core.DataStorage;
import core.sdk.platform.PlatformProxy;

import java.io.File;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import sdk.platform.desktop.DesktopAdsController;
import sdk.platform.desktop.DesktopAnalyticsController;
import sdk.platform.desktop.DesktopInAppReviewController;
import sdk.platform.desktop.DesktopPlayServicesController;

/**
 * Runs UnoGame on libGDX's headless backend with a GL stand-in (a Mockito GL20 whose objects all
 * compile and link) and a 1080x2400 portrait display, as the desktop start would, with the desktop
 * platform stand-ins and fresh saved data. Game code runs on the headless loop's thread; tests
 * reach it through onGdx.
 */
public class GameHarness {
    public UnoGame game;
    private HeadlessApplication app;
    private volatile Throwable failure;
    private final String prefsDir = ".prefs-test/" + UUID.randomUUID() + "/";

    /** Starts the game; before runs on the game's thread ahead of create(), e.g. to store data. */
    public static GameHarness start(Runnable before) {
        GameHarness harness = new GameHarness();
        harness.launch(before);
        return harness;
    }

    /** Starts a player past the tutorial (before stores any more saved data first) and waits for Home. */
    public static GameHarness startAtHome(Runnable before) {
        GameHarness harness = start(() -> {
            SettingsData settings = new SettingsData();
            settings.isCompleteTutorial = true;
            DataStorage.saveData(settings, SettingsData.class);
            if (before != null) before.run();
        });
        try {
            harness.waitForScreen(HomeScreen.class, 10);
        } catch (AssertionError e) {
            harness.stop(); // the caller never gets it to stop
            throw e;
        }
        return harness;
    }

    private void launch(Runnable before) {
        PlatformProxy.getInstance().initAds(new DesktopAdsController());
        PlatformProxy.getInstance().initAnalytics(new DesktopAnalyticsController());
        PlatformProxy.getInstance().initGooglePlayServices(new DesktopPlayServicesController());
        PlatformProxy.getInstance().initInAppReview(new DesktopInAppReviewController());
        GameData.instance = null;
        game = new UnoGame();
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = prefsDir;
        GL20 gl = glStandIn();
        CountDownLatch created = new CountDownLatch(1);
        app = new HeadlessApplication(new ApplicationListener() {
            @Override
            public void create() {
                try {
                    Gdx.gl = Gdx.gl20 = gl;
                    MockGraphics loop = (MockGraphics) Gdx.graphics;
                    Gdx.graphics = new MockGraphics() {
                        @Override public int getWidth() { return 1080; }
                        @Override public int getHeight() { return 2400; }
                        @Override public int getBackBufferWidth() { return 1080; }
                        @Override public int getBackBufferHeight() { return 2400; }
                        @Override public float getDeltaTime() { return loop.getDeltaTime(); }
                        @Override public long getFrameId() { return loop.getFrameId(); }
                    };
                    if (before != null) before.run();
                    game.create();
                } catch (Throwable t) {
                    failure = t;
                }
                created.countDown();
            }

            @Override
            public void render() {
                if (failure != null) return;
                try {
                    game.render();
                } catch (Throwable t) {
                    failure = t;
                }
            }

            @Override public void resize(int width, int height) { }
            @Override public void pause() { }
            @Override public void resume() { }
            @Override public void dispose() { }
        }, config);
        await(created);
        check();
    }

    static GL20 glStandIn() {
        // Stub-only: a recording mock would keep every GL call of the run in memory.
        return mock(GL20.class, withSettings().stubOnly().defaultAnswer(invocation -> {
            String name = invocation.getMethod().getName();
            Class<?> type = invocation.getMethod().getReturnType();
            if ((name.startsWith("glCreate") || name.startsWith("glGen")) && type == int.class) return 1;
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int pname = invocation.getArgument(1);
                boolean count = pname == GL20.GL_ACTIVE_ATTRIBUTES || pname == GL20.GL_ACTIVE_UNIFORMS;
                ((IntBuffer) invocation.getArgument(2)).put(0, count ? 0 : 1);
                return null;
            }
            if (type == String.class) return "";
            if (type == int.class) return 0;
            if (type == boolean.class) return false;
            if (type == float.class) return 0f;
            return null;
        }));
    }

    /** Runs the task on the game's thread and returns its result. */
    public <T> T onGdx(Callable<T> task) {
        check();
        Object[] result = new Object[1];
        Throwable[] thrown = new Throwable[1];
        CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            try {
                result[0] = task.call();
            } catch (Throwable t) {
                thrown[0] = t;
            }
            done.countDown();
        });
        await(done);
        if (thrown[0] != null) throw new AssertionError(thrown[0]);
        @SuppressWarnings("unchecked") T value = (T) result[0];
        return value;
    }

    public void onGdx(Runnable task) {
        onGdx(() -> {
            task.run();
            return null;
        });
    }

    /** Waits, as the game runs, until the condition (checked on the game's thread) holds. */
    public void waitFor(String what, float seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!onGdx(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            sleep(50);
        }
    }

    public void waitForScreen(Class<? extends Screen> type, float seconds) {
        waitFor(type.getSimpleName(), seconds, () -> type.isInstance(game.getScreen()));
    }

    /** Lets the game run for the given time. */
    public void run(float seconds) {
        sleep((long) (seconds * 1000));
        check();
    }

    /** Taps the centre of the actor through its stage, as a finger would. */
    public void tap(Actor actor) {
        onGdx(() -> {
            Stage stage = actor.getStage();
            if (stage == null) throw new AssertionError("not on a stage: " + actor);
            Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            stage.stageToScreenCoordinates(point);
            stage.touchDown((int) point.x, (int) point.y, 0, 0);
            stage.touchUp((int) point.x, (int) point.y, 0, 0);
        });
    }

    /** All actors under the group (the group included) that pass the test. */
    public static List<Actor> find(Actor root, Predicate<Actor> test) {
        List<Actor> found = new ArrayList<>();
        if (test.test(root)) found.add(root);
        if (root instanceof Group) {
            for (Actor child : ((Group) root).getChildren()) found.addAll(find(child, test));
        }
        return found;
    }

    /**
     * Shown and at rest: the dialog is visible and none of its parts still slides or fades in. A
     * tap on a part that is still sliding may land on whatever passes over it.
     */
    public static boolean shownAtRest(Group dialog) {
        if (!dialog.isVisible()) return false;
        for (Actor part : dialog.getChildren()) {
            if (part.hasActions()) return false;
        }
        return true;
    }

    /** The visible label showing the text, anywhere on the stage. */
    public static Label label(Stage stage, String text) {
        List<Actor> labels = find(stage.getRoot(), a -> a instanceof Label && a.isVisible()
                && ((Label) a).getText().toString().equals(text));
        if (labels.isEmpty()) throw new AssertionError("no label " + text);
        return (Label) labels.get(0);
    }

    public void stop() {
        app.exit();
        sleep(200);
        deleteTree(new File(System.getProperty("user.home"), prefsDir));
    }

    private void check() {
        if (failure != null) throw new AssertionError("the game failed", failure);
    }

    private static void await(CountDownLatch latch) {
        try {
            if (!latch.await(60, TimeUnit.SECONDS)) throw new AssertionError("the game's thread did not answer");
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteTree(child);
        file.delete();
    }
}
