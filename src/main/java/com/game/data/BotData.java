package com.game.data;

/**
 * One opponent profile. Callers fill it in an instance initialiser.
 */
public class BotData {
    public String name;
    public String ID;
    public String frame;
    public String avatar;
    public Integer rank = 0;
    public Double wallet = 0.0;
    public boolean isUser = false;
}
