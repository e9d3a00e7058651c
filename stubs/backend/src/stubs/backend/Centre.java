/*
 * Part of the stand-in backend (see Backend): the calls of the Centre area.
 */
package stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class Centre {

	private Centre() {
	}

	static void register(final Backend b) {
		// Both callers send a logistics id as userId.
		b.route("appUser_findById", r -> {
			JSONObject company = b.store.find("logistics", "logisticsId", r.get("userId"));
			if (company == null) {
				return Store.fail("no such account");
			}
			JSONObject answer = new JSONObject(true);
			answer.put("userId", company.getString("userId"));
			answer.put("logistics", company);
			return answer;
		});
		// Text fields in the query (the ones sent), area.areaId, and certificate photos as files.
		b.route("appLogistics_editLogistics", r -> {
			synchronized (b.store) {
				JSONObject company = b.store.find("logistics", "logisticsId", r.get("logisticsId"));
				if (company == null) {
					return Store.fail("no such company");
				}
				for (String key : new String[] {"name", "gsdh", "lxdh", "cz", "gfwzdz"}) {
					if (r.get(key) != null) {
						company.put(key, r.get(key));
					}
				}
				String areaId = r.get("area.areaId");
				if (areaName(b, areaId) != null) {
					company.put("areaId", areaId);
					company.put("areaName", areaName(b, areaId));
				}
				String[][] files = {{"qyImgFile", "qyyyzzfb"}, {"swImgFile", "swdjz"}, {"imgFile", "frsfz"},
						{"dlImgFile", "dlzs"}};
				for (String[] file : files) {
					if (r.files.containsKey(file[0])) {
						company.put(file[1], b.saveFile(r.files.get(file[0])));
					}
				}
				JSONObject owner = b.store.find("users", "userId", company.getString("userId"));
				if (owner != null) {
					owner.put("name", company.getString("name"));
					owner.put("areaId", company.getString("areaId"));
					owner.put("areaName", company.getString("areaName"));
				}
				return Store.ok();
			}
		});
		b.route("appAddressManager_addressList", r -> {
			List<JSONObject> records = new ArrayList<JSONObject>();
			for (JSONObject row : b.store.findAll("addresses", "userId", r.get("user.userId"))) {
				if (row.getString("addressType").equals(r.get("addressType"))) {
					records.add(row);
				}
			}
			JSONObject answer = new JSONObject();
			answer.put("records", records);
			return answer;
		});
		b.route("appAddressManager_add", r -> {
			synchronized (b.store) {
				JSONObject row = new JSONObject(true);
				row.put("userId", r.get("user.userId", ""));
				row.put("addressType", r.get("addressType", "1"));
				fillAddress(b, row, r);
				row.put("is_default", addresses(b, row.getString("userId"), row.getString("addressType")).isEmpty() ? "1" : "0");
				b.store.insert("addresses", "addressId", row);
				return Store.ok();
			}
		});
		b.route("appAddressManager_update", r -> {
			synchronized (b.store) {
				JSONObject row = address(b, r);
				if (row == null) {
					return Store.fail("no such address");
				}
				fillAddress(b, row, r);
				return Store.ok();
			}
		});
		b.route("appAddressManager_setDefaultAddress", r -> {
			synchronized (b.store) {
				JSONObject row = address(b, r);
				if (row == null) {
					return Store.fail("no such address");
				}
				for (JSONObject other : addresses(b, row.getString("userId"), row.getString("addressType"))) {
					other.put("is_default", other.getString("addressId").equals(row.getString("addressId")) ? "1" : "0");
				}
				return Store.ok();
			}
		});
		b.route("appAddressManager_delete", r -> {
			synchronized (b.store) {
				JSONObject row = address(b, r);
				return row != null && b.store.delete("addresses", "addressId", row.getString("addressId"))
						? Store.ok() : Store.fail("no such address");
			}
		});
		b.route("appWebNews_findByLogis", r -> pageOf(b, r, "news", "logisticsId", "logistics.logisticsId", 5));
		b.route("appWebNews_webNewsDetail", r -> {
			JSONObject news = b.store.find("news", "webNewsId", r.get("webNewsId"));
			return news == null ? html("消息详情", "", "该消息不存在") : html(news.getString("title"),
					news.getString("postTime"), news.getString("content"));
		});
		b.route("appInformation_findPage", r -> pageOf(b, r, "information", "infoType", "infoType.enumerationDetail", 10));
		b.route("appInformation_appInformation", r -> {
			JSONObject item = b.store.find("information", "informationId", r.get("informationId"));
			return item == null ? html("资讯详情", "", "该资讯不存在") : html(item.getString("title"),
					item.getString("time"), item.getString("content"));
		});
		b.route("appAppeal_addAppeal", r -> {
			JSONObject row = new JSONObject(true);
			row.put("logisticsId", r.get("logistics.logisticsId", ""));
			row.put("content", r.get("content", ""));
			row.put("time", now());
			b.store.insert("appeals", "appealId", row);
			return Store.ok();
		});
		b.route("app/xieyi.jsp", r -> pageFile("xieyi.html"));
		b.route("app/jianjie.jsp", r -> pageFile("jianjie.html"));
	}

	/** "Province+city+district" (or "province+city") of an area id, or null for an unknown id. */
	static String areaName(Backend b, String areaId) {
		JSONObject district = b.store.find("districts", "districtId", areaId);
		String cityId = district == null ? areaId : district.getString("cityId");
		for (JSONObject province : b.store.table("provinces")) {
			JSONArray cities = province.getJSONArray("city");
			for (int i = 0; i < cities.size(); i++) {
				JSONObject city = cities.getJSONObject(i);
				if (city.getString("cityId").equals(cityId)) {
					return province.getString("privinceName") + city.getString("cityName")
							+ (district == null ? "" : district.getString("districtName"));
				}
			}
		}
		return null;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** One page as the list screens read it: {currentPage, lastPage, list}. */
	static JSONObject page(List<JSONObject> all, int page, int size) {
		JSONObject answer = new JSONObject(true);
		answer.put("currentPage", String.valueOf(page));
		answer.put("lastPage", String.valueOf(Store.isLastPage(all.size(), page, size)));
		answer.put("list", Store.page(all, page, size));
		return answer;
	}

	/** The requested page (pageSize by default this size) of the table's rows whose key holds the request's param. */
	private static JSONObject pageOf(Backend b, Backend.Req r, String table, String key, String param, int size) {
		return page(b.store.findAll(table, key, r.get(param)), r.getInt("page", 1), r.getInt("pageSize", size));
	}

	private static List<JSONObject> addresses(Backend b, String userId, String addressType) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject row : b.store.findAll("addresses", "userId", userId)) {
			if (row.getString("addressType").equals(addressType)) {
				list.add(row);
			}
		}
		return list;
	}

	/** The address named by addressId, if it belongs to user.userId. */
	private static JSONObject address(Backend b, Backend.Req r) {
		JSONObject row = b.store.find("addresses", "addressId", r.get("addressId"));
		return row != null && row.getString("userId").equals(r.get("user.userId")) ? row : null;
	}

	private static void fillAddress(Backend b, JSONObject row, Backend.Req r) {
		String areaId = r.get("area.areaId");
		if (areaName(b, areaId) != null) {
			row.put("areaId", areaId);
			row.put("areaName", areaName(b, areaId));
		} else if (!row.containsKey("areaId")) {
			row.put("areaId", "");
			row.put("areaName", "");
		}
		row.put("detailedAddress", r.get("detailedAddress", ""));
		row.put("contractsPerson", r.get("contractsPerson", ""));
		row.put("mobile", r.get("mobile", ""));
	}

	private static String html(String title, String time, String content) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h3>"
				+ escape(title) + "</h3><p>" + escape(time) + "</p><p>" + escape(content) + "</p></body></html>";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A plain HTML page kept with the backend's data (stubs/backend/pages, relative to the working dir). */
	private static String pageFile(String name) throws Exception {
		File dir = new File("stubs/backend/pages");
		return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
	}
}
