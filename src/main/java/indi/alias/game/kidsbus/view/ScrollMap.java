/*
 * Scrolls a looping chain of tiled maps sideways behind the player's bus, spawns one barrier or
 * puddle at a time ahead of it, and handles lane changes, collisions and hint areas. The
 * constructor loads every map and sorts its layers into back, front and hint groups; enter() must
 * run before act() or draw() because it sets the first renderer and the camera. Each act() call
 * advances any speed motion, moves the bus and camera, and spawns and tests obstacles while the
 * bus is not paused. It then sorts the objects for drawing and checks hint tiles. draw() paints
 * the back layers, then the sorted objects, then the front layers. When the previous map scrolls
 * fully off screen, the camera, the bus and the obstacles are shifted back by the same amount so
 * coordinates stay small.
 */
package indi.alias.game.kidsbus.view;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapLayers;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

import df.util.Util;
import df.util.engine.entity.SkeletonEntity;
import df.util.motions.BaseVariableMotion;
import df.util.motions.UniformAccelerationLinearMotion;
import df.util.motions.UniformDecelerationLinearMotion;
import df.util.motions.VariableMotion;
import df.util.motions.VariableMotionListener;
import df.util.type.LogUtil;
import df.util.type.NumberUtil;
import df.util.type.RandomUtil;
import df.util.type.StringUtil;

import indi.alias.game.kidsbus.AudioManager;
import indi.alias.game.kidsbus.CacheManager;
import indi.alias.game.kidsbus.Define;
import indi.alias.game.kidsbus.entity.Bus;
import indi.alias.game.kidsbus.model.GameData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves as the comparator for its own draw list, and as the listener that gets each motion's
 * speed and end.
 */
public class ScrollMap extends Actor implements Comparator<Actor>, VariableMotionListener, Disposable {
	public static final String TAG = Util.toTAG(ScrollMap.class);

	/**
	 * Maps are shown in this order, each loaded from "tmx/" plus the name, and after the last one
	 * the cycle wraps to index 0.
	 */
	private String TMX_PATH_ARRAY[] = { "town.tmx", "industrial.tmx", "field.tmx", "village.tmx", "fields.tmx",
			"wood.tmx" };
	/**
	 * Each name becomes one pooled SkeletonEntity, and at most one barrier and one puddle are live
	 * at once.
	 */
	private String BARRIER_NAME_ARRAY[] = { "barrier_1", "barrier_3", "barrier_5", "barrier_6", "barrier_7",
			"barrier_8" };
	private String PUDDLE_NAME_ARRAY[] = { "puddle_1", "puddle_2", "puddle_3", "puddle_4" };
	private MapView mapView;
	private OrthographicCamera camera;
	private Bus currentBus;
	private List<SkeletonEntity> barrierList;
	private List<SkeletonEntity> puddleList;
	private SkeletonEntity barrier;
	private SkeletonEntity puddle;
	/**
	 * Grows by moveSpeedX on each spawn check; at 6 per call it reaches maxMoveDeltaX (2000) on
	 * the 334th call, which triggers a spawn.
	 */
	private float moveDeltaX;

	private List<TiledMap> tiledMapList = new ArrayList<>();
	private List<Vector2> mapSizeList = new ArrayList<>();
	private List<OrthogonalTiledMapRenderer> renderList = new ArrayList<>();

	/**
	 * Per-map layer indices in the same order as tiledMapList; front layers are drawn over the
	 * objects.
	 */
	private List<int[]> mapFrontLayerList = new ArrayList<>();
	private List<int[]> mapBackLayerList = new ArrayList<>();
	/**
	 * Per-map hint layers, used only for tile hit tests and never rendered.
	 */
	private List<List<MapLayer>> mapHintLightLayerList = new ArrayList<>();
	private List<List<MapLayer>> mapHintTunnelLayerList = new ArrayList<>();

