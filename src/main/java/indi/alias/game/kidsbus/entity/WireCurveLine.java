/*
 * Draws a jagged white line from a start point to an end point that follows the player's drag.
 * Each update rebuilds a list of pooled Vector2 points, and drawing joins consecutive pairs with
 * 4-unit-wide filled segments using its own ShapeRenderer. setStartPosition must come before
 * updatePoint, because every path begins at startX/startY. reset and dispose return the points to
 * the libGDX pool, and dispose also releases the renderer.
 */
package indi.alias.game.kidsbus.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pools;

import df.util.engine.entity.BaseEntity;
import df.util.type.RandomUtil;

public class WireCurveLine extends BaseEntity implements Disposable
{
	private float startX;
	private float startY;
	private float endX;
	private float endY;
	private Array<Vector2> pointList;
	private ShapeRenderer shapeRenderer;

	public WireCurveLine()
	{
		pointList = new Array<>();
		shapeRenderer = new ShapeRenderer();
		shapeRenderer.setAutoShapeType(true);
	}

	public void setStartPosition(float startX, float startY)
	{
		this.startX = startX;
		this.startY = startY;
	}

	public void reset()
	{
		startX = 0;
		startY = 0;

		Pools.freeAll(pointList);
		pointList.clear();
	}

	public void updatePoint()
	{
		updatePoint(this.endX, this.endY);
	}

	public void updatePoint(float endX, float endY)
	{
		// When the new end equals the start, the method returns early and leaves the previous
		// points and stored end untouched.
		if (this.startX == endX && this.startY == endY)
			return;

		this.endX = endX;
		this.endY = endY;

		Pools.freeAll(pointList);
		pointList.clear();

		// 起点、终点、中间点
		Vector2 startVector2 = Pools.obtain(Vector2.class).set(this.startX, this.startY);
		Vector2 endVector2 = Pools.obtain(Vector2.class).set(this.endX, this.endY);
		pointList.add(startVector2);

		float length = startVector2.dst(endVector2);
		float randomLength = 50;
		// For distances over 50, middle points are placed at cumulative random steps of
		// RandomUtil.toRandomFloat(30, 50). For example, at length 120 with steps 40 and 35,
		// points fall near 40 and 75, leaving 45, which stops the loop.
		if (length > randomLength)
		{
			float remainingLength = length;
			float dstLength = 0;
			while (remainingLength > randomLength)
			{
				float stepLength = RandomUtil.toRandomFloat(30, randomLength);
				remainingLength -= stepLength;
				dstLength += stepLength;

				Vector2 tempVector = Pools.obtain(Vector2.class).set(endVector2);
				// Computes start + (end - start) * dstLength / length, offsets it by
				// RandomUtil.toRandomInt(-15, 15) on each axis, and stores the pooled temporary
				// vector itself as the point.
				Vector2 randomVector = tempVector.sub(startVector2).scl(dstLength / length)
				                                 .add(RandomUtil.toRandomInt(-15, 15), RandomUtil.toRandomInt(-15, 15)).add(startVector2);
				pointList.add(randomVector);
			}
		}

		pointList.add(endVector2);
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		if (this.pointList.size == 0)
			return;

		// Flushing sends already-queued sprites to the screen before the ShapeRenderer draws the
		// line over them.
		batch.flush();

		shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
		shapeRenderer.setTransformMatrix(batch.getTransformMatrix());
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(Color.WHITE);

		for (int i = 0, size = this.pointList.size - 1; i < size; i++)
		{
			Vector2 startVector = this.pointList.get(i);
			Vector2 endVector = this.pointList.get(i + 1);
			shapeRenderer.rectLine(startVector, endVector, 4);
		}
		shapeRenderer.end();

		// Ending and restarting the batch lets actors drawn later keep using it after the shape
		// pass.
		batch.end();
		batch.begin();
	}

	@Override
	public void dispose()
	{
		Pools.freeAll(this.pointList);
		this.pointList.clear();
		this.shapeRenderer.dispose();
	}
}
