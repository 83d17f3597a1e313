/*
 * Runs a two-seat card match with a fixed opening deck and step-by-step hints, as a state machine
 * driven by setState and the per-frame update. State 0 builds the draw button, seats and deck,
 * then shows a title that moves to state 1 (deal). Update polls state 1 until every seat reaches
 * phase 3; state 2 flips the first discard and enters state 3, where update calls runTurn each
 * frame, and state 4 ends the match. Turns advance through scene2d action and click callbacks that
 * end in pass, which moves currentPlayer by turnStep seats in the current direction. The shared
 * counter turnCount, bumped by clearEffect, picks which hint appears, and canAdvance holds all
 * turn logic while a hint waits to be cleared.
 */
package com.game.match;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.bots.Card;
import com.game.bots.CardAnimator;
import com.game.bots.Seat;
import com.game.data.BotData;
import com.game.data.GameData;
import com.game.data.UserData;
import com.game.screens.TutorialScreen;

import core.classes.ActorParticleEffect;
import core.classes.GUI;
import core.classes.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holds all match state in public fields, and every actor it creates lives in one of the groups of
 * game (effectGroup, contentGroup, touchGroup).
 */
public class GameBoard {
    public TutorialScreen game;

    public Seat[] players;               // index 0 = human
    /**
     * Set by checkWinner to the seat whose hand emptied; endGame picks win or lose music by
     * whether it is 0.
     */
    public int winnerIndex;

    /**
     * The top of the pile is the last element: every draw takes index size - 1, so createDeck
     * reverses the list to put its fixed cards there.
     */
    public List<Card> drawPile;
    /**
     * Every played card is appended, so the last element is the card in play; reshuffleDiscard
     * keeps only that one.
     */
    public List<Card> discardPile;

    /**
     * How many seats pass moves ahead: 1 normally, 2 after a skip, 0 when a skip or reverse with
     * two seats hands the turn back to the same player. pass resets it to 1.
     */
    public int turnStep;
    public int currentPlayer;
    public int previousPlayer;
    /**
     * 0 setup, 1 dealing, 2 first discard, 3 playing, 4 game over; see setState.
     */
    public int state;
    /**
     * Guards runTurn's per-frame calls so each turn's action starts once; pass clears it.
     */
    public boolean actionPending;
    /**
     * Millisecond time of the last turn change; playBotTurn measures its think delay from here.
     */
    public long lastActionTime;
    public Group drawButton;
    public Label pileCountLabel;
    public Card topCard;
    /**
     * The card replaced by the last play; updateTopCardImage and chooseColor compare its suit with
     * topCard's to detect a color change.
     */
    public Card previousCard;
    /**
     * Set by setTopCard and cleared by passTurn; with a tier 4 or 6 top card it makes runTurn
     * charge a penalty draw, and clearing it stops the charge from repeating.
     */
    public boolean cardJustPlayed;
    /**
     * -1 or 1; multiplies the step in getPlayerIndex and sets the color indicator's mirror and
     * spin sense.
     */
    public int direction;
    /**
     * The number shown on the +N popup; showScorePopup counts it up from 1 to pendingDraw.
     */
    public int pendingPoints;
    /**
     * Cards the penalized player draws: 2 or 4 after a penalty card, back to 1 after passTurn.
     */
    public int pendingDraw;

    /**
     * The latest hint; clearEffect needs it non-null, so a hint must have been spawned before any
     * clear.
     */
    public TutorialHint currentEffect;
    /**
     * Hint step counter starting at 1 and bumped once per clearEffect; the step lists and the
     * fixed checks on 3, 11, 12, 21, 28 and 29 all key off it.
     */
    public int turnCount;
    /**
     * Steps whose hint uses MODE_TOP; steps in bonusSteps use MODE_BOTTOM and all others
     * MODE_OVERLAY (see spawnEffect).
     */
    public ArrayList<Integer> penaltySteps;
    public ArrayList<Integer> bonusSteps;
    public Image colorIndicator;
    public boolean directionFlipped;
    /**
     * False while a hint is on screen; runTurn does nothing until advanceTurnCounter sets it.
     */
    public boolean canAdvance;
    public Group bonusLabelGroup;
    /**
     * Refilled with fresh images on every showColorPicker call and indexed by suit 0 to 3, which
     * chooseColor relies on.
     */
    public Image[] colorDots;
    public int colorCount;
    public Image glowImage;

    /**
     * Building the board starts the state machine at once, so game must already hold its
     * effectGroup.
     */
    public GameBoard(TutorialScreen game) {
        this.game = game;
        setState(0);
    }

    /**
     * Each state's entry work runs synchronously here. States 0 and 2 schedule the next state
     * through actions, state 1 advances from update once all seats are ready, and state 3 ends
     * when checkWinner sets 4.
     */
    public void setState(int state) {
        this.state = state;

        switch (state) {
            case 0: initialize();   break;
            case 1: dealCards();    break;
            case 2: animateDeal();  break;
            case 3: startPlaying(); break;
            case 4: endGame();      break;
        }
    }

    /**
     * Called each frame: polls seat readiness while dealing and runs the turn logic while playing;
     * advancePhase runs on every seat in every state.
     */
    public void update() {
        switch (state) {
            case 1: allPlayersReady(); break;
            case 3: runTurn();         break;
        }
        for (Seat player : players) player.advancePhase();
    }

