/*
 * Models one playing card as a scene2d group that holds a back image and a front image and
 * animates itself between the pile, a seat and the discard spot. The card's identity comes from
 * either a "value-suit-tier" code string or a numeric value and suit, and its tier drives the play
 * rules in isCompatibleWith, canStackOn and matchesPair. The state field records animation
 * progress: animateTo sets 1 and then 2 when it arrives, and settleAt sets 3. Seat polls these
 * values to advance its deal phases. slideTo and pulse queue their motions through setDragAction
 * so that successive moves run one after another.
 */
package com.game.bots;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game.Assets;
import com.game.Constants;
import com.game.data.GameData;

import core.classes.GUI;
import core.classes.Util;

/**
 * The group is centre-aligned on position, and each image is added as a child only while that face
 * should be visible.
 */
public class Card extends Group
{
    /**
     * For cards built from a code, value, suit and tier all come from that code, so tier need not
     * match the value-based mapping in the float constructor.
     */
    public int value;
    public int suit;
    public String code;
    public String spriteKey;
    public Vector2 position;
    /**
     * angle and scale are target values, set by the owning seat, that later animations ease
     * toward; changing them alone does not move the card.
     */
    public int angle;
    public float scale;
    public Image frontImage;
    public Image backImage;
    /**
     * dragAction is the queue for slide and pulse motions; slideAction and pulseAction keep only
     * the most recent motion of each kind.
     */
    public SequenceAction dragAction;
    public SequenceAction slideAction;
    public ParallelAction pulseAction;
    /**
     * Tier 5 and tier 6 play on anything, tier 4 and tier 6 restrict stacking and pairing, and
     * modeHigh5 can raise a card to tier 8.
     */
    public int tier;
    public boolean doubled;
    /**
     * 0 until moved, 1 while animateTo runs, 2 once animateTo arrives, and 3 after settleAt
     * finishes.
     */
    public int state;

    /**
     * Only the back image is built here, because the front sprite key is not known until setCode
     * supplies the code.
     */
    public Card()
    {

        this.scale = 1;
        this.angle = 0;
        this.position = new Vector2(Constants.centerPosition.x,Constants.centerPosition.y);
        this.dragAction = new SequenceAction();
        this.slideAction = new SequenceAction();
        this.pulseAction = new ParallelAction();

        this.setPosition(position.x,position.y, 1);
        this.buildBackImage();
    }

    /**
     * The code must hold three dash-separated integers in value-suit-tier order, so "7-2-1" gives
     * value 7, suit 2, tier 1 and sprite key "2-7". A code with fewer parts or non-numeric parts
     * throws before any field after the failing one is set.
     */
    public void setCode(String code)
    {
        this.code = code;
        String[] parts = code.split("-");
        value = Integer.parseInt(parts[0]);
        suit = Integer.parseInt(parts[1]);
        tier = Integer.parseInt(parts[2]);
        this.spriteKey = String.format("%s-%s",suit,value);
        // The front is rebuilt here, so any mode variant is chosen again and may change tier or
        // doubled.
        this.buildFrontImage();
    }

    /**
     * The tier is derived from the value: 13 gives 5 or 6 depending on the suit, 12 gives 4, 11
     * gives 3, 10 gives 2, and every other value gives 1. For example, value 12 of any suit
     * becomes tier 4.
     */
    public Card(float cardId, float suitId)
    {
        value = (int) cardId;
        suit = (int) suitId;
        spriteKey = String.format("%s-%s",suit,value);
        this.scale = 1;
        this.angle = 0;
        // value 13 splits into two tiers depending on the suit
        if(value == 13){
            if(suit == 0){
                this.tier = 5;
            }
            else{
                this.tier = 6;
            }

        }
        else if(value == 12){
            this.tier = 4;
        }
        else if(value == 11){
            this.tier = 3;
        }
        else if(value == 10){
            this.tier = 2;
        }
        else
        {
            this.tier = 1;
        }

        position = new Vector2(Constants.centerPosition.x,Constants.centerPosition.y);
        this.setPosition(position.x,position.y, 1);
        // Both images must exist before any reveal or slide, so they are built here, before the
        // action objects are created.
        this.refreshImages();
        this.dragAction = new SequenceAction();
        this.slideAction = new SequenceAction();
        this.pulseAction = new ParallelAction();
    }

    /**
     * Each call adds a fresh back image as a child and replaces the front reference.
     */
    public void refreshImages(){
        this.buildBackImage();
        this.buildFrontImage();
    }

