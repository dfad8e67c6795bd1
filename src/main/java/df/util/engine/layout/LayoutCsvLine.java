/*
 * Holds one row of layout data (position, size, origin, center, draw order, texture, group, text
 * and opacity) as public fields that LayoutUtil reads. copyTo overwrites all fields of another
 * row, and the FIELD_ constants name the columns used as cache lookup keys.
 */
package df.util.engine.layout;

//布局csv文件中的其中一行
public class LayoutCsvLine 
{
	//把LayoutCsvLine中的值赋值到目标LayoutCsvLine中
	public void copyTo(LayoutCsvLine dest)
	{
		// Plain field assignment, so both rows share the same String objects, which cannot change
		// under either row because String is immutable.
		dest.leftX = leftX;
		dest.topY = topY;
		dest.width = width;
		dest.height = height;

		dest.originX = originX;
		dest.originY = originY;

		dest.centerX = centerX;
		dest.centerY = centerY;

		dest.zOrder = zOrder;
		dest.zIndex = zIndex;

		dest.texture = texture;
		dest.group = group;
		dest.content = content;
		dest.opacity = opacity;
	}
	
	//given parameters
	public int leftX;
	public int topY;
	public int width;
	public int height;
	public int originX;
	public int originY;
	public int centerX;
	public int centerY;
	public int zOrder;
	public int zIndex;
	public String texture;
	public String group;
	public String content; //文字内容

	//0.0 ~ 1.0
	public float opacity;

	@Override
	public String toString() {
		return "LayoutCsvLine{" +
				"leftX=" + leftX +
				", topY=" + topY +
				", width=" + width +
				", height=" + height +
				", originX=" + originX +
				", originY=" + originY +
				", centerX=" + centerX +
				", centerY=" + centerY +
				", zOrder=" + zOrder +
				", zIndex=" + zIndex +
				", texture='" + texture + '\'' +
				", content='" + content + '\'' +
				", opacity=" + opacity +
				", group='" + group + '\'' +
				'}';
	}

	//texture和group是查找用的字段名
	@Deprecated
	public static final String FIELD_TEXTURE = "texture";
	/**
	 * Column names passed to CsvMatrix cache queries; the deprecated FIELD_TEXTURE holds the same
	 * value as FIELD_texture.
	 */
	public static final String FIELD_group = "group";
	public static final String FIELD_texture = "texture";
	
	public static final String META_SELF = "/[self]/";
}
