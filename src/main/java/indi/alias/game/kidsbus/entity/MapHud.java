/*
 * A full-screen skeleton HUD over the map that routes touches on named slots according to its
 * current animation. The "touch_event" slot wipes a wet screen, starts the bus, or handles a light
 * hint, and reports back to the MapView once each animation ends. The home slot pauses the bus and
 * shows a menu. The menu buttons switch to the maintenance or gas-station view, or hide the menu
 * and resume the bus.
 */
package indi.alias.game.kidsbus.entity;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

import df.util.engine.entity.SkeletonEntity;
import df.util.engine.entity.TouchHandler;
import df.util.type.LogUtil;

import indi.alias.game.kidsbus.AudioManager;
import indi.alias.game.kidsbus.Define;
import indi.alias.game.kidsbus.MainApplication;
import indi.alias.game.kidsbus.MainStage;
import indi.alias.game.kidsbus.view.MapView;

public class MapHud extends SkeletonEntity{
	private MapView mapView;

	public MapHud(final MapView mapView) {
		super("map_hud");
		this.mapView = mapView;

		this.setSize(Define.BASE_WIDTH, Define.BASE_HEIGHT);
		this.setAnimation("normal");

		this.addSlotTouchListener("touch_event", new TouchHandler(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				// Only one branch runs per touch; in any other animation the tap does nothing.
				if(isAnimation("wet")) {
					setAnimation("wiping", false, new Runnable(){
						@Override
						public void run() {
							mapView.clearEvent();
						}
					});
				} else if(isAnimation("hint_start")) {
					AudioManager.getInstance().playSound("audio/sound/starter.mp3");
					setAnimation("touch_start", false, new Runnable(){
						@Override
						public void run() {
							mapView.startBus();
						}
					});
				} else if(isAnimation("hint_light")) {
					// The light animation plays only when mapView.touchBusLight() returns true;
					// otherwise the hint animation stays as it is.
					if(mapView.touchBusLight()) {
						setAnimation("touch_light", false, new Runnable(){
							@Override
							public void run() {
								mapView.clearEvent();
							}
						});
					}
				}

				return false;
			}
		});

		this.addSlotTouchListener("touch_btn_home", new TouchHandler(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// While the map view has a pending event the home button does nothing, so the menu
				// can't open over an unresolved event.
				if(!mapView.hasEvent()) {
					mapView.pauseBus();
					setAnimation("show_menu");
				}
				return false;
			}
		});

		this.addSlotTouchListener("touch_bttn_menu", new TouchHandler(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				LogUtil.d(TAG, "touch_bttn_menu ...");

				// Notifies the platform handler with code 1 and a label before switching to the
				// maintenance view.
				MainApplication.mHandler.gamePause(1, "地图返回维修");

				MainApplication.getInstance().changeView(MainStage.StageViewType.BusMaintenance);
				return false;
			}
		});

		this.addSlotTouchListener("touch_bttn_replay", new TouchHandler(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				LogUtil.d(TAG, "touch_bttn_replay ...");
				// Here the view switch comes first, then the banner is moved off the top and the
				// pause notice is sent.
				MainApplication.getInstance().changeView(MainStage.StageViewType.GasStation);
				MainApplication.mHandler.setBannerTop(false);
				MainApplication.mHandler.gamePause(1, "地图返回加油");
				return false;
			}
		});

		this.addSlotTouchListener("touch_bttn_cloze", new TouchHandler(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				LogUtil.d(TAG, "touch_bttn_cloze ...");
				// The bus resumes only after "hide_menu" finishes, so it stays paused while the
				// menu closes.
				setAnimation("hide_menu", false, new Runnable(){
					@Override
					public void run() {
						mapView.resumeBus();
					}
				});
				return false;
			}
		});
	}

}
