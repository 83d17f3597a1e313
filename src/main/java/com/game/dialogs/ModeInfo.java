package com.game.dialogs;

/**
 * One seat of a friends match: who sits there and with how much money.
 */
public class ModeInfo {
    public String name, userId, avatar, avatarFrame;
    public double money;

    public ModeInfo(String name, String userId, String avatar, String avatarFrame, double money) {
        this.name = name;
        this.userId = userId;
        this.avatar = avatar;
        this.avatarFrame = avatarFrame;
        this.money = money;
    }
}
