/*
 * Represents one player's seat as a scene2d group that holds an avatar, optionally a card-count
 * badge, and a list of Card objects laid out either as a horizontal row or a vertical column. The
 * seat's layout comes from its index relative to the local seat: the local seat and the seat
 * opposite use rows, and side seats use columns. advancePhase moves the seat through its deal
 * phases by polling each card's state: all cards arrived from animateTo lets it settle them, and
 * all cards settled lets it show the count and reveal the local hand. Selection helpers use Card's
 * compatibility rules, playCard removes a card and re-settles the rest, and enterSeat replaces the
 * occupant with a bot by sliding the seat out and back in.
 */
package com.game.bots;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.bots.ui.AvatarView;
import com.game.data.BotData;

import core.classes.GUI;

import java.util.ArrayList;
import java.util.List;

/**
 * The group sits at seatPosition, so the avatar and badge use group-local coordinates, while card
 * destinations are absolute positions because cards are separate actors.
 */
public class Seat extends Group
{
    public String playerId;
    public String playerName;
    public String avatarId;
    public String frameId;
    /**
     * wallet is the current balance, startWallet is the balance when the occupant took the seat,
     * and walletDelta is the sum of every addWallet amount since then.
     */
    public double wallet;
    public double startWallet;
    public double walletDelta;
    public int seatIndex;
    public Vector2 seatPosition;
    public boolean isLocal;
    /**
     * 0 is always the local seat, and counting goes up around the table in seat-index order.
     */
    public int relativeSeat;
    /**
     * maxSpan is the longest length the hand may occupy before cardSpacing compresses the gap
     * between cards.
     */
    public float maxSpan;
    public int maxCards;
    /**
     * side comes from the spawn point's z value, and values 0 to 3 choose the offscreen direction
     * for the entry animations.
     */
    public int side;
    public float flipFactor;
    /**
     * cardsOrigin is in stage coordinates, because cards are positioned as separate actors;
     * seatOrigin and counterPosition are local to this group.
     */
    public Vector2 cardsOrigin;
    public Vector2 seatOrigin;
    public Vector2 counterPosition;
    public AvatarView avatar;
    public List<Card> hand;
    public List<Card> selected;
    /**
     * stacked means the hand is laid out as a row spreading along x; otherwise it forms a column
     * spreading along y with cards turned 90 degrees.
     */
    public boolean stacked;
    /**
     * Starts at 0; advancePhase acts only at 1 and 2, and 3 means the hand has been revealed.
     */
    public int phase;
    public boolean pendingEntry;
    public boolean eliminated;
    public Label countLabel;

    /**
     * This constructor sets no fields, so hand and selected stay null and most methods would throw
     * until they are assigned.
     */
    public Seat(){

    }


    /**
     * The order matters: isLocal and relativeSeat must be set before shouldStack, and layoutCards
     * must run before createAvatar because the avatar is placed at seatOrigin.
     */
    public Seat(String playerId, String playerName, String avatarId,String frameId, double wallet, Vector3 spawnPoint, int seatIndex)
    {

        this.playerId = playerId;
        this.playerName = playerName;
        this.avatarId = avatarId;
        this.frameId =frameId;
        this.wallet = wallet;
        this.startWallet = wallet;
        this.walletDelta = 0;
        this.seatIndex = seatIndex;
        this.seatPosition = new Vector2(spawnPoint.x,spawnPoint.y);
        // pendingEntry copies the manager's rebuild flag, which decides whether createAvatar
        // slides the seat in or simply shows it.
        this.pendingEntry = BotManager.needsRebuild;
        this.eliminated = false;

        this.isLocal = seatIndex == BotManager.localSeat;

        // Seat numbers are shifted so the local seat is 0. For example, with playerCount 4 and
        // localSeat 2, seat 0 gives -2 and wraps to 2.
        this.relativeSeat = seatIndex - BotManager.localSeat;
        this.relativeSeat = (relativeSeat < 0) ? BotManager.playerCount + relativeSeat : relativeSeat;
        this.stacked = this.shouldStack();
        this.maxCards = 7;
        this.hand = new ArrayList<Card>();
        this.selected = new ArrayList<Card>();
        this.side = (int)spawnPoint.z;
        this.setPosition(seatPosition.x,seatPosition.y, 1);
        this.layoutCards();
        this.createAvatar();
    }

