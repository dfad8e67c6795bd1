/*
 * Abstract base for bus-repair screens shown over the map: end() shows the banner, disposes all
 * music and asks the owning MapView to reset the map, while each subclass supplies its own
 * enter().
 */
package indi.alias.game.kidsbus.view;

import df.util.engine.view.BaseView;

import indi.alias.game.kidsbus.AudioManager;
import indi.alias.game.kidsbus.MainApplication;

public abstract class BaseBusFixView extends BaseView
{
	private MapView mapView;

	public BaseBusFixView(MapView mapView)
	{
		this.mapView = mapView;
	}

	public void end()
	{
		MainApplication.mHandler.showBanner();
		AudioManager.getInstance().disposeAllMusics(true);

		mapView.prepareResetMap();
	}

	@Override
	public abstract void enter();
}
