/*
 * Plain message object whose public fields start empty and are filled in only as needed. In
 * ColorPicker, mode is set to the seat and choice to the colour index before the object is sent
 * with pickColor.
 */
package com.game.dialogs;

import java.util.HashMap;
import java.util.List;

public class RoundChoice {

    public String title = null;
    public String subtitle = null;
    public Integer mode = null;
    public Integer round = null;
    public String label = null;
    public Integer score = null;
    public Integer bonus = null;
    public Integer step = null;
    public List<String> names = null;
    public Integer count = null;
    public Integer choice = null;
    public Integer color = null;
    public Integer level = null;
    public List<Integer> values = null;
    public Integer total = null;
    public HashMap<Integer, List<String>> namesByMode = null;
    public HashMap<Integer, ModeInfo> modesById = null;
    /**
     * The Boolean fields below start false, but enabled has no initializer, so it starts null.
     */
    public Boolean enabled;
    public Boolean handled = false;
    public Boolean confirmed = false;
    public Boolean pending = false;
    public Boolean finished = false;
    public Boolean flagP = false;
    public Boolean flagQ = false;
    public Boolean flagR = false;
    public Boolean flagT = false;
    
}
