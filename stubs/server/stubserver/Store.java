package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

/**
 * In-memory tables of JSONObject rows, loaded from seed.json (class path /seed.json). Each table
 * has one id field; new rows get the next number. The seed's "defaults" give each table's fields
 * their starting values, so new and seeded rows carry every field the app reads.
 */
public class Store {

	/** Id field of each table. */
	static final Map<String, String> IDS = new LinkedHashMap<>();
	static {
		String[] ids = { "users", "user_id", "guides", "guide_id", "cities", "city_id", "spots", "spots_id",
				"interpretations", "interpreta_id", "evaluations", "evaluation_id", "collections", "collection_id",
				"downloads", "download_id", "shares", "share_id", "scenes", "scene_id", "scene_pics", "scene_pic_id",
				"praises", "praise_id", "scenecomments", "comment_id", "activities", "activit_id", "participates",
				"participate_id", "raiders", "raiders_id", "businessmen", "businessman_id", "orders", "order_id",
				"complains", "complain_id", "notices", "notice_id", "versions", "version_id", "ideas", "idea_id",
				"integral_info", "integral_info_id", "contribution_info", "contribution_info_id", "withdrawcash",
				"withdraw_id", "staticpages", "itype", "banners", "url", "language", "key", "workExperience", "key",
				"activit_type", "key", "orderstatus", "key" };
		for (int i = 0; i < ids.length; i += 2) {
			IDS.put(ids[i], ids[i + 1]);
		}
	}

	final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
	final JSONObject config;
	private final JSONObject defaults;

	private Store(JSONObject seed) {
		config = seed.containsKey("config") ? seed.getJSONObject("config") : new JSONObject();
		defaults = seed.containsKey("defaults") ? seed.getJSONObject("defaults") : new JSONObject();
		for (String t : IDS.keySet()) {
			List<JSONObject> rows = new ArrayList<>();
			JSONArray a = seed.getJSONArray(t);
			if (a != null) {
				for (int i = 0; i < a.size(); i++) {
					rows.add(withDefaults(t, a.getJSONObject(i)));
				}
			}
			tables.put(t, rows);
		}
	}

	static Store load() {
		try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
			return new Store(JSONObject.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONObject withDefaults(String table, JSONObject row) {
		JSONObject d = defaults.getJSONObject(table);
		JSONObject r = new JSONObject(true);
		if (d != null) {
			r.putAll(d);
		}
		for (Map.Entry<String, Object> e : row.entrySet()) {
			Object v = e.getValue();
			// ids, counts and codes are kept as text, as the app reads them with getString
			r.put(e.getKey(), v instanceof Number ? v.toString() : v);
		}
		return r;
	}

	public List<JSONObject> rows(String table) {
		List<JSONObject> l = tables.get(table);
		if (l == null) {
			throw new IllegalArgumentException("no table " + table);
		}
		return l;
	}

	public List<JSONObject> where(String table, Predicate<JSONObject> p) {
		return rows(table).stream().filter(p).collect(Collectors.toList());
	}

	/** First row whose field equals the value, or null. */
	public JSONObject find(String table, String field, String value) {
		if (value == null) {
			return null;
		}
		for (JSONObject r : rows(table)) {
			if (value.equals(r.getString(field))) {
				return r;
			}
		}
		return null;
	}

	/** Row by id, or null. */
	public JSONObject get(String table, String id) {
		return find(table, IDS.get(table), id);
	}

	public int count(String table, Predicate<JSONObject> p) {
		return (int) rows(table).stream().filter(p).count();
	}

	/** Adds the row with the table's defaults, the next id and a create_date when it has none. */
	public JSONObject insert(String table, JSONObject row) {
		String idField = IDS.get(table);
		long max = 0;
		for (JSONObject r : rows(table)) {
			try {
				max = Math.max(max, Long.parseLong(r.getString(idField)));
			} catch (NumberFormatException e) {
				// non-numeric ids are left out of the count
			}
		}
		JSONObject r = withDefaults(table, row);
		r.put(idField, String.valueOf(max + 1));
		if (!r.containsKey("create_date") || "".equals(r.getString("create_date"))) {
			r.put("create_date", now());
		}
		rows(table).add(r);
		return r;
	}

	public int remove(String table, Predicate<JSONObject> p) {
		List<JSONObject> l = rows(table);
		int before = l.size();
		l.removeIf(p);
		return before - l.size();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static Date parse(String s) {
		for (String f : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" }) {
			try {
				return new SimpleDateFormat(f).parse(s);
			} catch (Exception e) {
				// next format
			}
		}
		return null;
	}
}
