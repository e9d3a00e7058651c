/*
 * Part of the stand-in backend (see Backend): its data, kept in memory as tables of JSON objects whose
 * keys are the JSON keys the app reads. It starts from the seed file; nothing is written back to disk.
 */
package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class Store {

	private final JSONObject tables;

	Store(JSONObject tables) {
		this.tables = tables;
	}

	public static Store fromSeed(File seed) throws IOException {
		return new Store(JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)));
	}

	/** The rows of a table, created empty on first use; callers lock on the store while they change it. */
	public synchronized List<JSONObject> table(String name) {
		JSONArray rows = tables.getJSONArray(name);
		if (rows == null) {
			rows = new JSONArray();
			tables.put(name, rows);
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < rows.size(); i++) {
			list.add(rows.getJSONObject(i));
		}
		return list;
	}

	/** The first row of a table whose key has the value (compared as text), or null. */
	public synchronized JSONObject find(String name, String key, Object value) {
		for (JSONObject row : table(name)) {
			if (value != null && String.valueOf(value).equals(row.getString(key))) {
				return row;
			}
		}
		return null;
	}

	/** All rows of a table whose key has the value (compared as text). */
	public synchronized List<JSONObject> findAll(String name, String key, Object value) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject row : table(name)) {
			if (value != null && String.valueOf(value).equals(row.getString(key))) {
				found.add(row);
			}
		}
		return found;
	}

	/** Adds a row, giving it the next free number under its id key; answers the row. */
	public synchronized JSONObject insert(String name, String idKey, JSONObject row) {
		long next = 1;
		for (JSONObject r : table(name)) {
			try {
				next = Math.max(next, Long.parseLong(r.getString(idKey)) + 1);
			} catch (NumberFormatException ignored) {
				// ids that are not numbers don't take part in numbering
			}
		}
		row.put(idKey, String.valueOf(next));
		tables.getJSONArray(name).add(row);
		return row;
	}

	public synchronized boolean delete(String name, String key, Object value) {
		JSONObject row = find(name, key, value);
		return row != null && tables.getJSONArray(name).remove(row);
	}

	/** One page of rows (pages count from 1). */
	public static <T> List<T> page(List<T> rows, int page, int pageSize) {
		int from = Math.max(0, (page - 1) * pageSize);
		return new ArrayList<T>(rows.subList(Math.min(from, rows.size()), Math.min(from + pageSize, rows.size())));
	}

	public static boolean isLastPage(int total, int page, int pageSize) {
		return page * pageSize >= total;
	}

	public static JSONObject ok() {
		JSONObject answer = new JSONObject();
		answer.put("state", "true");
		return answer;
	}

	public static JSONObject fail(String error) {
		JSONObject answer = new JSONObject();
		answer.put("state", "false");
		answer.put("error", error);
		return answer;
	}
}