    /**
     * Unlike the other constructor, every seat built here uses a row layout and takes its hand
     * capacity from the caller.
     */
    public Seat(String playerId, String playerName, String avatarId,String frameId, double wallet, Vector3 spawnPoint, int seatIndex, int maxCards)
    {
        this.playerId = playerId;
        this.playerName = playerName;
        this.avatarId = avatarId;
        this.frameId = frameId;
        this.wallet = wallet;
        this.startWallet = wallet;
        this.walletDelta = 0;
        this.seatIndex = seatIndex;
        this.seatPosition = new Vector2(spawnPoint.x,spawnPoint.y);
        this.pendingEntry = BotManager.needsRebuild;
        this.eliminated = false;

        this.isLocal = seatIndex == BotManager.localSeat;

        this.relativeSeat = seatIndex - BotManager.localSeat;
        this.relativeSeat = (relativeSeat < 0) ? BotManager.playerCount + relativeSeat : relativeSeat;
        this.stacked = true;
        this.maxCards = maxCards;
        this.hand = new ArrayList<Card>();
        this.selected = new ArrayList<Card>();
        this.side = (int)spawnPoint.z;
        this.setPosition(seatPosition.x,seatPosition.y, 1);
        this.layoutCards();
        this.createAvatar();
    }

    /**
     * The limit is 75% of screen width for the local row, half the width for other rows, and a
     * fifth of the screen height for side columns. Cards start 45 units right of and 250 below the
     * local seat, 100 right of other row seats, and 100 above column seats.
     */
    public void layoutCards(){

        if(isLocal){
            maxSpan = Constants.screenWidth * 0.75f;
        }
        else if(stacked){
            maxSpan = Constants.screenWidth * 0.50f;
        }
        else{

            maxSpan = Constants.screenHeight * 0.2f;
        }

        flipFactor = (stacked) ? 0f : 1f;
        cardsOrigin = new Vector2(
                isLocal ? seatPosition.x + 45 : (stacked ? seatPosition.x + 100 : seatPosition.x),
                isLocal ? seatPosition.y - 250 : (stacked ? seatPosition.y : seatPosition.y + 100)
        );
        seatOrigin = new Vector2(0,0);
        counterPosition = new Vector2(seatOrigin.x + (isLocal ? 50 : 35),seatOrigin.y - (isLocal ? 25 : 20));

    }

    /**
     * A seat is a row when it is local, opposite in a two-player game (relative 1), or opposite in
     * a four-player game (relative 2). For example, with three players every other seat is a
     * column.
     */
    public boolean shouldStack(){
        return isLocal ||
               (BotManager.playerCount == 2 && relativeSeat == 1) ||
               (BotManager.playerCount == 4 && relativeSeat == 2);

    }

    /**
     * The group is hidden first so that animateEntry controls when it appears; the local avatar is
     * drawn larger at 100 against 70.
     */
    public void createAvatar(){
        float size = (isLocal) ? 100 : 70;
        avatar = new AvatarView(avatarId, frameId);
        avatar.setAvatarScale(size);
        avatar.setPosition(seatOrigin.x, seatOrigin.y,1);
        this.addActor(avatar);
        this.setVisible(false);
        this.animateEntry();
    }

    /**
     * Each call adds a new icon and label. refreshCount updates only the label stored here, so the
     * count stays unshown until this runs.
     */
    public void showCardCount(){

        Image countIcon = GUI.createImage(Assets.commonAtlas.findRegion("cardRemain"),40,50);
        countIcon.setPosition(counterPosition.x,counterPosition.y,1);
        this.addActor(countIcon);

        countLabel = GUI.createLabel(Assets.fontOutline,String.valueOf(hand.size()),Color.WHITE,0.3f);
        countLabel.setPosition(counterPosition.x, counterPosition.y, 1);
        this.addActor(countLabel);

    }

    /**
     * The card is not moved here; its target scale and angle are stored for the next slide or
     * settle, and remote cards shrink to 0.35 scale.
     */
    public void addCard(Card card)
    {
        hand.add(card);
        card.scale = (isLocal) ? 1f : 0.35f;
        card.angle = (stacked)  ? 0 : 90;
        refreshCount();
    }

    /**
     * Each card slides to its slot through its drag queue and is flipped face-up only for the
     * local seat.
     */
    public void positionCards()
    {
        for(int index = 0; index < hand.size();++index)
        {
            float spacing = cardSpacing();
            float destx = (stacked ? cardsOrigin.x + (index * spacing) : cardsOrigin.x);
            float desty = (stacked ? cardsOrigin.y : cardsOrigin.y + (index * spacing));
            Card card = hand.get(index);
            card.slideTo(destx,desty,isLocal);
        }
    }

