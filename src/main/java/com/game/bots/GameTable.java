/*
 * Runs one round of a card game for a user at seat 0 and bot seats, as a phase machine. setPhase
 * stores a phase number from 0 to 6 and runs that phase's entry method once. update does per-call
 * work only in phase 1, where it deals one card at a time, and in phase 3, where it drives the
 * current turn; in every phase it then lets each seat advance its own phase. Cards move from
 * drawPile into seat hands and from hands onto discardPile, and shared turn fields (currentSeat,
 * direction, step, stacking, pendingDraw, cardPending, turnTaken) are set by card effects and
 * reset by advanceTurn or passTurn. Most steps chain through delayed scene2d actions, so the next
 * step starts only after its animation ends, and the round ends on an emptied hand or when the
 * time limit runs out.
 */
package com.game.bots;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.popup.ChooseTargetPopup;
import com.game.popup.HighFivePopup;
import com.game.popup.ScorePopup;
import com.game.popup.TimeUpPopup;
import com.game.popup.TimedAction;
import com.game.screens.PlayScreen;
import com.game.data.BotData;
import com.game.data.GameData;
import com.game.data.UserData;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.leaderboard.LeaderboardConfig;
import core.sdk.leaderboard.LeaderboardService;
import core.sdk.platform.PlatformProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the whole round's state in public fields, and the popups created here get this table as a
 * constructor argument.
 */
public class GameTable {

    /**
     * Timings for the skip sign in showBlockTurnSigns: the grow to 1.1 scale, the settle back to
     * 1, and the final shrink to zero before the sign is removed.
     */
    private static final float BLOCK_SCALE_DELAY = 0.2f;
    private static final float BLOCK_POP_DURATION = 0.05f;
    private static final float BLOCK_HOLD = 0.3f;

    public Label cardCountLabel;
    /**
     * One slot per seat, holding that seat's current UNO call group, or null before any call has
     * been shown for that seat.
     */
    public Group[] unoCalls;

    public PlayScreen screen;
    public Group drawButton;
    public Group passButton;
    public Group distributeButton;
    /**
     * Index 0 is the user; indexes 1 and up are the bots in BotManager.getBots order.
     */
    public Seat[] seats;

    public List<Card> drawPile;
    public List<Card> discardPile;
    /**
     * Card played before topCard. updateDirectionSign compares the two suits to decide whether the
     * sign's texture must change.
     */
    public Card previousCard;
    public Card topCard;

    public Image directionSign;
    public Image sunshine;

    /**
     * Either -1 or +1, and starts at -1. nextSeat multiplies step by it, and the direction sign
     * uses it as its X scale, so -1 mirrors the sign.
     */
    public int direction;
    /**
     * Number of seats advanceTurn moves: 1 normally, 2 or 3 after a skip, and 0 when a skip or a
     * two-player reverse hands the turn back to the same seat.
     */
    public int step;
    /**
     * Cards the penalised seat must draw. Draw cards add to it while stacking, and passTurn resets
     * it to 1.
     */
    public int pendingDraw;
    /**
     * When it is -1, advanceTurn moves by step; otherwise the turn jumps to this seat once, and
     * advanceTurn then resets it to -1.
     */
    public int pendingSeat;

    public boolean directionChanged;
    public boolean passed;
    public boolean stacking;
    /**
     * Set by setTopCard whenever a card is played and cleared only by passTurn. While it is set
     * and a draw card is on top, tickTurn charges the seat whose turn it is.
     */
    public boolean cardPending;
    /**
     * Guards each turn so that tickTurn, which runs on every update, starts the turn's action only
     * once. advanceTurn clears it.
     */
    public boolean turnTaken;
    public boolean cardPlayed;

    /**
     * 0 setup, 1 dealing, 2 start card, 3 turns, 4 game end, 5 time up, 6 results; see setPhase.
     */
    public int phase;
    public int currentSeat;
    public int drawPenaltyFlag;
    /**
     * Seat whose Seat.eliminated flag is set. In this class, eliminated marks the winner, not a
     * loser.
     */
    public int winnerSeat;
    /**
     * Seat that receives the next dealt card. It cycles through 0 to playerCount - 1.
     */
    public int dealIndex;

    /**
     * Percentage threshold for rollPriority, copied from the user data. botPlayChosen lowers it by
     * 25 per failed smart pick, never below 0, and restores it after a success.
     */
    public Integer priorityRate;
    /**
     * Time of the last dealt card. Deals are spaced more than 30 ms apart.
     */
    public long dealStartTime;
    /**
     * Start of the current turn. It sets when a bot may act and seeds the bot's random delay.
     */
    public long turnStartTime;

    /**
     * Exists only when the game time limit setting is above -1; otherwise it stays null, and the
     * start and stop methods test the same setting before using it.
     */
    public TimedAction limitTimer;
    /**
     * Card templates as (value, second index) pairs. createDeck empties the list again once it has
     * turned every pair into a Card.
     */
    public List<Vector2> deck;
    /**
     * Created on the first showScore call and reused afterwards, including by collectStackPenalty.
     */
    ScorePopup scorePopup;
    public int lastTurnIndex;
    /**
     * Seat charged by the high-five penalty; read later by the showScore callback.
     */
    public int high5Seat;

    /**
     * Entering phase 0 builds the whole table in the constructor.
     */
    public GameTable(PlayScreen screen) {
        this.screen = screen;
        setPhase(0);
    }

    /**
     * The phase is stored before the entry method runs, so the entry method and later updates see
     * the new value. A number outside 0 to 6 is only stored.
     */
    public void setPhase(int newPhase) {
        phase = newPhase;
        switch (phase) {
            case 0: initialize(); break;
            case 1: startDealing(); break;
            case 2: revealStartCard(); break;
            case 3: beginTurn(); break;
            case 4: endGame(); break;
            case 5: onTimeUp(); break;
            case 6: showResults(); break;
        }
    }

    /**
     * Only the dealing and turn phases need per-call work; seats advance their own phase in every
     * phase.
     */
    public void update() {
        switch (phase) {
            case 1: dealNextCard(); break;
            case 3: tickTurn(); break;
        }
        for (Seat seat : seats) {
            seat.advancePhase();
        }
    }