    //GAME INITIALIZING
    public void initialize() {
        // The array is sized by playerCount, but only seats 0 and 1 are created below.
        players           = new Seat[BotFactory.playerCount];
        drawPile    = new ArrayList<>();
        discardPile = new ArrayList<>();

        // pendingDraw and turnStep start at their between-turns value of 1, the same values
        // passTurn restores.
        pendingDraw       = 1;
        turnStep         = 1;

        actionPending     = false;
        cardJustPlayed    = false;
        directionFlipped  = false;
        canAdvance        = false;

        // Play starts with step -1; with two seats it still reaches the other seat, since 0 - 1 +
        // 2 = 1.
        direction         = -1;
        previousPlayer    = -1;
        colorCount = 4;
        colorDots = new Image[colorCount];
        turnCount = 1;

        // These steps select the hint mode in spawnEffect; the two lists share no step.
        bonusSteps = new ArrayList<>(Arrays
                .asList(1, 3, 11, 21, 28));
        penaltySteps = new ArrayList<>(Arrays
                .asList(2, 4, 5, 8, 10, 12, 13, 15, 19, 23, 27, 29));

        // showTutorial goes last because its animation ends by calling setState(1), which deals
        // from the pile createDeck fills.
        createDrawButton();
        createPlayers();
        createDeck();
        showTutorial();
    }

    public void createDrawButton() {
        // Built once here; showDrawButton and hideDrawButton only add it to or remove it from
        // effectGroup.
        drawButton = GUI.createButton(Assets.commonAtlas.findRegion("btnRed"),
                Util.locale.get("draw"),
                Constants.mediumButtonSize.x,
                Constants.mediumButtonSize.y,
                Assets.fontOutline,0.45F);
        drawButton.setPosition(Constants.centerPosition.x, Constants.screenHeight
                * 0.30F,Align.center);

        // On click: hide the button (which clears the hint and advances turnCount), draw one card,
        // then 0.3s later on the seat's action queue either offer the compatible cards or pass the
        // turn.
        UiHelper.addClickAction(drawButton, new RunnableAction() {
            @Override public void run () { hideDrawButton();
                drawCardTo(currentPlayer);

                players[currentPlayer].addAction(Actions.sequence(
                        Actions.delay(0.3F),
                        new RunnableAction() { @Override public void run() {
                            if (players[currentPlayer]
                                    .selectCompatible(topCard)) {
                                playSelectedCards();
                            } else {
                                players[currentPlayer]
                                        .repositionCards();
                                passTurn();
                            }
                        }}
                ));
            }
        });
    }
    public void showDrawButton() {
        // Showing the button also points a hint at it, which stops runTurn until that hint is
        // cleared.
        game.effectGroup.addActor(drawButton);
        spawnEffect(Util.getActorPositionOnStage(drawButton));

    }

    public void hideDrawButton() {
        // Clearing the hint here is what advances turnCount after a forced draw.
        game.effectGroup.removeActor(drawButton);
        clearEffect();
    }

    public void createPlayers() {
        // Seat 0 comes from the saved user profile and equipped items, seat 1 from a generated
        // guest bot; each takes the spawn point at its own index.
        Vector3[] points = BotFactory.getSpawnPoints();
        UserData userData = GameData.getInstance().userData;

        players[0] = new Seat(userData.ID,
                userData.name,
                GameData.getInstance().userItemsData.avatarEquipped,
                GameData.getInstance().userItemsData.frameEquipped,
                userData.wallet.doubleValue(),points[0],0,5);
        game.effectGroup.addActor(players[0]);

        BotData botData = BotFactory.createGuestBot();
        players[1] = new Seat(botData.ID,
                botData.name,
                botData.avatar,
                botData.frame,
                botData.wallet.doubleValue(),points[1],1,5);
        game.effectGroup.addActor(players[1]);

    }

    public void createDeck(){
        // Each pattern row holds {y, x} of a deck entry: the lookup below swaps them into
        // Vector2(x, y), so row {3,9} finds the entry (9, 3).
        int[][] pattern = {
                {0,2},{3,9},{0,4},{0,3},
                {3,2},{2,1},{0,8},{1,5},
                {1,11},{3,2},{0,4},{0,9},
                {0,12},{1,9},{1,8},{0,13},
                {0,8},{2,5},{0,7},{1,5},
                {0,10},{0,6},{3,3},{1,13}
        };
        // The full set is x 0 to 12 once for each y 0 to 3 (52), x 1 to 12 again for each y (48),
        // and eight entries with x 13, four at y 0 and four at y 1, for 108 in all.
        List<Vector2> deck = new ArrayList<>();
        // Create deck
        for (int i = 0; i <= 12; i++) {
            for (int u = 0; u <= 3; u++) {
                deck.add(new Vector2(i, u));
            }
        }

        for (int i = 1; i <= 12; i++) {
            for (int u = 0; u <= 3; u++) {
                deck.add(new Vector2(i, u));
            }
        }
        for (int i = 0; i < 4; i++) {
            deck.add(new Vector2(13, 0));
            deck.add(new Vector2(13, 1));
        }

        // Create cards
        for (int u = 0; u < pattern.length; u++) {
            // Vector2.equals compares both coordinates, so indexOf finds a matching entry. Each
            // row must still be present, or indexOf returns -1 and get throws; a row can repeat
            // only as often as the deck holds it, e.g. {3,2} twice matches the two (2, 3) entries.
            int index = deck.indexOf(new Vector2(pattern[u][1],
                    pattern[u][0]));

            Card card = new Card((int)deck.get(index).x,
                    (int)deck.get(index).y);
            drawPile.add(card);
            game.effectGroup.addActor(card);
            // Removing the entry keeps it out of the random fill below.
            deck.remove(index);
        }

        // The remaining 84 entries follow in random order after the fixed 24.
        while (deck.size() > 0) {
            int index = Util.getRandomNumberInRange(0,deck.size() - 1);
            Card card = new Card((int) deck.get(index).x,
                    (int) deck.get(index).y);
            drawPile.add(card);
            game.effectGroup.addActor(card);
            deck.remove(index);
        }
        // Reversing puts pattern[0] on top: dealCards gives seat 1 rows 0 to 4 and seat 0 rows 5
        // to 9, animateDeal flips row 10, and later draws take rows 11 onward in order until a
        // reshuffle.
        java.util.Collections.reverse(drawPile);
    }

