/*
 * Builds one prize slot of the spinner wheel: a short money label and a gold image stacked above
 * the centre, then turns the whole slot around that centre by -45 degrees per position. money and
 * label are public, so the wheel can rewrite the amount after construction.
 */
package core.sdk.luckyspinner;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;

import core.classes.GUI;
import core.classes.IGroupCommon;
import core.classes.Util;

public class GroupMoneyTag  extends Group implements IGroupCommon {
    @Override
    public void init() {
        initElements();
        initEvents();
        initData();
    }

    public Label label;
    public Image image;
    public int position;
    public int money;

    public GroupMoneyTag(int money, int position){
        this.money = money;
        this.position = position;

        init ();

    }

    @Override
    public void initElements() {
        label = GUI.createLabel(Assets.fontOutline, Util.convertMoneyToShortString(money));
        label.setFontScale(0.5f);
        label.setOrigin (Align.center);
        label.setPosition(0, 120, Align.center);
        addActor(label);

        // The image region is picked by position, so slot 3 uses gold3.
        image = GUI.createImage(AssetsLuckySpinner.spinnerAtlas.findRegion("gold"+String.valueOf(position)));
        image.setPosition(0, 180, Align.center);

        addActor(image);

        setPosition(0, 0, Align.center);
        setOrigin (Align.center);
        // Example: position 3 gives -135 degrees; eight positions cover the full circle.
        setRotation(position*-45);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvents() {

    }
}