    /**
     * Order matters: seats and drawPile must exist before createSeats and createDeck fill them,
     * and the distribute button must be created before fillSeatsWithBots puts it on screen.
     */
    public void initialize() {
        seats = new Seat[BotManager.playerCount];
        drawPile = new ArrayList<>();
        discardPile = new ArrayList<>();
        pendingDraw = 1;
        step = 1;
        pendingSeat = -1;
        dealIndex = 0;
        // Clears every per-turn flag, so the first turn starts with nothing pending.
        turnTaken = cardPlayed = passed = cardPending = stacking = directionChanged = false;
        direction = -1;
        lastTurnIndex = -1;
        unoCalls = new Group[BotManager.playerCount];
        priorityRate = GameData.getInstance().userData.priorityRate;
        createDrawButton();
        createDistributeButton();
        createPassButton();
        createSeats();
        createDeck();
        createLimitTimer();
        fillSeatsWithBots();
    }

    /**
     * Clicking draws one card for the current seat. About 0.25 s later it re-tests the hand: a
     * playable card enables play, draw-match mode lets the user draw again, and otherwise the turn
     * passes.
     */
    public void createDrawButton() {
        drawButton = GUI.createButton(Assets.commonAtlas.findRegion("btnRed"), Util.locale.get("draw"), Constants.mediumButtonSize.x, Constants.mediumButtonSize.y, Assets.fontOutline, 0.45f);
        drawButton.setPosition(Constants.centerPosition.x, Constants.screenHeight * 0.3f, 1);
        UiHelper.addClickAction(drawButton, new RunnableAction() {
            public void run() {
                hideDrawButton();
                drawCardsThen(currentSeat, 1, new RunnableAction() {
                    public void run() {
                        // Same playability test as startUserTurn: while stacking only pairable
                        // cards count; otherwise any card compatible with the top card.
                        if ((stacking && seats[currentSeat].selectPairable(topCard)) || (!stacking && seats[currentSeat].selectCompatible(topCard))) {
                            if (!BotManager.isPlaying("modeForcePlay")) showPassButton();
                            enablePlayableCards();
                        } else if (BotManager.isPlaying("modeDrawMatch")) {
                            // In draw-match mode the user keeps drawing until some card becomes
                            // playable.
                            showDrawButton();
                            enablePlayableCards();
                        } else {
                            seats[currentSeat].repositionCards();
                            passTurn();
                        }
                    }
                });
            }
        });
    }

    /**
     * The draw and pass buttons sit at the same spot, so the flows here hide one before they show
     * the other.
     */
    public void showDrawButton() { screen.middleLayer.addActor(drawButton); }
    public void hideDrawButton() { screen.middleLayer.removeActor(drawButton); }

    /**
     * Clicking removes the button and starts dealing with phase 1.
     */
    public void createDistributeButton() {
        distributeButton = GUI.createButton(Assets.commonAtlas.findRegion("btnRed"), Util.locale.get("distribute"), Constants.mediumButtonSize.x, Constants.mediumButtonSize.y, Assets.fontOutline, 0.45f);
        distributeButton.setPosition(Constants.centerPosition.x, Constants.screenHeight * 0.35f, 1);
        UiHelper.addClickAction(distributeButton, new RunnableAction() {
            public void run() {
                screen.middleLayer.removeActor(distributeButton);
                setPhase(1);
            }
        });
    }

    /**
     * This button belongs to the user, so it always acts on seat 0.
     */
    public void createPassButton() {
        passButton = GUI.createButton(Assets.commonAtlas.findRegion("btnRed"), Util.locale.get("passTurn"), Constants.mediumButtonSize.x, Constants.mediumButtonSize.y, Assets.fontOutline, 0.45f);
        passButton.setPosition(Constants.centerPosition.x, Constants.screenHeight * 0.3f, 1);
        UiHelper.addClickAction(passButton, new RunnableAction() {
            public void run() {
                hidePassButton();
                seats[0].clearSelection();
                // In stack mode with a stack running, passing means taking the whole accumulated
                // penalty first; collectStackPenalty then passes the turn.
                if (BotManager.isPlaying("modeStack") && stacking) collectStackPenalty(0, true);
                else {
                    seats[0].repositionCards();
                    passTurn();
                }
            }
        });
    }

    public void hidePassButton() { screen.middleLayer.removeActor(passButton); }
    public void showPassButton() { screen.middleLayer.addActor(passButton); }

    /**
     * positions[0] is the user's spot. There can be at most playerCount - 1 bots, because seats
     * has playerCount slots.
     */
    public void createSeats() {
        Vector3[] positions = BotManager.createSeats();
        List<BotData> bots = BotManager.getBots();
        UserData user = GameData.getInstance().userData;
        seats[0] = new Seat(user.ID, user.name, GameData.getInstance().userItemsData.avatarEquipped, GameData.getInstance().userItemsData.frameEquipped, user.wallet.doubleValue(), positions[0], 0);
        screen.middleLayer.addActor(seats[0]);
        for (int i = 0; i < bots.size(); i++) {
            seats[i + 1] = new Seat(bots.get(i).ID, bots.get(i).name, bots.get(i).avatar, bots.get(i).frame, bots.get(i).wallet.doubleValue(), positions[i + 1], i + 1);
            screen.middleLayer.addActor(seats[i + 1]);
        }
    }

    /**
     * Builds 108 cards: values 0 to 12 once for each of 4 suits (52), values 1 to 12 a second time
     * (48), and four each of (13,0) and (13,1) (8). dealNextCard relies on this total of 108.
     */
    public void createDeck() {
        deck = new ArrayList<>();
        for (int i = 0; i <= 12; i++)
            for (int j = 0; j <= 3; j++)
                deck.add(new Vector2(i, j));
        for (int i = 1; i <= 12; i++)
            for (int j = 0; j <= 3; j++)
                deck.add(new Vector2(i, j));
        for (int i = 0; i < 4; i++) {
            deck.add(new Vector2(13, 0));
            deck.add(new Vector2(13, 1));
        }
        Collections.shuffle(deck);
        // Each pass moves a randomly chosen template into drawPile as a Card and removes it, so
        // the loop ends with deck empty and every card on the middle layer.
        while (deck.size() > 0) {
            int idx = Util.getRandomNumberInRange(0, deck.size() - 1);
            Card card = new Card((int) deck.get(idx).x, (int) deck.get(idx).y);
            drawPile.add(card);
            screen.middleLayer.addActor(card);
            deck.remove(idx);
        }
    }

    /**
     * A setting of -1 or lower means no time limit. Each tick shows the remaining time in the HUD,
     * and completion moves to phase 5.
     */
    public void createLimitTimer() {
        if (GameData.getInstance().settingsData.gameLimitedTime.intValue() > -1) {
            limitTimer = new TimedAction(GameData.getInstance().settingsData.gameLimitedTime.intValue(), 1);
            limitTimer.setCompleteAction(new Runnable() {
                public void run() {
                    setPhase(5);
                }
            });
            limitTimer.setTickAction(new Runnable() {
                public void run() {
                    screen.updateHud((int) limitTimer.remaining);
                }
            });
            screen.middleLayer.addActor(limitTimer);
        }
    }

