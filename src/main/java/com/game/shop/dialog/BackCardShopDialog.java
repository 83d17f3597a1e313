/*
 * Shows a scrollable two-column grid of card-back items, each cell's control chosen from the
 * user's item data: an "In use" button, a "Use" button, or a clickable price tag. Buying runs
 * tryBuy, then a confirm dialog, then completePurchase, with selectedIndex carrying the chosen
 * item between those steps. Use and purchase both end in refreshItems, which swaps each cell's
 * control in place. A separate rewarded-ad button grants free diamonds while the shop data's video
 * counter is zero, and reports results through the owning screen.
 */
package com.game.shop.dialog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.game.Assets;
import com.game.UiHelper;
import com.game.data.GameData;
import com.game.screens.SelectModeScreen;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.platform.PlatformProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BackCardShopDialog extends Group {
	public Vector2 itemSize = new Vector2(270, 300);
	public Vector2 dialogSize = new Vector2(540, 850);
	public String coinCurrency = "COIN";
	public String diamondCurrency = "DIAMOND";
	/**
	 * itemIds, itemPrices and itemCurrencies are parallel lists, so index i picks one item's id,
	 * price and currency. The id is also the region name looked up in the card-back atlas. All
	 * three lists must keep the same length as itemIds, which drives the grid loop.
	 */
	public List<String> itemIds = new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5", "6"));
	public List<Double> itemPrices = new ArrayList<>(Arrays.asList(-1.0, 2000.0, 49.0, 3000000.0, 149.0, 9000000.0));
	public List<String> itemCurrencies = new ArrayList<>(Arrays.asList(coinCurrency, coinCurrency, diamondCurrency, coinCurrency, diamondCurrency, coinCurrency));
	public Table itemTable;
	public ScrollPane scrollPane;
	public Vector2 screenSize;
	public Group dialogGroup;
	public Group freeDiamondGroup;
	public AdRewardButton freeDiamondButton;
	public List<Group> itemActors;
	/**
	 * Set by tryBuy just before the confirm dialog opens; completePurchase and showPurchasedCard
	 * read it later, so it must point at the item being bought.
	 */
	public Integer selectedIndex;

	public Table scrollTable;

	public BackCardShopDialog(SelectModeScreen shopScreen, Vector2 size) {
		super();
		this.screenSize = size;
		this.shopScreen = shopScreen;
		initialize();
	}

	public void initialize() {
		buildItemList();
		addFreeDiamondButton();
	}

	public void addFreeDiamondButton(){
		// The button is created only while the counter is zero. The success callback grants
		// FREE_DIAMOND_PER_DAY diamonds (cast to int), records the claim through getFreeDiamond,
		// and lets the screen refresh and animate. The failure callback and any exception from
		// showing the ad each end in a floating message instead.
		if (GameData.getInstance().shopData.freeDiamondVideoCounter == 0) {
			freeDiamondGroup = new Group();
			freeDiamondGroup.setPosition(screenSize.x / 2, screenSize.y * 0.025f, 1);
			addActor(freeDiamondGroup);
			freeDiamondButton = new AdRewardButton(diamondCurrency, GameData.getInstance().remoteConfigData.FREE_DIAMOND_PER_DAY);
			freeDiamondGroup.addActor(freeDiamondButton);
			UiHelper.addClickAction(freeDiamondButton, new RunnableAction() {
				@Override
				public void run() {
					try{
						PlatformProxy.getInstance().adsController.showRewardedAds(new Runnable() {
							@Override
							public void run() {
								PlatformProxy.getInstance().analyticsController.trackCustomEvent("viewed_shop_diamond");
								GameData.getInstance().userData.changeDiamonds((int)GameData.getInstance().remoteConfigData.FREE_DIAMOND_PER_DAY);
								GameData.getInstance().shopData.getFreeDiamond();
								shopScreen.onBottomAction();
								shopScreen.flyCoins(GameData.getInstance().remoteConfigData.FREE_DIAMOND_PER_DAY);
							}
						}, new Runnable() {
							@Override
							public void run() {
								shopScreen.showFloatingText(Util.locale.get("adFailMessage"));
							}
						});
					}catch(Exception e){
						shopScreen.showFloatingText(Util.locale.get("adCanNotLoadMessage"));
					}
				}
			});

		}
	}

	public void buildItemList() {
		dialogGroup = new Group();
		dialogGroup.setPosition(screenSize.x / 2, screenSize.y * 0.55f, 1);
		addActor(dialogGroup);

		Image dialog = GUI.createImage(Assets.shopAtlas.findRegion("dialogSmall"), dialogSize.x + 10, dialogSize.y + 30);
		dialogGroup.addActor(dialog);

		itemTable = new Table();

		itemActors = new ArrayList<>();
		// A row break is added after every odd index, so the six ids give three rows of two cells
		// (indices 0-1, 2-3, 4-5).
		for (int i = 0; i < itemIds.size(); i++) {
			Group item = createItemCell(i);
			itemTable.add(item);
			if (i % 2 == 1) {
				itemTable.row();
			}
		}

		scrollPane = new ScrollPane(itemTable);
		scrollPane.setForceScroll(false, true);
		scrollPane.setFlickScroll(true);
		scrollPane.setOverscroll(false, true);
		scrollPane.setFillParent(true);

		scrollTable = new Table();
		scrollTable.add(scrollPane);
		scrollTable.setSize(dialogSize.x, dialogSize.y);
		// The scroll table is fixed at the dialog size and centred on dialogGroup's origin, which
		// is the centred point set on dialogGroup above. The background image and list therefore
		// share that origin.
		scrollTable.setPosition(0, 0, 1);

		dialogGroup.addActor(scrollTable);
	}

	public Group createItemCell(Integer index) {
		Group item = new Group();
		itemActors.add(item);

		Group card = new Group();
		card.setPosition(itemSize.x / 2, itemSize.y - 95, 1);
		item.addActor(card);

		Image bg = GUI.createImage(Assets.shopAtlas.findRegion("bgItem"), 190, 190);
		card.addActor(bg);

		Image backCard = GUI.createImage(Assets.backCardAtlas.findRegion(itemIds.get(index)), 100, 140);
		backCard.setRotation(-15);
		backCard.setPosition(0, 5f, 1);
		card.addActor(backCard);

		// Equipped is tested before owned, so an equipped card gets "In use" rather than "Use"
		// even though it is also in backCards. Only unowned cards get a price tag and a buy click.
		if(GameData.getInstance().userItemsData.backCardEquipped.equals(itemIds.get(index))){
			addInUseButton(index);
		}else if(GameData.getInstance().userItemsData.backCards.contains(itemIds.get(index))){
			addUseButton(index);
		}
		else{
			PriceTag price = new PriceTag(itemCurrencies.get(index), itemPrices.get(index));
			price.setPosition(itemSize.x / 2, itemSize.y - 230, 1);
			item.addActor(price);

			UiHelper.addClickAction(price, new RunnableAction() {
				@Override
				public void run() {
					tryBuy(index);

				}
			});
		}

		item.setSize(itemSize.x, itemSize.y);
		return item;
	}

	public SelectModeScreen shopScreen;

	/**
	 * Checks the balance for the item's currency before opening the confirm dialog; nothing is
	 * deducted here. With 1500 coins, item "2" (2000 COIN) shows shopNotEnoughCoin, while item "3"
	 * (49 DIAMOND) opens the dialog if diamonds are at least 49.
	 */
	public void tryBuy(Integer index){
		if(itemCurrencies.get(index) == coinCurrency){
			if(GameData.getInstance().userData.wallet >= itemPrices.get(index)){
				selectedIndex = index;
				PurchaseConfirmDialog dialog  = new PurchaseConfirmDialog(new Runnable() {
					@Override
					public void run() {
						completePurchase();
					}
				});
				shopScreen.middleLayer.addActor(dialog);
			}
			else{
				shopScreen.showFloatingText(Util.getTextLocale("shopNotEnoughCoin"));
			}
		}
		else if(itemCurrencies.get(index) == diamondCurrency){
			if(GameData.getInstance().userData.diamonds >= itemPrices.get(index)){
				selectedIndex = index;
				PurchaseConfirmDialog dialog  = new PurchaseConfirmDialog(new Runnable() {
					@Override
					public void run() {
						completePurchase();
					}
				});
				shopScreen.middleLayer.addActor(dialog);
			}
			else shopScreen.showFloatingText(Util.getTextLocale("shopNotEnoughDiamond"));
		}
	}

	public void completePurchase(){
		// Deducts the price in the item's currency and refreshes the screen panel, then records
		// ownership. refreshItems must run after addNewBackCard so that the owned check sees the
		// new card and swaps its price tag for a "Use" button.
		if(itemCurrencies.get(selectedIndex) == coinCurrency){
			GameData.getInstance().userData.changeWallet(-itemPrices.get(selectedIndex));
			shopScreen.refreshPanel();
		}
		else if(itemCurrencies.get(selectedIndex) == diamondCurrency){
			// Diamond prices are stored as doubles, so they are truncated to int before negating;
			// 149.0 becomes -149.
			GameData.getInstance().userData.changeDiamonds(-(int)itemPrices.get(selectedIndex).doubleValue());
			shopScreen.refreshPanelAfter();
		}
		GameData.getInstance().userItemsData.addNewBackCard(itemIds.get(selectedIndex));
		PlatformProxy.getInstance().analyticsController.trackCustomEvent("bought_back_card_"+itemIds.get(selectedIndex));
		showPurchasedCard();
		refreshItems();
	}

	public void addUseButton(Integer index){
		Group item = GUI.createButton(Assets.shopAtlas.findRegion("btnBuy"),
				Util.getTextLocale("shopUse"),
				PriceTag.size.x, PriceTag.size.y,
				Assets.fontOutline, 0.3f);
		item.setPosition(itemSize.x / 2, itemSize.y - 230, 1);
		itemActors.get(index).addActor(item);

		UiHelper.addClickAction(item, new RunnableAction() {
			@Override
			public void run() {
				GameData.getInstance().userItemsData.equipBackCard(itemIds.get(index));
				refreshItems();
			}
		});
	}
	public void addInUseButton(Integer index){
		Group item = GUI.createButton(Assets.shopAtlas.findRegion("btnInUse"),
				Util.getTextLocale("shopInUse"),
				PriceTag.size.x, PriceTag.size.y,
				Assets.fontOutline, 0.3f);
		item.setPosition(itemSize.x / 2, itemSize.y - 230, 1);
		itemActors.get(index).addActor(item);
	}

	/**
	 * Each cell has the card group as child 0 and its control as child 1. Removing child 1 and
	 * appending a new button keeps the new button at index 1, which later refreshes depend on.
	 * Cells that are neither equipped nor owned keep their price tag unchanged.
	 */
	public void refreshItems(){
		for(int i = 0; i < itemActors.size(); i++){
			// child 1 of each cell is the price tag or button below the card
			if(GameData.getInstance().userItemsData.backCardEquipped.equals(itemIds.get(i))){
				itemActors.get(i).getChild(1).remove();
				addInUseButton(i);
			}
			else if(GameData.getInstance().userItemsData.backCards.contains(itemIds.get(i))){
				itemActors.get(i).getChild(1).remove();
				addUseButton(i);
			}
		}
	}

	public void showPurchasedCard(){
		Image image = GUI.createImage(Assets.backCardAtlas.findRegion(itemIds.get(selectedIndex)), 150, 210);
		image.setRotation(-15);
		PurchaseCongratsDialog dgCongrats = new PurchaseCongratsDialog(image);
		shopScreen.overlay.addActor(dgCongrats);
	}

	public void removeFreeDiamondButton(){
		freeDiamondButton.remove();
	}
}
