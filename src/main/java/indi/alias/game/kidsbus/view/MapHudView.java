/*
 * HUD layer over the map that remembers at most one current event name and plays the MapHud
 * animation of the same name. triggerEvent switches only when the name differs from the current
 * one, so repeating an event does not restart its animation, and enter() plays normal and clears
 * the event.
 */
package indi.alias.game.kidsbus.view;

import df.util.engine.view.BaseView;
import df.util.type.StringUtil;

import indi.alias.game.kidsbus.entity.MapHud;

public class MapHudView extends BaseView
{

	private MapHud mapHud;
	private MapView mapView;
	private String eventName;

	public MapHudView(MapView mapView)
	{
		mapHud = new MapHud(mapView);

		this.mapView = mapView;

		addActor(mapHud);
	}

	@Override
	public void enter()
	{
		mapHud.setAnimation("normal");
		
		this.clearEvent();
	}

	public void triggerEvent(String event)
	{
		if (!isEvent(event))
		{
			eventName = event;
			mapHud.setAnimation(eventName);
		}
	}

	public boolean isEvent(String event)
	{
		return StringUtil.equals(eventName, event);
	}

	public boolean hasEvent()
	{
		return eventName != null;
	}

	public void clearEvent()
	{
		eventName = null;
	}
}