    public void startLimitTimer() {
        if (GameData.getInstance().settingsData.gameLimitedTime.intValue() > -1) limitTimer.start();
    }

    public void stopLimitTimer() {
        if (GameData.getInstance().settingsData.gameLimitedTime.intValue() > -1) limitTimer.remove();
    }

    /**
     * Any bot seat whose wallet is below the bet is refilled with a new candidate; seat 0 is never
     * replaced. replaceBot takes i - 1 because the bot list leaves out the user.
     */
    public void fillSeatsWithBots() {
        BotManager.fillCandidates();
        boolean newBots = false;
        for (int i = 1; i < BotManager.playerCount; i++) {
            if (seats[i].wallet < BotManager.betAmount) {
                BotData bot = BotManager.pickCandidate();
                seats[i].enterSeat(bot);
                BotManager.replaceBot(i - 1, bot);
                newBots = true;
            }
        }
        // After a replacement, the distribute button appears 0.5 s later instead of at once.
        if (newBots) screen.middleLayer.addAction(Actions.sequence(Actions.delay(0.5f), new RunnableAction() {
            public void run() { screen.middleLayer.addActor(distributeButton); }
        }));
        else screen.middleLayer.addActor(distributeButton);
    }

    /**
     * Stamping the time makes the first card wait the 30 ms spacing like every later one.
     */
    public void startDealing() {
        dealStartTime = System.currentTimeMillis();
        for (Seat seat : seats) {
            seat.phase = 1;
        }
    }

    public void dealNextCard() {
        long now = System.currentTimeMillis();
        // Cards left in the pile once every seat holds seven
        int reserve = 108 - BotManager.playerCount * 7;
        // Deals at most one card per call. With 4 players the reserve is 108 - 28 = 80, so 28
        // cards leave the end of the pile, one per seat in turn.
        if (now - dealStartTime > 30L && drawPile.size() > reserve) {
            // The pile size is a multiple of playerCount once per full round of dealing, so the
            // sound plays once per round.
            if (drawPile.size() % BotManager.playerCount == 0) UiHelper.playSound(Assets.cardOpenPackage2Sound);
            int last = drawPile.size() - 1;
            Card card = drawPile.get(last);
            drawPile.remove(last);
            seats[dealIndex].addCard(card);
            card.animateTo(seats[dealIndex].cardsOrigin.x, seats[dealIndex].cardsOrigin.y);
            // Wraps back to seat 0 after the last seat; with 4 players the order is 0, 1, 2, 3, 0.
            dealIndex = dealIndex + 1 <= BotManager.playerCount - 1 ? dealIndex + 1 : 0;
            dealStartTime = System.currentTimeMillis();
        } else {
            // This branch runs once the reserve is reached, or on a call that comes too soon after
            // the last deal.
            for (Seat seat : seats) {
                // Phase 2 starts only once every seat has reached phase 2. Until then this branch
                // returns every frame.
                if (seat.phase < 2) return;
            }
            setPhase(2);
        }
    }

    public void revealStartCard() {
        fanOutDrawPile();
        pickStartingCard();
    }

    /**
     * Slides each card still in the pile to the button position, centred, over 0.2 s.
     */
    public void fanOutDrawPile() {
        for (Card card : drawPile) {
            card.addAction(Actions.moveToAligned(Constants.buttonPosition.x, Constants.buttonPosition.y, 1, 0.2f, Interpolation.sine));
        }
    }

    /**
     * After 0.5 s the first card of tier 1 in the pile becomes the starting card. After another
     * 0.3 s a random seat is chosen and the pointer spins to it.
     */
    public void pickStartingCard() {
        screen.middleLayer.addAction(Actions.sequence(Actions.delay(0.5f), new RunnableAction() {
            public void run() {
                for (Card card : drawPile) {
                    if (card.tier != 1) continue;
                    UiHelper.playSound(Assets.cardPlace1Sound);
                    topCard = card;
                    // Both references point to the same card, so the first suit comparison in
                    // updateDirectionSign sees equal suits.
                    previousCard = card;
                    // The break right after the removal keeps the for-each iterator from advancing
                    // over the changed list.
                    drawPile.remove(card);
                    discardPile.add(card);
                    topCard.throwAway();
                    break;
                }
                updateDrawCountLabel();
            }
        }, Actions.delay(0.3f), new RunnableAction() {
            public void run() {
                currentSeat = Util.getRandomNumberInRange(0, BotManager.playerCount - 1);
                spinToRandomSeat();
            }
        }));
    }

    public void spinToRandomSeat() {
        // Three full turns plus the offset of the chosen seat
        int min, max;
        // Two players use 180° per seat: seat 1 gives 1260 ± 15, so the angle lies between 1245
        // and 1275.
        if (BotManager.playerCount == 2) {
            min = currentSeat * 180 + 1080 - 15;
            max = currentSeat * 180 + 1080 + 15;
        } else if (BotManager.playerCount == 3) {
            // With three players, seat 2 takes the 270° offset instead of 180°, so seat 2 gives
            // 1350 ± 15.
            min = (currentSeat == 2 ? 3 : currentSeat) * 90 + 1080 - 15;
            max = (currentSeat == 2 ? 3 : currentSeat) * 90 + 1080 + 15;
        } else {
            min = currentSeat * 90 + 1080 - 15;
            max = currentSeat * 90 + 1080 + 15;
        }
        float targetAngle = Util.getRandomNumberInRange(min, max);
        final Image dot = GUI.createImage(Assets.commonAtlas.findRegion("sign"), 60, 70);
        dot.setPosition(Constants.titlePosition.x, Constants.titlePosition.y, 1);
        // Sets the rotation pivot inside the 60×70 image, so the pointer turns about that point
        // and not its corner.
        dot.setOrigin(30, 45);
        screen.middleLayer.addActor(dot);
        // The spin runs 2 s, slowing at the end; after a 0.5 s pause the pointer is removed and
        // turns start with phase 3.
        dot.addAction(Actions.sequence(
            Actions.rotateTo(targetAngle, 2f, Interpolation.fastSlow),
            Actions.delay(0.5f),
            new RunnableAction() {
                public void run() {
                    dot.remove();
                    showSunshineAtSeat();
                    setPhase(3);
                }
            }
        ));
    }