    /**
     * The back sprite is the user's equipped back, looked up at build time, and adding it as a
     * child leaves the card face-down.
     */
    public void buildBackImage()
    {

        backImage = GUI.createImage( Assets.backCardAtlas.findRegion(GameData.getInstance().userItemsData.backCardEquipped), 130f , 190f);
        this.addActor(backImage);
    }

    /**
     * Only the first branch whose mode and card test both match applies. The front image is
     * created but not attached; showFront, slideTo, throwAway or revealFront attach it later.
     */
    public void buildFrontImage(){
        String key = spriteKey;
        // game modes swap in variant sprites for some cards
        if (BotManager.playingIds.contains("modeSkipX2") && tier == 2)
        {
            // Each tier-2 card has an even chance of being marked doubled, and the choice is made
            // again on every rebuild.
            if (Util.getRandomNumberInRange(0, 1) == 0)
            {
                doubled = true;
                key += "-double";
            }
        }
        else if (BotManager.playingIds.contains("modeHigh5") && value == 5)
        {
            key += "-high";
            // The tier is overwritten, so high-five cards drop out of every tier-based rule that
            // checks for 2 through 6.
            tier = 8;
        }
        else if (BotManager.playingIds.contains("modeTarget") && tier == 6)
        {
            key += "-target";
        }
        frontImage = GUI.createImage(Assets.cardAtlas.findRegion(key), 130f, 190f);
    }

    /**
     * A card matches when it shares the parent's suit or value, and tier 5 and tier 6 cards match
     * any parent.
     */
    public boolean isCompatibleWith(Card parentCard){
        if(suit == parentCard.suit || value == parentCard.value || tier == 5 || tier == 6)
        {
            return true;
        }
        return false;
    }

    /**
     * In modeStack a tier-4 parent accepts only tier 4 or tier 6, and a tier-6 parent accepts only
     * tier 6; a card that passes still has to meet the suit, value or wild rule. For example, a
     * tier-6 card on a tier-4 parent passes both checks and then matches as wild. Outside
     * modeStack, nothing stacks on tier 4 or tier 6.
     */
    public boolean canStackOn(Card parentCard){
        boolean compatible = false;
        if(BotManager.isPlaying("modeStack"))
        {
            if(parentCard.tier == 4)
            {
                if(tier != 4 && tier != 6)
                {
                    return false;
                }
            }
            if(parentCard.tier == 6)
            {
                if(tier != 6)
                {
                    return false;
                }
            }
        }
        else if(parentCard.tier == 4 || parentCard.tier == 6)
        {
            return compatible;
        }
        if(suit == parentCard.suit || value == parentCard.value || tier == 5 || tier == 6)
        {
            compatible = true;
        }
        return compatible;
    }

    /**
     * The check is asymmetric: a tier-6 card pairs with a tier-4 argument, but a tier-4 card does
     * not pair with a tier-6 argument. Two tier-6 or two tier-4 cards always pair.
     */
    public boolean matchesPair(Card card) {
        if(card.tier == 6 && tier == 6){
            return true;
        }
        else if(card.tier == 4 && tier == 4){
            return true;
        }
        else if(card.tier == 4 && tier == 6){
            return true;
        }
        return false;
    }

    /**
     * Scale, rotation and movement run together over 0.3 seconds, and toFront keeps the moving
     * card drawn above its neighbours.
     */
    public void animateTo(float x, float y){
        state = 1;
        position.x = x;
        position.y = y;
        this.toFront();
        this.addAction(Actions.parallel(
                Actions.scaleTo(scale,scale, 0.3f),
                Actions.rotateTo(angle, 0.3f),
                Actions.sequence(
                        Actions.moveToAligned(position.x,position.y, 1, 0.3f),
                        new RunnableAction() {
                            @Override
                            public void run() {
                                // clearActions drops every action still on the card, including any
                                // queued drag motion, before the state is marked as arrived.
                                Card.this.clearActions();
                                Card.this.state = 2;
                            }
                        })
           )
        );
    }

    /**
     * Scale and rotation snap at once and only the move is timed. Passing isFaceUp swaps the back
     * for the front before the move starts.
     */
    public void slideTo(float destx, float desty, boolean isFaceUp) {

        if(isFaceUp)
        {
            this.removeActor(backImage);
            this.addActor(frontImage);
        }
        this.clearTint();
        this.toFront();
        slideAction = new SequenceAction(
                Actions.scaleTo(scale,scale),
                Actions.rotateTo(angle),
                Actions.moveToAligned(destx,desty,1,0.2f)
        );
        // Going through setDragAction means a slide requested while another slide or pulse is
        // running waits its turn.
        this.setDragAction(slideAction);
    }