    public void showTutorial() {
        Group tutorialLabel = GUI.createGroupLabel(Assets.fontOutline,
                Util.locale.get("tutorial"),
                Constants.redColor);

        tutorialLabel.setPosition(Constants.centerPosition.x, Constants.centerPosition.y + 150.0f,Align.center);
        tutorialLabel.setVisible(false);
        // Pops the title in, holds it for two seconds and shrinks it away before calling
        // setState(1), so dealing starts about 2.8s later (0.3 + 0.1 + 2.0 + 0.1 + 0.3).
        tutorialLabel.addAction(Actions.sequence(
                Actions.scaleTo(0.0f, 0.0f),
                Actions.visible(true),
                Actions.scaleTo(1.2f, 1.2f, 0.3f, Interpolation.fastSlow),
                Actions.scaleTo(1.0f, 1.0f, 0.1f),
                Actions.delay(2.0f),
                Actions.scaleTo(1.2f, 1.2f, 0.1f,Interpolation.fastSlow),
                Actions.scaleTo(0.0f, 0.0f, 0.3f),Actions.run(new Runnable() {
                    @Override public void run () {
                        setState(1);
                    }
                })));
        game.effectGroup.addActor(tutorialLabel);
    }

    public void dealCards() {
        // Every seat is marked phase 1, then five cards go to seat 1 and five to seat 0, each
        // flying to its seat's cardsOrigin; update then waits for all seats to report phase 3.
        for (Seat player : players) player.phase = 1;
        for (int i = 0; i < 5; i++) {
            // Always the last index, the top of the pile.
            int cardPosition = drawPile.size() - 1;
            Card card = drawPile.get(cardPosition);
            players[1].addCard(card);

            drawPile.remove(cardPosition);
            card.animateTo(players[1].cardsOrigin.x, players[1].cardsOrigin.y);
        }
        for (int i = 0; i < 5; i++) {
            int cardPosition = drawPile.size() - 1;
            Card card = drawPile.get(cardPosition);
            players[0].addCard(card);

            drawPile.remove(cardPosition);
            card.animateTo(players[0].cardsOrigin.x, players[0].cardsOrigin.y);
        }
    }

    public void allPlayersReady() {
        for (Seat player : players) {
            // Returns at the first seat not in phase 3, so state 2 starts only when all seats are
            // there.
            if (player.phase != 3) return;
        }
        setState(2);}

    public void animateDeal() {
        for (Card card : drawPile) {
            // Slides the remaining pile to buttonPosition; after 0.5s the top card becomes the
            // first discard and seat 0 gets the turn, and after another 0.5s state 3 starts.
            card.addAction(Actions.moveToAligned(
                    Constants.buttonPosition.x,
                    Constants.buttonPosition.y, Align.center,0.2f, Interpolation.sine));
        }
        game.effectGroup.addAction(Actions.sequence(Actions.delay(0.5f),
                new RunnableAction() {
                    @Override public void run () {
                        UiHelper.playSound(Assets.cardPlace1Sound);
                        Card card = drawPile.get(drawPile.size() - 1);
                        topCard = card;
                        // previousCard starts equal to topCard, so the first suit comparisons in
                        // updateTopCardImage see no change.
                        previousCard = topCard;
                        drawPile.remove(card);
                        discardPile.add(card);
                        topCard.throwAway();
                        updatePileLabel();
                        currentPlayer = 0;
                    }
                },Actions.delay(0.5f),
                new RunnableAction() { @Override public void run() {setState(3);}}));
    }

    //GAMEPLAY
    public void updatePileLabel() {
        // Created on the first call and reused; toFront keeps it above cards added to effectGroup
        // later.
        if (pileCountLabel == null) {
            pileCountLabel = GUI.createLabel(Assets.fontOutline,
                    String.valueOf(drawPile.size()),
                    Constants.redColor,0.65f);
            pileCountLabel.setPosition(Constants.screenWidth * 0.85f + 30
                    , Constants.screenHeight * 0.32f - 65,Align.center);
            game.effectGroup.addActor(pileCountLabel);
        }
        pileCountLabel.setText(String.valueOf(drawPile.size()));
        pileCountLabel.toFront();
    }

    public void spawnEffect(Vector2 position) {
        // A penalty step gives MODE_TOP, a bonus step MODE_BOTTOM and any other step MODE_OVERLAY.
        if (penaltySteps.contains(turnCount)) {
            currentEffect = new TutorialHint(game, turnCount, position, TutorialHint.MODE_TOP);
        } else if (bonusSteps.contains(turnCount)) {
            currentEffect = new TutorialHint(game, turnCount, position, TutorialHint.MODE_BOTTOM);
        } else {
            currentEffect = new TutorialHint(game, turnCount, position, TutorialHint.MODE_OVERLAY);
        }

        game.contentGroup.addActor(currentEffect);
        // Blocks runTurn until clearEffect runs; the new hint replaces currentEffect.
        canAdvance = false;
    }

    public void clearEffect() {
        // Each call moves the hint script on by one step: the current hint fades and turnCount
        // advances.
        currentEffect.fadeOutAndRemove();
        advanceTurnCounter();
    }

    public void advanceTurnCounter() {
        turnCount++;
        canAdvance = true;

        // Steps 12 and 29 show their hint at once at the title point with moveHand(0, 150), which
        // sets canAdvance false again.
        if (turnCount == 12 || turnCount == 29) {
            spawnEffect(new Vector2(Constants.titlePosition.x,
                    Constants.titlePosition.y));
            currentEffect.moveHand(0,150.0f);
        }
    }

    public void startPlaying() {
        // Creates the color indicator, starts the bot timer and shows the first hint; turnCount 1
        // is a bonus step, so it uses MODE_BOTTOM.
        updateTopCardImage();
        lastActionTime = System.currentTimeMillis();
        spawnEffect(new Vector2(Constants.titlePosition.x,
                Constants.titlePosition.y));
    }

