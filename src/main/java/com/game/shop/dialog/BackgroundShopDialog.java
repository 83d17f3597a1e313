/*
 * Shows a scrollable two-column grid of table backgrounds, each cell's control chosen from the
 * user's item data: an "In use" button, a "Use" button, or a progress badge. Equipping through
 * "Use" calls refreshItems to update every cell, then asks the owning screen to redraw its
 * background. The free-diamond rewarded-ad button works as in the card-back shop: it appears only
 * while the shop data's video counter is zero and reports results through the screen.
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
import com.game.data.BackgroundData;
import com.game.data.GameData;
import com.game.screens.SelectModeScreen;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.platform.PlatformProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BackgroundShopDialog extends Group {
	public Vector2 itemSize = new Vector2(270, 370);
	public Vector2 dialogSize = new Vector2(540, 850);
	public List<String> backgroundIds  = new ArrayList<>(Arrays.asList("bg1","bg2","bg3","bg4","bg5"));
	/**
	 * Parallel to backgroundIds; each value is shown as the denominator of that item's badge. The
	 * numerator is the single shared backgroundProgress value, not a per-item count.
	 */
	public List<Integer> progressMaxes = new ArrayList<>(Arrays.asList(-1,-1,-1,-1,-1));
	public Integer backgroundPrice = 15;
	public Table itemTable;
	public ScrollPane scrollPane;
	public Vector2 screenSize;
	public Group dialogGroup;
	public Group freeDiamondGroup;
	public AdRewardButton freeDiamondButton;
	public List<Group> itemActors;
	public Table scrollTable;
	public String coinCurrency = "COIN";
	public String diamondCurrency = "DIAMOND";

	public BackgroundShopDialog(SelectModeScreen shopScreen, Vector2 size) {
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
		// Rows break after odd indices, so the five ids give rows 0-1 and 2-3, with bg5 alone on a
		// third row.
		for (int i = 0; i < backgroundIds.size(); i++) {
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
		scrollTable.setPosition(0, 0, 1);

		dialogGroup.addActor(scrollTable);
	}

	public Group createItemCell(Integer index) {
		Group item = new Group();
		itemActors.add(item);

		Image background = GUI.createImage(BackgroundData.backgrounds.get(backgroundIds.get(index)), 150, 260);
		background.setPosition(itemSize.x / 2, itemSize.y - 130, 1);
		item.addActor(background);

		// Equipped is checked before owned, so the equipped background shows "In use". Backgrounds
		// that are not owned get a progress badge with no click action attached here.
		if(GameData.getInstance().userItemsData.backgroundEquipped.equals(backgroundIds.get(index))){
			addInUseButton(index);
		}
		else if(GameData.getInstance().userItemsData.backgrounds.contains(backgroundIds.get(index))){ //has bought
			addUseButton(index);
		}
		else{
			// Formats progress over max, for example a backgroundProgress of 2 gives "2/" followed
			// by that item's progressMaxes entry.
			AdsBadge adsBadge = new AdsBadge(String.format("%s/%s", GameData.getInstance().userItemsData.backgroundProgress, progressMaxes.get(index)));
			adsBadge.setPosition(itemSize.x/2, itemSize.y - 300, 1);
			item.addActor(adsBadge);
		}

		item.setSize(itemSize.x, itemSize.y);
		return item;
	}

	public SelectModeScreen shopScreen;

	public void addUseButton(Integer index){
		Group item = GUI.createButton(Assets.shopAtlas.findRegion("btnBuy"),
				Util.getTextLocale("shopUse"),
				PriceTag.size.x, PriceTag.size.y,
				Assets.fontOutline, 0.3f);
		item.setPosition(itemSize.x / 2, itemSize.y - 300, 1);
		itemActors.get(index).addActor(item);

		UiHelper.addClickAction(item, new RunnableAction() {
			@Override
			public void run() {
				// Equips first so that refreshItems and updateBackground both read the newly
				// equipped id.
				GameData.getInstance().userItemsData.equipBackground(backgroundIds.get(index));
				refreshItems();
				shopScreen.updateBackground();
			}
		});
	}
	public void addInUseButton(Integer index){
		Group item = GUI.createButton(Assets.shopAtlas.findRegion("btnInUse"),
				Util.getTextLocale("shopInUse"),
				PriceTag.size.x, PriceTag.size.y,
				Assets.fontOutline, 0.3f);
		item.setPosition(itemSize.x / 2, itemSize.y - 300, 1);
		itemActors.get(index).addActor(item);
	}

	/**
	 * Child 1 of every cell is its badge or button; the background image is child 0. The appended
	 * replacement button lands back at index 1. The else branch casts child 1 to AdsBadge, which
	 * holds only for cells that were created with a badge and have not since become owned or
	 * equipped. Those cells only have their "progress/max" text updated.
	 */
	public void refreshItems(){
		for(int i = 0; i < itemActors.size(); i++){
			// child 1 of each cell is the progress badge or button below the background
			if(GameData.getInstance().userItemsData.backgroundEquipped.equals(backgroundIds.get(i))){
				itemActors.get(i).getChild(1).remove();
				addInUseButton(i);
			}
			else if(GameData.getInstance().userItemsData.backgrounds.contains(backgroundIds.get(i))){
				itemActors.get(i).getChild(1).remove();
				addUseButton(i);
			}
			else{
				AdsBadge adsBadge = (AdsBadge) itemActors.get(i).getChild(1);
				adsBadge.setLabelText(String.format("%s/%s", GameData.getInstance().userItemsData.backgroundProgress, progressMaxes.get(i)));
			}
		}
	}

	public void removeFreeDiamondButton(){
		freeDiamondButton.remove();
	}
}