	private OrthogonalTiledMapRenderer currentRender;
	private OrthogonalTiledMapRenderer lastRender;
	/**
	 * Index of the newest map entering from the right; getLastMapIdx() gives the one before it.
	 */
	private int maxMapIdx;
	private List<Actor> objectList = new ArrayList<>();

	private boolean pauseBus;
	/**
	 * Pixels added per act() call, not scaled by delta; during a motion, currentMoveSpeedX takes
	 * its place.
	 */
	private float moveSpeedX = 6f;
	private float currentMoveSpeedX = 6f; // 加减速的当前速度
	/**
	 * The camera stops following while the bus is more than this far from the camera's centre.
	 */
	private int maxDistanceX = 280;
	private float currentLine;
	private float currentScale;
	private boolean isToggling;
	private boolean isTogglingUp;
	private boolean isDelayToggle;
	private float delayToggleState;
	/**
	 * The two lanes, each pairing a y with a bus scale; toggleBusLine() switches between the
	 * pairs.
	 */
	private float defaultStartY_1 = 195;
	private float defaultStartY_2 = 245;
	private float defaultScale_1 = 0.55f;
	private float defaultScale_2 = 0.45f;
	private float maxMoveDeltaX = 2000f;

	private BaseVariableMotion currentLinearMotion;
	private Runnable motionCallback;

	private float delayToggleSeconds = 0.8f;

	public ScrollMap(MapView mapView) {
		super();
		this.mapView = mapView;
		// Pixel size is tiles times tile size; for example 100 tiles of 64 px give a 6400 px wide
		// map. Layers are sorted by name, and a hint_ layer ending in neither "light" nor "tunnel"
		// is dropped.
		for (int i = 0; i < TMX_PATH_ARRAY.length; i++) {
			String tmxPath = "tmx/" + TMX_PATH_ARRAY[i];
			TiledMap tiledMap = CacheManager.getInstance().getAsset(tmxPath, TiledMap.class);
			tiledMapList.add(tiledMap);
			renderList.add(new OrthogonalTiledMapRenderer(tiledMap));
			MapProperties mapProperties = tiledMap.getProperties();
			int mapWidth = NumberUtil.toInt(mapProperties.get("width"));
			int mapHeight = NumberUtil.toInt(mapProperties.get("height"));
			int tileHeight = NumberUtil.toInt(mapProperties.get("tileheight"));
			int tileWidth = NumberUtil.toInt(mapProperties.get("tilewidth"));
			mapSizeList.add(new Vector2(mapWidth * tileWidth, mapHeight * tileHeight));

			List<Integer> listFrontIdx = new ArrayList<>();
			List<Integer> listBackIdx = new ArrayList<>();
			List<MapLayer> listHintLightLayer = new ArrayList<>();
			List<MapLayer> listHintTunnelLayer = new ArrayList<>();
			MapLayers mapLayers = tiledMap.getLayers();
			for (int j = 0; j < mapLayers.size(); j++) {
				MapLayer mapLayer = mapLayers.get(j);
				if (StringUtil.startWith(mapLayer.getName(), "front_")) {
					listFrontIdx.add(j);
				} else if (StringUtil.startWith(mapLayer.getName(), "hint_")) {
					if (StringUtil.endsWith(mapLayer.getName(), "light"))
						listHintLightLayer.add(mapLayer);
					else if (StringUtil.endsWith(mapLayer.getName(), "tunnel"))
						listHintTunnelLayer.add(mapLayer);
				} else {
					listBackIdx.add(j);
				}
			}
			// The renderer's render(int[]) takes layer indices, so the lists are copied into
			// arrays.
			int[] layerFrontIdxArray = new int[listFrontIdx.size()];
			for (int j = 0; j < listFrontIdx.size(); j++)
				layerFrontIdxArray[j] = listFrontIdx.get(j);
			mapFrontLayerList.add(layerFrontIdxArray);
			int[] layerBackIdxArray = new int[listBackIdx.size()];
			for (int j = 0; j < listBackIdx.size(); j++)
				layerBackIdxArray[j] = listBackIdx.get(j);
			mapBackLayerList.add(layerBackIdxArray);
			mapHintLightLayerList.add(listHintLightLayer);
			mapHintTunnelLayerList.add(listHintTunnelLayer);
		}
		// The code below uses 640 as half the visible width when it works out the screen edges.
		camera = new OrthographicCamera();
		camera.viewportWidth = Define.BASE_WIDTH;
		camera.viewportHeight = Define.BASE_HEIGHT;

		currentBus = GameData.getCurrentBus();
		barrierList = new ArrayList<>();
		for (String barrierName : BARRIER_NAME_ARRAY) {
			barrierList.add(new SkeletonEntity(barrierName));
		}
		puddleList = new ArrayList<>();
		for (String puddleString : PUDDLE_NAME_ARRAY) {
			puddleList.add(new SkeletonEntity(puddleString));
		}
	}

