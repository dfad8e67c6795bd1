/*
 * Head-repair screen that wraps a BusFixHead entity built with this view: enter() starts the Start
 * background music and then delegates to the entity, and end() runs the base teardown (banner,
 * music, map reset) before ending the entity.
 */
package indi.alias.game.kidsbus.view;

import df.util.Util;

import indi.alias.game.kidsbus.AudioManager;
import indi.alias.game.kidsbus.entity.BusFixHead;

public class BusFixHeadView extends BaseBusFixView
{
	public static final String TAG = Util.toTAG(BusFixHeadView.class);

	private BusFixHead busFixHead = new BusFixHead(this);

	public BusFixHeadView(MapView mapView)
	{
		super(mapView);

		addActor(busFixHead);
	}

	@Override
	public void enter()
	{
		AudioManager.getInstance().playBackgroundMusic("audio/music/Start.mp3");

		busFixHead.enter();
	}

	@Override
	public void end()
	{
		super.end();

		busFixHead.end();
	}
}
