package core.classes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/**
 * Factories for the images, labels and buttons of the UI.
 * Labels are sized to their text at the given font scale. Images start centred on (0, 0) with
 * their origin at the centre, so an image added to a group without a position is centred on the
 * group's origin and rotates and scales about its centre. Buttons and group labels are groups of
 * size 0 whose children are centred on the group's origin, so setPosition(x, y, Align.center)
 * puts their centre at (x, y) and scaling pivots on the centre.
 */
public class GUI {

    /**
     * Image at the region's own size.
     */
    public static Image createImage(TextureRegion region) {
        return centred(new Image(region));
    }

    public static Image createImage(TextureRegion region, float width, float height) {
        Image image = new Image(region);
        image.setSize(width, height);
        return centred(image);
    }

    /**
     * Image at the region's own size times scale.
     */
    public static Image createImage(TextureRegion region, float scale) {
        Image image = new Image(region);
        image.setSize(image.getWidth() * scale, image.getHeight() * scale);
        return centred(image);
    }

    public static Image createImage(Texture texture) {
        return centred(new Image(texture));
    }

    public static Image createImage(Texture texture, float width, float height) {
        Image image = new Image(texture);
        image.setSize(width, height);
        return centred(image);
    }

    public static Label createLabel(BitmapFont font, String text) {
        return createLabel(font, text, Color.WHITE, 1f);
    }

    public static Label createLabel(BitmapFont font, String text, float fontScale) {
        return createLabel(font, text, Color.WHITE, fontScale);
    }

    public static Label createLabel(BitmapFont font, String text, Color color) {
        return createLabel(font, text, color, 1f);
    }

    public static Label createLabel(BitmapFont font, String text, Color color, float fontScale) {
        Label label = new Label(text, new Label.LabelStyle(font, color));
        label.setFontScale(fontScale);
        label.setSize(label.getPrefWidth(), label.getPrefHeight());
        return label;
    }

    public static Group createButton(TextureRegion region, String text, float width, float height,
                                     BitmapFont font, float fontScale) {
        return createButton(region, text, width, height, font, fontScale, 0, 0);
    }

    /**
     * Child 0 is the background image of width x height, child 1 the label, moved by (labelX,
     * labelY) from the centre.
     */
    public static Group createButton(TextureRegion region, String text, float width, float height,
                                     BitmapFont font, float fontScale, float labelX, float labelY) {
        Group button = new Group();

        Image background = createImage(region, width, height);
        background.setPosition(0, 0, Align.center);
        button.addActor(background);

        Label label = createLabel(font, text, fontScale);
        label.setAlignment(Align.center);
        label.setPosition(labelX, labelY, Align.center);
        button.addActor(label);

        return button;
    }

    /**
     * Child 0 is the label, centred so that a changed text stays centred.
     */
    public static Group createGroupLabel(BitmapFont font, String text, Color color, float fontScale) {
        Group group = new Group();

        Label label = createLabel(font, text, color, fontScale);
        label.setAlignment(Align.center);
        label.setPosition(0, 0, Align.center);
        group.addActor(label);

        return group;
    }

    public static Group createGroupLabel(BitmapFont font, String text, Color color) {
        return createGroupLabel(font, text, color, 1f);
    }

    private static Image centred(Image image) {
        image.setOrigin(Align.center);
        image.setPosition(0, 0, Align.center);
        return image;
    }
}