	/** 进入时重置镜头和小车的位置，并让小车减速停下 */
	public void enter() {
		LogUtil.d(TAG, "enter ...");
		maxMapIdx = 0;
		currentRender = renderList.get(0);
		camera.position.set(640f, 400f, 0);
		camera.update();

		// The chained assignment also records the starting lane in currentLine.
		currentBus.setPosition(0 - currentBus.getWidth() * 0.5f, currentLine = defaultStartY_1);
		currentBus.setScale(currentScale = defaultScale_1);
		currentBus.setAnimation("running", true);
		currentBus.setPlaySpeed(1f);
		pauseBus = false;

		// The bus brakes as it comes in; when it stops, the "hint_start" event fires and the bus
		// stays paused until resumed.
		slowToStopBus(500f, 800f, new Runnable() {

			@Override
			public void run() {
				mapView.triggerEvent("hint_start");
				currentLinearMotion = null;
				pauseBus = true;
			}

		});
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The map renderers use their own batch, so the stage batch is ended here and begun again
		// at the end.
		batch.end();
		camera.update();
		// lastRender is set only while the previous map is still partly on screen, so both maps
		// draw side by side.
		if (lastRender != null) {
			lastRender.setView(camera);
			lastRender.render(mapBackLayerList.get(getLastMapIdx()));
		}
		currentRender.setView(camera);
		currentRender.render(mapBackLayerList.get(maxMapIdx));
		drawObjectList(parentAlpha);
		if (lastRender != null)
			lastRender.render(mapFrontLayerList.get(getLastMapIdx()));
		currentRender.render(mapFrontLayerList.get(maxMapIdx));
		batch.begin();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// The motion is updated first so currentMoveSpeedX is fresh before the camera and bus
		// move.
		if (currentLinearMotion != null)
			currentLinearMotion.update(delta);
		updateCameraPosition();
		currentBus.act(delta);
		if (barrier != null)
			barrier.act(delta);
		if (puddle != null) {
			// A puddle whose right edge has passed the screen's left edge is reset and released.
			if (puddle.getX() + puddle.getWidth() <= camera.position.x - 640f) {
				puddle.setAnimation("normal");
				puddle = null;
			} else {
				puddle.act(delta);
			}
		}
		if (!pauseBus) {
			randomBarrierAndPuddle();
			checkHitBarrierOrPuddle();
			// After the bus reaches its new lane it waits delayToggleSeconds (0.8 s) before
			// isToggling clears and another toggle is allowed.
			if (isToggling) {
				if (isDelayToggle) {
					delayToggleState += delta;
					if (delayToggleState >= delayToggleSeconds) {
						isToggling = false;
						isDelayToggle = false;
						delayToggleState = 0f;
					}
				} else {
					updateBusLineAndScale();
				}
			}
		}
		// Rebuilt on every call so drawObjectList() paints only live objects in depth order.
		objectList.clear();
		objectList.add(currentBus);
		if (barrier != null)
			objectList.add(barrier);
		if (puddle != null)
			objectList.add(puddle);
		Collections.sort(objectList, this);

		checkHintLayer();
	}

