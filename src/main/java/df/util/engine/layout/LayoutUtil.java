/*
 * Answers layout questions from a CsvMatrix of layout rows. It maps a bare texture name to a
 * layout path, reads or derives coordinates of the row found by texture, sorts rows by zIndex, and
 * finds rows by texture, group or both. Every lookup goes through the matrix's cache queries keyed
 * by FIELD_texture or FIELD_group. The combined group-and-texture methods fetch both lists and
 * keep the rows present in both, compared by reference. The getCsvLine* methods return null or an
 * empty list for a null matrix, while the toLayout* getters dereference the matrix directly.
 */
package df.util.engine.layout;

import df.util.Util;
import df.util.type.CsvMatrix;
import df.util.type.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LayoutUtil
{
	public final static String TAG = Util.toTAG(LayoutUtil.class);
	
	//比如从文件pas_dialog中找pas_dialog_kenhair_happy1.png的信息
	public static String toLayoutFilePathFromLayoutTexture(String texture)
	{
		//为空
		if (StringUtil.empty(texture))
			return "";
		
		//有/表示本身就是路径
		if (texture.contains("/"))
			return texture;
		
		//没找到_
		int index = texture.indexOf("_");
		if (index < 0)
			return "";
		
		// Splits at the first underscore: "pas_dialog_kenhair_happy1.png" gives "pas" + "/" + the
		// full name, that is "pas/pas_dialog_kenhair_happy1.png"; a leading underscore gives an
		// empty folder part, as in "/_a".
		String fileName = texture.substring(0, index);
		fileName += "/" + texture;
		return fileName;
	}

	//找到则返回布局信息，否则返回defaultValue，一般用来给容错
	public static int toLayoutLeftX(CsvMatrix<? extends LayoutCsvLine> csvMatrix, String texture, int defaultValue) {
		LayoutCsvLine line = csvMatrix.getCsvLineFromCache(LayoutCsvLine.FIELD_texture, texture);
		return line != null ? line.leftX : defaultValue;
	}

	//找不到则返回0
	public static int toLayoutLeftX(CsvMatrix<? extends LayoutCsvLine> csvMatrix, String texture) {
		LayoutCsvLine line = csvMatrix.getCsvLineFromCache(LayoutCsvLine.FIELD_texture, texture);
		return line == null ? 0 : line.leftX;
	}
	
	public static int toLayoutTopY(CsvMatrix<? extends LayoutCsvLine> csvMatrix, String texture, int defaultValue) {
		LayoutCsvLine line = csvMatrix.getCsvLineFromCache(LayoutCsvLine.FIELD_texture, texture);
		return line != null ? line.topY : defaultValue;
	}
	
	public static int toLayoutTopY(CsvMatrix<? extends LayoutCsvLine> csvMatrix, String texture) {
		LayoutCsvLine line = csvMatrix.getCsvLineFromCache(LayoutCsvLine.FIELD_texture, texture);
		return line == null ? 0 : line.topY;
	}

	//下面的方法找不到布局信息时返回0
	public static int toLayoutCenterX(CsvMatrix<? extends LayoutCsvLine> csvMatrix, String texture) {
		LayoutCsvLine line = csvMatrix.getCsvLineFromCache(LayoutCsvLine.FIELD_texture, texture);
		// Integer division truncates: leftX 10 and width 25 give 10 + 12 = 22. A missing row also
		// returns 0, indistinguishable from a real coordinate of 0.
		return line == null ? 0 : line.leftX + (line.width / 2);
	}

	public static int toLayoutRightX(CsvMatrix<? extends LayoutCsvLine> csvMatrix, String texture) {
		LayoutCsvLine line = csvMatrix.getCsvLineFromCache(LayoutCsvLine.FIELD_texture, texture);
		// Exclusive right edge: leftX 10 and width 25 give 35.
		return line == null ? 0 : line.leftX + line.width;
	}

	public static int toLayoutCenterY(CsvMatrix<? extends LayoutCsvLine> csvMatrix, String texture) {
		LayoutCsvLine line = csvMatrix.getCsvLineFromCache(LayoutCsvLine.FIELD_texture, texture);
		return line == null ? 0 : line.topY + (line.height / 2);
	}

	public static int toLayoutBottomY(CsvMatrix<? extends LayoutCsvLine> csvMatrix, String texture) {
		LayoutCsvLine line = csvMatrix.getCsvLineFromCache(LayoutCsvLine.FIELD_texture, texture);
		return line == null ? 0 : line.topY + line.height;
	}

	public static int toLayoutWidth(CsvMatrix<? extends LayoutCsvLine> csvMatrix, String texture) {
		LayoutCsvLine line = csvMatrix.getCsvLineFromCache(LayoutCsvLine.FIELD_texture, texture);
		return line == null ? 0 : line.width;
	}

	public static int toLayoutHeight(CsvMatrix<? extends LayoutCsvLine> csvMatrix, String texture) {
		LayoutCsvLine line = csvMatrix.getCsvLineFromCache(LayoutCsvLine.FIELD_texture, texture);
		return line == null ? 0 : line.height;
	}

	public static List<? extends LayoutCsvLine> sortByZIndexSmallToBig(CsvMatrix<? extends LayoutCsvLine> csvMatrix) {
		// Sorts the list object the matrix returns in place and returns that same object.
		List<? extends LayoutCsvLine> mLayoutCsvLineList = csvMatrix.getCsvLineList();
		//按zIndex升序排列
		Collections.sort(mLayoutCsvLineList, new Comparator<LayoutCsvLine>() {
			@Override
			public int compare(LayoutCsvLine bean1, LayoutCsvLine bean2) {
				// Ascending by zIndex; Collections.sort is stable, so rows with equal zIndex keep
				// their relative order.
				return bean1.zIndex > bean2.zIndex ? 1 : bean1.zIndex < bean2.zIndex ? -1 :  0;
			}
		});

		return mLayoutCsvLineList;
	}

	public static List<? extends LayoutCsvLine> sortByZIndexBigToSmall(CsvMatrix<? extends LayoutCsvLine> csvMatrix) {
		// Sorts ascending in place, then reverses, so rows with equal zIndex come out in the
		// opposite of their input order.
		List<? extends LayoutCsvLine> mLayoutCsvLineList = sortByZIndexSmallToBig(csvMatrix);
		//反转上面的顺序
		Collections.reverse(mLayoutCsvLineList);

		return mLayoutCsvLineList;
	}
	////////////////////////////////////////////////////////////////////////

	static public <CSVLINE> CSVLINE getCsvLineFromCacheByTexture(CsvMatrix<CSVLINE> csvMatrix, String texture) {
		// A null matrix gives null here instead of throwing.
		if (csvMatrix == null) {
			return null;
		}
		return csvMatrix.getCsvLineFromCache(LayoutCsvLine.FIELD_texture, texture);
	}

	static public <CSVLINE> CSVLINE getCsvLineFromCacheByTexturePrefix(CsvMatrix<CSVLINE> csvMatrix, String texture) {
		if (csvMatrix == null) {
			return null;
		}
		return csvMatrix.getCsvLineFromCacheWithPrefix(LayoutCsvLine.FIELD_texture, texture);
	}

	static public <CSVLINE> CSVLINE getCsvLineFromCacheByGroup(CsvMatrix<CSVLINE> csvMatrix, String group) {
		if (csvMatrix == null) {
			return null;
		}
		return csvMatrix.getCsvLineFromCache(LayoutCsvLine.FIELD_group, group);
	}

	static public <CSVLINE> CSVLINE getCsvLineFromCacheByGroupPrefix(CsvMatrix<CSVLINE> csvMatrix, String group) {
		if (csvMatrix == null) {
			return null;
		}
		return csvMatrix.getCsvLineFromCacheWithPrefix(LayoutCsvLine.FIELD_group, group);
	}

	static public <CSVLINE> List<CSVLINE> getCsvLineListFromCacheByTexture(CsvMatrix<CSVLINE> csvMatrix, String texture) {
		if (csvMatrix == null) {
			// A null matrix yields a fresh empty list, so callers can iterate without a null
			// check.
			return new ArrayList<CSVLINE>();
		}
		return csvMatrix.getCsvLineListFromCache(LayoutCsvLine.FIELD_texture, texture);
	}

	static public <CSVLINE> List<CSVLINE> getCsvLineListFromCacheByGroup(CsvMatrix<CSVLINE> csvMatrix, String group) {
		if (csvMatrix == null) {
			return new ArrayList<CSVLINE>();
		}
		return csvMatrix.getCsvLineListFromCache(LayoutCsvLine.FIELD_group, group);
	}

	static public <CSVLINE> List<CSVLINE> getCsvLineListFromCacheByGroupPrefix(CsvMatrix<CSVLINE> csvMatrix, String group) {
		if (csvMatrix == null) {
			return new ArrayList<CSVLINE>();
		}
		return csvMatrix.getCsvLineListFromCacheWithPrefix(LayoutCsvLine.FIELD_group, group);
	}

	static public <CSVLINE> CSVLINE getCsvLineFromCacheByGroupAndTexture(CsvMatrix<CSVLINE> csvMatrix, String group, String texture) {
		if (csvMatrix == null) {
			return null;
		}

		//有一个为空, 用纯texture或group
		if (StringUtil.empty(group)) {
			// An empty group falls back to texture-only lookup and an empty texture to group-only;
			// with both empty, the texture branch is taken.
			return getCsvLineFromCacheByTexture(csvMatrix, texture);
		}
		else if (StringUtil.empty(texture)) {
			return getCsvLineFromCacheByGroup(csvMatrix, group);
		}

		//都不为空, 则要比对
		List<CSVLINE> groupLines = getCsvLineListFromCacheByGroup(csvMatrix, group);
		List<CSVLINE> textureLines = getCsvLineListFromCacheByTexture(csvMatrix, texture);
		// Returns the first group row, in group-list order, that is the same object as some
		// texture row, or null when there is no overlap; the cost is group count times texture
		// count.
		for (CSVLINE groupLine : groupLines) {
			for (CSVLINE textureLine : textureLines) {
				if (groupLine == textureLine) {
					return textureLine;
				}
			}
		}
		return null;
	}

	static public <CSVLINE> List<CSVLINE> getCsvLineListFromCacheByGroupPrefixAndTexture(CsvMatrix<CSVLINE> csvMatrix, String group, String texture) {
		if (csvMatrix == null) {
			// Unlike the other list lookups, a null matrix returns null here, not an empty list.
			return null;
		}

		//有一个为空, 用纯texture或group前缀
		if (StringUtil.empty(texture)) {
			// The checks run in the opposite order from getCsvLineFromCacheByGroupAndTexture, so
			// with both empty this takes the group-prefix lookup.
			return getCsvLineListFromCacheByGroupPrefix(csvMatrix, group);
		}
		else if (StringUtil.empty(group)) {
			return getCsvLineListFromCacheByTexture(csvMatrix, texture);
		}

		//都不为空, 则要比对
		List<CSVLINE> result = new ArrayList<>();
		List<CSVLINE> groupLines = getCsvLineListFromCacheByGroupPrefix(csvMatrix, group);
		List<CSVLINE> textureLines = getCsvLineListFromCacheByTexture(csvMatrix, texture);
		// Collects every group-prefix row that is also a texture row, in group-list order; a row
		// listed twice in either list is added once per matching pair.
		for (CSVLINE groupLine : groupLines) {
			for (CSVLINE textureLine : textureLines) {
				if (groupLine == textureLine) {
					result.add(textureLine);
				}
			}
		}
		return result;
	}


}
