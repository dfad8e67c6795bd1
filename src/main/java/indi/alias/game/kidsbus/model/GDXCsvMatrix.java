/*
 * Loads a layout CSV as UTF-8, converts each row's top-down Y into libGDX's bottom-up Y, and sorts
 * the rows by zOrder with the highest first. The row in group "/[self]/" supplies the container
 * height, and when it is absent the conversion uses 800.
 */
package indi.alias.game.kidsbus.model;

import df.util.type.CsvMatrix;
import df.util.type.LogUtil;

import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class GDXCsvMatrix<T extends GDXLayoutCsvLine> extends CsvMatrix<T> implements Comparator<GDXLayoutCsvLine>
{
	public GDXCsvMatrix(Class csvClass)
	{
		super(csvClass);
	}

	@Override
	public void loadFromFile(String filePath, InputStream ios)
	{
		loadFromFile(filePath, ios, "UTF-8");
		adjustCsvLine();
	}

	/**
	 * GDX Y轴从下往上, CSV Y轴 = screenHeight - topY;
	 * 且可以指定一个坐标系Y轴最高到哪个点.
	 */
	@SuppressWarnings("unchecked")
	private void adjustCsvLine()
	{
		final String SELF_GROUP_NAME = "/[self]/";

		GDXLayoutCsvLine selfCsvLine = null;
		try
		{
			// Any exception here, such as having no matching row, is only logged and leaves
			// selfCsvLine null.
			selfCsvLine = this.getCsvLineList("group", SELF_GROUP_NAME).get(0);
		}
		catch (Exception e)
		{
			LogUtil.eout(TAG, "adjustCsvLine error. self csvLine info is null, please check your csv config.", "group", ", ");
		}

		for (Iterator iterator = this.getCsvLineList().iterator(); iterator.hasNext(); )
		{
			GDXLayoutCsvLine csvLine = (GDXLayoutCsvLine) iterator.next();
			if (csvLine.group.equals(SELF_GROUP_NAME))
				continue;

			if (selfCsvLine != null)
			{
				// For example, with self height 600, topY 100 and height 50, bottomY becomes 450
				// and topY becomes 500, the row's upper edge in bottom-up space.
				csvLine.bottomY = selfCsvLine.height - csvLine.topY - csvLine.height;
				csvLine.topY = csvLine.bottomY + csvLine.height;
				continue;
			}

			csvLine.bottomY = 800 - csvLine.topY - csvLine.height;
			csvLine.topY = csvLine.bottomY + csvLine.height;
		}

		Collections.sort(this.getCsvLineList(), this);
	}

	@Override
	public int compare(GDXLayoutCsvLine o1, GDXLayoutCsvLine o2)
	{
		// Inverted order gives a larger zOrder a smaller sort position.
		if (o1.zOrder < o2.zOrder)
			return 1;
		else if (o1.zOrder > o2.zOrder)
			return -1;
		return 0;
	}
}