	private void checkHitBarrierOrPuddle() {
		// Exact y equality works because obstacles spawn on a lane y and the bus snaps to it when
		// a toggle ends, so a bus mid-change hits nothing.
		if (barrier != null && barrier.getY() == currentBus.getY()) {
			if (currentBus.overlapBody(barrier)) {
				mapView.hitBarrier(barrier);
				AudioManager.getInstance().pauseMusic("audio/music/busRide.mp3");
				AudioManager.getInstance().playSound("audio/sound/putWood.mp3");
			}
		}
		// Puddles playing "up" are skipped.
		if (puddle != null && puddle.getY() == currentBus.getY() && !puddle.isAnimation("up")) {
			if (currentBus.overlapBody(puddle)) {
				mapView.hitPuddle(puddle);
				AudioManager.getInstance().playSound("audio/sound/pool.mp3");
			}
		}
	}

	/**
	 * Tests the tile under the bus's position against the light and tunnel hint layers. A light
	 * tile asks mapView to show the light hint. A tunnel tile, while the "hint_light" event is
	 * active, brakes the bus to a stop. Outside both, the lighting animation returns to plain
	 * running.
	 */
	private void checkHintLayer() {
		boolean findLightArea = false;
		// Until the coordinates are rebased, the bus may still be on the previous map. The tile is
		// looked up in the map under the bus, less that map's layer offset.
		int mapIdx = lastRender != null && currentBus.getX() < mapSizeList.get(getLastMapIdx()).x ? getLastMapIdx() : maxMapIdx;
		// For example, if the current map was placed at offset 6400 and the bus is at x 6500, the
		// lookup uses local x 100.
		int currentX = worldXToTileX(currentBus.getX() - tiledMapList.get(mapIdx).getLayers().get(0).getOffsetX());
		int currentY = worldYToTileY(currentBus.getY());
		for (MapLayer mapLayer : mapHintLightLayerList.get(mapIdx)) {
			if (!(mapLayer instanceof TiledMapTileLayer))
				continue;
			TiledMapTileLayer tiledMapTileLayer = (TiledMapTileLayer) mapLayer;
			if (tiledMapTileLayer.getCell(currentX, currentY) == null)
				continue;
			if (!currentBus.isAnimation("running_lighting") && !pauseBus)
				mapView.hintBusLight();
			findLightArea = true;
			break;
		}
		boolean findTunnelArea = false;
		for (MapLayer mapLayer : mapHintTunnelLayerList.get(mapIdx)) {
			if (!(mapLayer instanceof TiledMapTileLayer))
				continue;
			TiledMapTileLayer tiledMapTileLayer = (TiledMapTileLayer) mapLayer;
			if (tiledMapTileLayer.getCell(currentX, currentY) == null)
				continue;
			if (mapView.isEvent("hint_light") && currentLinearMotion == null && !pauseBus
					&& !currentBus.isAnimation("running_lighting")) {
				// Runs once, since currentLinearMotion is then non-null until the stop callback
				// clears it and pauses the bus.
				slowToStopBus(400f, 700f, new Runnable() {

					@Override
					public void run() {
						currentLinearMotion = null;
						pauseBus = true;
					}

				});
			}
			findTunnelArea = true;
			break;
		}

		if (!findTunnelArea && !findLightArea && currentBus.isAnimation("running_lighting"))
			currentBus.setAnimation("running", true);
	}