    /**
     * The card rises by 50 units over 0.15 seconds while it briefly grows to 1.05 and returns to
     * scale 1, not to the stored target scale.
     */
    public void pulse(){
        this.toFront();
        pulseAction = new ParallelAction(
                Actions.moveBy(0f,50f,0.15f),
                Actions.sequence(
                        Actions.scaleTo(1.05f,1.05f,0.05f),
                        Actions.scaleTo(1f,1f,0.1f)
                )
        );
        this.setDragAction(pulseAction);
    }

    /**
     * A libgdx action's actor is cleared once the action finishes and is removed, so a
     * still-attached sequence means motion is in progress and the new action is appended.
     * Otherwise a new sequence is started on the card.
     */
    public void setDragAction(Action action){
        if(dragAction.getActor() == this){
            dragAction.addAction(action);
        }
        else{
            dragAction = new SequenceAction(action);
            this.addAction(dragAction);
        }

    }

    /**
     * Both faces are made fully opaque and untinted before the 0.1-second move. This action is
     * added directly rather than queued, and the card reaches state 3 only when the move
     * completes.
     */
    public void settleAt(float x, float y){
        backImage.addAction(Actions.alpha(1f));
        frontImage.addAction(Actions.alpha(1f));
        this.clearTint();
        this.toFront();
        this.addAction(
            Actions.sequence(
               Actions.scaleTo(scale,scale),
               Actions.rotateTo(angle),
               Actions.moveToAligned(x,y,1,0.1f),
               new RunnableAction() {
                  @Override
                  public void run() {
                     Card.this.state = 3;
                  }
               }
          )
        );
    }

    /**
     * The card stays fully visible for 5 seconds and then fades to transparent over another 5.
     */
    public void fadeOut(){
        this.addAction(Actions.sequence(
                Actions.delay(5f),
                Actions.alpha(0f,5f)
        ));
    }

    public void showFront(){
        this.removeActor(backImage);
        this.addActor(frontImage);
    }

    /**
     * Clearing actions and removing both faces first guarantees exactly one face-down back image.
     * Alpha is restored only after the delay, so cards with staggered delays reappear and travel
     * one by one.
     */
    public void returnToPile(float delay){
        this.clearActions();
        this.removeActor(backImage);
        this.removeActor(frontImage);
        this.setRotation(0);
        this.addActor(backImage);
        this.addAction(
            Actions.sequence(
               Actions.delay(delay),
               Actions.alpha(1f),
               Actions.moveToAligned(Constants.buttonPosition.x,Constants.buttonPosition.y,1,0.2f,Interpolation.sine)
           )
        );
    }

    // face the card up and throw it away with a random spin
    public void throwAway(){
        this.toFront();
        this.removeActor(backImage);
        this.addActor(frontImage);
        // The spin angle is drawn once per throw from the given range and animated with the same
        // fast-then-slow curve as the move.
        float randAngle = Util.getRandomNumberInRange(-180,180);
        this.setScale(1);
        this.addAction(
            Actions.parallel(
               Actions.moveToAligned(Constants.titlePosition.x,Constants.titlePosition.y,1,0.5f,Interpolation.fastSlow),
               Actions.rotateTo(randAngle,0.5f,Interpolation.fastSlow)
           )
        );
    }

    /**
     * The flip is done by squashing the back to zero width over 0.1 seconds, then swapping in a
     * front that starts at zero width and widens over 0.1 seconds.
     */
    public void revealFront(){
        backImage.addAction(
            Actions.sequence(
               Actions.scaleTo(0f,1f,0.1f),
               new RunnableAction()
               {
                  @Override
                  public void run() {
                     Card.this.removeActor(Card.this.backImage);
                     // The back's scale is queued to return to full width so it is not left
                     // squashed when it is shown again.
                     Card.this.backImage.addAction(Actions.scaleTo(1f,1f));
                     Card.this.frontImage.addAction(Actions.scaleTo(0f,1f));
                     Card.this.addActor(Card.this.frontImage);
                     Card.this.frontImage.addAction(Actions.scaleTo(1f,1f,0.1f));
                 }
             }
           )
        );
    }

    /**
     * The tint multiplies only the front texture, so this darkens the face without affecting the
     * back.
     */
    public void dimFront(){
        frontImage.setColor(new Color(0x555555ff));
    }

    /**
     * An opaque white tint draws the front texture with its own colours.
     */
    public void clearTint(){
        frontImage.setColor(new Color(0xffffffff));
    }
}