    public void runTurn() {
        // When a tier 4 or 6 card has just been played, pass has already moved currentPlayer on,
        // so the penalty lands on the next player; otherwise the human or bot logic runs.
        // actionPending lets each branch start once per turn.
        if (canAdvance) {
            if((topCard.tier == 4 || topCard.tier == 6)
                    && cardJustPlayed) {
                if (!actionPending) {
                    actionPending = true;
                    applyPenaltyDraw(currentPlayer);
                }
            } else if (currentPlayer == 0) playPlayerTurn();
            else playBotTurn();
        }
    }

    public void playPlayerTurn() {
        if (!actionPending) {
            actionPending = true;
            // With nothing compatible the draw button appears; playSelectedCards still runs so
            // unselected cards dim.
            if (!players[currentPlayer].selectCompatible(topCard)) showDrawButton();
            playSelectedCards();
        }
    }

    public void playBotTurn() {
        // Think time is the configured fast delay plus up to 500 ms of jitter, measured from
        // lastActionTime; with a config value of 1000 and a random 320, the bot acts 1320 ms after
        // the last pass.
        long thinkTime = (long) GameData.getInstance().
                remoteConfigData.BOT_THINKING_MODE_FAST +
                (long) (Math.random() * 500);

        if (System.currentTimeMillis() < lastActionTime + thinkTime) return;
        if (actionPending) return;

        actionPending = true;

        if (players[currentPlayer].selectCompatible(topCard)) {
            Card selected = players[currentPlayer].takeSelected();
            playCard(selected);
        } else {
            drawCardTo(currentPlayer);
            // The retry runs 0.3s after the draw on the seat's own action queue: it plays a card
            // if one now matches, else passes.
            players[currentPlayer].addAction(Actions.sequence(
                    Actions.delay(0.3f),
                    new RunnableAction() { @Override public void run() {
                        if (players[currentPlayer].selectCompatible(topCard)) {
                            Card selected = players[currentPlayer].takeSelected();
                            playCard(selected);
                        } else {
                            passTurn();
                        }
                    }}
            ));
        }
    }

    public void passTurn() {
        // Resetting these keeps the next runTurn from charging the penalty again before the turn
        // moves one step on.
        cardJustPlayed = false;
        turnStep      = 1;
        pendingDraw         = 1;
        players[currentPlayer].showFloatingText(Util.locale.get("passTurn"));
        pass();
    }

    public void playCard(Card card) {
        // Some hints belong to fixed steps: the bot's play at step 3, and the human's at steps 11
        // and 28, which point at hand index 1 and so need two cards left.
        if (currentPlayer == 1 && turnCount == 3) {
            spawnEffect(new Vector2(Constants.titlePosition.x,
                    Constants.titlePosition.y));
        } else if (currentPlayer == 0 && (turnCount == 11 || turnCount == 28))
            spawnEffect(Util.getActorPositionOnStage(players[currentPlayer]
                    .hand.get(1).frontImage));

        // checkWinner reads the hand after the callers' takeSelected or Seat.playCard call, so an
        // empty hand means this was the last card.
        setTopCard(card);

        if (!checkWinner()) {
            // With one card left, the effect waits for the showUnoCall click, which runs
            // handleCardEffect itself.
            if (players[currentPlayer].hand.size() == 1) {
                showUnoCall(currentPlayer);
            } else {
                handleCardEffect();
            }
        }
    }

    public void handleCardEffect() {
        // Tier 2 skips, 3 reverses, 4 and 6 set up penalty draws and 5 asks for a color; every
        // other tier passes one step.
        switch (topCard.tier) {
            case 2: handleSkipTurn(); break;
            case 3: reverseDirection();  break;
            case 4: handlePlusTwo();     break;
            case 5: handleWild();        break;
            case 6: handlePlusFour();    break;
            default: advanceNormal();    break;
        }
    }

    public void setTopCard(Card card) {
        // The old top card moves into previousCard before it is dimmed and faded, and
        // cardJustPlayed arms runTurn's penalty check.
        previousCard = topCard;
        topCard = card;
        cardJustPlayed = true;
        discardPile.add(topCard);
        previousCard.dimFront();
        previousCard.fadeOut();
    }

    public boolean checkWinner() {
        if (players[currentPlayer].hand.size() == 0) {

            // The eliminated flag marks the winner here; showResults shows "win" for a seat that
            // has it set.
            players[currentPlayer].eliminated = true;
            winnerIndex        = currentPlayer;
            setState(4);
            return true;
        }
        return false;
    }

    // CARD TYPE HANDLERS

    public void handleSkipTurn() {
        UiHelper.playSound(Assets.skipShootSound);
        turnStep = 2;
        // The overlays run while turnStep is still 2, so the loop in showSkipOverlays covers the
        // skipped seat.
        showSkipOverlays();
        // With two seats a step of 2 wraps to 0 (2 >= 2), so pass keeps the same player on turn.
        if (turnStep >= BotFactory.playerCount) turnStep = 0;

        game.effectGroup.addAction(Actions.sequence(
                Actions.delay(0.8f),
                new RunnableAction() {
                    @Override public void run () {
                        pass();
                    }
                }));
    }

    public void reverseDirection() {
        UiHelper.playSound(Assets.directChangeSound);

        CardAnimator.spawnBurst(
                game.contentGroup,
                Constants.titlePosition.x,
                Constants.titlePosition.y);

        // directionFlipped makes the next pass spin the color indicator; with two seats turnStep 0
        // gives the turn back to the player who reversed, after the 0.8s burst.
        direction        = -direction;
        directionFlipped     = true;

        if (BotFactory.playerCount == 2) turnStep = 0;

        game.effectGroup.addAction(Actions.sequence(Actions.delay(0.8f),
                new RunnableAction() { @Override public void run () {pass();}}));
    }

