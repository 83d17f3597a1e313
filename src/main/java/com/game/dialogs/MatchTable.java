/*
 * Runs one round of a shedding card game on a scene2d stage, with the server deciding every move.
 * onRoundData seeds the round, and setupRound builds seats, deck and buttons and enters phase 1.
 * tick drives the phases: phase 1 deals one card per tick, phase 2 animates the start card and the
 * turn pointer, and phase 3 checks each frame whether the current seat must act. Local moves go
 * out through the send and request methods, and the matching on callbacks apply the server's
 * answer. Penalty draws finish by running onTurnAction, so that runnable must be set before each
 * draw request.
 */
package com.game.dialogs;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.bots.BotManager;
import com.game.bots.Card;
import com.game.bots.CardAnimator;
import com.game.bots.Seat;
import com.game.popup.TimedAction;
import com.game.data.GameData;
import com.game.screens.GameMenuScreen;

import core.classes.GUI;
import core.classes.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MatchTable {
    public GameMenuScreen screen;
    public DealController network;

    /**
     * Keyed by seat index, 0 to playerCount - 1, in the server's order; screen placement is
     * rotated separately in seatPlayers.
     */
    public HashMap<Integer, Seat> seats;
    /**
     * The top of the deck is the last element; dealing, drawTopCard and applyPenalty all take from
     * the end.
     */
    public List<com.game.bots.Card> deck;
    /**
     * The last element is the card in play; reshuffleDiscard keeps only that one.
     */
    public List<com.game.bots.Card> discardPile;
    /**
     * Codes for the cards the next applyPenalty hands out, taken from the newest draw reply.
     */
    public List<String> penaltyCodes;

    public Card currentCard;

    public Card previousCard;

    /**
     * Code given to the first face-up card in dealAnimation; it comes from onRoundData.
     */
    public String startCardCode;


    /**
     * 1 deals, 2 animates the start card, 3 runs turns, and 5 is set when the turn timer expires;
     * tick acts only on 1 and 3.
     */
    public Integer phase;

    public Integer playerCount;

    /**
     * Stays null until seatPlayers finds the entry whose userId matches the local socket id.
     */
    public Integer mySeat;

    public Integer currentSeat;

    /**
     * Seat that nextTurn will switch to, stored by applyPlayedCard or onTurnChanged.
     */
    public Integer nextSeat;

    /**
     * Either -1 or 1, starting at -1; it flips the color indicator's mirror and its spin.
     */
    public Integer direction;

    /**
     * Seat that receives the pending penalty, with stackCount as the number of cards.
     */
    public Integer stackTarget;

    public Integer stackCount;

    public Integer cardCount;

    public Integer lastSeat;

    public Integer lastAction;

    public List<Integer> blockedSeats;

    /**
     * Seat that gets the next dealt card; it cycles 0, 1, ..., playerCount - 1, 0.
     */
    public Integer drawIndex;

    /**
     * Card codes for each seat in deal order; index k of a seat's list names the k-th card dealt
     * to that seat.
     */
    public HashMap<Integer, List<String>> seatHands;

    /**
     * Time of the last dealt card; dealTick waits more than 30 ms between cards.
     */
    public long lastMoveTime;

    /**
     * A negative value turns off the turn timer in createTurnTimer and startTurnTimer.
     */
    public long turnDuration;

    public TimedAction turnTimer;

    public Image sunshineImage;

    public Label deckCounterLabel;

    public Image colorIndicator;

    public com.badlogic.gdx.scenes.scene2d.Group drawButton;


    public com.badlogic.gdx.scenes.scene2d.Group passButton;

    /**
     * Run 0.25 s after resolvePenalty adds the drawn cards, so each button or dialog that starts a
     * draw assigns it first.
     */
    public Runnable onTurnAction;

    /**
     * Once set, this keeps checkTurnEnd from acting a second time in the same turn; nextTurn
     * clears it.
     */
    public Boolean turnEnded;

    public Boolean roundFlag;

    public Boolean cardPlayed;

    public Boolean directionChanged;

    public Boolean stackMode;

    public Boolean turnFlag;

    public Boolean turnResetFlag;

    public Boolean moveFlag;

    public Boolean gameOver;

    /**
     * When true, resolvePenalty moves the discard pile back into the deck before the cards are
     * handed out.
     */
    public Boolean reshuffleNeeded;

    /**
     * Replaced on each showStackOverlay; onColorPicked forwards to whichever picker is stored
     * here.
     */
    public ColorPicker colorPicker;

    /**
     * Created only in showPenaltyDialog, so showPenaltyPopup needs that dialog to have been shown
     * once.
     */
    public ScorePopup scorePopup;

    /**
     * The round itself is built later, when the reply to startNetwork reaches onRoundData.
     */
    public MatchTable(GameMenuScreen screen) {
        this.screen = screen;
        network = new DealController(this);
        startNetwork();
    }

    /**
     * Stores the phase, then runs the one-time entry step for it; any other value, such as 5, only
     * changes what tick does.
     */
    public void setPhase(int phase) {
        this.phase = phase;
        switch (phase) {
            case 1:
                resetSeatStates();
                break;
            case 2:
                dealAnimation();
                break;
            case 3:
                resumeTurn();
                break;
            default:
                break;
        }
    }

    /**
     * Resets the per-round state and builds the table. currentSeat, seatHands, startCardCode and
     * turnDuration are left alone, so onRoundData must store them before this runs.
     */
    public void setupRound(RoundChoice data) {
        seats = new HashMap<>();
        deck = new ArrayList<>();
        discardPile = new ArrayList<>();
        penaltyCodes = new ArrayList<>();
        currentCard = (null);
        previousCard = (null);
        mySeat = (null);
        nextSeat = (null);
        direction = (-1);
        stackTarget = (null);
        stackCount = (0);
        cardCount = (108);
        lastSeat = (null);
        lastAction = (null);
        blockedSeats = new ArrayList<>();
        drawIndex = (0);
        lastMoveTime = (System.currentTimeMillis());
        turnEnded = (false);
        roundFlag = (false);
        cardPlayed = (false);
        directionChanged = (false);
        stackMode = (false);
        roundFlag = (false);
        turnResetFlag = (false);

        // Seats go first because dealCards, the buttons and setPhase(1) all use seats or the
        // screen groups.
        seatPlayers(data.modesById);
        dealCards();
        createDrawButton();
        createPassButton();
        createTurnTimer();
        setPhase(1);
    }

    /**
     * Sets playerCount and mySeat and places one Seat actor per entry. The map keys must run from
     * 0 to size - 1, and one userId must match the local socket id, or mySeat stays null and the
     * rotation below fails.
     */
    public void seatPlayers(HashMap<Integer, ModeInfo> modesInfo) {
        this.playerCount = modesInfo.size();
        BotManager.playerCount = playerCount;
        for (int idx = 0; idx < playerCount; idx++) {
            ModeInfo info = modesInfo.get(idx);
            if (info.userId.equals(GameData.getInstance().userData.socketId)) {
                this.mySeat = idx;
                BotManager.localSeat = idx;
            }
        }

        Vector3[] positions = BotManager.createSeatsForCount(playerCount);
        for (int i = 0; i < playerCount; i++) {
            // Seat positions are rotated so the local player is always at index 0
            int posIndex = (i - mySeat);
            // Example with 4 players and mySeat 2: seat 3 goes to position 1, seat 0 goes to -2 +
            // 4 = 2, and seat 1 goes to 3.
            if (posIndex < 0) posIndex += playerCount;

            ModeInfo info = modesInfo.get(i);
            Seat seat = new Seat(
                    info.userId,
                    info.name,
                    info.avatar,
                    info.avatarFrame,
                    info.money,
                    positions[posIndex],
                    i
            );
            seats.put(i, seat);
            screen.middleGroup.addActor(seat);
        }
    }

    /**
     * Creates cardCount faceless card actors; the codes are assigned only when a card is dealt or
     * drawn.
     */
    public void dealCards() {
        for (int i = 0; i < cardCount; i++) {
            com.game.bots.Card card = new com.game.bots.Card();
            deck.add(card);
            screen.middleGroup.addActor(card);
        }
    }

    /**
     * Built once per round and shown or hidden by adding it to or removing it from middleGroup.
     */
    public void createDrawButton() {
        drawButton = GUI.createButton(Assets.commonAtlas.findRegion("btnRed"), Util.locale.get("draw"), Constants.mediumButtonSize.x, Constants.mediumButtonSize.y, Assets.fontOutline, 0.45f);
        drawButton.setPosition(Constants.centerPosition.x, Constants.screenHeight * 0.3f, 1);
        UiHelper.addClickAction(drawButton, new RunnableAction() {
            @Override
            public void run() {
                // Assigned before requestDraw so that resolvePenalty, run from onCardsDrawn, can
                // decide what follows the draw.
                MatchTable.this.onTurnAction = new Runnable() {
                    @Override
                    public void run() {
                        // After the draw: if a card can now be played, the hand is enabled;
                        // otherwise the modeDrawMatch variant offers another draw, and all other
                        // variants pass.
                        if (currentSeat == mySeat) {
                            if ((stackMode && seats.get(currentSeat).selectPairable(currentCard))
                                    || (!stackMode && seats.get(currentSeat).selectCompatible(currentCard))) {

                                // In modeForcePlay a playable card must be played, so no pass
                                // button appears.
                                if (!BotManager.isPlaying("modeForcePlay")) {
                                    showPassButton();
                                }
                                enableHandCards();
                            } else if (BotManager.isPlaying("modeDrawMatch")) {
                                showDrawButton();
                                enableHandCards();
                            } else {
                                sendPass();
                            }
                        }
                    }
                };
                requestDraw();
            }
        });
    }

    public void showDrawButton() {
        screen.middleGroup.addActor(drawButton);
    }

    public void hideDrawButton() {
        screen.middleGroup.removeActor(drawButton);
    }

    /**
     * Shares its position with the draw button; endLocalTurn shows one or the other.
     */
    public void createPassButton() {
        passButton = GUI.createButton(Assets.commonAtlas.findRegion("btnRed"), Util.locale.get("passTurn"), Constants.mediumButtonSize.x, Constants.mediumButtonSize.y, Assets.fontOutline, 0.45f);
        passButton.setPosition(Constants.centerPosition.x, Constants.screenHeight * 0.3f, 1);
        UiHelper.addClickAction(passButton, new RunnableAction() {
            @Override
            public void run() {
                // In modeStack a pass during a stack means taking the stacked cards; the pass is
                // sent after those cards arrive.
                if (BotManager.isPlaying("modeStack") && stackMode) {
                    onTurnAction = new Runnable() {
                        @Override
                        public void run() {
                            sendPass();
                        }
                    };
                    sendStack(stackTarget, stackCount);
                } else {
                    sendPass();
                }
            }
        });
    }

    public void hidePassButton() {
        screen.middleGroup.removeActor(passButton);
    }

    public void showPassButton() {
        screen.middleGroup.addActor(passButton);
    }

    /**
     * Only when turnDuration is -1 or more; otherwise turnTimer stays null.
     */
    public void createTurnTimer() {
        if (turnDuration > -1) {
            turnTimer = new TimedAction(turnDuration, 1L);
            turnTimer.setCompleteAction(new Runnable() {
                @Override
                public void run() {
                    // Phase 5 has no entry step, and tick no longer runs checkTurnEnd or dealTick
                    // once it is set.
                    setPhase(5);
                }
            });
            turnTimer.setTickAction(new Runnable() {
                @Override
                public void run() {
                    // Sends the remaining time, cast to int, to the screen on each tick of the
                    // timer.
                    screen.updateScoreGrid((int) turnTimer.remaining);
                }
            });
            screen.middleGroup.addActor(turnTimer);
        }
    }

    public void startTurnTimer() {
        // Same guard as createTurnTimer, because turnTimer stays null when no timer was created.
        if (turnDuration > -1) {
            turnTimer.start();
        }
    }

    /**
     * Also restarts the 30 ms deal spacing from now.
     */
    public void resetSeatStates() {
        lastMoveTime = System.currentTimeMillis();
        for (int i = 0; i < seats.size(); i++) {
            seats.get(i).phase = 1;
        }
    }


    /**
     * Deals one card per call, at least 30 ms apart, round robin. When only the reserve is left,
     * it waits until every seat's phase is 3 and then enters phase 2. Example with 4 players:
     * reserve = 108 - 28 = 80, so 28 cards are dealt, 7 per seat.
     */
    public void dealTick() {
        long now = System.currentTimeMillis();
        // Cards stay in the deck once every player holds seven
        int reserveCards = 108 - playerCount * 7;

        if ((now - lastMoveTime) > 30 && deck.size() > reserveCards) {
            Seat seat = seats.get(drawIndex);

            // Runs before the removal, so with 4 players and 108 cards the sound plays at 108,
            // 104, 100 and so on, once per full pass around the table.
            if (deck.size() % playerCount == 0) {
                UiHelper.playSound(Assets.cardOpenPackage2Sound);
            }

            int lastIndex = deck.size() - 1;
            com.game.bots.Card card = deck.get(deck.size() - 1);
            seat.addCard(card);

            // The card just added is the last in the hand, so its index also selects the matching
            // code in seatHands.
            int handIdx = seat.hand.size() - 1;
            seat.hand.get(handIdx).setCode(seatHands.get(seat.seatIndex).get(handIdx));

            deck.remove(lastIndex);
            card.animateTo(seats.get(drawIndex).cardsOrigin.x, seats.get(drawIndex).cardsOrigin.y);

            // Example with 3 players: drawIndex 2 gives 3 <= 2 false, so it wraps to 0.
            drawIndex = (drawIndex + 1 <= playerCount - 1) ? drawIndex + 1 : 0;
            lastMoveTime = System.currentTimeMillis();
        } else {

            // Any seat with a phase other than 3 keeps the game in phase 1 for this tick.
            for (int i = 0; i < seats.size(); i++) {
                if (seats.get(i).phase != 3) {
                    return;
                }
            }
            setPhase(2);
        }
    }

    /**
     * Slides the undealt cards to the pile spot, turns up the start card after 0.5 s, and shows
     * the turn pointer 0.3 s later.
     */
    public void dealAnimation() {
        for (com.game.bots.Card card : deck) {
            card.addAction(Actions.moveToAligned(Constants.buttonPosition.x, Constants.buttonPosition.y, 1, 0.2f, Interpolation.sine));
        }

        screen.middleGroup.addAction(
                Actions.sequence(
                        Actions.delay(0.5f),
                        new RunnableAction() {
                            @Override
                            public void run() {
                                // Both currentCard and previousCard point at the start card, so
                                // the first suit comparison in updateColorIndicator sees no
                                // change.
                                com.game.bots.Card topCard = drawTopCard();
                                topCard.setCode(startCardCode);
                                currentCard = topCard;
                                previousCard = topCard;
                                currentCard.throwAway();
                                updateDeckCounter();
                            }
                        },
                        Actions.delay(0.3f),
                        new RunnableAction() {
                            @Override
                            public void run() {
                                currentSeat = currentSeat;
                                showTurnSign();
                            }
                        }
                )
        );
    }


    /**
     * Takes the last deck card and puts it on the discard pile; the deck must not be empty.
     */
    public com.game.bots.Card drawTopCard() {

        com.game.bots.Card topCard = deck.get(deck.size() - 1);
        deck.remove(topCard);
        discardPile.add(topCard);
        return topCard;
    }



    /**
     * Spins a pointer to the seat that starts, then enters phase 3. The base of 1080 degrees gives
     * three full turns before it settles within 15 degrees of the seat's angle.
     */
    public void showTurnSign() {

        int min, max;

        // Example with 2 players: seat 1 gives min 1080 + 180 - 15 = 1245 and max 1275.
        if (playerCount == 2) {
            min = 1080 + (currentSeat * 180) - 15;
            max = 1080 + (currentSeat * 180) + 15;
        } else if (playerCount == 3) {
            // With 3 players, seat 2 uses the 270-degree slot; for example its range is 1335 to
            // 1365.
            int compensated = (currentSeat == 2) ? 3 : currentSeat;
            min = 1080 + (compensated * 90) - 15;

            int compensatedMax = (currentSeat == 2) ? 3 : currentSeat;
            max = 1080 + (compensatedMax * 90) + 15;
        } else {
            min = 1080 + (currentSeat * 90) - 15;
            max = 1080 + (currentSeat * 90) + 15;
        }

        // Subtracting the local seat's angle turns the pointer to match the rotated seat layout
        // from seatPlayers.
        float randomAngle = (float) Util.getRandomNumberInRange(min, max) - (mySeat * (playerCount == 2 ? 180 : 90));

        Image sign = GUI.createImage(Assets.commonAtlas.findRegion("sign"), 60.0f, 70.0f);
        sign.setPosition(Constants.titlePosition.x, Constants.titlePosition.y, 1);
        sign.setOrigin(30.0f, 45.0f);
        screen.middleGroup.addActor(sign);

        sign.addAction(
                Actions.sequence(
                        Actions.rotateTo(randomAngle, 2f, Interpolation.fastSlow),
                        Actions.delay(0.5f),
                        new RunnableAction() {
                            @Override
                            public void run() {
                                // Phase 3 starts only after the 2 s spin and the 0.5 s pause.
                                actor.remove();
                                showSunshine();
                                setPhase(3);
                            }
                        }
                )
        );
    }


    /**
     * Creates the spinning highlight the first time only; each later call moves it to the current
     * seat.
     */
    public void showSunshine() {
        if (sunshineImage == null) {
            sunshineImage = GUI.createImage(Assets.commonAtlas.findRegion("sunshine1"), 250.0f, 250.0f);
            screen.frontGroup.addActor(sunshineImage);
            sunshineImage.addAction(Actions.forever(Actions.rotateBy(5.0f, 0.1f)));
        }
        sunshineImage.setPosition(seats.get(currentSeat).seatPosition.x, seats.get(currentSeat).seatPosition.y, 1);
    }


    /**
     * Creates the label the first time only; later calls update its text and bring it to the
     * front.
     */
    public void updateDeckCounter() {
        if (deckCounterLabel == null) {
            deckCounterLabel = GUI.createLabel(Assets.fontOutline, String.valueOf(deck.size()), Constants.redColor, 0.65f);
            deckCounterLabel.setPosition(Constants.screenWidth * 0.85f + 30, Constants.screenHeight * 0.32f - 65, 1);
            screen.middleGroup.addActor(deckCounterLabel);
        }
        deckCounterLabel.setText(String.valueOf(deck.size()));
        deckCounterLabel.toFront();
    }


    /**
     * Entry step for phase 3: starts the timer, if there is one, and shows the color indicator.
     */
    public void resumeTurn() {
        startTurnTimer();
        updateColorIndicator();
    }

    /**
     * The first call creates the indicator. After that it spins the indicator back when the
     * direction has changed, or else swaps its image only when the suit differs from the previous
     * card.
     */
    public void updateColorIndicator() {
        if (colorIndicator == null) {
            colorIndicator = GUI.createImage(Assets.commonAtlas.findRegion(currentColorName()));
            colorIndicator.setPosition(Constants.titlePosition.x, Constants.titlePosition.y, 1);
            // A scaleX of -1 mirrors the image, so it shows the direction of play.
            colorIndicator.setScaleX(direction.intValue());
            colorIndicator.addAction(Actions.forever(Actions.rotateBy(directionShift(), 0.2f)));
            screen.frontGroup.addActor(colorIndicator);
        } else if (directionChanged) {
            colorIndicator.clearActions();
            // Example with direction now 1: directionShift is 5, so the indicator turns -1000
            // degrees in 0.3 s before it resumes spinning 5 degrees per 0.2 s.
            colorIndicator.addAction(
                    Actions.sequence(
                            Actions.rotateBy(-directionShift() * 200, 0.3f, Interpolation.fastSlow),
                            new RunnableAction() {
                                @Override
                                public void run() {
                                    colorIndicator.setScaleX(direction.intValue());
                                    // Placed inside the sequence, so the image changes only after
                                    // the fast turn has ended.
                                    if (currentCard.suit != previousCard.suit) {
                                        colorIndicator.setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(Assets.commonAtlas.findRegion(currentColorName())));
                                    }
                                }
                            },
                            Actions.forever(Actions.rotateBy(directionShift(), 0.2f))
                    )
            );
        } else if (currentCard.suit != previousCard.suit) {
            colorIndicator.setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(Assets.commonAtlas.findRegion(currentColorName())));
        }
    }


    /**
     * Suits 0, 1 and 2 map to red, yellow and green; any other value shows blue.
     */
    public String currentColorName() {
        if (currentCard.suit == 0) return "circleRed";
        else if (currentCard.suit == 1) return "circleYellow";
        else if (currentCard.suit == 2) return "circleGreen";
        else return "circleBlue";
    }

    /**
     * The sign of the spin follows direction: -1 gives -5 degrees per step, and 1 gives 5.
     */
    public int directionShift() {
        return (direction.intValue() == -1) ? -5 : 5;
    }


    /**
     * Called from tick on every frame of phase 3. Since && binds tighter than ||, the first branch
     * runs unless a tier 4 or 6 card was played and modeStack is off or the seat cannot pair it.
     * Examples: a tier 5 card goes to the first branch, and a tier 4 card without modeStack goes
     * to the penalty branch.
     */
    public void checkTurnEnd() {
        if (currentCard.tier != 4 && currentCard.tier != 6 || !cardPlayed
                || BotManager.isPlaying("modeStack")
                && (!BotManager.isPlaying("modeStack") || seats.get(currentSeat).selectPairable(currentCard))) {
            if (currentSeat == mySeat) {
                endLocalTurn();
            } else {
                scheduleAutoPlay();
            }
        } else if (!turnEnded) {
            // A draw card that cannot be stacked on: take the stacked penalty, then pass
            turnEnded = true;
            onTurnAction = new Runnable() {
                @Override
                public void run() {
                    sendPass();
                }
            };
            // The current seat takes the stacked cards, and after the draw onTurnAction sends the
            // pass.
            sendStack(currentSeat, stackCount);
        }

        // With turnEnded already true, endLocalTurn returns at once, and a queued auto play checks
        // the same flag when it runs.
        if (currentSeat == mySeat) {
            endLocalTurn();
        } else {
            scheduleAutoPlay();
        }
    }


    /**
     * Prepares the local player's turn once: if a card can be played it enables the hand and,
     * unless force play is on, the pass button; otherwise it shows the draw button.
     */
    public void endLocalTurn() {
        if (!turnEnded) {
            turnEnded = true;
            if (stackMode && seats.get(currentSeat).selectPairable(currentCard) || !stackMode && seats.get(currentSeat).selectCompatible(currentCard)) {
                if (!BotManager.isPlaying("modeForcePlay")) {
                    showPassButton();
                }
                enableHandCards();
            } else {
                enableHandCards();
                showDrawButton();
            }
        }
    }

    /**
     * Queued from every phase 3 tick of another seat's turn, so several delayed actions can be
     * pending at once, some still when the turn has moved on. Only the first to run in a turn plays
     * a card, always hand index 0, which must exist, and never for the local seat, whose cards are
     * the player's to play.
     */
    public void scheduleAutoPlay() {
        screen.middleGroup.addAction(
                Actions.sequence(
                        Actions.delay(1.0f),
                        Actions.run(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // turnEnded is set before sendCard so that the other
                                        // pending auto plays of this turn do nothing.
                                        if (!turnEnded && currentSeat != mySeat) {
                                            turnEnded = true;
                                            com.game.bots.Card card = seats.get(currentSeat).hand.get(0);
                                            sendCard(card);
                                        }
                                    }
                                }
                        )
                )
        );
    }
    /**
     * Shows the penalty popup at the target seat and hands out the cards when its callback fires.
     */
    public void showPenaltyPopup() {
        Seat penaltySeat = seats.get(stackTarget);

        scorePopup.showAt(penaltySeat.seatPosition, new RunnableAction() {
            @Override
            public void run() {
                resolvePenalty();
            }
        });
    }

    /**
     * Reads stackTarget, penaltyCodes and reshuffleNeeded as stored by onCardsDrawn or onPenaltyDrawn.
     * It ends by running onTurnAction 0.25 s after the cards are added, so that runnable must be
     * assigned before this runs.
     */
    public void resolvePenalty() {
        if (reshuffleNeeded) {
            int size = discardPile.size();
            reshuffleDiscard();
            // Waits until the reshuffled cards are back on the pile. Example: 37 discards give 37
            // / 10 = 3, so 3 * 0.02 + 0.2 = 0.26 s.
            screen.middleGroup.addAction(
                    Actions.sequence(
                            Actions.delay(size / 10 * 0.02f + 0.2f),
                            Actions.run(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            applyPenalty(stackTarget.intValue(), penaltyCodes);
                                        }
                                    }
                            ),
                            Actions.delay(0.25f),
                            Actions.run(onTurnAction)
                    )
            );
        } else {
            applyPenalty(stackTarget.intValue(), penaltyCodes);

            screen.middleGroup.addAction(
                    Actions.sequence(
                            Actions.delay(0.25f),
                            Actions.run(onTurnAction)
                    )
            );
        }
    }
    /**
     * Moves every discard except the top one into the deck in random order, then animates the
     * whole deck back to the pile in batches of ten.
     */
    public void reshuffleDiscard() {
        List<com.game.bots.Card> recycled = new ArrayList<>();

        // The top card stays on the discard pile
        for (int i = discardPile.size() - 2; i >= 0; i--) {
            // Walking from the end keeps the lower indices valid while cards are removed; with one
            // card or none the loop body never runs.
            com.game.bots.Card card = discardPile.get(i);
            recycled.add(card);
            discardPile.remove(i);
        }

        Collections.shuffle(recycled);
        deck.addAll(recycled);
        recycled.clear();

        for (int i = 0; i < deck.size(); i++) {
            com.game.bots.Card card = deck.get(i);
            // Integer division groups ten cards per 0.02 s step: indices 0 to 9 start at once, and
            // 10 to 19 start after 0.02 s.
            final float delay = (i / 10) * 0.02f;

            card.returnToPile(delay);

            // The counter is refreshed when the last card starts to move.
            if (i == deck.size() - 1) {
                deck.get(i).addAction(Actions.sequence(
                        Actions.delay(delay),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                updateDeckCounter();
                            }
                        })
                ));
            }
        }
    }


    /**
     * Gives the seat one card from the top of the deck per code; the deck must hold at least that
     * many cards.
     */
    public void applyPenalty(int seatIndex, List<String> penaltyCodes) {
        // Codes are used last to first: for codes [a, b], the first card taken gets b and the
        // second gets a.
        for (int i = penaltyCodes.size(); i > 0; i--) {
            com.game.bots.Card card = deck.get(deck.size() - 1);
            card.setCode(penaltyCodes.get(i - 1));
            deck.remove(card);
            seats.get(seatIndex).addCard(card);
        }

        updateDeckCounter();

        // The hand is laid out once, after all the cards are added.
        seats.get(seatIndex).positionCards();
    }


    /**
     * Clears stack mode and sets stackCount to 1, then advances to nextSeat.
     */
    public void skipTurn() {
        cardPlayed = false;
        stackMode = false;
        stackCount = 1;

        // Runs before nextTurn, so the text appears over the seat that passed.
        seats.get(currentSeat).showFloatingText(Util.locale.get("passTurn"));

        nextTurn();
    }


    /**
     * nextSeat is whatever applyPlayedCard or onTurnChanged last stored. Clearing the per-turn
     * flags lets checkTurnEnd act for the new seat; cardPlayed is not cleared here.
     */
    public void nextTurn() {
        // showSunshine and updateColorIndicator below use the new seat, so the assignment must
        // come first.
        currentSeat = nextSeat;

        showSunshine();
        updateColorIndicator();

        turnEnded = false;
        turnFlag = false;
        turnResetFlag = false;
        directionChanged = false;
    }


    /**
     * Selected cards pulse and send themselves on click; all others are dimmed.
     */
    public void enableHandCards() {
        for (com.game.bots.Card card : seats.get(currentSeat).hand) {
            if (seats.get(currentSeat).selected.contains(card)) {
                card.pulse();
                card.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
                    @Override
                    public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                        // Only the first pointer plays a card.
                        if (event.getPointer() == 0) {
                            sendCard(card);
                        }
                    }
                });
            } else {
                card.dimFront();
            }
        }
    }


    /**
     * Makes the card current, then after 0.3 s runs the effect for its tier. Tiers 2 and 3 and the
     * default advance the turn themselves; tiers 4, 5, 6 and 8 leave that to the dialog or overlay
     * they open.
     */
    public void onCardPlayed(com.game.bots.Card card) {
        setCurrentCard(card);
        // Result is not used
        moveFlag.booleanValue();

        screen.middleGroup.addAction(
                Actions.sequence(
                        Actions.delay(0.3f),
                        Actions.run(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // A winning play skips every effect and does not advance
                                        // the turn.
                                        if (!gameOver) {
                                            switch (currentCard.tier) {
                                                case 2:
                                                    // Tier 2 animates a skip marker onto each seat in
                                                    // blockedSeats, then moves on after 0.8 s.
                                                    showBlockedSeats();

                                                    screen.middleGroup.addAction(
                                                            Actions.sequence(
                                                                    Actions.delay(0.8f),
                                                                    new RunnableAction() {
                                                                        @Override
                                                                        public void run() {
                                                                            nextTurn();
                                                                        }
                                                                    }
                                                            )
                                                    );
                                                    break;
                                                // Tier 3 plays the direction-change effect; the
                                                // direction itself was already flipped in
                                                // applyPlayedCard.
                                                case 3:
                                                    UiHelper.playSound(Assets.directChangeSound);

                                                    CardAnimator.playEffectAt(
                                                            screen.fullGroup,
                                                            Constants.titlePosition.x,
                                                            Constants.titlePosition.y
                                                    );

                                                    screen.middleGroup.addAction(
                                                            Actions.sequence(
                                                                    Actions.delay(0.8f),
                                                                    new RunnableAction() {
                                                                        @Override
                                                                        public void run() {
                                                                            nextTurn();
                                                                        }
                                                                    }
                                                            )
                                                    );
                                                    break;
                                                case 5:
                                                    showStackOverlay(false);
                                                    break;
                                                case 6:
                                                    showStackOverlay(true);
                                                    break;
                                                case 8:
                                                    showWildPanel();
                                                    break;
                                                case 4:
                                                    // Tier 4 shows the penalty count; with defensive
                                                    // false its callback only advances the turn.
                                                    showPenaltyDialog(false);
                                                    break;
                                                default:
                                                   nextTurn();
                                                    break;
                                            }
                                        }
                                    }
                                }
                        )
                )
        );
    }


    /**
     * Sets cardPlayed, which checkTurnEnd reads, and moves the card onto the discard pile.
     */
    public void setCurrentCard(com.game.bots.Card card) {
        previousCard = currentCard;
        currentCard = card;
        cardPlayed = true;

        discardPile.add(card);

        // previousCard must not be null, which holds after dealAnimation sets the start card.
        previousCard.dimFront();
        previousCard.fadeOut();
    }


    /**
     * Each blocked seat gets its own marker image; all markers start at the same time.
     */
    public void showBlockedSeats() {
        CardAnimator.playClearEffect(screen.middleGroup, Constants.titlePosition.x, Constants.titlePosition.y);

        for (int i = 0; i < blockedSeats.size(); i++) {
            // Copied to a final local so the runnables below see this seat, not the loop index.
            final int seatIndex = blockedSeats.get(i);

            Image skip = GUI.createImage(Assets.commonAtlas.findRegion("blockTurn"));
            skip.setPosition(Constants.titlePosition.x, Constants.titlePosition.y, 1);
            skip.setVisible(false);
            screen.fullGroup.addActor(skip);

            skip.addAction(
                    Actions.sequence(
                            Actions.delay(0.5f),
                            Actions.scaleTo(0.0f, 0.0f),
                            Actions.visible(true),
                            Actions.scaleTo(1.1f, 1.1f, 0.2f),
                            Actions.scaleTo(1.0f, 1.0f, 0.05f),
                            Actions.run(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            UiHelper.playSound(Assets.skipShootSound);
                                        }
                                    }
                            ),
                            Actions.moveToAligned(
                                    seats.get(seatIndex).seatPosition.x,
                                    seats.get(seatIndex).seatPosition.y,
                                    1,
                                    0.5f,
                                    Interpolation.slowFast
                            ),
                            Actions.run(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            CardAnimator.playEffectAt(
                                                    screen.middleGroup,
                                                    seats.get(seatIndex).seatPosition.x,
                                                    seats.get(seatIndex).seatPosition.y
                                            );
                                        }
                                    }
                            ),
                            Actions.scaleTo(0.0f, 0.0f, 0.3f),
                            new RunnableAction() {
                                @Override
                                public void run() {
                                    actor.remove();
                                    seats.get(seatIndex).showFloatingText(Util.locale.get("passTurn"));
                                }
                            }
                    )
            );
        }
    }

    /**
     * A new picker replaces the stored one; defensive is true for tier 6 cards.
     */
    public void showStackOverlay(boolean defensive) {
        colorPicker = new ColorPicker(this, defensive);
        screen.middleGroup.addActor(colorPicker);
    }

    public void showWildPanel() {
        HighFiveEffect overlay = new HighFiveEffect(this);
        screen.middleGroup.addActor(overlay);
    }

    /**
     * Creates the popup once and reuses it. With defensive true, closing it sends a stack draw for
     * stackTarget and advances the turn after the draw; with false it advances the turn at once.
     */
    public void showPenaltyDialog(final boolean defensive) {
        if (scorePopup == null) {
            scorePopup = new ScorePopup(screen.fullGroup);
        }

        scorePopup.show(stackCount, new RunnableAction() {
            @Override
            public void run() {
                if (defensive) {
                    onTurnAction = new Runnable() {
                        @Override
                        public void run() {
                            nextTurn();
                        }
                    };
                    sendStack(stackTarget, stackCount);
                } else {
                    nextTurn();
                }
            }
        });

        // Added to middleGroup only if it has no parent, so repeated calls do not attach it twice.
        if (!scorePopup.hasParent()) {
            screen.middleGroup.addActor(scorePopup);
        }
    }

    public void startNetwork() {
        network.dealCards();
    }

    /**
     * Stores the round values that setupRound keeps, then builds the round.
     */
    public void onRoundData(RoundChoice data) {
        seatHands = data.namesByMode;
        startCardCode = data.label;
        currentSeat = data.mode;
        turnDuration = data.total.intValue();
        cardCount = data.count;

        setupRound(data);
    }

    /**
     * Nothing local changes here; a card leaves a hand only in applyPlayedCard.
     */
    public void sendCard(com.game.bots.Card card) {
        RoundChoice packet = new RoundChoice();
        packet.step = direction;
        packet.flagR = stackMode;
        packet.bonus = stackCount;
        packet.mode = currentSeat;
        packet.label = card.code;

        network.playCard(packet);
    }

    /**
     * Applies a move the server accepted: next seat, stack state, blocked seats, direction and
     * game-over state, then removes the card from the player's hand and runs its effect.
     */
    public void applyPlayedCard(RoundChoice data) {
        moveFlag = data.flagP;
        gameOver = data.flagQ;

        nextSeat = data.round;
        stackMode = data.flagR;
        blockedSeats = data.values;

        stackTarget = data.score;
        stackCount = data.bonus;

        // A null step, or one equal to the local direction, leaves the direction as it is.
        // Example: direction -1 and step 1 flip the direction to 1 and set directionChanged.
        directionChanged = !(data.step == null || data.step.equals(direction));
        direction = (directionChanged) ? -direction : direction;

        Seat seat = seats.get(data.mode);

        if (seat.isLocal) {
            hidePassButton();
        }

        // Looks the card up by its code, so a code that is missing from that hand gives no card.
        com.game.bots.Card card = seat.findCard(data.label);
        seat.playCard(card);

        onCardPlayed(card);
    }


    /**
     * Asks the server for one card for the current seat; the reply arrives in onCardsDrawn.
     */
    public void requestDraw() {
        final RoundChoice packet = new RoundChoice();
        packet.score = currentSeat;
        packet.mode = currentSeat;
        packet.bonus = (1);

        network.drawCards(packet);
    }


    /**
     * Stores the drawn codes and hands them out at once; resolvePenalty then runs the onTurnAction
     * set by the caller.
     */
    public void onCardsDrawn(RoundChoice payload) {
        stackTarget = payload.score;
        stackCount = payload.bonus;
        penaltyCodes = payload.names;
        reshuffleNeeded = payload.flagT;

        // payload.score is the seat that draws, so only the local player's draw button is hidden.
        if (seats.get(payload.score).isLocal) {
            hideDrawButton();
        }

        resolvePenalty();
    }

    /**
     * Asks the server to give stackAmount cards to targetSeat; the reply arrives in
     * onPenaltyDrawn.
     */
    public void sendStack(Integer targetSeat, Integer stackAmount) {
        final RoundChoice payload = new RoundChoice();
        payload.score = targetSeat;
        payload.bonus = stackAmount;

        network.drawPenalty(payload);
    }

    /**
     * Same fields as onCardsDrawn, but resolvePenalty waits for the popup callback.
     */
    public void onPenaltyDrawn(RoundChoice packet) {
        stackTarget = packet.score;
        stackCount = packet.bonus;
        penaltyCodes = packet.names;
        reshuffleNeeded = packet.flagT;

        showPenaltyPopup();
    }


    /**
     * Sends the current direction along with the pass.
     */
    public void sendPass() {
        final RoundChoice packet = new RoundChoice();
        packet.mode = (currentSeat);
        packet.step = direction;

        network.passTurn(packet);
    }

    /**
     * A pass is applied on every client: nextSeat comes from the packet, and skipTurn moves the
     * turn on.
     */
    public void onTurnChanged(RoundChoice packet) {
        nextSeat = packet.round;

        // For the local player's own pass, the hand is reset and the pass button is removed before
        // the turn moves on.
        if (packet.mode == mySeat) {
            seats.get(currentSeat).clearSelection();
            seats.get(currentSeat).repositionCards();
            hidePassButton();
        }

        skipTurn();
    }

    /**
     * colorPicker must have been created by showStackOverlay before a pick arrives.
     */
    public void onColorPicked(RoundChoice payload) {
        colorPicker.onPicked(payload.choice);
    }

    /**
     * Called once per frame. Phase 2 and phase 5 do nothing here beyond advancing the seats.
     */
    public void tick() {
        switch (phase) {
            case 1:
                dealTick();
                break;

            case 3:
                checkTurnEnd();
                break;
        }

        // Each seat advances its own phase every frame, and dealTick waits on that value.
        for (int i = 0; i < seats.size(); i++) {
            seats.get(i).advancePhase();
        }
    }
}
