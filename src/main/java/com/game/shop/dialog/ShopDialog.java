/*
 * Builds the frame shop panel for the select-mode screen: a preview avatar at the top, a
 * two-column scrolling grid of frame slots and, when allowed, a button that grants free diamonds
 * after a rewarded ad. Each slot shows an in-use mark, a use button or a price tag, depending on
 * the player's data in GameData. Tapping a price tag checks the balance and opens a
 * PurchaseConfirmDialog. Confirming calls completePurchase, which charges the player, records the
 * frame, shows a PurchaseCongratsDialog and rebuilds the slot buttons through refreshSlots. Every
 * position is derived from the screenSize passed in.
 */
package com.game.shop.dialog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.game.Constants;
import com.game.UiHelper;
import com.game.data.GameData;
import com.game.screens.SelectModeScreen;
import com.game.bots.ui.AvatarView;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.platform.PlatformProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShopDialog extends Group {
    public Vector2 itemSize = new Vector2(270, 300);
    /**
     * This works out to 540 by 600, so the panel shows two 270-wide columns and two 300-tall rows
     * at a time; further rows scroll.
     */
    public Vector2 panelSize = new Vector2(itemSize.x * 2, itemSize.y * 2);
    public Group previewGroup;
    public AvatarView framePreview;
    public Vector2 screenSize;
    public Group panel;
    public ScrollPane scrollPane;
    public Table scrollContainer;
    public String coinKey = "COIN";
    public String diamondKey = "DIAMOND";
    /**
     * This is the same list object as Constants.frameIds, not a copy; slot index i reads itemIds,
     * prices and currencyKeys at the same i.
     */
    public List<String> itemIds = Constants.frameIds;
    /**
     * Prices are matched to slots by position; for example, index 1 is 2e3 = 2000 coins, and index
     * 7 is 49 in the currency that currencyKeys gives for it, diamonds.
     */
    public List<Double> prices = new ArrayList<>(Arrays.asList(-1d, 2e3, 5e3, 19e3, 49e3, 99e3, 499e3, 49d, 9e6, 499d, 49e6, 99e6, 499e6, 999e6));
    /**
     * This list is filled from the coinKey and diamondKey fields themselves, and tryPurchase and
     * completePurchase compare against those fields.
     */
    public List<String> currencyKeys = new ArrayList<>(Arrays.asList(coinKey, coinKey, coinKey, coinKey, coinKey, coinKey, coinKey, diamondKey, coinKey, diamondKey, coinKey, coinKey, coinKey, coinKey));
    public Table itemTable;
    public List<Group> itemSlots;
    public Group freeGroup;
    public AdRewardButton freeButton;
    /**
     * tryPurchase sets this before the confirm dialog opens, and completePurchase and
     * showPurchaseSuccess read it, so it must hold the slot being bought.
     */
    public Integer selectedIndex;
    public SelectModeScreen screen;

    public ShopDialog(SelectModeScreen screen, Vector2 screenSize) {
        this.screenSize = screenSize;
        this.screen = screen;
        buildUi();
    }

    public void buildUi() {
        // Children are added in this order, so the free-diamond button draws above the item panel,
        // and the panel above the preview.
        buildPreview();
        buildItemList();
        buildFreeDiamond();
    }

    public void buildPreview() {
        previewGroup = new Group();
        previewGroup.setPosition(screenSize.x / 2f, screenSize.y * 0.9f, Align.center);
        addActor(previewGroup);

        framePreview = new AvatarView();
        framePreview.setPosition(0, 0, Align.center);
        previewGroup.addActor(framePreview);
    }

    public void buildFreeDiamond() {
        // The free button is built only when the counter is zero at build time; otherwise
        // freeGroup and freeButton stay null.
        if (GameData.getInstance().shopData.freeDiamondVideoCounter == 0) {
            freeGroup = new Group();
            freeGroup.setPosition(screenSize.x / 2f, screenSize.y * 0.025f, Align.center);
            addActor(freeGroup);
            freeButton = new AdRewardButton(diamondKey, GameData.getInstance().remoteConfigData.FREE_DIAMOND_PER_DAY);
            freeGroup.addActor(freeButton);

            UiHelper.addClickAction(freeButton, new RunnableAction() {
                @Override
                public void run() {
                    try {
                        // The first runnable runs when a rewarded ad completes and the second when
                        // it fails; an exception thrown here is reported as the ad being unable to
                        // load.
                        PlatformProxy.getInstance().adsController.showRewardedAds(new Runnable() {
                            @Override
                            public void run() {
                                PlatformProxy.getInstance().analyticsController
                                        .trackCustomEvent("viewed_shop_diamond");
                                // Grants FREE_DIAMOND_PER_DAY truncated to an int. It then tells
                                // the shop data, refreshes the screen and plays the fly-coins
                                // effect with the same amount.
                                GameData.getInstance().userData.changeDiamonds((int) GameData.getInstance().remoteConfigData.FREE_DIAMOND_PER_DAY);
                                GameData.getInstance().shopData.getFreeDiamond();
                                screen.onBottomAction();
                                screen.flyCoins(GameData.getInstance().remoteConfigData.FREE_DIAMOND_PER_DAY);
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                screen.showFloatingText(Util.locale.get("adFailMessage"));
                            }
                        });
                    } catch (Exception ex) {
                        screen.showFloatingText(Util.locale.get("adCanNotLoadMessage"));
                    }
                }
            });
        }
    }

    public void buildItemList() {
        panel = new Group();
        panel.setPosition(screenSize.x / 2f, screenSize.y * 0.425f, Align.center);
        addActor(panel);

        Image panelBg = GUI.createImage(com.game.Assets.shopAtlas.findRegion("dialogSmall"), panelSize.x + 10, panelSize.y + 30);
        panel.addActor(panelBg);

        itemTable = new Table();
        itemSlots = new ArrayList<>();
        // A row break after each odd index puts two slots on each row: indices 0 and 1 form the
        // first row, 2 and 3 the second, and so on.
        for (int i = 0; i < itemIds.size(); i++) {
            Group slot = createItemSlot(i);
            itemTable.add(slot);
            if (i % 2 == 1) {
                itemTable.row();
            }
        }

        scrollPane = new ScrollPane(itemTable);
        // Scrolling is vertical only: the scroll bar is forced and overscroll is allowed on the y
        // axis, and flicking is enabled.
        scrollPane.setForceScroll(false, true);
        scrollPane.setFlickScroll(true);
        scrollPane.setOverscroll(false, true);
        scrollPane.setFillParent(true);

        scrollContainer = new Table();
        scrollContainer.add(scrollPane);
        scrollContainer.setSize(panelSize.x, panelSize.y);
        scrollContainer.setPosition(0, 0, Align.center);

        panel.addActor(scrollContainer);
    }

    public Group createItemSlot(Integer index) {
        Group slot = new Group();
        // The slot is registered before its buttons are added, because addUseButton and
        // addInUseButton look it up by index in itemSlots.
        itemSlots.add(slot);

        Group itemGroup = new Group();
        // Child 0 of the slot is this item group, placed so its centre is 95 below the slot's top;
        // the tag or button added below becomes child 1.
        itemGroup.setPosition(itemSize.x / 2f, itemSize.y - 95, Align.center);
        slot.addActor(itemGroup);

        Image bg = GUI.createImage(com.game.Assets.shopAtlas.findRegion("bgItem"), 190, 190);
        itemGroup.addActor(bg);

        Image icon = GUI.createImage(com.game.Assets.frameAtlas.findRegion(itemIds.get(index)), 150, 150);
        icon.setPosition(0, 5, Align.center);
        itemGroup.addActor(icon);

        // Tapping the icon only previews the frame; nothing is bought or equipped.
        UiHelper.addClickAction(itemGroup, new RunnableAction() {
            @Override
            public void run() {
                framePreview.setFrame(itemIds.get(index));
            }
        });

        // The equipped check comes before the ownership check, so an equipped frame shows In Use
        // rather than Use; frames that are neither get a price tag.
        if (GameData.getInstance().userItemsData.frameEquipped.equals(itemIds.get(index))) {
            addInUseButton(index);
        } else if (GameData.getInstance().userItemsData.frames.contains(itemIds.get(index))) {
            addUseButton(index);
        } else {
            PriceTag priceTag = new PriceTag(currencyKeys.get(index), prices.get(index));
            // The tag or button centre sits 230 below the slot's top, that is at y = 70 in a
            // 300-tall slot; addUseButton and addInUseButton use the same spot.
            priceTag.setPosition(itemSize.x / 2f, itemSize.y - 230, Align.center);
            slot.addActor(priceTag);
            UiHelper.addClickAction(priceTag, new RunnableAction() {
                @Override
                public void run() {
                    tryPurchase(index);
                }
            });
        }

        slot.setSize(itemSize.x, itemSize.y);
        return slot;
    }

    public void tryPurchase(Integer index) {
        if (currencyKeys.get(index) == coinKey) {
            // Example: with a wallet of 1500, index 1 at 2000 coins shows the not-enough-coin
            // text; with 2000 or more, the confirm dialog opens.
            if (GameData.getInstance().userData.wallet >= prices.get(index)) {
                selectedIndex = index;
                PurchaseConfirmDialog confirmDialog = new PurchaseConfirmDialog(new Runnable() {
                    @Override
                    public void run() {
                        completePurchase();
                    }
                });
                // The dialog goes on the screen's middle layer, and its buy button reaches
                // completePurchase through this callback.
                screen.middleLayer.addActor(confirmDialog);
            } else {
                screen.showFloatingText(Util.getTextLocale("shopNotEnoughCoin"));
            }
        } else if (currencyKeys.get(index) == diamondKey) {
            // A currency value that matches neither key does nothing at all: no dialog and no
            // message.
            if (GameData.getInstance().userData.diamonds >= prices.get(index)) {
                selectedIndex = index;
                PurchaseConfirmDialog confirmDialog = new PurchaseConfirmDialog(new Runnable() {
                    @Override
                    public void run() {
                        completePurchase();
                    }
                });
                screen.middleLayer.addActor(confirmDialog);
            } else {
                screen.showFloatingText(Util.getTextLocale("shopNotEnoughDiamond"));
            }
        }
    }

    public void completePurchase() {
        if (currencyKeys.get(selectedIndex) == coinKey) {
            // The balance changes by the negative price; for diamonds the price goes through
            // intValue first, so 49.0 becomes -49.
            GameData.getInstance().userData.changeWallet(-prices.get(selectedIndex));
            screen.refreshPanel();
        } else if (currencyKeys.get(selectedIndex) == diamondKey) {
            GameData.getInstance().userData.changeDiamonds(-prices.get(selectedIndex).intValue());
            screen.refreshPanelAfter();
        }
        // The frame is added to the owned frames but not equipped, so refreshSlots below turns its
        // price tag into a Use button.
        GameData.getInstance().userItemsData.addNewFrame(itemIds.get(selectedIndex));
        PlatformProxy.getInstance().analyticsController
                .trackCustomEvent("bought_frame_" + itemIds.get(selectedIndex));
        framePreview.setFrame(itemIds.get(selectedIndex));
        showPurchaseSuccess();
        refreshSlots();
    }

    public void addUseButton(Integer index) {
        Group buyButton = GUI.createButton(
                com.game.Assets.shopAtlas.findRegion("btnBuy"),
                Util.getTextLocale("shopUse"),
                PriceTag.size.x,
                PriceTag.size.y,
                com.game.Assets.fontOutline,
                0.3f
        );
        buyButton.setPosition(itemSize.x / 2f, itemSize.y - 230, Align.center);
        itemSlots.get(index).addActor(buyButton);

        UiHelper.addClickAction(buyButton, new RunnableAction() {
            @Override
            public void run() {
                // After equipping, refreshSlots gives this slot an In Use button and every owned
                // slot that is not equipped a Use button.
                GameData.getInstance().userItemsData.equipFrame(itemIds.get(index));
                framePreview.setFrame(itemIds.get(index));
                refreshSlots();
            }
        });
    }

    public void addInUseButton(Integer index) {
        Group buyButton = GUI.createButton(
                com.game.Assets.shopAtlas.findRegion("btnInUse"),
                Util.getTextLocale("shopInUse"),
                PriceTag.size.x,
                PriceTag.size.y,
                com.game.Assets.fontOutline,
                0.3f
        );
        buyButton.setPosition(itemSize.x / 2f, itemSize.y - 230, Align.center);
        // This button gets no click action, so tapping it does nothing.
        itemSlots.get(index).addActor(buyButton);
    }

    public void refreshSlots() {
        for (int i = 0; i < itemSlots.size(); i++) {
            // Child 1 of a slot is its price tag or button; replace it to match the current state.
            if (GameData.getInstance().userItemsData.frameEquipped.equals(itemIds.get(i))) {
                // The new button is appended as the last child, which is index 1 again after the
                // removal, so the rule holds for the next refresh; slots for unowned frames keep
                // their price tag.
                itemSlots.get(i).getChild(1).remove();
                addInUseButton(i);
            } else if (GameData.getInstance().userItemsData.frames.contains(itemIds.get(i))) {
                itemSlots.get(i).getChild(1).remove();
                addUseButton(i);
            }
        }
    }

    public void showPurchaseSuccess() {
        // A fresh 150 by 150 image of the bought frame is made because the congrats dialog takes
        // over the image it receives; the slot icon is left untouched.
        Image avatarImage = GUI.createImage(com.game.Assets.frameAtlas.findRegion(itemIds.get(selectedIndex)), 150, 150);
        PurchaseCongratsDialog congratsDialog = new PurchaseCongratsDialog(avatarImage);
        screen.overlay.addActor(congratsDialog);
    }

    public void hideFreeDiamond() {
        // Requires the button that buildFreeDiamond creates only when the counter was zero; this
        // removes the button but leaves freeGroup in place.
        freeButton.remove();
    }
}