    public void handlePlusTwo() {
        // pendingPoints starts at 1 so the popup counts +1 to +2; the draw itself happens in
        // applyPenaltyDraw after the pass.
        pendingDraw   = 2;
        pendingPoints = 1;
        showScorePopup();
    }

    public void handleWild() {
        showColorPicker(false);
    }

    public void handlePlusFour() {
        // Same counters as handlePlusTwo with 4, but the popup waits for a color choice first.
        pendingDraw   = 4;
        pendingPoints = 1;
        showColorPicker(true);
    }

    public void advanceNormal() {
        turnStep         = 1;
        directionFlipped = false;
        pass();
    }

    public void pass() {
        // Order matters: currentPlayer changes before the glow and indicator update, and
        // updateTopCardImage reads directionFlipped before it is cleared here. The new
        // lastActionTime restarts the bot's think delay.
        currentPlayer = getPlayerIndex(turnStep);
        showCurrentPlayerGlow();
        updateTopCardImage();
        lastActionTime = System.currentTimeMillis();
        actionPending  = false;
        turnStep       = 1;
        directionFlipped = false;
    }

    // DRAW / DECK

    public void drawCardTo(int playerIndex) {
        UiHelper.playSound(Assets.cardOpenPackage2Sound);
        // The pile must hold a card; the refill below and the check in applyPenaltyDraw keep it
        // from running out.
        Card cardToDraw = drawPile.get(drawPile.size() - 1);
        drawPile.remove(cardToDraw);
        updatePileLabel();
        // Only cards drawn by seat 0 are turned face up.
        if(playerIndex == 0) cardToDraw.showFront();
        players[playerIndex].addCard(cardToDraw);
        players[playerIndex].positionCards();
        // Refills once a single card is left, so the next draw still finds one.
        if (drawPile.size() == 1) reshuffleDiscard();
        // At step 21 a hint points at the first card in the current player's hand 0.2s after the
        // draw.
        if (turnCount == 21) {
            game.effectGroup.addAction(Actions.sequence(
                    Actions.delay(0.2f),
                    Actions.run(new Runnable() {
                        @Override public void run () {
                            Vector2 layPosition =
                                    Util.getActorPositionOnStage(
                                            players[currentPlayer]
                                                     .hand.get(0).frontImage);
                            spawnEffect(layPosition);
                        }
                    }
                    )));
        }
    }

