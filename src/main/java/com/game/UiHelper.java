/*
 * Attaches click handlers to scene2d actors and plays sounds and music, each gated by the
 * effect-sound setting in GameData. The three click helpers differ only in whether they play the
 * click sound and whether the callback waits for the touch tween.
 */
package com.game;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
import com.game.data.GameData;

import core.classes.Tweens;

public class UiHelper {
    public static void addClickAction(Actor actor, RunnableAction callback) {
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playSound(Assets.clickSound);
                // Actions.sequence starts the callback only after the touch tween ends, so it runs
                // some frames after the click, not inside the handler.
                actor.addAction(Actions.sequence(Tweens.touchEffect(), callback));
            }
        });
    }

    public static void addClickSoundListener(Actor actor, RunnableAction callback) {
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playSound(Assets.clickSound);
                // Runs the callback at once inside the click handler, with no tween before it.
                callback.run();
            }
        });
    }
    public static void addClickListener(Actor actor, RunnableAction callback) {
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                callback.run();
            }
        });
    }

    public static void playSoundAfter(Music music, float delay) {
        // The setting is read when the sound is scheduled, not when it plays, so switching it off
        // during the delay does not cancel it.
        if (GameData.getInstance().settingsData.isEffectSoundOn) {
            // Each call gets its own Timer, which the task stops and clears after playing once.
            Timer timer = new Timer();
            timer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    music.play();
                    timer.stop();
                    timer.clear();
                }
            }, delay);
        }
    }

    public static void playSound(Music music) {
        // A zero delay still goes through the Timer, so playback starts on a later frame, not
        // during this call.
        playSoundAfter(music, 0);
    }

    public static void playSoundAfter(Sound sound, float delay) {
        if (GameData.getInstance().settingsData.isEffectSoundOn) {
            Timer timer = new Timer();
            timer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    sound.play();
                    timer.stop();
                    timer.clear();
                }
            }, delay);
        }
    }

    public static void playSound(Sound sound) {
        playSoundAfter(sound, 0);
    }
}
