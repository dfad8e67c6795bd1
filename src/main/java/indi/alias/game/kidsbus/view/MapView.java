/*
 * Road-map screen that owns the scrolling map, the HUD and at most one bus-repair screen at a
 * time. The map and HUD are created on the first enter() and reused afterwards. Hitting a barrier
 * pauses the bus and, after the bang animation, opens a head or tyre repair screen chosen at
 * random. Repair screens call prepareResetMap when they finish, which removes them, clears the HUD
 * event and barrier and resets the bus line, while event queries and triggers are forwarded to the
 * HUD.
 */
package indi.alias.game.kidsbus.view;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import df.util.Util;
import df.util.engine.entity.SkeletonEntity;
import df.util.engine.view.BaseView;

import indi.alias.game.kidsbus.AudioManager;
import indi.alias.game.kidsbus.MainApplication;

public class MapView extends BaseView
{
	public static final String TAG = Util.toTAG(MapView.class);

	private ScrollMap scrollMap;
	private MapHudView mapHudView;
	private BaseBusFixView busFixView;
	private BusFixViewType busFixViewType;

	public MapView()
	{
		// Any touch on the view toggles the bus line; returning true claims the touch, so its
		// later drag and release events also come to this listener.
		addListener(new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				scrollMap.toggleBusLine();

				return true;
			}
		});
	}

	@Override
	public void enter()
	{
		AudioManager.getInstance().playBackgroundMusic("audio/music/Road.mp3");

		// Built on the first entry only; later entries reuse the same map and HUD and just call
		// their enter().
		if (scrollMap == null)
		{
			scrollMap = new ScrollMap(this);
			addActor(scrollMap);
		}

		if (mapHudView == null)
		{
			mapHudView = new MapHudView(this);
			addActor(mapHudView);
		}

		scrollMap.enter();
		mapHudView.enter();
	}

	@Override
	public void endFadeIn()
	{
		scrollMap.dispose();

		unloadImages("images/bus_fix");
		unloadImages("images/domkrat");
		AudioManager.getInstance().disposeAllMusics(true);
	}

	public void hitBarrier(SkeletonEntity barrierEntity)
	{
		scrollMap.setPauseBus(true);
		MainApplication.mHandler.gamePause(2, "撞到东西");
		MainApplication.mHandler.hideBanner();

		// The repair screen is chosen by an even random choice, and only after the bang animation
		// ends rather than at impact.
		barrierEntity.setAnimation("bang", false, new Runnable()
		{
			@Override
			public void run()
			{
				if (MathUtils.randomBoolean())
				{
					MapView.this.setBusFixView(BusFixViewType.BusFixHead);
				}
				else
				{
					MapView.this.setBusFixView(BusFixViewType.BusFixTyre);
				}
			}
		});
	}

	public void hitPuddle(SkeletonEntity puddleEntity)
	{
		// While the wet event is active, further puddles are ignored; otherwise the puddle's up
		// animation plays and only then raises the wet event.
		if (this.isEvent("wet"))
			return;

		puddleEntity.setAnimation("up", false, new Runnable()
		{
			@Override
			public void run()
			{
				mapHudView.triggerEvent("wet");
			}
		});
	}

	public boolean isEvent(String event)
	{
		return mapHudView.isEvent(event);
	}

	public void clearEvent()
	{
		mapHudView.clearEvent();
	}

	public boolean hasEvent()
	{
		return mapHudView.hasEvent();
	}

	public void prepareResetMap()
	{
		AudioManager.getInstance().playBackgroundMusic("audio/music/Road.mp3");

		if (busFixView != null)
			busFixView.remove();

		mapHudView.clearEvent();
		scrollMap.clearBarrier();
		scrollMap.resetBusLine();

		// Because the event was cleared just above, hint_start always differs from the current
		// event here, so its animation starts afresh.
		this.triggerEvent("hint_start");
	}

	public void startBus()
	{
		this.clearEvent();

		scrollMap.slowToRunBus();
	}

	public void pauseBus()
	{
		scrollMap.setPauseBus(true);
	}

	public void resumeBus()
	{
		scrollMap.setPauseBus(false);
	}

	public void hintBusLight()
	{
		mapHudView.triggerEvent("hint_light");
	}

	public boolean touchBusLight()
	{
		return scrollMap.touchBusLight();
	}

	public void triggerEvent(String eventName)
	{
		mapHudView.triggerEvent(eventName);
	}

	public void setBusFixView(BusFixViewType busFixViewType)
	{
		// Removing the previous repair screen before building the new one keeps at most one
		// attached; the new screen is added to this view and entered at once.
		if (busFixView != null)
			busFixView.remove();

		if (busFixViewType == BusFixViewType.BusFixHead)
		{
			busFixView = new BusFixHeadView(this);
		}
		else if (busFixViewType == BusFixViewType.BusFixTyre)
		{
			busFixView = new BusFixTyreView(this);
		}

		this.busFixViewType = busFixViewType;
		addActor(busFixView);
		busFixView.enter();
	}

	public static enum BusFixViewType
	{
		BusFixHead, BusFixTyre
	};
}