    /**
     * Cards overlap by half their size when the hand's half-length fits in maxSpan; otherwise the
     * span is shared evenly. For example, with roomSize 130 and 7 cards, handSize is 455, and a
     * maxSpan of 400 gives a spacing of about 57. An empty hand gives 0, so the division by hand
     * size is never reached.
     */
    public float cardSpacing()
    {
        float roomSize = (isLocal) ? Constants.cardSize.x * 1 : Constants.cardSize.x * 0.35f;
        float handSize = (roomSize * hand.size()) / 2;
        return (handSize <= maxSpan) ? roomSize / 2 : (maxSpan / hand.size());
    }

    /**
     * Remote hands are never flipped here, and the flip sound plays once for the whole local hand.
     */
    public void revealHand()
    {
        if(isLocal)
        {
            UiHelper.playSound(Assets.cardFlipSound);
            for(Card card : hand)
            {
                card.revealFront();
            }
        }
    }

    /**
     * The previous selection is cleared first, so afterwards exactly the compatible cards are
     * selected, and the result tells whether any exist.
     */
    public boolean selectCompatible(Card parentCard){
        clearSelection();
        boolean highlightFound = false;
        for(Card card : hand){
            if(card.isCompatibleWith(parentCard))
            {
                highlightFound = true;
                select(card);
            }
        }
        return highlightFound;
    }

