/*
 * Loads every texture, atlas, particle effect, font, skin, music track and sound the game uses
 * into public static fields, which other classes read directly, as UiHelper does with clickSound.
 * loadAssets fills them, so every asset field is null until it has run, and the assetsLoaded flag
 * turns later calls into no-ops so the files are read once per process. libGDX textures go to the
 * GPU when created, so the method has to run on the thread that owns the GL context after startup.
 * UnoGame calls it from the runnable it hands to its loading screen.
 */
package com.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import core.classes.Util;

public class Assets {
    /**
     * Atlases pack many named regions into shared page textures; each one here is filled from its
     * pack file in loadAssets and stays null before that.
     */
    public static TextureAtlas avatarAtlas;
    public static TextureAtlas cardAtlas;
    public static TextureAtlas commonAtlas;
    public static TextureAtlas rankAtlas;
    public static TextureAtlas userInfoAtlas;
    public static TextureAtlas dailyGiftAtlas;
    public static TextureAtlas playSelectModeAtlas;
    public static TextureAtlas moreGameAtlas;
    public static TextureAtlas playSelectBoardAtlas;
    public static TextureAtlas onlineAtlas;
    public static TextureAtlas shopAtlas;
    public static TextureAtlas frameAtlas;
    public static TextureAtlas backCardAtlas;

    /**
     * Ten backgrounds held as separate fields, not an array, so any lookup by number needs its own
     * mapping to these names.
     */
    public static Texture backgroundTexture1;
    public static Texture backgroundTexture2;
    public static Texture backgroundTexture3;
    public static Texture backgroundTexture4;
    public static Texture backgroundTexture5;
    public static Texture backgroundTexture6;
    public static Texture backgroundTexture7;
    public static Texture backgroundTexture8;
    public static Texture backgroundTexture9;
    public static Texture backgroundTexture10;
    public static Texture dialogTexture;
    public static Texture dialogShortTexture;
    public static Texture dialogResultTexture;
    public static Texture dialogPlaySelectModeTexture;
    public static Texture logoTexture;
    public static Texture tutorialLayerTexture;

    /**
     * The only BitmapFont loaded here; loadAssets gives its page texture linear filtering.
     */
    public static BitmapFont fontOutline;
    public static Skin uiSkin;

    /**
     * In libGDX, Music streams from its file while playing and Sound is decoded fully into memory,
     * which is why the three mp3 tracks use Music and the short effects use Sound.
     */
    public static Music backgroundMusic;
    public static Music winMusic;
    public static Music loseMusic;
    public static Sound openRewardSound;
    public static Sound coinChangingSound;
    public static Sound coinStopChangeSound;
    public static Sound unoSound;
    public static Sound spinRotationSound;
    public static Sound skipShootSound;
    public static Sound showPickColorsSound;
    public static Sound laughSound;
    public static Sound fx57Sound;
    public static Sound draw4Sound;
    public static Sound draw2Sound;
    public static Sound directChangeSound;
    public static Sound colorChangeSound;
    public static Sound cardsChangeSound;
    public static Sound cardPlace4Sound;
    public static Sound cardPlace3Sound;
    public static Sound cardPlace2Sound;
    public static Sound cardPlace1Sound;
    public static Sound cardOpenPackage2Sound;
    public static Sound cardOpenPackage1Sound;
    public static Sound cardFlipSound;
    public static Sound bellSound;
    public static Sound clickSound;

    /**
     * Template effects as read from their .p files; the four with pools below act as prototypes
     * the pools copy, and the other four have no pool here.
     */
    public static ParticleEffect flickerParticle;
    public static ParticleEffect boomParticle;
    public static ParticleEffect flickerBoomParticle;
    public static ParticleEffect victoryParticle;
    public static ParticleEffect effectClaimRewardParticle;
    public static ParticleEffect flickerCircleParticle;
    public static ParticleEffect boomCircleParticle;
    public static ParticleEffect fireworkCircleParticle;
    /**
     * Each pool hands out copies of its template through obtain and takes them back through free,
     * so several bursts can run at once without reading the effect file again.
     */
    public static ParticleEffectPool boomPool;
    public static ParticleEffectPool flickerBoomPool;
    public static ParticleEffectPool boomCirclePool;
    public static ParticleEffectPool fireworkCirclePool;

