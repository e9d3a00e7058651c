/*
 * Part of the stand-in backend (see Backend): the calls of the Goods area.
 * Tables: "demands" (goods owners' goods: demandType "0" direct / "1" bidding, sendType 0 整车 / 1 零担),
 * "offers" (logistics companies' prices on demands) and "emptyCars" (logistics companies' empty-truck
 * listings). A demand is open while no order names it (Orders keeps the orders). Lists answer newest first.
 */
package stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class Goods {

	/** Request names of appDemand_add (and appDemand_editDemand) that are kept as they are. */
	static final String[] DEMAND_KEYS = {"goodsName", "carWidth", "square", "tunnage", "sendUser", "sendTel",
			"getUser", "getTel", "address", "price", "loadingTime", "demandType", "payType", "showDay", "sendType", "memo"};

	/** Request names of appEmptyCar_addEmptyCar / editMyEmptyCar kept as they are (linesName is kept as "liens"). */
	static final String[] EMPTY_CAR_KEYS = {"sendType", "goodsTypeId", "residualSquare", "residualTonnage", "tel",
			"price", "showDay", "memo", "beginTime", "endTime"};

	private Goods() {
	}

	static void register(final Backend b) {
		final Store s = b.store;

		b.route("appDemand_add", r -> {
			JSONObject d = new JSONObject();
			setDemand(s, d, r, "");
			d.put("logisticsId", r.get("logisticsId", ""));
			d.put("time", now());
			s.insert("demands", "demandId", d);
			JSONObject ok = Store.ok();
			ok.put("demandId", d.getString("demandId"));
			return ok;
		});

		// GoodsEdit: demandId plus any of appDemand_add's names; only the given keys change.
		b.route("appDemand_editDemand", r -> {
			synchronized (s) {
				JSONObject d = s.find("demands", "demandId", r.get("demandId"));
				if (d == null) {
					return Store.fail("没有该货源");
				}
				setDemand(s, d, r, "");
				return Store.ok();
			}
		});

		// GoodsListFrag (sendType), GoodsSearchActivity (sendType and optional begin/end city names): open demands.
		b.route("appDemand_findPage", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject d : newest(s.table("demands"))) {
				if (isOpen(s, d) && same(r.get("sendType"), d.getString("sendType"))
						&& same(r.get("beginArea.name"), d.getString("beginArea"))
						&& same(r.get("endArea.name"), d.getString("endArea"))) {
					rows.add(demandOut(s, d));
				}
			}
			return page(rows, r, 5);
		});

		// GoodsPullFrag, the demands recommended to a logistics company. Rule: the open demands whose begin or
		// end city is the company's city (its areaId's city); when there are none, all open demands.
		b.route("appWaiter_findPageOfWl", r -> {
			String city = companyCity(s, r.get("logistics.logisticsId"));
			List<JSONObject> near = new ArrayList<JSONObject>();
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject d : newest(s.table("demands"))) {
				if (isOpen(s, d)) {
					all.add(demandOut(s, d));
					if (city.equals(d.getString("beginAreaId")) || city.equals(d.getString("endAreaId"))) {
						near.add(all.get(all.size() - 1));
					}
				}
			}
			return page(near.isEmpty() ? all : near, r, 5);
		});

		// DemandDetailsActivity (and GoodsEdit): one demand, every field, with the owner company's name and lv.
		b.route("appDemand_findById", r -> {
			JSONObject d = s.find("demands", "demandId", r.get("demandId"));
			return d == null ? Store.fail("没有该货源") : demandOut(s, d);
		});

		// A logistics company's price on a bidding demand; a company's second offer replaces its price.
		b.route("appDemand_addOffer", r -> {
			synchronized (s) {
				JSONObject d = s.find("demands", "demandId", r.get("demandId"));
				if (d == null) {
					return Store.fail("没有该货源");
				}
				if (!isOpen(s, d)) {
					return Store.fail("该货源已被接单");
				}
				String company = r.get("logistics.logisticsId", "");
				for (JSONObject o : s.findAll("offers", "demandId", d.getString("demandId"))) {
					if (company.equals(o.getString("logisticsId"))) {
						o.put("price", r.get("price", ""));
						o.put("time", now());
						return Store.ok();
					}
				}
				JSONObject o = new JSONObject();
				o.put("demandId", d.getString("demandId"));
				o.put("logisticsId", company);
				o.put("price", r.get("price", ""));
				o.put("time", now());
				s.insert("offers", "demandOfferId", o);
				return Store.ok();
			}
		});

		// BottomPopWindow: the caller's open goods (a top-level array), whatever the truck.
		b.route("appDemand_findByType", r -> {
			JSONArray rows = new JSONArray();
			for (JSONObject d : newest(s.findAll("demands", "logisticsId", r.get("logistics.logisticsId")))) {
				if (isOpen(s, d)) {
					rows.add(pick(d, "demandId", "goodsName", "goodsType", "beginArea", "endArea"));
				}
			}
			return rows;
		});

		// MyGoodsActivity: all my demands, paged (with firstPage).
		b.route("appDemand_findByLogistics", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject d : newest(s.findAll("demands", "logisticsId", r.get("logistics.logisticsId")))) {
				rows.add(demandOut(s, d));
			}
			return page(rows, r, 5);
		});

		// Deletes a demand and its offers; a demand that already has an order stays.
		b.route("appDemand_deleteDemand", r -> {
			synchronized (s) {
				JSONObject d = s.find("demands", "demandId", r.get("demandId"));
				if (d == null) {
					return Store.fail("没有该货源");
				}
				if (!isOpen(s, d)) {
					return Store.fail("该货源已有订单，不能删除");
				}
				s.delete("demands", "demandId", d.getString("demandId"));
				while (s.delete("offers", "demandId", d.getString("demandId"))) {
					// one offer per pass
				}
				return Store.ok();
			}
		});

		b.route("appEmptyCar_addEmptyCar", r -> {
			JSONObject e = new JSONObject();
			e.put("logisticsId", r.get("logistics.logisticsId", ""));
			String line = r.get("lineType.enumerationDetail", "41");
			e.put("lineTypeId", line);
			e.put("lineType", enumName(s, line));
			e.put("carId", "null".equals(r.get("car.carId")) ? "" : r.get("car.carId", ""));
			setEmptyCar(s, e, r);
			e.put("time", now());
			s.insert("emptyCars", "emptyCarId", e);
			JSONObject ok = Store.ok();
			ok.put("emptyCarId", e.getString("emptyCarId"));
			return ok;
		});

		// PartLoadFrag (41, sendType 0), ReturnFrag (41), RailwayLineFrag (40), CarSerchActivity (the same with
		// begin/end city names; an empty name means any city).
		b.route("appEmptyCar_findPage", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject e : newest(s.table("emptyCars"))) {
				if (same(r.get("lineType.enumerationDetail"), e.getString("lineTypeId"))
						&& same(r.get("sendType"), e.getString("sendType"))
						&& same(r.get("beginArea.name"), e.getString("beginArea"))
						&& same(r.get("endArea.name"), e.getString("endArea"))) {
					rows.add(emptyCarOut(s, e));
				}
			}
			return page(rows, r, 5);
		});

		// CarDetailsActivity, CarDetails_for_chengchan_Activity, CarEidtActivity: one listing (CarDetailsBan).
		b.route("appEmptyCar_findById", r -> {
			JSONObject e = s.find("emptyCars", "emptyCarId", r.get("emptyCarId"));
			return e == null ? Store.fail("没有该车源") : emptyCarOut(s, e);
		});

		// CarsourceActivity: my listings, paged.
		b.route("appEmptyCar_findByLogis", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject e : newest(s.findAll("emptyCars", "logisticsId", r.get("logistics.logisticsId")))) {
				rows.add(emptyCarOut(s, e));
			}
			return page(rows, r, 5);
		});

		// CarEidtActivity: the given keys change.
		b.route("appEmptyCar_editMyEmptyCar", r -> {
			synchronized (s) {
				JSONObject e = s.find("emptyCars", "emptyCarId", r.get("emptyCarId"));
				if (e == null) {
					return Store.fail("没有该车源");
				}
				setEmptyCar(s, e, r);
				return Store.ok();
			}
		});

		b.route("appEmptyCar_deleteMyEmptyCar", r ->
				s.delete("emptyCars", "emptyCarId", r.get("emptyCarId")) ? Store.ok() : Store.fail("没有该车源"));

		// RecomFragment, the trucks recommended to a goods owner. Rule: the listings whose begin or end city is
		// the owner company's city; when there are none, all listings.
		b.route("appWaiter_findPageOfSc", r -> {
			String city = companyCity(s, r.get("logistics.logisticsId"));
			List<JSONObject> near = new ArrayList<JSONObject>();
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject e : newest(s.table("emptyCars"))) {
				all.add(emptyCarOut(s, e));
				if (city.equals(e.getString("beginAreaId")) || city.equals(e.getString("endAreaId"))) {
					near.add(all.get(all.size() - 1));
				}
			}
			return page(near.isEmpty() ? all : near, r, 5);
		});
	}

	/** Copies appDemand_add's names that the request has (each with the prefix, e.g. "demand.") onto a demand. */
	static void setDemand(Store s, JSONObject d, Backend.Req r, String prefix) {
		for (String key : DEMAND_KEYS) {
			if (r.get(prefix + key) != null) {
				d.put(key, r.get(prefix + key));
			}
		}
		String goodsType = r.get(prefix + "goodsType.enumerationDetail");
		if (goodsType != null) {
			d.put("goodsTypeId", goodsType);
			d.put("goodsType", enumName(s, goodsType));
		}
		String carType = r.get(prefix + "carType.enumerationDetail");
		if (carType != null) {
			d.put("carTypeId", carType);
			d.put("carType", enumName(s, carType));
		}
		setCities(s, d, r);
	}

	private static void setEmptyCar(Store s, JSONObject e, Backend.Req r) {
		for (String key : EMPTY_CAR_KEYS) {
			if (r.get(key) != null) {
				e.put(key, r.get(key));
			}
		}
		if (r.get("goodsType.enumerationDetail") != null) {
			e.put("goodsTypeId", r.get("goodsType.enumerationDetail"));
		}
		if (r.get("linesName") != null) {
			e.put("liens", r.get("linesName"));
		}
		String carType = r.get("carType.enumerationDetail");
		if (carType != null) {
			e.put("carTypeId", carType);
			e.put("carTypeName", enumName(s, carType));
		}
		setCities(s, e, r);
	}

	/** beginAreaMgyId / endAreaMgyId are city ids: kept as beginAreaId / endAreaId, with their city names. */
	private static void setCities(Store s, JSONObject row, Backend.Req r) {
		if (r.get("beginAreaMgyId") != null) {
			row.put("beginAreaId", r.get("beginAreaMgyId"));
			row.put("beginArea", cityName(s, r.get("beginAreaMgyId")));
		}
		if (r.get("endAreaMgyId") != null) {
			row.put("endAreaId", r.get("endAreaMgyId"));
			row.put("endArea", cityName(s, r.get("endAreaMgyId")));
		}
	}

	/** A demand as the screens read it: its own keys plus the owner company's name and lv. */
	static JSONObject demandOut(Store s, JSONObject d) {
		JSONObject out = (JSONObject) d.clone();
		JSONObject c = company(s, d.getString("logisticsId"));
		out.put("name", c.getString("name"));
		out.put("lv", c.getString("lv"));
		return out;
	}

	/** A listing as the screens read it (CarDetailsBan / PartChildBan / CarSource_list keys). */
	static JSONObject emptyCarOut(Store s, JSONObject e) {
		JSONObject out = (JSONObject) e.clone();
		JSONObject c = company(s, e.getString("logisticsId"));
		out.put("name", c.getString("name"));
		out.put("lv", c.getString("lv"));
		out.put("gsdh", c.getString("gsdh"));
		JSONObject car = s.find("cars", "carId", e.getString("carId"));
		out.put("carNumber", car == null ? "" : first(car, "carNumber"));
		out.put("length", car == null ? "" : first(car, "length", "carLength"));
		out.put("tonnage", car == null ? "" : first(car, "tonnage", "carWeight"));
		out.put("square", car == null ? "" : first(car, "square"));
		for (String key : new String[] {"memo", "residualTonnage", "residualSquare", "price", "endTime", "showDay"}) {
			if (out.getString(key) == null) {
				out.put(key, "");
			}
		}
		return out;
	}

	/** A company's name, lv and address (gsdh), from "logistics" and its account in "users". */
	static JSONObject company(Store s, String logisticsId) {
		JSONObject out = new JSONObject();
		JSONObject l = s.find("logistics", "logisticsId", logisticsId);
		JSONObject u = l == null ? null : s.find("users", "userId", l.getString("userId"));
		out.put("name", l == null ? "" : first(l, "name"));
		out.put("lv", u == null ? "" : first(u, "lv"));
		out.put("gsdh", u != null && !first(u, "gsdh").isEmpty() ? first(u, "gsdh") : l == null ? "" : first(l, "gsdh"));
		return out;
	}

	/** The city id of a company's areaId (a district id or a city id), or "". */
	static String companyCity(Store s, String logisticsId) {
		JSONObject l = s.find("logistics", "logisticsId", logisticsId);
		if (l == null) {
			return "";
		}
		JSONObject district = s.find("districts", "districtId", l.getString("areaId"));
		return district != null ? district.getString("cityId") : first(l, "areaId");
	}

	static String cityName(Store s, String cityId) {
		for (JSONObject p : s.table("provinces")) {
			JSONArray cities = p.getJSONArray("city");
			for (int i = 0; cities != null && i < cities.size(); i++) {
				if (cities.getJSONObject(i).getString("cityId").equals(cityId)) {
					return cities.getJSONObject(i).getString("cityName");
				}
			}
		}
		return "";
	}

	static String enumName(Store s, String detailId) {
		JSONObject e = s.find("enumerations", "detailId", detailId);
		return e == null ? "" : e.getString("value");
	}

	/** Open: no order names the demand yet. */
	static boolean isOpen(Store s, JSONObject d) {
		return s.find("orders", "demandId", d.getString("demandId")) == null;
	}

	/** True when the filter is absent or empty, or equals the value. */
	static boolean same(String filter, String value) {
		return filter == null || filter.isEmpty() || filter.equals(value);
	}

	static String first(JSONObject row, String... keys) {
		for (String key : keys) {
			if (row.getString(key) != null) {
				return row.getString(key);
			}
		}
		return "";
	}

	static JSONObject pick(JSONObject row, String... keys) {
		JSONObject out = new JSONObject();
		for (String key : keys) {
			out.put(key, row.getString(key));
		}
		return out;
	}

	static List<JSONObject> newest(List<JSONObject> rows) {
		Collections.reverse(rows);
		return rows;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** One page as the list beans read it: currentPage, firstPage, lastPage, list (page below 1 is page 1). */
	static JSONObject page(List<JSONObject> rows, Backend.Req r, int defaultSize) {
		int page = Math.max(1, r.getInt("page", 1));
		int size = Math.max(1, r.getInt("pageSize", defaultSize));
		JSONObject out = new JSONObject();
		out.put("currentPage", String.valueOf(page));
		out.put("firstPage", String.valueOf(page == 1));
		out.put("lastPage", String.valueOf(Store.isLastPage(rows.size(), page, size)));
		out.put("list", Store.page(rows, page, size));
		return out;
	}
}