	/**
	 * Moves the bus 2 px per call toward currentLine and changes its scale by 0.004, clamped at
	 * the target. Going from 195 to 245 takes 25 calls, and 0.55 to 0.45 also takes 25, so both
	 * finish together. currentLine - diffY equals the bus's current y.
	 */
	private void updateBusLineAndScale() {
		float diffY = currentLine - currentBus.getY();
		if (isTogglingUp) {
			float scaleX = currentBus.getScaleX() - 0.004f;
			float scaleY = currentBus.getScaleY() - 0.004f;
			if (scaleX <= currentScale)
				scaleX = currentScale;
			if (scaleY <= currentScale)
				scaleY = currentScale;
			currentBus.setScale(scaleX, scaleY);
			currentBus.setY(currentLine - diffY + 2);
			if (currentBus.getY() >= currentLine) {
				currentBus.setY(currentLine);
				currentBus.setScale(currentScale);
				setDelayToggleLine();
			}
		} else {
			float scaleX = currentBus.getScaleX() + 0.004f;
			float scaleY = currentBus.getScaleY() + 0.004f;
			if (scaleX >= currentScale)
				scaleX = currentScale;
			if (scaleY >= currentScale)
				scaleY = currentScale;
			currentBus.setScale(scaleX, scaleY);
			currentBus.setY(currentLine - diffY - 2);
			if (currentBus.getY() <= currentLine) {
				currentBus.setY(currentLine);
				currentBus.setScale(currentScale);
				setDelayToggleLine();
			}
		}
	}

	/**
	 * Starts the post-toggle hold that act() counts down.
	 */
	private void setDelayToggleLine() {
		isDelayToggle = true;
		delayToggleState = 0f;
	}

	/**
	 * The deceleration motion reports its speed through motionTransforming(), and the camera then
	 * moves the bus by that speed each frame. The wrapper lets a null callback pass, and
	 * motionEnd() runs it.
	 */
	public void slowToStopBus(float moveSpeed, float moveDuration, final Runnable callback) {
		UniformDecelerationLinearMotion motion = new UniformDecelerationLinearMotion(this);
		motion.prepare(currentBus.getX(), currentBus.getY(), moveSpeed, 1, moveDuration, 0);
		currentLinearMotion = motion;
		motionCallback = new Runnable() {
			@Override
			public void run() {
				if (callback != null)
					callback.run();
			}
		};
		currentBus.slowToStop(motion.getMoveDurationSeconds());
		AudioManager.getInstance().playAndDisposeMusic("audio/music/busStop.mp3");
		AudioManager.getInstance().pauseMusic("audio/music/busRide.mp3");
	}

	/**
	 * Accelerates over 700 px. At the end the motion is cleared, so movement goes back to the
	 * fixed moveSpeedX.
	 */
	public void slowToRunBus() {
		AudioManager.getInstance().playMusic("audio/music/busRide.mp3", true, 0.3f, null);
		Vector2 startPoint = new Vector2(currentBus.getX(), currentBus.getY());
		Vector2 endPoint = new Vector2(currentBus.getX() + 700, currentBus.getY());
		UniformAccelerationLinearMotion motion = new UniformAccelerationLinearMotion(this);
		motion.prepare(startPoint, endPoint, 0f, 200f);
		currentLinearMotion = motion;
		motionCallback = new Runnable() {
			@Override
			public void run() {
				currentLinearMotion = null;
			}
		};
		if (currentBus.isAnimation("stop"))
			currentBus.setAnimation("running", true);
		currentBus.slowToRun(motion.getMoveDuration());
		pauseBus = false;
	}

	/**
	 * Ends any lane change at once by snapping the bus to its lane.
	 */
	public void resetBusLine() {
		currentBus.setY(currentLine);
		currentBus.setScale(currentScale);
		isToggling = false;
	}

	private void drawObjectList(float parentAlpha) {
		// Uses the renderer's batch, whose projection was set by setView(camera) in draw().
		Batch batch = currentRender.getBatch();
		batch.begin();
		for (Actor actor : objectList) {
			actor.draw(batch, parentAlpha);
		}
		batch.end();
	}

