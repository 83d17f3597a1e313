/*
 * Builds a wide red button with an icon on its left and right-aligned text on its right, sized
 * from the wide button constant scaled by 1.25.
 */
package com.game.bots.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Constants;

import core.classes.GUI;
import core.classes.Util;

public class IconLabelButton extends Group {
	public Image icon;
	public String text;
	public Label label;
	public Image background;
	public float labelWidth = Constants.wideButtonSize.x*1.25f;
	public float labelHeight = Constants.wideButtonSize.y;

	public IconLabelButton(Image icon, String text) {
		this.icon = icon;
		this.text = text;
		buildLayout();
	}

	public void buildLayout() {
		background = GUI.createImage(Assets.commonAtlas.findRegion("btnRedLong"));
		Util.setActualSizeByWidth(background,labelWidth);
		background.setPosition(0, 0, Align.center);
		addActor(background);
		// The icon is scaled to 45 units tall, and its left edge is placed 35 units in from the
		// background's left edge.
		Util.setActualSizeByHeight(icon, 45);	
		icon.setOrigin(Align.center);
		icon.setPosition(-labelWidth / 2 + 35, 0, Align.left);	
		addActor(icon);
		label = GUI.createLabel(Assets.fontOutline, text, 0.45f);

		label.setSize(labelWidth, labelHeight);
		label.setAlignment(Align.right);
		// The label box spans the full button width, and its right edge sits 35 units in from the
		// button's right edge.
		label.setPosition(labelWidth / 2 - 35, 0, Align.right);
		addActor(label);
		// A centered origin lets scale actions grow the button around its middle.
		setOrigin(Align.center);
	}

	public void setText(String text) {
		this.text = text;
		label.setText(text);
	}
}
