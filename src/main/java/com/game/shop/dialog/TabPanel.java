/*
 * Builds the shop's three-tab panel: a row of clickable tags on the top edge of a background
 * image, above a content area that shows one of three dialogs at a time. The dialogs are created
 * once in build and reused. selectTab swaps which one is a child of contentGroup and repaints the
 * tags so only the active one uses the tagActive image. Index 0 shows frames, 1 shows cards and
 * any other index shows backgrounds; tab 0 is selected on construction.
 */
package com.game.shop.dialog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.screens.SelectModeScreen;

import core.classes.GUI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TabPanel extends Group {
    public Group  rootGroup;
    public Group  tagRow;
    public Group  contentGroup;
    public ShopDialog frameTab;
    public BackCardShopDialog cardTab;
    public BackgroundShopDialog backgroundTab;

    public SelectModeScreen screen;
    /**
     * One group per tag in tagNames order; each holds its image as child 0 and its label as child
     * 1, and updateTagImages relies on that order.
     */
    public List<Group> tagGroups = new ArrayList<>();
    public Vector2      tagSize     = new Vector2(170, 70);
    public Vector2      panelSize   = new Vector2(Constants.screenWidth, Constants.screenHeight * 0.83f);
    /**
     * The content area is 90% of the panel in each direction.
     */
    public Vector2      contentSize = new Vector2(panelSize.x * 0.9f, panelSize.y * 0.9f);
    public List<String> tagNames   = new ArrayList<>(Arrays.asList("Frame", "Card", "Background"));
    /**
     * Starts at -1 so buildTags paints no tag active and the first selectTab(0) is not skipped.
     */
    public Integer      activeTab = -1;

    public TabPanel(SelectModeScreen screen) {
        this.screen = screen;
        init();
    }

    public void init() {
        rootGroup = new Group();
        rootGroup.setPosition(0, 0);
        addActor(rootGroup);

        build();
    }

    public void selectTab(Integer tab) {
        // Selecting the tab that is already active does nothing.
        if (activeTab != tab) {
            activeTab = tab;
            updateTagImages(tab);

            // Detaches the previous dialog without disposing it, so it keeps its state for the
            // next time it is selected.
            contentGroup.clearChildren();
            if (tab == 0) {
                contentGroup.addActor(frameTab);
            } else if (tab == 1) {
                contentGroup.addActor(cardTab);
            } else {
                contentGroup.addActor(backgroundTab);
            }
        }
    }

    public void build() {
        buildTags();

        // Added after the tag row, so it draws over the tags where they overlap; it ignores touch
        // so taps still reach them.
        Image bgTab = GUI.createImage(Assets.shopAtlas.findRegion("bgTab"), panelSize.x, panelSize.y);
        // Top-aligned at panelSize.y, so the image spans y 0 to panelSize.y.
        bgTab.setPosition(Constants.centerPosition.x, panelSize.y, Align.top);
        bgTab.setTouchable(Touchable.disabled);
        rootGroup.addActor(bgTab);

        contentGroup = new Group();
        // A new Group has zero size, so Align.center leaves this point unchanged and the content's
        // lower-left corner sits at a 5% panel margin.
        contentGroup.setPosition((panelSize.x - contentSize.x) / 2, (panelSize.y - contentSize.y) / 2, Align.center);
        rootGroup.addActor(contentGroup);

        createFrameTab();
        createCardTab();
        createBackgroundTab();

        // Must run after the three dialogs exist, because selectTab adds one to contentGroup.
        selectTab(0);
    }

    public void updateTagImages(Integer activeIndex) {
        for (int i = 0; i < tagGroups.size(); i++) {
            Image img = (Image)tagGroups.get(i).getChild(0);
            // i is compared with the Integer activeIndex by unboxing, so the match is by value.
            img.setDrawable(new TextureRegionDrawable(Assets.shopAtlas.findRegion(i == activeIndex ? "tagActive" : "tag")));
        }
    }

    public void buildTags() {
        tagRow = new Group();
        // The row's centre is half a tag above the panel top, minus 7. With 70-high tags, each
        // tag's bottom edge is at panelSize.y - 7, so the tags overlap the panel by 7 units.
        tagRow.setPosition(Constants.centerPosition.x, (panelSize.y + tagSize.y / 2) - 7, Align.center);
        rootGroup.addActor(tagRow);
        for (int i = 0; i < tagNames.size(); i++) {
            Group tagGroup = new Group();
            // With 170-wide tags and a 20 gap, the three tags centre at x -190, 0 and 190 relative
            // to the row.
            tagGroup.setPosition((i - 1) * (tagSize.x + 20), 0, Align.center);
            tagRow.addActor(tagGroup);

            Image img = GUI.createImage(Assets.shopAtlas.findRegion(i == activeTab ? "tagActive" : "tag"), tagSize.x, tagSize.y);
            tagGroup.addActor(img);
            Label lbl = GUI.createLabel(Assets.fontOutline, tagNames.get(i), 0.4f);
            lbl.setPosition(0, 0, Align.center);
            lbl.setTouchable(Touchable.disabled);
            tagGroup.addActor(lbl);
            tagGroups.add(tagGroup);

            // Copied on each pass so every listener selects its own tag index.
            Integer index = i;
            UiHelper.addClickSoundListener(img, new RunnableAction() {
                public void run() {
                    selectTab(index);
                }
            });
        }
    }

    public void createFrameTab() {
        frameTab = new ShopDialog(screen, contentSize);
    }

    public void createCardTab() {
        cardTab = new BackCardShopDialog(screen, contentSize);
    }

    public void createBackgroundTab() {
        backgroundTab = new BackgroundShopDialog(screen, contentSize);
    }

    /**
     * Calls the free-diamond removal on all three dialogs, including the ones not currently shown.
     */
    public void refreshTabs() {
        frameTab.hideFreeDiamond();
        cardTab.removeFreeDiamondButton();
        backgroundTab.removeFreeDiamondButton();
    }
}