    public void reshuffleDiscard() {
        // 1. PREPARE THE SHUFFLED LIST
        ArrayList<Card> transferList = new ArrayList<>();

        // Walks down from the second-last index and leaves the last discard, the card in play;
        // removing from the end keeps the lower indices valid.
        for (int i = discardPile.size() - 2; i >= 0; i--) {

            transferList.add(discardPile.get(i));
            discardPile.remove(i);
        }
        Collections.shuffle(transferList);

        // 2. RESTOCK THE DRAW PILE
        drawPile.addAll(transferList);
        transferList.clear();

        // 3. RESPAWN CARDS WITH OFFSETS
        for (int i = 0; i < drawPile.size(); i++) {
            Card card = drawPile.get(i);
            // Integer division staggers the return in batches of ten: indices 0 to 9 wait 0s, 10
            // to 19 wait 0.02s, index 30 waits 0.06s.
            float delay = ((i / 10) * 0.02f);
            card.returnToPile(delay);

            // The count label updates only after the last card's delay.
            if (i == drawPile.size() - 1) {
                drawPile.get(i).addAction(Actions.sequence(
                        Actions.delay(delay),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                updatePileLabel();
                            }
                        })));

            }
        }
    }

    public void showCurrentPlayerGlow() {
        // One glow is built lazily, spinning 5 degrees per 0.1s, and is moved to the current seat
        // on each pass.
        if(glowImage == null) {
            glowImage = GUI.createImage(
                    Assets.commonAtlas.findRegion("sunshine1"),250,250);
            game.touchGroup.addActor(glowImage);
            glowImage.addAction(Actions
                    .forever(Actions.rotateBy(5.0f, 0.1f)));
        }
        glowImage.setPosition(
                players[currentPlayer].seatPosition.x,
                players[currentPlayer].seatPosition.y, Align.center);
    }

    // CARD ACTIONS

    public void updateTopCardImage() {
        // The first call builds the indicator from topCard's suit, mirrored by direction and
        // spinning slowly. Later calls either play a fast spin when directionFlipped is set and
        // then apply the new mirror and sprite, or just swap the sprite when the suit changed.
        if(colorIndicator == null) {
            colorIndicator = GUI.createImage(Assets.commonAtlas.findRegion(getColorSpriteName()));
            colorIndicator.setPosition(Constants.titlePosition.x,
                    Constants.titlePosition.y,Align.center);

            colorIndicator.setScaleX(direction);
            colorIndicator.addAction(
                    Actions.forever(Actions.rotateBy(getRotationSpeed(), 0.2f)));
            game.touchGroup.addActor(colorIndicator);
        } else {
            if(directionFlipped) {
                colorIndicator.clearActions();
                // The fast spin turns by -200 times the new speed: with direction now 1 that is
                // -1000 degrees in 0.3s, then the slow spin resumes in the new sense.
                colorIndicator.addAction(Actions.sequence(
                        Actions.rotateBy(-getRotationSpeed()*200, 0.3f, Interpolation.fastSlow),
                        new RunnableAction() {@Override public void run() {
                            colorIndicator.setScaleX(direction);
                            // In this branch the sprite swap waits until the spin ends.
                            if(topCard.suit != previousCard.suit) colorIndicator.setDrawable(new TextureRegionDrawable(
                                    Assets.commonAtlas.findRegion(getColorSpriteName())));
                        }},
                        Actions.forever(Actions.rotateBy(getRotationSpeed(), 0.2f))));
            } else {
                if (topCard.suit != previousCard.suit) {
                    colorIndicator.setDrawable(
                            new TextureRegionDrawable(
                                    Assets.commonAtlas.findRegion(
                                            getColorSpriteName())));
                }
            }
        }
    }

    public String getColorSpriteName() {
        // Suit 0 is red, 1 yellow and 2 green; any other value falls back to blue.
        if (topCard.suit == 0) return "circleRed";
        if (topCard.suit == 1) return "circleYellow";
        if (topCard.suit == 2) return "circleGreen";
        return "circleBlue";
    }

    public int getRotationSpeed() {
        // Degrees per 0.2s step of the indicator's spin, signed by direction.
        return direction == -1 ? -5 : 5;
    }

    public void playSelectedCards() {
        // Pulses the selected cards and dims the rest; only the last selected card is then armed.
        for (Card c : players[currentPlayer].hand) {
            if (players[currentPlayer].selected.contains(c)) c.pulse();
            else c.dimFront();
        }

        for (int i = 0; i < players[currentPlayer].selected.size(); i++) {

            if (i == players[currentPlayer].selected.size() - 1) {
                Card last = players[currentPlayer]
                        .selected.get(i);
                // Clicking the armed card clears the hint, hands the card over through the seat's
                // playCard, and plays it here.
                UiHelper.addClickListener(last, new RunnableAction() {
                    @Override public void run () {
                        clearEffect();
                        players[currentPlayer].playCard(last);
                        playCard(last);
                    }
                });

                // 0.15s later a hint points at the armed card.
                last.addAction(
                        Actions.sequence(Actions
                                .delay(0.15f),Actions.run(new Runnable() {
                            @Override public void run () {
                                Vector2 layPosition =
                                        Util.getActorPositionOnStage(
                                                last.frontImage);
                                spawnEffect(layPosition);
                            }
                        })));
            }
        }
    }

    // COLOR PICKER (Wild / PlusFour)

    public void showColorPicker(final boolean plusFour) {
        // A fresh picker is built on each call: four dots 150 units left, up, right and down of
        // the title point, shown after 0.5s.
        Group colorPicker = new Group();
        colorPicker.setPosition(Constants.titlePosition.x,
                Constants.titlePosition.y,Align.center);
        colorPicker.setVisible(false);
        game.effectGroup.addActor(colorPicker);

        colorDots[0] = GUI.createImage(
                Assets.commonAtlas.findRegion("dotRed"));
        colorDots[1] = GUI.createImage(
                Assets.commonAtlas.findRegion("dotYellow"));
        colorDots[2] = GUI.createImage(
                Assets.commonAtlas.findRegion("dotGreen"));
        colorDots[3] = GUI.createImage(
                Assets.commonAtlas.findRegion("dotBlue"));

        colorDots[0].setPosition(-150,0,Align.center);
        colorDots[1].setPosition(0, 150,Align.center);
        colorDots[2].setPosition(150, 0,Align.center);
        colorDots[3].setPosition(0, -150,Align.center);

        for (Image dot : colorDots)
            colorPicker.addActor(dot);

        colorPicker.addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.visible(true),
                Actions.run(new Runnable() {
            @Override public void run () {
                UiHelper.playSound(Assets.showPickColorsSound);
                // Only certain dots respond: tier 5 arms dot 1 alone, tier 6 arms dots 1 and 2,
                // and any other tier arms none.
                if(topCard.tier == 5) {
                    UiHelper.addClickAction(colorDots[1],
                            new RunnableAction() {
                        @Override
                        public void run() {
                            clearEffect();
                            chooseColor(1);

                            // A plus-four goes on to the +N popup, which passes by itself; a wild
                            // passes after 0.7s.
                            if (plusFour) showScorePopup();
                            else game.effectGroup
                                     .addAction(Actions
                                     .sequence(Actions.delay(0.7f),Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    pass();
                                }
                            })));
                        }
                    });
                } else if(topCard.tier == 6) {
                    for (int i = 0; i < colorCount; i++) {
                        if (i == 1 || i == 2) {
                            final int color = i;
                            UiHelper.addClickAction(
                                    colorDots[i],new RunnableAction() {
                                @Override
                                public void run() {
                                    clearEffect();
                                    chooseColor(color);
                                    if (plusFour) showScorePopup();
                                    else game.effectGroup
                                             .addAction(Actions
                                             .sequence(Actions
                                             .delay(0.7f),Actions
                                             .run(new Runnable() {
                                        @Override
                                        public void run() {
                                            pass();
                                        }
                                    })));
                                }
                            });
                        }
                    }
                }
            }
        })));
    }

    public void chooseColor(int suit) {
        // The sound plays only when the chosen suit differs from the card before.
        if(previousCard.suit != suit) playColorChangeSound();

        // Writing the suit onto topCard lets the next updateTopCardImage see the change against
        // previousCard.
        topCard.suit = suit;

        for (int i = 0; i < colorCount; i++) {
            if (i != suit) colorDots[i].remove();
        }
        // The chosen dot loses its listeners in fadeOutActor, so it cannot fire twice.
        fadeOutActor(colorDots[suit]);
    }

    public void playColorChangeSound() {
        UiHelper.playSoundAfter(Assets.colorChangeSound,0.1f);
    }

    public void showUnoCall(final int playerIndex) {
        // Shows a clickable badge at the seat left with one card and holds that card's effect
        // until the click.
        final Group unoGroup = new Group();
        final Image glow = GUI.createImage(Assets
                .commonAtlas.findRegion("sunshine1"),300,300);
        Image unoCall = GUI.createImage(Assets.commonAtlas.
                findRegion("unoCall"),150,93);
        unoGroup.setPosition(players[playerIndex]
                .seatPosition.x,
                players[playerIndex]
                        .seatPosition.y,Align.center);

        unoGroup.addActor(glow);
        unoGroup.addActor(unoCall);
        game.contentGroup.addActor(unoGroup);
        glow.addAction(Actions
                .forever(Actions.rotateBy(5.0f, 0.1f)));
        spawnEffect(Util.getActorPositionOnStage(players[playerIndex]));

        unoGroup.addListener(new ClickListener() {
            @Override public void clicked (InputEvent event, float x, float y) {
                UiHelper.playSound(Assets.clickSound);
                clearEffect();
                // The effect runs first; then seat 0 gets its celebration, while any other seat is
                // caught by seat 0 and draws two.
                handleCardEffect();
                if (playerIndex == 0) {
                    dismissUnoCall(unoGroup,playerIndex);
                } else {
                    penalizeUnoCall(unoGroup,playerIndex,0);
                }
            }
        });
    }

    public void dismissUnoCall(final Group unoGroup,
                                final int playerIndex) {
        // Disabling touch first makes a second click do nothing.
        if (unoGroup.isTouchable()) {
            unoGroup.setTouchable(Touchable.disabled);
            unoGroup.remove();

            UiHelper.playSound(Assets.unoSound);
            CardAnimator.spawnBurst(
                    game.effectGroup,
                    unoGroup.getX(Align.center),
                    unoGroup.getY(Align.center));
        }
    }

    public void penalizeUnoCall(final Group unoGroup,
                                 final int playerIndex, final int attackerIndex) {
        // The label flies from the attacker's seat to the caught seat in 0.7s, and only after it
        // lands does that seat draw.
        if (unoGroup.isTouchable()) {
            unoGroup.setTouchable(Touchable.disabled);
            unoGroup.remove();
            UiHelper.playSound(Assets.laughSound);

            final Label labelUNOFine = GUI.createLabel(Assets.fontOutline,
                    Util.locale.get("catchUNO"),
                    Constants.redColor,0.55f);
            labelUNOFine.setPosition(
                    players[attackerIndex].seatPosition.x,
                    players[attackerIndex].seatPosition.y,Align.center);
            labelUNOFine.addAction(Actions.sequence(
                    Actions.moveToAligned(players[playerIndex].seatPosition.x,
                            players[playerIndex].seatPosition.y,
                            Align.center,0.7f,Interpolation.fastSlow),Actions.visible(false),
                    Actions.delay(0.1f),
                    Actions.run(new Runnable() {
                        @Override public void run () {
                            labelUNOFine.remove();
                            players[playerIndex]
                                    .showFloatingText(Util.locale.get("notCallUNO"));
                            UiHelper.playSound(Assets
                                    .directChangeSound);

                            CardAnimator.spawnPuff(
                                    game.contentGroup,
                                    players[playerIndex].seatPosition.x,
                                    players[playerIndex].seatPosition.y);
                            // drawCardTo takes playerIndex, so the two cards reach the caught seat
                            // even if the turn has moved on since handleCardEffect.
                            for (int i = 0; i < 2; i++) drawCardTo(playerIndex);
                        }
                   })));
            game.contentGroup.addActor(labelUNOFine);
        }
    }

    // HELPERS

    public void fadeOutActor(final Actor actor) {
        // Listeners are removed first so a fading actor cannot be clicked again.
        actor.clearListeners();

        // Moves the actor to its parent's (0, 0), then grows it fivefold while fading to zero
        // alpha over 0.2s.
        actor.addAction(Actions.sequence(
                Actions.moveToAligned(0.0f,0.0f,Align.center,0.5f),
                Actions.parallel(Actions.scaleTo(5.0f,
                        5.0f, 0.2f, Interpolation.slowFast),
                Actions.alpha(0.0f, 0.2f, Interpolation.slowFast))));
    }

    public void showScorePopup() {
        // One group is reused: the first call creates it, and later calls re-add it after
        // flyBonusTo detached it.
        if(bonusLabelGroup == null) {
            bonusLabelGroup = GUI.createGroupLabel(Assets.fontOutline,
                    "+1",
                    Color.WHITE,1.5f);
        }

        ActorParticleEffect flickerFlame =
                new ActorParticleEffect(
                        Assets.flickerBoomPool.obtain(), true);
        flickerFlame.setPosition(0,0);
        bonusLabelGroup.addActor(flickerFlame);
        bonusLabelGroup.setPosition(Constants.titlePosition.x,
                Constants.titlePosition.y - 250.0f,Align.center);

        final Label label = (Label) bonusLabelGroup.getChild(0);
        label.setText(String.format("+%s", pendingPoints));

        SequenceAction sequence = new SequenceAction();
        // Counts pendingPoints up to pendingDraw with one bell per 0.15s, capturing each value;
        // for a plus-four, 1 becomes 2, 3 and 4 over 0.45s, and pendingPoints already equals 4
        // before the actions start.
        for (int i = pendingPoints; i < pendingDraw; i++) {
            pendingPoints++;
            final int value = pendingPoints;
            sequence.addAction(Actions.delay(0.15f));
            sequence.addAction(Actions.run(new Runnable() {
                @Override public void run () {
                    UiHelper.playSound(Assets.bellSound);
                    label.setText(String.format("+%s", value));
                }
            }));
        }
        // The closing pass moves the turn on; the draw then comes from runTurn's penalty branch.
        sequence.addAction(Actions.delay(0.3f));
        sequence.addAction(Actions.run(new Runnable() {
            @Override public void run () {pass();}
        }));
        bonusLabelGroup.addAction(sequence);
        if(!bonusLabelGroup.hasParent())game.effectGroup
                .addActor(bonusLabelGroup);
    }

    public void flyBonusTo(final Vector2 position, RunnableAction onDone) {
        // Any pendingDraw other than 2 plays the four-card sound.
        UiHelper.playSound(pendingDraw == 2 ?
                Assets.draw2Sound : Assets.draw4Sound);
        // Moves the popup to the penalized seat in 0.5s, drops the group's child at index 1 and
        // bursts there, runs onDone (the draws and pass), then detaches the group; the field stays
        // set for reuse.
        bonusLabelGroup.addAction(Actions.sequence(Actions.
                        moveToAligned(position.x, position.y, Align.center, 0.5f, Interpolation.fastSlow),
                                Actions.run(new Runnable() {
                                    @Override public void run () {
                                        Actor
                                                child = bonusLabelGroup
                                                .getChild(1);
                                        bonusLabelGroup.removeActor(child);
                                        CardAnimator.spawnBurst(
                                                game.effectGroup,position.x,position.y);
                                    }
                                }), onDone, new RunnableAction() {
                                    @Override public void run () { bonusLabelGroup.remove(); }
                                }));
    }

    public void applyPenaltyDraw(final int playerIndex) {
        final Seat seat = players[playerIndex];

        // When the pile holds no more than the draw, it is refilled first. The wait matches
        // reshuffleDiscard's batch stagger plus 0.2s, using the discard size read before the
        // refill: 25 discards wait 2 * 0.02 + 0.2 = 0.24s.
        if (drawPile.size() <= pendingDraw) {
            int discardSize = discardPile.size();
            reshuffleDiscard();

            game.effectGroup.addAction(Actions.sequence(Actions
                            .delay((discardSize / 10) * 0.02f + 0.2f),
                    Actions.run(new Runnable() {
                        @Override public void run () {
                            flyBonusTo(seat.seatPosition, new RunnableAction() {
                                @Override public void run () {
                                    for (int i = 0; i < pendingDraw; i++) drawCardTo(playerIndex);
                                    // passTurn after the draws clears cardJustPlayed and
                                    // pendingDraw, ending the penalty.
                                    passTurn();
                                }
                            });
                        }
                    })));
        } else {
            flyBonusTo(seat.seatPosition, new RunnableAction() {
                @Override public void run () {
                    for (int i = 0; i < pendingDraw; i++) drawCardTo(playerIndex);
                    passTurn();
                }
            });
        }
    }

    public void showSkipOverlays() {
        // Sends a block icon from the title point to each seat skipped by turnStep, steps 1 to
        // turnStep - 1, leaving out the current player's own seat; with turnStep 2 that is the
        // next seat.
        CardAnimator.spawnPuff(game.effectGroup,
                Constants.titlePosition.x,
                Constants.titlePosition.y);

        for (int i = 1; i < turnStep; i++) {
            final int targetIndex = getPlayerIndex(i);
            if (targetIndex == currentPlayer) continue;

            final Image block = GUI.createImage(Assets.commonAtlas.findRegion("blockTurn"));
            block.setPosition(Constants.titlePosition.x,
                    Constants.titlePosition.y,Align.center);
            block.setVisible(false);

            game.contentGroup.addActor(block);
            // Each icon waits 0.5s, pops in with a sound, flies 0.5s to the seat, bursts, shrinks
            // and is removed with a pass text over that seat.
            block.addAction(Actions.sequence(
                    Actions.delay(0.5f),
                    Actions.scaleTo(0,0),
                    Actions.visible(true),
                    Actions.scaleTo(1.1f, 1.1f, 0.2f),
                    Actions.scaleTo(1.0f, 1.0f, 0.05f),
                    Actions.run(new Runnable() {
                        @Override public void run () {
                            playBlockSound();
                        }
                    }),
                    Actions.moveToAligned(players[targetIndex].seatPosition.x,
                            players[targetIndex].seatPosition.y,Align.center,0.5f,Interpolation.slowFast),
                    Actions.run(new Runnable() {
                        @Override public void run () {
                            CardAnimator.spawnBurst(game.effectGroup,
                                    players[targetIndex].seatPosition.x,
                                    players[targetIndex].seatPosition.y);
                        }
                    }),
                    Actions.scaleTo(0.0f, 0.0f, 0.3f),
                    new RunnableAction() {
                        @Override public void run () {
                            block.remove();
                            players[targetIndex].showFloatingText(Util.locale.get("passTurn"));
                        }
                    }));
        }

    }

    public void playBlockSound() {
        UiHelper.playSound(Assets.laughSound);
    }

    /**
     * Wraps by at most one lap, so this only holds while |step| <= playerCount. With two seats
     * (playerCount 2), currentPlayer 0 and direction -1: step 1 gives -1 + 2 = 1, and step 2 gives -2
     * + 2 = 0, the same player again.
     */
    public int getPlayerIndex(int step) {
        int idx = currentPlayer + step * direction;
        if (idx < 0) {
            idx += BotFactory.playerCount;
        } else if (idx > BotFactory.playerCount - 1) {
            idx -= BotFactory.playerCount;
        }
        return idx;
    }

    //GAME OVER
    public void  endGame() {
        // A win by seat 0 plays the win music and any other winner the lose music; after 1.5s the
        // screen moves to its next guide step.
        if (winnerIndex == 0) UiHelper.playSound(Assets.winMusic);
        else UiHelper.playSound(Assets.loseMusic);

        showResults();
        game.effectGroup.addAction(Actions.sequence(Actions
                .delay(1.5f),new RunnableAction() {
            @Override public void run () {
                game.startGuideStep();
            }
        }));
    }

    public void showResults() {
        for (Seat s : players) {
            // Each seat shows "win" if checkWinner flagged it eliminated, otherwise "lose", and
            // the badge rises 30 units over 0.4s.
            Image result = GUI.createImage(Assets.commonAtlas.findRegion(s.eliminated ?
                    "win" : "lose"),140,47);
            result.setPosition(s.seatPosition.x, s.seatPosition.y,Align.center);
            game.contentGroup.addActor(result);

            result.addAction(
                    Actions.moveBy(0, 30, 0.4f, Interpolation.fastSlow));
        }
    }
}
