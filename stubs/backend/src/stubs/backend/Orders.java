/*
 * Part of the stand-in backend (see Backend): the calls of the Orders area.
 * Table "orders": orderId, orderNum, demandId (the goods, see Goods), logisticsId (the logistics company),
 * scLogisticsId (the goods owner's company), emptyCarId (when booked on a listing), price, carId (once
 * dispatched), state, time and orderAddress (the progress history, [{oaName, oaTime}]).
 * Stored states: 3 new, waiting for the logistics company's confirmation -> 0 confirmed, waiting for a truck
 * -> 1 dispatched (carId set) -> 7 发车 -> 8 装货 -> 9 途中 -> 10 到达 -> 2 finished.
 * List parameter orderState: 3 -> {3}, 0 -> {0}, 1 (under way) -> {0, 1, 7, 8, 9, 10} (UnderWayFrag has a word
 * for each), 2 -> {10, 2}; for the driver (appOrder_findByCar) 1 -> {1, 7, 8, 9, 10} and 2 -> {10, 2}: 到达 (10) is
 * the last stage any screen sends, and the current lists still paint it (all stages done), so it shows in both.
 */
package stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

final class Orders {

	private static final List<String> UNDER_WAY = Arrays.asList("0", "1", "7", "8", "9", "10");
	private static final List<String> DRIVING = Arrays.asList("1", "7", "8", "9", "10");
	private static final List<String> ENDED = Arrays.asList("10", "2");

	private Orders() {
	}

	static void register(final Backend b) {
		final Store s = b.store;

		// BottomPopWindow: a goods owner books a listing with one of his open goods.
		b.route("appOrder_demandOrder", r -> {
			synchronized (s) {
				JSONObject d = s.find("demands", "demandId", r.get("demand.demandId"));
				JSONObject e = s.find("emptyCars", "emptyCarId", r.get("emptyCar.emptyCarId"));
				if (d == null || e == null) {
					return Store.fail("没有该货源或车源");
				}
				if (!Goods.isOpen(s, d)) {
					return Store.fail("该货源已有订单");
				}
				return answer(newOrder(s, d, e.getString("logisticsId"), d.getString("price"), e.getString("emptyCarId")));
			}
		});

		// AddMatterActivity: new goods (demand.* names, city ids unprefixed) ordered on a listing at once.
		b.route("appOrder_scorder", r -> {
			synchronized (s) {
				JSONObject e = s.find("emptyCars", "emptyCarId", r.get("emptyCar.emptyCarId"));
				if (e == null) {
					return Store.fail("没有该车源");
				}
				JSONObject d = new JSONObject();
				Goods.setDemand(s, d, r, "demand.");
				d.put("logisticsId", r.get("demand.logistics.logisticsId", ""));
				d.put("time", Goods.now());
				s.insert("demands", "demandId", d);
				JSONObject ok = answer(newOrder(s, d, e.getString("logisticsId"), d.getString("price"), e.getString("emptyCarId")));
				ok.put("demandId", d.getString("demandId"));
				return ok;
			}
		});

		// GoodsListFrag / GoodsPullFrag / GoodsSearchActivity / DemandDetailsActivity: a logistics company takes a
		// direct demand; a demand already taken is refused.
		b.route("appOrder_wlOrder", r -> {
			synchronized (s) {
				JSONObject d = s.find("demands", "demandId", r.get("demand.demandId"));
				if (d == null) {
					return Store.fail("没有该货源");
				}
				if (!Goods.isOpen(s, d)) {
					return Store.fail("该货源已被接单");
				}
				return answer(newOrder(s, d, r.get("logistics.logisticsId", ""), d.getString("price"), ""));
			}
		});

		// ConFirmedFrag: my open demands that have offers, each with its offers (OderExpandableAdapter).
		b.route("appDemand_orderDemand", r -> {
			List<JSONObject> groups = new ArrayList<JSONObject>();
			for (JSONObject d : Goods.newest(s.findAll("demands", "logisticsId", r.get("logistics.logisticsId")))) {
				List<JSONObject> offers = s.findAll("offers", "demandId", d.getString("demandId"));
				if (!Goods.isOpen(s, d) || offers.isEmpty()) {
					continue;
				}
				JSONObject g = Goods.pick(d, "demandId", "time", "beginArea", "endArea", "goodsName", "goodsType",
						"carType", "demandType");
				JSONArray children = new JSONArray();
				for (JSONObject o : offers) {
					JSONObject c = Goods.pick(o, "demandOfferId", "logisticsId", "price");
					c.putAll(Goods.pick(Goods.company(s, o.getString("logisticsId")), "name", "lv"));
					children.add(c);
				}
				g.put("logisticsList", children);
				groups.add(g);
			}
			return Goods.page(groups, r, 5);
		});

		// OderExpandableAdapter: the goods owner accepts an offer; the order goes to the offering company.
		b.route("appOrder_orderWl", r -> {
			synchronized (s) {
				JSONObject o = s.find("offers", "demandOfferId", r.get("demandOfferId"));
				JSONObject d = o == null ? null : s.find("demands", "demandId", o.getString("demandId"));
				if (d == null) {
					return Store.fail("没有该报价");
				}
				if (!Goods.isOpen(s, d)) {
					return Store.fail("该货源已有订单");
				}
				return answer(newOrder(s, d, o.getString("logisticsId"), o.getString("price"), ""));
			}
		});

		// GoodsPendingFrag (3), Send_Car (0), UnderWayFrag (1), FinshedFrag (2): the orders of a company on
		// either side (logistics company or goods owner).
		b.route("appOrder_orderList", r -> {
			String company = r.get("logistics.logisticsId", "");
			List<String> states = listStates(r.get("orderState", ""), UNDER_WAY);
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject o : Goods.newest(s.table("orders"))) {
				if (states.contains(o.getString("state"))
						&& (company.equals(o.getString("logisticsId")) || company.equals(o.getString("scLogisticsId")))) {
					rows.add(orderRow(s, o));
				}
			}
			return Goods.page(rows, r, 5);
		});

