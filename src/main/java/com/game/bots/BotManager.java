/*
 * Holds the shared, static state for games against bots: the bet, seat count, the mode ids being
 * played, win and loss tallies, and the bots chosen for the table. getBots drives selection.
 * fillCandidates gathers the GameData bots that can afford the bet and tops the pool up with
 * generated guests, then pickCandidate draws playerCount - 1 distinct bots from that pool. Set the
 * bet and player count before calling getBots, because the draw reads them.
 */
package com.game.bots;

import com.badlogic.gdx.math.Vector3;
import com.game.Constants;
import com.game.data.BotData;
import com.game.data.GameData;

import core.classes.Util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class BotManager {
	public static int totalBots;
	public static int totalGames = 0;
	public static int wins;
	public static int losses;
	public static int winStreak;
	public static int bestWinStreak;
	public static long startTime = System.currentTimeMillis();
	public static boolean needsRebuild = true;
	/**
	 * Insertion-ordered and free of duplicates, so savePlayingData writes the mode ids in the
	 * order they were first added.
	 */
	public static LinkedHashSet<String> playingIds = new LinkedHashSet<>();
	public static int localSeat = 0;
	public static int activeCount = 0;
	public static int turnIndex = 0;
	public static double betAmount = 0;
	public static int playerCount = 4;
	public static boolean paused = false;

	public static List<BotData> candidates = new ArrayList<BotData>();
	public static boolean ready=false;
	public static List<BotData> selectedBots= new ArrayList<BotData>();
	public static List<String> selectedBotIds = new ArrayList<String>();	
	public static void setBetAmount(double amount) {
		betAmount = amount;
	}

	public static void setPlayerCount(int count) {
		playerCount = count;
	}

	public static void setPlayingIds(List<String> ids) {
		playingIds = new LinkedHashSet<>(ids);
	}

	public static void addPlayingId(String modeId) {
		playingIds.add(modeId);
	}

	public static void removePlayingId(String modeId) {
		playingIds.remove(modeId);
	}

	public static boolean isPlaying(String modeId) {
		return playingIds.contains(modeId);
	}

	/**
	 * While needsRebuild is set, each call refills the pool and draws a fresh table of playerCount
	 * - 1 bots, which leaves one seat for the local player. Otherwise it returns the previous
	 * selection.
	 */
	public static List<BotData> getBots() {
		if (needsRebuild) {
			fillCandidates();

			// Both lists are replaced before drawing, so pickCandidate checks ids only against
			// bots chosen in this round.
			selectedBots = new ArrayList<BotData>();
			selectedBotIds = new ArrayList<String>();
			for (int i = 0; i < playerCount - 1; i++) {
				BotData bot = pickCandidate();
				selectedBots.add(bot);
				selectedBotIds.add(bot.ID);
			}

		}
		return selectedBots;
	}

	public static void fillCandidates () {
		candidates.clear();
		for (int i = 0; i < GameData.getInstance().arrBotData.size(); i++) {
			BotData bot = GameData.getInstance().arrBotData.get(i);
			// Example: with a bet of 100 and a multiplier of 5, only bots holding at least 500
			// qualify.
			if(bot.wallet>=betAmount*GameData.getInstance().remoteConfigData.MULTIPLIER_BET_MONEY_TO_START)
			{
				candidates.add(bot);
			}
		}
		// Not enough bots can afford the bet: generate guest bots to fill the table
		if(candidates.size() < playerCount - 1)
		{
			while(candidates.size() < playerCount - 1)
			{
				BotData bot = new BotData()
				{
					{
						name = String.format("Guest%d", Util.getRandomNumberInRange(2000, 9000));
						// The id reads the pool size before the guest is added: with playerCount 4
						// and two qualifying bots, the one guest becomes fake2.
						ID = String.format("fake%d", candidates.size());
						frame = String.valueOf(Util.getRandomNumberInRange(1, Constants.frameIds.size()));
						avatar= String.valueOf(Util.getRandomNumberInRange(1, Constants.avatarIds.size()));
						rank=0;
						// The wallet is the bet plus a random multiple of it from the range 1 to
						// 10, so a bet of 100 with a draw of 3 gives 400.
						wallet=betAmount+Util.getRandomNumberInRange(1,10)*betAmount;
						isUser=false;
					}
				};
				candidates.add(bot);
			}
			
		}
	}

	// Takes a random candidate that is not selected yet out of the pool
	public static BotData pickCandidate() {
		BotData result=new BotData();
		boolean notfound=true;
		while(notfound)
		{
			// Draws again until it hits an id not yet selected. Removing the chosen entry from
			// candidates keeps later draws from landing on it.
			int i=Util.getRandomNumberInRange(0, candidates.size() - 1);
			result = candidates.get(i);
			if(selectedBotIds.indexOf(result.ID)==-1)
			{
				candidates.remove(i);
				selectedBotIds.add(result.ID);
				notfound=false;
			}
		}
		return result;
	}

	/**
	 * An index outside selectedBots throws inside the try and is swallowed, leaving the table
	 * unchanged.
	 */
	public static void replaceBot(int index, BotData newBot) {
		try{
			if(selectedBots.get(index)!=null)
			{
				selectedBots.remove(index);
				selectedBots.add(index, newBot);
			}
		}catch(Exception e){
		}
	}

	// The third component of each seat is its seat index
	public static Vector3[] createSeats() {
		Vector3 leftSeat = new Vector3(Constants.screenWidth * 0.1f, Constants.screenHeight * 0.3f, 2);
		Vector3 rightSeat = new Vector3(Constants.screenWidth * 0.9f, Constants.screenHeight * 0.5f, 3);
		Vector3 bottomSeat = new Vector3(Constants.screenWidth * 0.2f, Constants.screenHeight * 0.83f, 0);
		Vector3 topSeat = new Vector3(Constants.screenWidth * 0.1f, Constants.screenHeight * 0.5f, 1);

		// Two players use the left and bottom seats, three use left, right and top, and any other
		// count gets all four.
		if (playerCount == 2)
			return new Vector3[] { leftSeat, bottomSeat };
		else if (playerCount == 3)
			return new Vector3[] { leftSeat, rightSeat, topSeat };
		else
			return new Vector3[] { leftSeat, rightSeat, bottomSeat, topSeat };
	}

	/**
	 * Same layout as createSeats, but chosen by the given count instead of playerCount.
	 */
	public static Vector3[] createSeatsForCount(int count) {
		Vector3 leftSeat = new Vector3(Constants.screenWidth * 0.1f, Constants.screenHeight * 0.3f, 2);
		Vector3 rightSeat = new Vector3(Constants.screenWidth * 0.9f, Constants.screenHeight * 0.5f, 3);
		Vector3 bottomSeat = new Vector3(Constants.screenWidth * 0.2f, Constants.screenHeight * 0.83f, 0);
		Vector3 topSeat = new Vector3(Constants.screenWidth * 0.1f, Constants.screenHeight * 0.5f, 1);

		if (count == 2)
			return new Vector3[] { leftSeat, bottomSeat };
		else if (count == 3)
			return new Vector3[] { leftSeat, rightSeat, topSeat };
		else
			return new Vector3[] { leftSeat, rightSeat, bottomSeat, topSeat };
	}

	/**
	 * Example: win, win, loss, win leaves wins 3, losses 1, winStreak 1 and bestWinStreak 2.
	 */
	public static void recordResult(boolean won) {
		totalGames++;
		if (won) {
			wins++;
			winStreak++;
			if (winStreak > bestWinStreak)
				bestWinStreak = winStreak;
		} else {
			losses++;
			winStreak = 0;
		}
	}

	public static void savePlayingData() {
		// The set is copied to a list in insertion order and saved together with the bet and
		// player count.
		ArrayList<String> list = new ArrayList<>(playingIds);
		GameData.getInstance().settingsData.updatePlayingData(betAmount, playerCount, list);
	}
}
