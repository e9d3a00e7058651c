/*
 * Part of the stand-in backend (see Backend): the calls of the Cars area.
 */
package stubs.backend;

import com.alibaba.fastjson.JSONObject;

final class Cars {

	/** The form fields a car row keeps as they are sent ("lenght" is Add_Car's spelling of length). */
	private static final String[] FIELDS = {"carUserName", "userNumber", "carNumber", "tonnage", "square", "length",
			"width", "height", "frameNumber", "motorNumber", "insuranceNumber"};

	private Cars() {
	}

	static void register(final Backend b) {
		// The garage of a company: Manager_Car, SelectCarActivity and CarNumberListViewActivity send "Page".
		b.route("appCar_findCar", r -> Centre.page(b.store.findAll("cars", "logisticsId", r.get("logistics.logisticsId")),
				r.getInt("Page", r.getInt("page", 1)), r.getInt("pageSize", 5)));
		b.route("appCar_carDetail", r -> {
			JSONObject car = b.store.find("cars", "carId", r.get("carId"));
			return car == null ? Store.fail("no such car") : car;
		});
		b.route("appCar_addCar", r -> {
			synchronized (b.store) {
				if (b.store.find("logistics", "logisticsId", r.get("logistics.logisticsId")) == null) {
					return Store.fail("公司不存在");
				}
				if (r.get("carNumber", "").trim().isEmpty()) {
					return Store.fail("请输入车牌号");
				}
				JSONObject car = new JSONObject(true);
				car.put("logisticsId", r.get("logistics.logisticsId"));
				car.put("userId", "");
				for (String key : FIELDS) {
					car.put(key, "");
				}
				car.put("length", r.get("lenght", ""));
				car.put("carTypeId", "");
				car.put("carType", "");
				car.put("carTypeName", "");
				car.put("operateCertificate", "");
				car.put("ajjCertificate", "");
				b.store.insert("cars", "carId", car);
				fill(b, car, r);
				return Store.ok();
			}
		});
		b.route("appCar_editCar", r -> {
			synchronized (b.store) {
				JSONObject car = own(b, r);
				if (car == null) {
					return Store.fail("no such car");
				}
				fill(b, car, r);
				return Store.ok();
			}
		});
		b.route("appCar_deleteCar", r -> {
			synchronized (b.store) {
				JSONObject car = own(b, r);
				if (car == null) {
					return Store.fail("no such car");
				}
				setDriver(b, car, null);
				b.store.delete("cars", "carId", car.getString("carId"));
				return Store.ok();
			}
		});
	}

	/** The car named by carId, if it is in the garage of logistics.logisticsId. */
	private static JSONObject own(Backend b, Backend.Req r) {
		JSONObject car = b.store.find("cars", "carId", r.get("carId"));
		return car != null && car.getString("logisticsId").equals(r.get("logistics.logisticsId")) ? car : null;
	}

	/** Takes the fields, car type and photos that the request carries, and links the driver account of userNumber. */
	private static void fill(Backend b, JSONObject car, Backend.Req r) throws Exception {
		for (String key : FIELDS) {
			if (r.get(key) != null) {
				car.put(key, r.get(key).trim());
			}
		}
		for (JSONObject type : b.store.findAll("enumerations", "detailId", r.get("carType.enumerationDetail"))) {
			if ("4".equals(type.getString("enumerationId"))) {
				car.put("carTypeId", type.getString("detailId"));
				car.put("carType", type.getString("value"));
				car.put("carTypeName", type.getString("value"));
			}
		}
		if (r.files.containsKey("yyFile")) {
			car.put("operateCertificate", b.saveFile(r.files.get("yyFile")));
		}
		if (r.files.containsKey("ajjs")) {
			car.put("ajjCertificate", b.saveFile(r.files.get("ajjs")));
		}
		JSONObject driver = b.store.find("users", "userName", car.getString("userNumber"));
		setDriver(b, car, driver != null && "3".equals(driver.getString("userType")) ? driver : null);
	}

	/** Makes the driver account (or none) the car's driver: a former driver loses the car, the driver leaves the car it had. */
	private static void setDriver(Backend b, JSONObject car, JSONObject driver) {
		JSONObject former = b.store.find("users", "userId", car.getString("userId"));
		if (former != null && car.getString("carId").equals(former.getString("carId"))) {
			former.put("carId", "");
			former.put("carNumber", "");
		}
		car.put("userId", driver == null ? "" : driver.getString("userId"));
		if (driver != null) {
			JSONObject before = b.store.find("cars", "carId", driver.getString("carId"));
			if (before != null && !before.getString("carId").equals(car.getString("carId"))) {
				before.put("userId", "");
			}
			driver.put("carId", car.getString("carId"));
			driver.put("carNumber", car.getString("carNumber"));
		}
	}
}
