/*
 * A layout CSV row with an extra bottomY field, filled in by GDXCsvMatrix, that takes part in
 * equality and hashing alongside the inherited fields.
 */
package indi.alias.game.kidsbus.model;

import df.util.engine.layout.LayoutCsvLine;

public class GDXLayoutCsvLine extends LayoutCsvLine
{
	public int bottomY;

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (!(o instanceof GDXLayoutCsvLine))
			return false;
		if (!super.equals(o))
			return false;
		GDXLayoutCsvLine that = (GDXLayoutCsvLine) o;
		return bottomY == that.bottomY;
	}

	@Override
	public int hashCode()
	{
		int result = super.hashCode();
		result = 31 * result + bottomY;
		return result;
	}
}