		// GoodsPendingFrag confirms with state 0 and reads {"state":"true"}; the driver's stage buttons
		// (Home_Car_Users_Fragment, states 7, 8, 9, 10) and the end (2) read the bare body true / false.
		b.route("appOrder_updateState", r -> {
			String state = r.get("state", "");
			synchronized (s) {
				JSONObject o = s.find("orders", "orderId", r.get("orderId"));
				if (o != null) {
					setState(o, state, stateWord(state));
				}
				if ("0".equals(state)) {
					return o != null ? Store.ok() : Store.fail("没有该订单");
				}
				return o != null;
			}
		});

		// SelectCarActivity: dispatch one of the company's garage cars; the order then belongs to that car.
		b.route("appOrder_sendCarMethod", r -> {
			synchronized (s) {
				JSONObject o = s.find("orders", "orderId", r.get("orderId"));
				JSONObject car = s.find("cars", "carId", r.get("carids"));
				if (o == null || car == null) {
					return Store.fail("没有该订单或车辆");
				}
				o.put("carId", car.getString("carId"));
				setState(o, "1", "已派车 " + Goods.first(car, "carNumber"));
				return Store.ok();
			}
		});

		// OrderDetailActivity (POST orderId): the order with its goods and history under scLogistics.
		b.route("appOrder_findById", r -> {
			JSONObject o = s.find("orders", "orderId", r.get("orderId"));
			if (o == null) {
				return Store.fail("没有该订单");
			}
			JSONObject d = demandOf(s, o);
			JSONObject sc = Goods.pick(d, "sendUser", "sendTel", "getUser", "getTel", "beginArea", "endArea", "goodsName",
					"goodsType", "carType", "carWidth", "tunnage", "square", "loadingTime", "address", "memo");
			sc.put("name", Goods.company(s, o.getString("scLogisticsId")).getString("name"));
			String price = o.getString("price");
			sc.put("price", price == null || price.isEmpty() ? "面议" : price);
			sc.put("orderAddress", o.getJSONArray("orderAddress"));
			JSONObject out = Goods.pick(o, "orderId", "orderNum", "state", "carId");
			out.put("scLogistics", sc);
			return out;
		});

		// Home_Car_Users_Fragment (orderState 1) and History_Order_Fragment (2): a car's orders (POST).
		b.route("appOrder_findByCar", r -> {
			List<String> states = listStates(r.get("orderState", ""), DRIVING);
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject o : Goods.newest(s.findAll("orders", "carId", r.get("carId")))) {
				if (states.contains(o.getString("state"))) {
					rows.add(orderRow(s, o));
				}
			}
			return Goods.page(rows, r, 5);
		});
	}

	/** A new order in state 3 for a demand and a logistics company. Callers hold the store's lock. */
	private static JSONObject newOrder(Store s, JSONObject d, String logisticsId, String price, String emptyCarId) {
		JSONObject o = new JSONObject();
		o.put("demandId", d.getString("demandId"));
		o.put("logisticsId", logisticsId);
		o.put("scLogisticsId", d.getString("logisticsId"));
		o.put("emptyCarId", emptyCarId);
		o.put("price", price == null ? "" : price);
		o.put("carId", "");
		o.put("time", Goods.now());
		o.put("orderAddress", new JSONArray());
		s.insert("orders", "orderId", o);
		o.put("orderNum", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d",
				Long.parseLong(o.getString("orderId"))));
		setState(o, "3", stateWord("3"));
		return o;
	}

	private static JSONObject answer(JSONObject order) {
		JSONObject ok = Store.ok();
		ok.put("orderId", order.getString("orderId"));
		return ok;
	}

	private static void setState(JSONObject o, String state, String word) {
		o.put("state", state);
		JSONObject step = new JSONObject();
		step.put("oaName", word);
		step.put("oaTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		o.getJSONArray("orderAddress").add(step);
	}

	private static String stateWord(String state) {
		switch (state) {
			case "3": return "已下单，待物流公司确认";
			case "0": return "物流公司已确认，配车中";
			case "7": return "已发车";
			case "8": return "已装货";
			case "9": return "运输途中";
			case "10": return "已到达";
			case "2": return "已完成";
			default: return "状态 " + state;
		}
	}

	/** The stored states that a list's orderState covers (1 is "under way", 2 ended). */
	private static List<String> listStates(String orderState, List<String> underWay) {
		return "1".equals(orderState) ? underWay : "2".equals(orderState) ? ENDED : Arrays.asList(orderState);
	}

	private static JSONObject demandOf(Store s, JSONObject o) {
		JSONObject d = s.find("demands", "demandId", o.getString("demandId"));
		return d == null ? new JSONObject() : d;
	}

	/** A list row: OrderIngChildBean / CarUsers_OrderCheck_list keys. */
	private static JSONObject orderRow(Store s, JSONObject o) {
		JSONObject row = Goods.pick(demandOf(s, o), "beginArea", "endArea", "goodsName", "goodsType", "carType");
		row.putAll(Goods.pick(o, "orderId", "orderNum", "state", "time", "carId"));
		JSONObject wl = Goods.company(s, o.getString("logisticsId"));
		JSONObject sc = Goods.company(s, o.getString("scLogisticsId"));
		row.put("wlname", wl.getString("name"));
		row.put("wllv", wl.getString("lv"));
		row.put("scname", sc.getString("name"));
		row.put("sclv", sc.getString("lv"));
		return row;
	}
}
