/*
 * Static game state backed by the libGDX Preferences store "IndiKidsBus": purchase flags per bus
 * id, music and sound toggles, and a money balance, with each save flushed to storage immediately.
 * The current bus is held only in memory, and its current skin name serves as the bus id for price
 * lookups. setCurrentBus must therefore be called before canBuyBus or getBusPrice. Preferences are
 * opened in the static initializer, so Gdx.app must exist before the class is first used.
 */
package indi.alias.game.kidsbus.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import df.util.type.StringUtil;

import indi.alias.game.kidsbus.entity.Bus;

import java.util.HashMap;
import java.util.Map;

public class GameData
{
	private static final String PREFIX_KEY_PURCHASED = "prefix_key_bus_purchased_";
	private static final String STATE_MUSIC = "state_music";
	private static final String STATE_SOUND = "state_sound";
	private static final String MONEY = "money";

	private static Preferences preferences;
	private static Bus currentBus;
	private static Map<String, Integer> busToPriceMap;
	/**
	 * addMoney adds to this cached value, which stays 0 until getMoney loads the stored balance.
	 */
	private static int money;
	public static int bonus;

	static
	{
		preferences = Gdx.app.getPreferences("IndiKidsBus");
		currentBus = null;

		busToPriceMap = new HashMap<>();
		busToPriceMap.put("1", 0);
		busToPriceMap.put("2", 50);
		busToPriceMap.put("3", 110);
		busToPriceMap.put("4", 220);
		busToPriceMap.put("5", 330);
		busToPriceMap.put("6", 440);
		busToPriceMap.put("7", 550);
		busToPriceMap.put("8", 750);
		busToPriceMap.put("9", 999);

		money = 0;
		bonus = 20;
	}

	public static Bus getCurrentBus()
	{
		return currentBus;
	}

	public static boolean getBusPurchasedState(String busId)
	{
		String key = PREFIX_KEY_PURCHASED + busId;
		boolean result = getBoolean(key);
		// Bus "1" always counts as owned; the first read writes true for it when the flag is
		// missing.
		if (StringUtil.equals(busId, "1"))
		{
			if (!result)
			{
				saveBoolean(key, true);
				result = true;
			}
		}
		return result;
	}

	public static void saveBusPurchasedState(String busId, boolean purchasedState)
	{
		String key = PREFIX_KEY_PURCHASED + busId;
		saveBoolean(key, purchasedState);
	}

	public static boolean canBuyBus()
	{
		boolean result = false;

		String busId = currentBus.getCurrentSkinName();
		// An id absent from busToPriceMap yields null, and unboxing it throws here, whereas
		// getBusPrice returns 0 in that case.
		int busPrice = busToPriceMap.get(busId);
		if (money >= busPrice)
			result = true;

		return result;
	}

	public static int getBusPrice()
	{
		int result = 0;

		String busId = getCurrentBus().getCurrentSkinName();
		if (busToPriceMap.containsKey(busId))
			result = busToPriceMap.get(busId);

		return result;
	}

	public static int getMoney()
	{
		// Preferences.getInteger returns 0 for a key that was never saved, so a fresh install
		// starts with no money.
		money = getInteger(MONEY);
		return money;
	}

	public static void addMoney(int price)
	{
		money += price;
		saveInteger(MONEY, money);
	}

	public static void setCurrentBus(Bus currentBus)
	{
		GameData.currentBus = currentBus;
	}

	public static boolean getMusicEnabled()
	{
		return getBoolean(STATE_MUSIC, true);
	}

	public static void setMusicEnabled(boolean enabled)
	{
		saveBoolean(STATE_MUSIC, enabled);
	}

	public static boolean getSoundEnabled()
	{
		return getBoolean(STATE_SOUND, true);
	}

	public static void setSoundEnabled(boolean enabled)
	{
		saveBoolean(STATE_SOUND, enabled);
	}

	public static void saveInteger(String key, int value)
	{
		preferences.putInteger(key, value);
		preferences.flush();
	}

	public static void saveBoolean(String key, boolean value)
	{
		preferences.putBoolean(key, value);
		preferences.flush();
	}

	public static int getInteger(String key)
	{
		return preferences.getInteger(key);
	}

	public static boolean getBoolean(String key, boolean defaultValue)
	{
		return preferences.getBoolean(key, defaultValue);
	}

	public static boolean getBoolean(String key)
	{
		return preferences.getBoolean(key);
	}
}