    /**
     * The label is created on first use. toFront keeps it above cards added to the same layer
     * later.
     */
    public void updateDrawCountLabel() {
        if (cardCountLabel == null) {
            cardCountLabel = GUI.createLabel(Assets.fontOutline, String.valueOf(drawPile.size()), Constants.redColor, 0.65f);
            cardCountLabel.setPosition(Constants.screenWidth * 0.85f + 30, Constants.screenHeight * 0.32f - 65, 1);
            screen.middleLayer.addActor(cardCountLabel);
        }
        cardCountLabel.setText(String.valueOf(drawPile.size()));
        cardCountLabel.toFront();
    }

    public void beginTurn() {
        startLimitTimer();
        updateDirectionSign();
        // Starts the bot thinking delay for the first turn.
        turnStartTime = System.currentTimeMillis();
    }

    /**
     * The first call creates the sign. After a reverse it spins the sign quickly, then flips it
     * and restarts the slow spin. Otherwise it only swaps the colour, and only when the suit
     * changed. topCard and previousCard must both be set.
     */
    public void updateDirectionSign() {
        if (directionSign == null) {
            directionSign = GUI.createImage(Assets.commonAtlas.findRegion(directionTextureName()));
            directionSign.setPosition(Constants.titlePosition.x, Constants.titlePosition.y, 1);
            directionSign.setScaleX(direction);
            directionSign.addAction(Actions.forever(Actions.rotateBy(rotationSpeed(), 0.2f)));
            screen.bottomLayer.addActor(directionSign);
        } else if (directionChanged) {
            directionSign.clearActions();
            // With direction -1, rotationSpeed is -5, so the spin is rotateBy(1000) over 0.3 s;
            // with +1 it is -1000.
            directionSign.addAction(Actions.sequence(
                Actions.rotateBy(-rotationSpeed() * 200, 0.3f, Interpolation.fastSlow),
                new RunnableAction() {
                    public void run() {
                        directionSign.setScaleX(direction);
                        if (topCard.suit != previousCard.suit) {
                            directionSign.setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(Assets.commonAtlas.findRegion(directionTextureName())));
                        }
                    }
                },
                Actions.forever(Actions.rotateBy(rotationSpeed(), 0.2f))
            ));
        } else {
            if (topCard.suit != previousCard.suit) {
                directionSign.setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(Assets.commonAtlas.findRegion(directionTextureName())));
            }
        }
    }

    /**
     * Suits 0, 1 and 2 map to red, yellow and green, and any other suit value falls to blue.
     */
    public String directionTextureName() {
        if (topCard.suit == 0) return "circleRed";
        else if (topCard.suit == 1) return "circleYellow";
        else if (topCard.suit == 2) return "circleGreen";
        else return "circleBlue";
    }

    /**
     * Degrees turned every 0.2 s; the sign follows direction.
     */
    public int rotationSpeed() {
        return direction == -1 ? -5 : 5;
    }

    public void tickTurn() {
        // A pending draw card forces the penalty unless it can be stacked
        if ((topCard.tier == 4 || topCard.tier == 6) && cardPending &&
            !(BotManager.isPlaying("modeStack") && (!BotManager.isPlaying("modeStack") || seats[currentSeat].selectPairable(topCard)))) {
            // The condition above reduces to: stack mode off, or no pairable card for the current
            // seat. turnTaken makes the penalty start only once while it animates across later
            // updates.
            if (!turnTaken) {
                turnTaken = true;
                collectStackPenalty(currentSeat, true);
            }
        } else {
            // Both turn methods return at once when turnTaken is already set, so repeated updates
            // cannot start a turn twice.
            if (currentSeat == 0) startUserTurn();
            else botTakeTimedTurn();
        }
    }

    /**
     * Sets up the user's turn once. With a playable card the pass button appears, unless
     * force-play mode is on; otherwise the draw button appears. Either way the hand's cards are
     * enabled or dimmed.
     */
    public void startUserTurn() {
        if (turnTaken) return;
        turnTaken = true;
        if ((stacking && seats[currentSeat].selectPairable(topCard)) || (!stacking && seats[currentSeat].selectCompatible(topCard))) {
            if (!BotManager.isPlaying("modeForcePlay")) showPassButton();
            enablePlayableCards();
        } else {
            enablePlayableCards();
            showDrawButton();
        }
    }

    public void botTakeTimedTurn() {
        long botDelay;
        if (GameData.getInstance().settingsData.isFastMode.booleanValue())
            botDelay = GameData.getInstance().remoteConfigData.BOT_THINKING_MODE_FAST;
        else
            botDelay = (long) GameData.getInstance().remoteConfigData.BOT_THINKING_MODE_SLOW + new java.util.Random(turnStartTime).nextInt(501);
        // Fast mode waits a fixed time. Slow mode adds 0–500 ms of random delay, drawn from the
        // turn's start time, so every frame of the turn waits for the same delay.
        if (System.currentTimeMillis() < turnStartTime + botDelay) return;
        // Tested after the delay check, so a bot turn can start only once its delay has passed.
        if (turnTaken) return;
        turnTaken = true;
        // A passed roll makes the bot look for a card that the seat at BotManager.localSeat can
        // stack on.
        final boolean smarterPick = rollPriority();
        // Same playability test as the user gets; without a playable card the bot draws first.
        if ((stacking && seats[currentSeat].selectPairable(topCard)) || (!stacking && seats[currentSeat].selectCompatible(topCard)))
            botPlayChosen(smarterPick);
        else
            botDrawThenResolve(smarterPick);
    }

    /**
     * Draws one card and tests the hand again. In draw-match mode it calls itself until a card
     * becomes playable; otherwise the bot passes.
     */
    public void botDrawThenResolve(final boolean smarterPick) {
        drawCardsThen(currentSeat, 1, new RunnableAction() {
            public void run() {
                if ((stacking && seats[currentSeat].selectPairable(topCard)) || (!stacking && seats[currentSeat].selectCompatible(topCard)))
                    botPlayChosen(smarterPick);
                else if (BotManager.isPlaying("modeDrawMatch"))
                    botDrawThenResolve(smarterPick);
                else
                    passTurn();
            }
        });
    }

    /**
     * A smart pick plays the first selected card that seats[BotManager.localSeat].hasStackable
     * accepts. Without a smart pick, or in force-play mode when no card fits, the seat's
     * takeSelected card is played.
     */
    public void botPlayChosen(boolean smarterPick) {
        if (smarterPick) {
            boolean stackAvailable = false;
            Iterator<Card> iterator = seats[currentSeat].selected.iterator();
            while (iterator.hasNext()) {
                Card c = iterator.next();
                if (seats[BotManager.localSeat].hasStackable(c)) {
                    stackAvailable = true;
                    priorityRate = GameData.getInstance().userData.priorityRate;
                    seats[currentSeat].playCard(c);
                    playCard(c);
                    break;
                }
            }
            // Example: with priorityRate 60, two failed smart picks give 10 and a third gives 0,
            // clamped up from -15.
            if (!stackAvailable) {
                boolean forced = BotManager.isPlaying("modeForcePlay");
                if (!forced) {
                    priorityRate -= 25;
                    if (priorityRate < 0) priorityRate = 0;
                    // A failed smart pick does not play any card: the bot takes the running stack
                    // penalty or passes, even if it holds a playable card.
                    if (BotManager.isPlaying("modeStack") && stacking) {
                        collectStackPenalty(currentSeat, true);
                        return;
                    }
                    passTurn();
                    return;
                } else {
                    Card playable = seats[currentSeat].takeSelected();
                    playCard(playable);
                }
            }
        } else {
            Card playable = seats[currentSeat].takeSelected();
            playCard(playable);
        }
    }

    /**
     * Clears the penalty state, so the next seat is not charged for the draw card still on top.
     */
    public void passTurn() {
        cardPending = false;
        stacking = false;
        pendingDraw = 1;
        step = 1;
        seats[currentSeat].showFloatingText(Util.locale.get("passTurn"));
        advanceTurn();
    }

    /**
     * Sets the new top card and shows an UNO call when one card is left. After 0.3 s it ends the
     * game on an empty hand, or applies the card's effect by tier; tiers without an entry end the
     * turn plainly.
     */
    public void playCard(Card card) {
        cardPlayed = true;
        setTopCard(card);
        showUnoCallIfLast();
        screen.middleLayer.addAction(Actions.sequence(Actions.delay(0.3f),
            Actions.run(new Runnable() {
                public void run() {
                    boolean gameOver = isHandEmptied();
                    if (gameOver) return;
                    switch (topCard.tier) {
                        case 2: applySkip(); break;
                        case 3: applyReverse(); break;
                        case 4: applyDrawTwo(); break;
                        case 6: applyDrawFour(); break;
                        case 5: openColorPicker(); break;
                        case 8: openHighFive(); break;
                        default: endPlainTurn(); break;
                    }
                }
            })
        ));
    }

    /**
     * previousCard must be non-null here; pickStartingCard sets it before the first play.
     */
    public void setTopCard(Card card) {
        previousCard = topCard;
        topCard = card;
        cardPending = true;
        discardPile.add(card);
        previousCard.dimFront();
        previousCard.fadeOut();
    }

    /**
     * Sets eliminated on the seat that emptied its hand. That flag marks the winner for
     * payOutWallets and showResultImages.
     */
    public boolean isHandEmptied() {
        if (seats[currentSeat].hand.size() == 0) {
            seats[currentSeat].eliminated = true;
            winnerSeat = currentSeat;
            setPhase(4);
            return true;
        }
        return false;
    }

    /**
     * Callers remove the card from the hand before this runs, so a size of 1 means the seat holds
     * its last card.
     */
    public void showUnoCallIfLast() {
        if (seats[currentSeat].hand.size() == 1) showUnoCall(currentSeat);
    }

    /**
     * Step 2 skips one seat, and step 3 skips two for a doubled card in modeSkipX2.
     */
    public void applySkip() {
        UiHelper.playSound(Assets.skipShootSound);
        if (BotManager.playingIds.contains("modeSkipX2") && topCard.doubled) step = 3;
        else step = 2;
        // Runs before the clamp below, because the signs are counted from the unclamped step.
        showBlockTurnSigns();
        // Example: with 2 players, step 2 becomes 0, so nextSeat(0) gives the turn back to the
        // player who skipped.
        if (step >= BotManager.playerCount) step = 0;
        screen.middleLayer.addAction(Actions.sequence(Actions.delay(0.8f),
            new RunnableAction() {
                public void run() {
                    advanceTurn();
                }
            }
        ));
    }

    /**
     * Flips direction and sets directionChanged, which makes advanceTurn spin the sign. With two
     * players, step 0 keeps the turn with the player of the reverse; otherwise step is left as it
     * is.
     */
    public void applyReverse() {
        UiHelper.playSound(Assets.directChangeSound);
        CardAnimator.playBurst(screen.topLayer, Constants.titlePosition.x, Constants.titlePosition.y);
        direction = -direction;
        directionChanged = true;
        if (BotManager.playerCount == 2) step = 0;
        screen.middleLayer.addAction(Actions.sequence(Actions.delay(0.8f),
            new RunnableAction() {
                public void run() {
                    advanceTurn();
                }
            }
        ));
    }

    /**
     * Example: a draw two gives pendingDraw 2; a draw two stacked on it gives 4. The score popup
     * then advances the turn, and cardPending makes the next seat face the penalty in tickTurn.
     */
    public void applyDrawTwo() {
        if (stacking) {
            pendingDraw += 2;
        } else {
            pendingDraw = 2;
            drawPenaltyFlag = 1;
            if (BotManager.isPlaying("modeStack")) stacking = true;
        }
        showScore(false);
    }

    /**
     * No turn advance happens here; the popup gets this table as its argument.
     */
    public void openColorPicker() {
        ChooseTargetPopup popup = new ChooseTargetPopup(this, false);
        screen.middleLayer.addActor(popup);
    }

    /**
     * Adds 4 to a running stack, or starts a new penalty of 4; the colour popup opens in both
     * cases.
     */
    public void applyDrawFour() {
        if (stacking) {
            pendingDraw += 4;
        } else {
            pendingDraw = 4;
            drawPenaltyFlag = 1;
            if (BotManager.isPlaying("modeStack")) stacking = true;
        }
        ChooseTargetPopup popup = new ChooseTargetPopup(this, true);
        screen.middleLayer.addActor(popup);
    }

    public void openHighFive() {
        HighFivePopup popup = new HighFivePopup(this);
        screen.middleLayer.addActor(popup);
    }

    /**
     * A plain card ends any stack and cancels a pending direction spin before the turn moves on.
     */
    public void endPlainTurn() {
        step = 1;
        stacking = false;
        directionChanged = false;
        advanceTurn();
    }

    /**
     * cardPending, stacking and pendingDraw are left as they are, so a draw penalty carries over
     * to the new seat.
     */
    public void advanceTurn() {
        if (pendingSeat == -1) currentSeat = nextSeat(step);
        else currentSeat = pendingSeat;
        showSunshineAtSeat();
        // Must run before directionChanged is cleared below, since it reads that flag to decide
        // whether to spin the sign.
        updateDirectionSign();
        turnStartTime = System.currentTimeMillis();
        turnTaken = false;
        cardPlayed = false;
        passed = false;
        step = 1;
        directionChanged = false;
        pendingSeat = -1;
    }

    /**
     * Sets pendingDraw to 2 rather than adding to it. The showScore callback then has this seat
     * draw and advances the turn without passTurn.
     */
    public void applyHigh5(int seatIndex) {
        pendingDraw = 2;
        high5Seat = seatIndex;
        seats[seatIndex].showFloatingText(Util.locale.get("high5Late"));
        showScore(true);
    }

    /**
     * One-time override: advanceTurn uses it for the next turn and then resets it to -1.
     */
    public void setPendingSeat(int seatIndex) {
        pendingSeat = seatIndex;
    }

    /**
     * Shows pendingDraw on the shared popup. Its follow-up either charges the high-five seat or
     * advances the turn. The popup is added to the layer only if it is not already on one.
     */
    public void showScore(final boolean isHigh5) {
        if (scorePopup == null) scorePopup = new ScorePopup(screen.topLayer);
        scorePopup.show(pendingDraw, new RunnableAction() {
            public void run() {
                if (isHigh5) collectStackPenalty(high5Seat, false);
                else advanceTurn();
            }
        });
        if (!scorePopup.hasParent()) screen.middleLayer.addActor(scorePopup);
    }

    /**
     * Moves the score popup to the target seat, which then draws pendingDraw cards. passAfter
     * picks passTurn, which also clears the penalty state, or a plain advanceTurn.
     */
    public void collectStackPenalty(final int seatIndex, final boolean passAfter) {
        Seat target = seats[seatIndex];
        scorePopup.moveAndFinish(target.seatPosition, new RunnableAction() {
            public void run() {
                drawCardsThen(seatIndex, pendingDraw, new RunnableAction() {
                    public void run() {
                        if (passAfter) passTurn();
                        else advanceTurn();
                    }
                });
            }
        });
    }

    public void showBlockTurnSigns() {
        CardAnimator.playImpact(screen.middleLayer, Constants.titlePosition.x, Constants.titlePosition.y);
        // Example: with 4 players, direction -1, currentSeat 2 and step 3, seats 1 and 0 each get
        // a sign.
        for (int s = 1; s < step; s++) {
            final int seatIndex = nextSeat(s);
            // Skips the seat whose turn it is when the count wraps round to it.
            if (seatIndex == currentSeat) continue;
            final Image blockSign = GUI.createImage(Assets.commonAtlas.findRegion("blockTurn"));
            blockSign.setPosition(Constants.titlePosition.x, Constants.titlePosition.y, 1);
            blockSign.setVisible(false);
            screen.topLayer.addActor(blockSign);
            // Each sign waits 0.5 s, grows from nothing, laughs, flies 0.5 s to its seat and
            // bursts there, then shrinks away and shows pass text on that seat.
            blockSign.addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.scaleTo(0f, 0f),
                Actions.visible(true),
                Actions.scaleTo(1.1f, 1.1f, BLOCK_SCALE_DELAY),
                Actions.scaleTo(1f, 1f, BLOCK_POP_DURATION),
                Actions.run(new Runnable() {
                    public void run() { playLaugh(); }
                }),
                Actions.moveToAligned(seats[seatIndex].seatPosition.x, seats[seatIndex].seatPosition.y, 1, 0.5f, Interpolation.slowFast),
                Actions.run(new Runnable() {
                    public void run() {
                        CardAnimator.playBurst(screen.middleLayer, seats[seatIndex].seatPosition.x, seats[seatIndex].seatPosition.y);
                    }
                }),
                Actions.scaleTo(0f, 0f, BLOCK_HOLD),
                new RunnableAction() {
                    public void run() {
                        blockSign.remove();
                        seats[seatIndex].showFloatingText(Util.locale.get("passTurn"));
                    }
                }
            ));
        }
    }

    public void playLaugh() {
        UiHelper.playSound(Assets.laughSound);
    }

    /**
     * Corrects for one wrap in either direction, which is enough while step times direction stays
     * within plus or minus playerCount. Example: 4 players, seat 0, direction -1, step 1 gives -1
     * + 4 = 3.
     */
    public int nextSeat(int step) {
        int target = currentSeat + (step * direction);
        if (target < 0) target += BotManager.playerCount;
        else if (target > BotManager.playerCount - 1) target -= BotManager.playerCount;
        return target;
    }

    /**
     * The popup calls endGame directly, so phase stays 5 rather than becoming 4.
     */
    public void onTimeUp() {
        pickWinnerSeat();
        TimeUpPopup popup = new TimeUpPopup(new RunnableAction() {
            public void run() { endGame(); }
        });
        screen.topLayer.addActor(popup);
    }

    /**
     * Finds the seat with the fewest cards, scanning from the last seat down. With <=, a tie goes
     * to the lowest index: hands [3, 2, 2] make seat 1 the winner.
     */
    public void pickWinnerSeat() {
        int fewest = seats[BotManager.playerCount - 1].hand.size();
        Seat winner = seats[BotManager.playerCount - 1];
        for (int i = BotManager.playerCount - 2; i >= 0; i--) {
            int count = seats[i].hand.size();
            if (count <= fewest) {
                winner = seats[i];
                fewest = count;
            }
        }
        winner.eliminated = true;
        winnerSeat = winner.seatIndex;
    }

    /**
     * Settles the round, then enters phase 6 after 2.5 s.
     */
    public void endGame() {
        stopLimitTimer();
        screen.topLayer.setTouchable(Touchable.enabled);
        if (winnerSeat == 0) UiHelper.playSound(Assets.winMusic);
        else UiHelper.playSound(Assets.loseMusic);
        showResultImages();
        payOutWallets();
        saveResults();
        screen.topLayer.addAction(Actions.sequence(Actions.delay(2.5f), new RunnableAction() {
            public void run() { setPhase(6); }
        }));
    }

    /**
     * Each seat not marked eliminated pays hand size times the bet, and the winner receives the
     * sum. With a bet of 100, hands of 3 and 5 cost 300 and 500, so the winner gains 800.
     */
    public void payOutWallets() {
        double total = 0;
        for (Seat seat : seats) {
            if (seat.eliminated) continue;
            double loss = (double) seat.hand.size() * BotManager.betAmount;
            seat.addWallet(-loss);
            total += loss;
        }
        seats[winnerSeat].addWallet(total);
    }

    public void showResultImages() {
        for (Seat seat : seats) {
            // "win" goes to the eliminated seat, which is the winner.
            Image result = GUI.createImage(Assets.commonAtlas.findRegion(seat.eliminated ? "win" : "lose"), 140, 47);
            result.setPosition(seat.seatPosition.x, seat.seatPosition.y, 1);
            screen.topLayer.addActor(result);
            result.addAction(Actions.moveBy(0, 30, 0.4f, Interpolation.fastSlow));
        }
    }

    public void saveResults() {
        // Read before winTheGame or loseTheGame runs, so the event name carries the count from the
        // start of this call.
        int gameNumber = GameData.getInstance().userData.gamePlayed;
        for (Seat seat : seats) {
            if (seat.seatIndex != 0) {
                GameData.getInstance().arrBotData.updateBotWallet(seat.playerId, seat.wallet);
            } else {
                GameData.getInstance().userData.updateWallet(seat.wallet);
                if (seat.eliminated) {
                    GameData.getInstance().userData.winTheGame();
                    BotManager.recordResult(true);
                    PlatformProxy.getInstance().analyticsController.trackCustomEvent("game_win_at_" + gameNumber);
                } else {
                    GameData.getInstance().userData.loseTheGame();
                    BotManager.recordResult(false);
                    PlatformProxy.getInstance().analyticsController.trackCustomEvent("game_lose_at_" + gameNumber);
                }
                LeaderboardService.updateCurrentUserScore(GameData.getInstance().userData.wallet, LeaderboardConfig.GAME_LEADERBOARD_SCORE);
            }
        }
        // Bot wallets are written once, after the loop has updated each bot.
        GameData.getInstance().arrBotData.saveToFile();
    }

    public void showResults() {
        screen.showNewAchievement();
    }

    /**
     * A higher priorityRate makes true more likely; a rate of 100 or above passes every roll from
     * the 0 to 100 range.
     */
    public boolean rollPriority() {
        int roll = Util.getRandomNumberInRange(0, 100);
        return roll <= priorityRate;
    }

    /**
     * The highlight is created once and keeps spinning; later calls only move it to the current
     * seat.
     */
    public void showSunshineAtSeat() {
        if (sunshine == null) {
            sunshine = GUI.createImage(Assets.commonAtlas.findRegion("sunshine1"), 250, 250);
            screen.bottomLayer.addActor(sunshine);
            sunshine.addAction(Actions.forever(Actions.rotateBy(5f, 0.1f)));
        }
        sunshine.setPosition(seats[currentSeat].seatPosition.x, seats[currentSeat].seatPosition.y, 1);
    }

    /**
     * Selected cards pulse and get a click listener that plays them; every other card is dimmed.
     * The listener reads currentSeat when clicked, not when added.
     */
    public void enablePlayableCards() {
        for (final Card card : seats[currentSeat].hand) {
            if (seats[currentSeat].selected.contains(card)) {
                card.pulse();
                card.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
                    public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                        if (event.getPointer() == 0) {
                            seats[currentSeat].playCard(card);
                            hidePassButton();
                            playCard(card);
                        }
                    }
                });
            } else {
                card.dimFront();
            }
        }
    }

    public void showUnoCall(final int seatIndex) {
        // Only one call per seat exists at a time. A new call replaces the old one, and the old
        // one's pending timers act on the old call, which they hold.
        if (unoCalls[seatIndex] != null) unoCalls[seatIndex].remove();
        // `call` holds this exact group, so the timers below act on it even after a later call
        // replaces the array slot.
        unoCalls[seatIndex] = new Group();
        final Group call = unoCalls[seatIndex];
        Image sunshine = GUI.createImage(Assets.commonAtlas.findRegion("sunshine1"), 300, 300);
        final Image uno = GUI.createImage(Assets.commonAtlas.findRegion("unoCall"), 150, 93);
        unoCalls[seatIndex].setPosition(seats[seatIndex].seatPosition.x, seats[seatIndex].seatPosition.y, 1);
        unoCalls[seatIndex].addActor(sunshine);
        unoCalls[seatIndex].addActor(uno);
        screen.topLayer.addActor(unoCalls[seatIndex]);
        sunshine.addAction(Actions.forever(Actions.rotateBy(5, 0.1f)));
        // After 3 s a call that is still touchable is withdrawn silently. Touchability serves as
        // the open flag, so whichever of the timers or the click acts first wins.
        screen.middleLayer.addAction(Actions.sequence(
            Actions.delay(3),
            new RunnableAction() {
                public void run() {
                    if (call.isTouchable()) {
                        call.clearListeners();
                        call.setTouchable(Touchable.disabled);
                        call.remove();
                    }
                }
            }
        ));
        // One roll sets both delays: a bot's own call comes after 0.7–2.0 s when smarter, else
        // 0.1–2.0 s, and a catch comes after 1.5–2.9 s or 0.7–2.9 s.
        final boolean smarter = rollPriority();
        // A bot calls UNO itself after a random delay
        if (seatIndex != 0) {
            screen.middleLayer.addAction(Actions.sequence(
                Actions.delay(Util.getRandomNumberInRange(smarter ? 7 : 1, 20) * 0.1f),
                new RunnableAction() {
                    public void run() { dismissUnoCall(call); }
                }
            ));
        }
        // Another bot may catch the missing call
        if (seatIndex == 0 || BotManager.playerCount != 2) {
            // With two players, a bot's call has no other bot to catch it; the loop below could
            // only draw seat 1 again.
            screen.middleLayer.addAction(Actions.sequence(
                Actions.delay(Util.getRandomNumberInRange(smarter ? 15 : 7, 29) * 0.1f),
                new RunnableAction() {
                    public void run() {
                        // The catcher is always a bot other than the calling seat; the user
                        // catches only by clicking.
                        int targetSeat = Util.getRandomNumberInRange(1, BotManager.playerCount - 1);
                        while (targetSeat == seatIndex) {
                            targetSeat = Util.getRandomNumberInRange(1, BotManager.playerCount - 1);
                        }
                        catchUnoCall(call, seatIndex, targetSeat);
                    }
                }
            ));
        }
        unoCalls[seatIndex].addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
                UiHelper.playSound(Assets.clickSound);
                // Clicking one's own call confirms it; clicking a bot's call catches that bot,
                // with the user as catcher.
                if (seatIndex == 0) dismissUnoCall(unoCalls[seatIndex]);
                else catchUnoCall(unoCalls[seatIndex], seatIndex, 0);
                return true;
            }
        });
    }

    public void dismissUnoCall(Group unoCall) {
        // Acts only on a call still open; a call already closed by a timer or click is left alone.
        boolean alive = unoCall.isTouchable();
        if (alive) {
            unoCall.clearListeners();
            unoCall.setTouchable(Touchable.disabled);
            unoCall.remove();
            UiHelper.playSound(Assets.unoSound);
            CardAnimator.playBurst(screen.middleLayer, unoCall.getX(1), unoCall.getY(1));
        }
    }

    public void catchUnoCall(Group unoCall, final int seatIndex, final int catcher) {
        boolean alive = unoCall.isTouchable();
        if (alive) {
            unoCall.clearListeners();
            unoCall.setTouchable(Touchable.disabled);
            unoCall.remove();
            UiHelper.playSound(Assets.laughSound);
            final Label catchLabel = GUI.createLabel(Assets.fontOutline, Util.locale.get("catchUNO"), Constants.redColor, 0.55f);
            // The label starts at seat `catcher` and flies to `seatIndex`, which is the seat that
            // then draws two.
            catchLabel.setPosition(seats[catcher].seatPosition.x, seats[catcher].seatPosition.y, 1);
            // The label flies to the caught seat in 0.7 s and hides. 0.1 s later that seat draws
            // two and checkUnoWindow runs.
            catchLabel.addAction(Actions.sequence(
                Actions.moveToAligned(seats[seatIndex].seatPosition.x, seats[seatIndex].seatPosition.y, 1, 0.7f, Interpolation.fastSlow),
                Actions.visible(false),
                Actions.delay(0.1f),
                Actions.run(new Runnable() {
                    public void run() {
                        catchLabel.remove();
                        seats[seatIndex].showFloatingText(Util.locale.get("notCallUNO"));
                        UiHelper.playSound(Assets.directChangeSound);
                        CardAnimator.playImpact(screen.topLayer, seats[seatIndex].seatPosition.x, seats[seatIndex].seatPosition.y);
                        drawCardsThen(seatIndex, 2, new RunnableAction() {
                            public void run() { checkUnoWindow(seatIndex); }
                        });
                    }
                })
            ));
            screen.topLayer.addActor(catchLabel);
        }
    }

    public void checkUnoWindow(int recipient) {
        // Only matters when the user was caught during their own turn, after it was set up and
        // before any card was played.
        if (recipient == currentSeat && recipient == 0 && turnTaken && !cardPlayed) {
            // The two new cards may make a play possible, so the hand is tested again and the
            // buttons switched.
            if ((stacking && seats[currentSeat].selectPairable(topCard)) || (!stacking && seats[currentSeat].selectCompatible(topCard))) {
                hideDrawButton();
                if (!BotManager.isPlaying("modeForcePlay")) showPassButton();
            }
            enablePlayableCards();
        }
    }

    public void drawCardsThen(final int seatIndex, final int count, RunnableAction follow) {
        UiHelper.playSound(Assets.cardOpenPackage2Sound);
        // Recycles whenever the draw would leave the pile empty: a pile of 2 is recycled for a
        // two-card draw, but a pile of 3 is not.
        if (drawPile.size() < count + 1) {
            final int poolSize = discardPile.size();
            recycleDiscards();
            // The wait grows with the discard count to cover the staggered return. Example: 35
            // discards give 35 / 10 = 3 in integer maths, so 0.2 + 0.06 = 0.26 s.
            screen.middleLayer.addAction(Actions.sequence(
                Actions.delay(0.2f + poolSize / 10 * 0.02f),
                Actions.run(new Runnable() {
                    public void run() { drawCards(seatIndex, count); }
                }),
                Actions.delay(0.25f),
                follow
            ));
        } else {
            drawCards(seatIndex, count);
            screen.middleLayer.addAction(Actions.sequence(Actions.delay(0.25f), follow));
        }
    }

    public void drawCards(int seatIndex, int count) {
        // Each card comes from takeCardFromPile, so it need not be the pile's top card.
        for (int i = count; i > 0; i--) {
            Card drawn = takeCardFromPile(seatIndex);
            seats[seatIndex].addCard(drawn);
        }
        updateDrawCountLabel();
        seats[seatIndex].positionCards();
    }

    public void recycleDiscards() {
        // Everything but the top card goes back into the draw pile
        List<Card> recycled = new ArrayList<>();
        // Stops at size - 2, so the top card stays on the discard pile. Counting down keeps each
        // removal from shifting indexes still to be read.
        for (int i = discardPile.size() - 2; i >= 0; i--) {
            recycled.add(discardPile.get(i));
            discardPile.remove(i);
        }
        Collections.shuffle(recycled);
        drawPile.addAll(recycled);
        recycled.clear();
        for (int i = 0; i < drawPile.size(); i++) {
            Card card = drawPile.get(i);
            // Integer division staggers the cards in groups of ten: cards 0 to 9 wait 0 s, 10 to
            // 19 wait 0.02 s, and so on.
            float delay = i / 10 * 0.02f;
            card.returnToPile(delay);
            // The count label updates when the last card's delay ends.
            if (i == drawPile.size() - 1) {
                drawPile.get(i).addAction(Actions.sequence(
                    Actions.delay(delay),
                    Actions.run(new Runnable() {
                        public void run() { updateDrawCountLabel(); }
                    })
                ));
            }
        }
    }

    /**
     * Returns the pile's last card unless the priority roll passes; then a matching card may be
     * taken from anywhere in the pile.
     */
    public Card takeCardFromPile(int seatIndex) {
        int index = drawPile.size() - 1;
        // Without a successful priority roll the top card is drawn
        if (!rollPriority()) {
            return drawPile.remove(index);
        }
        // For this seat, the last card in pile order that matches the top card's value or suit, or
        // has tier 4, 5 or 6, is taken.
        if (seatIndex == BotManager.localSeat) {
            for (int i = 0; i < drawPile.size(); i++) {
                if (drawPile.get(i).value == topCard.value || drawPile.get(i).suit == topCard.suit || drawPile.get(i).tier == 5 || drawPile.get(i).tier == 6 || drawPile.get(i).tier == 4)
                    index = i;
            }
        } else {
            for (int i = 0; i < drawPile.size(); i++) {
                // For other seats, the last card that seats[BotManager.localSeat].hasStackable
                // accepts is taken.
                if (seats[BotManager.localSeat].hasStackable(drawPile.get(i))) index = i;
            }
            // Outside draw-match mode, a later match here replaces the pick above with a card that
            // matches neither value nor suit and has tier below 1.
            if (!BotManager.isPlaying("modeDrawMatch")) {
                for (int i = 0; i < drawPile.size(); i++) {
                    if (drawPile.get(i).value != topCard.value && drawPile.get(i).suit != topCard.suit && drawPile.get(i).tier < 1)
                        index = i;
                }
            }
        }
        // If no loop found a match, index still points at the last card.
        Card picked = drawPile.get(index);
        drawPile.remove(index);
        return picked;
    }
}