    /**
     * Set true only at the end of loadAssets, after every load has returned; if a load throws, it
     * stays false and the next call starts again from the first texture.
     */
    public static boolean assetsLoaded = false;

    public static void loadAssets() {
        // Without this guard a repeat call would create new GPU textures and audio objects and
        // replace the ones already held.
        if (assetsLoaded) return;

        // Load background textures:
        backgroundTexture1 = new Texture(Gdx.files.internal("images/backgrounds/bg1.jpg"));
        backgroundTexture2 = new Texture(Gdx.files.internal("images/backgrounds/bg2.jpg"));
        backgroundTexture3 = new Texture(Gdx.files.internal("images/backgrounds/bg3.jpg"));
        backgroundTexture4 = new Texture(Gdx.files.internal("images/backgrounds/bg4.jpg"));
        backgroundTexture5 = new Texture(Gdx.files.internal("images/backgrounds/bg5.jpg"));
        backgroundTexture6 = new Texture(Gdx.files.internal("images/backgrounds/bg6.jpg"));
        backgroundTexture7 = new Texture(Gdx.files.internal("images/backgrounds/bg7.jpg"));
        backgroundTexture8 = new Texture(Gdx.files.internal("images/backgrounds/bg8.jpg"));
        backgroundTexture9 = new Texture(Gdx.files.internal("images/backgrounds/bg9.jpg"));
        backgroundTexture10 = new Texture(Gdx.files.internal("images/backgrounds/bg10.jpg"));

        // Load images:
        dialogTexture = new Texture(Gdx.files.internal("images/dialog.png"));
        dialogShortTexture = new Texture(Gdx.files.internal("images/dialogShort.png"));
        dialogPlaySelectModeTexture = new Texture(Gdx.files.internal("images/dialogPlaySelectMode.png"));
        dialogResultTexture = new Texture(Gdx.files.internal("images/dialogResult.png"));
        logoTexture = new Texture(Gdx.files.internal("images/logo.png"));
        tutorialLayerTexture = new Texture(Gdx.files.internal("images/tutorialLayer.png"));

        // Load atlases:
        avatarAtlas = new TextureAtlas("images/avatar.atlas");
        cardAtlas = new TextureAtlas("images/card.atlas");
        commonAtlas = new TextureAtlas("images/common.atlas");
        // The rank pack file ends in .txt; TextureAtlas parses the pack format whatever the
        // extension.
        rankAtlas = new TextureAtlas("images/rank.txt");
        userInfoAtlas = new TextureAtlas("images/userinfo.atlas");
        dailyGiftAtlas = new TextureAtlas("images/dailygift.atlas");
        playSelectModeAtlas = new TextureAtlas("images/playselectmode.atlas");
        playSelectBoardAtlas = new TextureAtlas("images/playselectboard.atlas");
        moreGameAtlas = new TextureAtlas("images/moregame.atlas");
        onlineAtlas = new TextureAtlas("images/online.atlas");
        shopAtlas = new TextureAtlas("images/shop.atlas");
        frameAtlas = new TextureAtlas("images/frame.atlas");
        backCardAtlas = new TextureAtlas("images/backCard.atlas");

        // Load particles:
        boomParticle = Util.getParticleFromInternal("particles/boom1.p", "particles");
        flickerBoomParticle = Util.getParticleFromInternal("particles/flickerBoom.p", "particles");
        flickerCircleParticle = Util.getParticleFromInternal("particles/flickerCircle.p", "particles");
        boomCircleParticle = Util.getParticleFromInternal("particles/boomCircle.p", "particles");
        flickerParticle = Util.getParticleFromInternal("particles/flicker.p", "particles");
        victoryParticle = Util.getParticleFromInternal("particles/victory.p", "particles");
        effectClaimRewardParticle = Util.getParticleFromInternal("particles/effectClaimReward.p", "particles");
        fireworkCircleParticle = Util.getParticleFromInternal("particles/fireworkCircle.p", "particles");

        // Create particle pools:
        boomPool = new ParticleEffectPool(boomParticle, 1, 10);
        flickerBoomPool = new ParticleEffectPool(flickerBoomParticle, 1, 10);
        boomCirclePool = new ParticleEffectPool(boomCircleParticle, 1, 10);
        fireworkCirclePool = new ParticleEffectPool(fireworkCircleParticle, 1, 10);

        // Load fonts:
        fontOutline = new BitmapFont(Gdx.files.internal("fonts/fontOutline.fnt"));
        // Linear min and mag filters keep glyph edges smooth when the font is scaled, where the
        // default nearest filtering gives a blocky look.
        fontOutline.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Load ui skin:
        uiSkin = new Skin(Gdx.files.internal("fonts/uiskin.json"));
        // Load sounds:
        backgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("sounds/background.mp3"));
        winMusic = Gdx.audio.newMusic(Gdx.files.internal("sounds/win.mp3"));
        loseMusic = Gdx.audio.newMusic(Gdx.files.internal("sounds/lose.mp3"));
        // UiHelper plays this sound for each click handled by addClickAction or
        // addClickSoundListener.
        clickSound = Gdx.audio.newSound(Gdx.files.internal("sounds/click.ogg"));
        bellSound = Gdx.audio.newSound(Gdx.files.internal("sounds/bell.ogg"));
        cardFlipSound = Gdx.audio.newSound(Gdx.files.internal("sounds/cardFlip.ogg"));
        cardOpenPackage1Sound = Gdx.audio.newSound(Gdx.files.internal("sounds/cardOpenPackage1.ogg"));
        cardOpenPackage2Sound = Gdx.audio.newSound(Gdx.files.internal("sounds/cardOpenPackage2.ogg"));
        cardPlace1Sound = Gdx.audio.newSound(Gdx.files.internal("sounds/cardPlace1.ogg"));
        cardPlace2Sound = Gdx.audio.newSound(Gdx.files.internal("sounds/cardPlace2.ogg"));
        cardPlace3Sound = Gdx.audio.newSound(Gdx.files.internal("sounds/cardPlace3.ogg"));
        cardPlace4Sound = Gdx.audio.newSound(Gdx.files.internal("sounds/cardPlace4.ogg"));
        cardsChangeSound = Gdx.audio.newSound(Gdx.files.internal("sounds/cardsChange.ogg"));
        colorChangeSound = Gdx.audio.newSound(Gdx.files.internal("sounds/colorChange.ogg"));
        directChangeSound = Gdx.audio.newSound(Gdx.files.internal("sounds/directChange.ogg"));
        draw2Sound = Gdx.audio.newSound(Gdx.files.internal("sounds/draw2.ogg"));
        draw4Sound = Gdx.audio.newSound(Gdx.files.internal("sounds/draw4.ogg"));
        fx57Sound = Gdx.audio.newSound(Gdx.files.internal("sounds/FX57.ogg"));
        laughSound = Gdx.audio.newSound(Gdx.files.internal("sounds/laugh.ogg"));
        showPickColorsSound = Gdx.audio.newSound(Gdx.files.internal("sounds/showPickColors.ogg"));
        skipShootSound = Gdx.audio.newSound(Gdx.files.internal("sounds/skipShoot.ogg"));
        spinRotationSound = Gdx.audio.newSound(Gdx.files.internal("sounds/spinRotation.ogg"));
        unoSound = Gdx.audio.newSound(Gdx.files.internal("sounds/uno.ogg"));
        coinChangingSound = Gdx.audio.newSound(Gdx.files.internal("sounds/coinChanging.ogg"));
        coinStopChangeSound = Gdx.audio.newSound(Gdx.files.internal("sounds/coinStopChange.ogg"));
        openRewardSound = Gdx.audio.newSound(Gdx.files.internal("sounds/openReward.ogg"));
        // Setup:
        backgroundMusic.setLooping(true);
        // Looping and volume are set once on the shared instance, so they apply wherever it is
        // played; 0.4 is 40 percent of full volume on libGDX's 0 to 1 scale.
        backgroundMusic.setVolume(0.4f);

        assetsLoaded = true;
    }

}