	private void randomBarrierAndPuddle() {
		// No spawn while mapView reports an event, and the distance counter also stops growing.
		if (mapView.hasEvent())
			return;

		moveDeltaX += moveSpeedX;
		if (moveDeltaX >= maxMoveDeltaX) {
			moveDeltaX = 0f;
			// 随机出现障碍或水坑
			int type = RandomUtil.toRandomInt(0, 1);
			// A new spawn of one type replaces any live object of that type; it is placed one
			// object width past the right screen edge.
			SkeletonEntity barrierOrPuddle;
			int idx = RandomUtil.toRandomInt(0, type == 0 ? barrierList.size() - 1 : puddleList.size() - 1);
			if (type == 0) {
				barrier = barrierList.get(idx);
				barrierOrPuddle = barrier;
			} else {
				puddle = puddleList.get(idx);
				barrierOrPuddle = puddle;
			}

			int line = RandomUtil.toRandomInt(0, 1);
			float x = camera.position.x + 640f + barrierOrPuddle.getWidth();
			float y = line == 0 ? defaultStartY_1 : defaultStartY_2;
			float scale = line == 0 ? 0.9f : 0.7f;
			barrierOrPuddle.setPosition(x, y);
			barrierOrPuddle.setAnimation("normal");
			barrierOrPuddle.setScale(scale);
		}
	}

	/**
	 * Ignored while paused or during a change, including its hold time. The direction comes from
	 * comparing the bus's y with the new lane.
	 */
	public void toggleBusLine() {
		if (pauseBus || isToggling)
			return;

		// Exact comparison holds because currentLine is only ever set to one of the two lane
		// constants.
		if (currentLine == defaultStartY_1) {
			currentLine = defaultStartY_2;
			currentScale = defaultScale_2;
		} else {
			currentLine = defaultStartY_1;
			currentScale = defaultScale_1;
		}
		isToggling = true;
		isDelayToggle = false;
		delayToggleState = 0f;
		isTogglingUp = currentBus.getY() < currentLine;

		AudioManager.getInstance().playSound("audio/sound/changeLine.mp3");
	}

	public void clearBarrier() {
		barrier = null;
	}

	public boolean isPauseBus() {
		return pauseBus;
	}

	public void setPauseBus(boolean pauseBus) {
		// The stop animation is set without a loop flag, and resuming restores the looping
		// "running" at normal speed.
		this.pauseBus = pauseBus;
		if (pauseBus)
			currentBus.setAnimation("stop");
		else {
			currentBus.setAnimation("running", true);
			currentBus.setPlaySpeed(1f);
		}
	}

	/**
	 * Moves the bus each frame and the camera by the same amount. Since both add moveX, the test
	 * compares their current gap: at start the bus sits near x 0 and the camera at 640, so the
	 * camera holds until the bus comes within 280 of its centre.
	 */
	private void updateCameraPosition() {
		if (maxMapIdx >= tiledMapList.size())
			return;

		if (pauseBus)
			return;

		float moveX = moveSpeedX;
		if (currentLinearMotion != null)
			moveX = currentMoveSpeedX;

		float currentX = camera.position.x;
		float newBusX = currentBus.getX() + moveX;
		if (Math.abs(currentX + moveX - newBusX) > maxDistanceX) {
			currentBus.setX(newBusX);
			moveX = 0;
		} else {
			currentBus.setX(newBusX);
		}
		camera.position.x += moveX;

		float currentScreenRight = camera.position.x + 640f;
		float currentScreenLeft = camera.position.x - 640f;
		float lastMapWidth = 0f;
		if (lastRender != null) {
			int mapIdx = getLastMapIdx();
			lastMapWidth = mapSizeList.get(mapIdx).x;
		}
		float totalMapWidth = mapSizeList.get(maxMapIdx).x + lastMapWidth;
		// When the screen's right edge passes the end of the current map, the next map (wrapping
		// to 0) becomes current, and its layers are offset to start right after it. For example,
		// with map 0 at width W and no previous map, map 1 is offset to W.
		if (currentScreenRight > totalMapWidth) {
			float offsetX = lastMapWidth + mapSizeList.get(maxMapIdx).x;
			maxMapIdx++;
			if (maxMapIdx >= tiledMapList.size())
				maxMapIdx = 0;

			lastRender = currentRender;
			currentRender = renderList.get(maxMapIdx);

			MapLayers mapLayers = tiledMapList.get(maxMapIdx).getLayers();
			for (int i = 0; i < mapLayers.size(); i++) {
				mapLayers.get(i).setOffsetX(offsetX);
			}
		}

		// Once the previous map is fully past the left edge, everything is shifted left by (camera
		// x - 640), so screen positions stay the same and the current map returns to offset 0.
		if (lastRender != null) {
			int mapIdx = getLastMapIdx();
			Vector2 lastMapSize = mapSizeList.get(mapIdx);
			if (lastMapSize == null) {
				lastRender = null;
			} else if (lastMapSize.x <= currentScreenLeft) {
				float difX = camera.position.x;
				lastRender = null;
				camera.position.x = 640f;
				MapLayers mapLayers = tiledMapList.get(maxMapIdx).getLayers();
				for (int i = 0; i < mapLayers.size(); i++) {
					mapLayers.get(i).setOffsetX(0f);
				}
				currentBus.setX(camera.position.x - (difX - currentBus.getX()));
				if (barrier != null)
					barrier.setX(camera.position.x - (difX - barrier.getX()));
				if (puddle != null)
					puddle.setX(camera.position.x - (difX - puddle.getX()));
			}
		}
	}

