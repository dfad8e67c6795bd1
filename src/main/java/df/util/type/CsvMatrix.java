/*
 * Loads CSV text into a list of row objects by reflection, then answers look-ups by field value.
 * loadFromFile resets the rows and the per-field index, maps header names to public fields and
 * fills one new row per non-blank line through setField. Look-ups named FromCache use a
 * value-to-rows map that toFieldCache builds for a field on first use and keeps until the next
 * load. getCsvLineList(field, value) and the prefix look-ups scan every row on each call. Values
 * are compared as String.valueOf text, so an int column matches "12".
 */
package df.util.type;

import df.util.Util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Table of CSV rows. The first line names the columns; each later line becomes one instance of
 * the row class, whose public fields of the same names are filled (int, float or String).
 * Columns without a field are skipped.
 */
public class CsvMatrix<T> {
	public static final String TAG = Util.toTAG(CsvMatrix.class);

	private final Class<T> csvClass;
	private final List<T> csvLineList = new ArrayList<>();
	/** field name -> (value -> rows), built on first look-up of a field. */
	private final Map<String, Map<String, List<T>>> cache = new HashMap<>();

	public CsvMatrix(Class<T> csvClass) {
		this.csvClass = csvClass;
	}

	public void loadFromFile(String filePath, InputStream in) {
		loadFromFile(filePath, in, "UTF-8");
	}

	public void loadFromFile(String filePath, InputStream in, String encoding) {
		// Both are cleared first so a reload replaces the rows instead of appending, and no cached
		// index still points at old rows.
		csvLineList.clear();
		cache.clear();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, encoding))) {
			String line = reader.readLine();
			if (line == null) {
				return;
			}
			// A UTF-8 byte order mark would otherwise stick to the first header name, and that
			// column's field would not be found.
			if (line.startsWith("\uFEFF")) {
				line = line.substring(1);
			}
			List<String> header = parseLine(line);
			Field[] fields = new Field[header.size()];
			for (int i = 0; i < fields.length; i++) {
				try {
					// getField sees only public fields, inherited ones included; a missing name
					// leaves null, so that column is skipped for every row.
					fields[i] = csvClass.getField(header.get(i).trim());
				} catch (NoSuchFieldException e) {
					fields[i] = null;
				}
			}
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() == 0) {
					continue;
				}
				List<String> values = parseLine(line);
				// The row class needs a no-argument constructor the loader can call; any failure
				// jumps to the catch, which logs and keeps the rows read so far.
				T row = csvClass.getDeclaredConstructor().newInstance();
				// A short line leaves later fields at their defaults; values beyond the header are
				// ignored.
				for (int i = 0; i < fields.length && i < values.size(); i++) {
					if (fields[i] != null) {
						setField(row, fields[i], values.get(i).trim());
					}
				}
				csvLineList.add(row);
			}
		} catch (Exception e) {
			LogUtil.eout(TAG, "loadFromFile error. filePath = ", filePath, e);
		}
	}

	private void setField(T row, Field field, String value) throws IllegalAccessException {
		Class<?> type = field.getType();
		if (type == int.class) {
			// A blank or non-numeric int becomes 0, but a non-numeric float throws and ends the
			// load in the catch.
			field.setInt(row, NumberUtil.toInt(value, 0));
		} else if (type == float.class) {
			field.setFloat(row, value.length() == 0 ? 0 : Float.parseFloat(value));
		} else if (type == String.class) {
			field.set(row, value);
		}
	}

	/** Splits one CSV line; double quotes may enclose commas, "" is a quote. */
	private static List<String> parseLine(String line) {
		List<String> values = new ArrayList<>();
		StringBuilder sb = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (quoted) {
				// Inside quotes a doubled quote is a literal quote, e.g. "say ""hi""" gives say
				// "hi".
				if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
					sb.append('"');
					i++;
				} else if (c == '"') {
					quoted = false;
				} else {
					sb.append(c);
				}
			} else if (c == '"') {
				quoted = true;
			} else if (c == ',') {
				values.add(sb.toString());
				sb.setLength(0);
			} else {
				sb.append(c);
			}
		}
		values.add(sb.toString());
		return values;
	}

	/** The rows in file order; callers may sort it in place. */
	public List<T> getCsvLineList() {
		return csvLineList;
	}

	public List<T> getCsvLineList(String field, String value) {
		List<T> result = new ArrayList<>();
		for (T row : csvLineList) {
			if (StringUtil.equals(value, valueOf(row, field))) {
				result.add(row);
			}
		}
		return result;
	}

	public T getCsvLineFromCache(String field, String value) {
		List<T> rows = getCsvLineListFromCache(field, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public T getCsvLineFromCacheWithPrefix(String field, String prefix) {
		List<T> rows = getCsvLineListFromCacheWithPrefix(field, prefix);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public List<T> getCsvLineListFromCache(String field, String value) {
		List<T> rows = toFieldCache(field).get(value);
		// With no match a new empty list is returned; otherwise the cached list itself comes back,
		// so a caller changing it changes the index.
		return rows == null ? new ArrayList<T>() : rows;
	}

	public List<T> getCsvLineListFromCacheWithPrefix(String field, String prefix) {
		List<T> result = new ArrayList<>();
		for (T row : csvLineList) {
			if (StringUtil.startWith(valueOf(row, field), prefix)) {
				result.add(row);
			}
		}
		return result;
	}

	private Map<String, List<T>> toFieldCache(String field) {
		Map<String, List<T>> fieldCache = cache.get(field);
		if (fieldCache == null) {
			fieldCache = new HashMap<>();
			for (T row : csvLineList) {
				String value = valueOf(row, field);
				List<T> rows = fieldCache.get(value);
				if (rows == null) {
					rows = new ArrayList<>();
					fieldCache.put(value, rows);
				}
				rows.add(row);
			}
			cache.put(field, fieldCache);
		}
		return fieldCache;
	}

	private String valueOf(T row, String field) {
		try {
			Object value = csvClass.getField(field).get(row);
			return value == null ? null : String.valueOf(value);
		} catch (Exception e) {
			return null;
		}
	}
}