    /**
     * The search stops at the first card that can stack on the given card.
     */
    public boolean hasStackable(Card card)
    {
        for(Card option : hand)
        {
            if(option.canStackOn(card))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The existing selection is not cleared, so pairable cards are added to whatever was already
     * selected.
     */
    public boolean selectPairable(Card parentCard){
        boolean found = false;
        for(Card card : hand){
            if(card.matchesPair(parentCard))
            {
                select(card);
                found = true;
            }
        }
        return found;
    }

    /**
     * The first selected card is played; an empty selection makes the list lookup throw.
     */
    public Card takeSelected(){
        Card card = selected.get(0);
        playCard(card);
        return card;
    }

    /**
     * The card is removed before repositioning so the remaining cards close the gap, and the
     * selection is cleared because it may refer to the played card.
     */
    public void playCard(Card card){
        UiHelper.playSound(Assets.cardPlace1Sound);
        hand.remove(card);
        card.throwAway();
        clearSelection();
        repositionCards();
        refreshCount();
    }

    /**
     * When no card matches the code, the first card in the hand is returned, and an empty hand
     * throws.
     */
    public Card findCard(String code){
        for(Card card : hand){
            if(card.code.equals(code)){
                return card;
            }
        }
        return hand.get(0);
    }

    /**
     * Duplicates are skipped, so selecting the same card twice leaves it listed once.
     */
    public void select(Card card)
    {
        if(!selected.contains(card))
        {
            selected.add(card);
        }
    }

    /**
     * Each selected card loses every input listener before the list is emptied.
     */
    public void clearSelection(){
        for(Card card : selected){
            card.clearListeners();

        }
        selected.clear();
    }

    /**
     * Unlike positionCards, this uses settleAt, which adds its move directly without the drag
     * queue, keeps the current face and sets each card to state 3 when it arrives.
     */
    public void repositionCards()
    {
        for(int index = 0; index < hand.size(); ++index)
        {
            float spacing = cardSpacing();
            float destx = (stacked ? cardsOrigin.x + (index * spacing ) : cardsOrigin.x);
            float desty = (stacked ? cardsOrigin.y : cardsOrigin.y + (index * spacing));
            hand.get(index).settleAt(destx,desty);
        }

    }

    /**
     * At phase 0 or 3 this does nothing, so callers can poll it every frame.
     */
    public void advancePhase(){

        if(phase == 1){
            tryPhaseTwo();
        }
        else if(phase == 2){
            tryPhaseThree();
        }
    }

    /**
     * Moving on requires a full hand of maxCards and every card in state 2, meaning each has
     * finished animateTo.
     */
    public void tryPhaseTwo()
    {
        int runningTally = 0;
        if(hand.size() == maxCards)
        {
            for(Card card : hand)
            {
                if(card.state == 2)
                {
                    ++runningTally;
                }
            }
            // Settling moves every card into its final slot; tryPhaseThree then waits for each to
            // reach state 3.
            if(runningTally == maxCards)
            {
                phase = 2;
                repositionCards();
            }
        }
    }

    /**
     * An empty hand passes at once, since 0 settled cards equals a hand size of 0.
     */
    public void tryPhaseThree()
    {
        int runningTally = 0;
        for(Card card : hand){
            if(card.state == 3){
                ++runningTally;
            }
        }

        if(runningTally == hand.size())
        {
            phase = 3;
            showCardCount();
            revealHand();
        }

    }

    /**
     * Suits must be 0 to 3, or the count array index throws. The scan keeps the first highest
     * count, so ties go to the lower suit and an empty hand returns 0.
     */
    public int dominantSuit()
    {
        int[] suitScores = new int[]{0,0,0,0};
        for(Card card : hand)
        {
            suitScores[card.suit]++;
        }
        int highest = 0;
        for(int i = 1; i <= 3; ++i)
        {
            if(suitScores[i] > suitScores[highest])
            {
                highest = i;
            }
        }

        return highest;
    }

    /**
     * Negative amounts subtract from both the balance and the running delta.
     */
    public void addWallet(double amount){
        this.walletDelta += amount;
        this.wallet += amount;
    }

    /**
     * Does nothing until showCardCount has created the label.
     */
    public void refreshCount(){
        if(countLabel != null)
        {
            countLabel.setText(String.valueOf(hand.size()));
        }
    }

    /**
     * The label rises to local point (0, 30) over 0.7 seconds, holds for 0.5 seconds, fades over
     * 0.5 seconds and then removes itself.
     */
    public void showFloatingText(String message){

        Label floatingLabel = GUI.createLabel(Assets.fontOutline,message,Constants.redColor,0.55f);
        this.addActor(floatingLabel);
        floatingLabel.addAction(Actions.sequence(Actions.moveToAligned(0f,30f,1,0.7f),
                            Actions.delay(0.5f),
                            Actions.alpha(0f,0.5f),
                            new RunnableAction(){
                                 @Override
                                 public void run() {
                                       // Here actor is the action's own target, the floating
                                       // label, so only the label is removed.
                                       actor.remove();
                                 }
                           })
                       );

    }

    /**
     * The seat slides 200 units toward its side while fading out over 0.2 seconds, and then takes
     * the bot's identity. The frame id and the current hand are kept.
     */
    public void enterSeat(BotData bot)
    {
        float xoffset = 0,yoffset = 0;
        // Side 0 shifts by +200 on y, side 1 by -200 on x, side 2 by -200 on y and side 3 by +200
        // on x; any other side value leaves no offset.
        switch(side)
        {
            case 1:
                xoffset = -200;
                break;
            case 0:
                yoffset = 200;
                break;
            case 3:
                xoffset = 200;
                break;
            case 2:
                yoffset = -200;
                break;
        }

        this.addAction(Actions.parallel(
                 Actions.moveToAligned(seatPosition.x + xoffset,seatPosition.y + yoffset,1,0.2f),
                 Actions.sequence(
                     Actions.alpha(0f,0.2f),
                     new RunnableAction() {
                         @Override
                         public void run() {
                             playerId = bot.ID;
                             playerName = bot.name;
                             wallet = bot.wallet;
                             startWallet = bot.wallet;
                             walletDelta = 0;
                             avatarId = bot.avatar;
                             pendingEntry = true;
                             // Clearing children removes the old avatar and count badge. Setting
                             // pendingEntry first makes the rebuilt avatar's animateEntry slide
                             // the seat back in from the offset spot.
                             clearChildren();
                             createAvatar();
                         }
                     }
                )
           )
        );
    }

    /**
     * With pendingEntry set, the seat is made transparent and moved to the side offset instantly,
     * then made visible and slid and faded back to seatPosition over 0.2 seconds; otherwise it
     * simply becomes visible in place.
     */
    public void animateEntry(){
        if(pendingEntry){
            float xoffset = 0,yoffset = 0;
            switch(side)
            {
                case 1:
                    xoffset = -200;
                    break;
                case 0:
                    yoffset = 200;
                    break;
                case 3:
                    xoffset = 200;
                    break;
                case 2:
                    yoffset = -200;
                    break;
            }

            this.addAction(

                Actions.sequence(
                    Actions.alpha(0f),
                    Actions.moveToAligned(seatPosition.x + xoffset,seatPosition.y + yoffset,1),
                    new RunnableAction() {
                        @Override
                        public void run() {
                            // The runnable's actor is the seat itself, so the return motion is
                            // added to the seat after the instant jump has been applied.
                            actor.addAction(
                                Actions.parallel(
                                    Actions.visible(true),
                                    Actions.moveToAligned(seatPosition.x,seatPosition.y,1,0.2f),
                                    Actions.alpha(1f,0.2f)
                                )
                            );
                        }
            })
        );
        }
        else{
            this.setVisible(true);
        }
    }
}
