/*
 * Gas-station screen wrapping one GasStation entity: enter() starts the Start background music and
 * delegates to the entity, and endFadeIn unloads the gas_station images and disposes all music
 * once the fade completes.
 */
package indi.alias.game.kidsbus.view;

import df.util.Util;
import df.util.engine.view.BaseView;

import indi.alias.game.kidsbus.AudioManager;
import indi.alias.game.kidsbus.entity.GasStation;

public class GasStationView extends BaseView
{
	public static final String TAG = Util.toTAG(GasStationView.class);

	private GasStation gasStation = new GasStation();

	public GasStationView()
	{
		addActor(gasStation);
	}

	@Override
	public void enter()
	{
		AudioManager.getInstance().playBackgroundMusic("audio/music/Start.mp3");
		
		gasStation.enter();
	}

	@Override
	public void endFadeIn()
	{
		unloadImages("images/gas_station");
		AudioManager.getInstance().disposeAllMusics(true);
	}
}