	/**
	 * Wraps backwards, so when maxMapIdx is 0 the previous map is the last one, index 5 here.
	 */
	private int getLastMapIdx() {
		int mapIdx = maxMapIdx > 0 ? maxMapIdx : tiledMapList.size();
		return mapIdx - 1;
	}

	/**
	 * Refused while a speed motion runs. Otherwise it turns on the lights and, if the bus was
	 * paused, accelerates it again; the return value says whether the touch was taken.
	 */
	public boolean touchBusLight() {
		if (currentLinearMotion != null)
			return false;

		LogUtil.d(TAG, "touchBusLight ...");
		currentBus.setAnimation("running_lighting", true);
		if (pauseBus) {
			pauseBus = false;
			slowToRunBus();
		}
		return true;
	}

	@Override
	public int compare(Actor o1, Actor o2) {
		if (StringUtil.startWith(o1.getName(), "puddle_"))
			return -1;
		if (StringUtil.startWith(o2.getName(), "puddle_"))
			return 1;

		if (o1.getY() > o2.getY())
			return -1;
		else if (o1.getY() < o2.getY())
			return 1;
		return 0;
	}

	/** 世界坐标转TiledMap的x坐标 */
	public static int worldXToTileX(float worldX) {
		// Floors and clamps negatives to 0, with no upper clamp; libGDX getCell returns null for
		// cells outside the layer.
		int cellX = MathUtils.floor(worldX / Define.TILEDMAP_TILE_WIDTH);
		if (cellX < 0)
			cellX = 0;
		return cellX;
	}

	/** 世界坐标转TiledMap的y坐标 */
	public static int worldYToTileY(float worldY) {
		int cellY = MathUtils.floor(worldY / Define.TILEDMAP_TILE_HEIGHT);
		if (cellY < 0)
			cellY = 0;
		return cellY;
	}

	@Override
	public void motionTransforming(VariableMotion motion, float currentTime, float durationTime, float currentSpeed,
			float dirX) {
		// Only the speed is used; the motion's position is not applied directly.
		this.currentMoveSpeedX = currentSpeed;
	}

	@Override
	public void motionEnd(VariableMotion motion) {
		// Runs the callback set by the last slowToStopBus() or slowToRunBus().
		if (motionCallback != null)
			motionCallback.run();
	}

	@Override
	public void dispose() {
		if (currentRender != null)
			currentRender = null;
		if (lastRender != null)
			lastRender = null;
		// Only the renderers created here are disposed; the maps came from CacheManager and are
		// left alone.
		for (OrthogonalTiledMapRenderer renderer : renderList)
			renderer.dispose();
	}

}
