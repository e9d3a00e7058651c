/*
 * Part of the stand-in backend (see Backend): the calls of the Users area.
 */
package stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

final class Users {

	private static final Random RANDOM = new Random();

	private Users() {
	}

	static void register(final Backend b) {
		b.route("appUser_login", r -> {
			JSONObject user = b.store.find("users", "userName", r.get("userName"));
			if (user == null || user.getString("password").isEmpty()
					|| !user.getString("password").equals(r.get("password"))) {
				return Store.fail("账号或者密码错误");
			}
			JSONObject answer = Store.ok();
			answer.put("user", withoutPassword(user));
			return answer;
		});
		b.route("appEnumeration_detailList", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject row : b.store.findAll("enumerations", "enumerationId", r.get("enumerationMain.enumerationId"))) {
				JSONObject item = new JSONObject();
				item.put("detailId", row.getString("detailId"));
				item.put("value", row.getString("value"));
				list.add(item);
			}
			return list;
		});
		b.route("appArea_getJson", r -> b.store.table("provinces"));
		// Register: a code for a phone not yet registered, kept with the chosen user type.
		b.route("appUser_sendMsd", r -> {
			String phone = r.get("userName", "");
			if (phone.isEmpty() || b.store.find("users", "userName", phone) != null) {
				return Store.fail("账号已存在");
			}
			sendCode(b, phone, "register", r.get("userType", "1"));
			return Store.ok();
		});
		// Checks the register code and creates the account (password set by appUser_setPwd).
		b.route("appUser_register", r -> {
			String phone = r.get("userName", "");
			synchronized (b.store) {
				JSONObject code = code(b, phone, "register");
				if (code == null || !code.getString("code").equals(r.get("yzm"))
						|| b.store.find("users", "userName", phone) != null) {
					return Store.fail("验证码错误");
				}
				b.store.delete("smsCodes", "smsId", code.getString("smsId"));
				String type = code.getString("userType");
				JSONObject user = new JSONObject(true);
				user.put("userName", phone);
				user.put("password", "");
				user.put("userType", type);
				user.put("logisticsId", "");
				user.put("lv", "1");
				user.put("name", phone);
				user.put("gsdh", "");
				user.put("aptitude", "0");
				user.put("carId", "");
				user.put("carNumber", "");
				user.put("areaName", "");
				user.put("areaId", "");
				b.store.insert("users", "userId", user);
				if (!"3".equals(type)) {
					JSONObject company = new JSONObject(true);
					company.put("userId", user.getString("userId"));
					company.put("name", phone);
					company.put("cz", "");
					company.put("lxdh", phone);
					company.put("gfwzdz", "");
					company.put("areaName", "");
					company.put("areaId", "");
					company.put("gsdh", "");
					company.put("qyyyzzfb", "");
					company.put("frsfz", "");
					company.put("swdjz", "");
					company.put("dlzs", "");
					company.put("zhye", "0.00");
					company.put("integral", "0");
					company.put("bail", "0.00");
					b.store.insert("logistics", "logisticsId", company);
					user.put("logisticsId", company.getString("logisticsId"));
				}
				return Store.ok();
			}
		});
		// Sets the first password of an account just created by appUser_register.
		b.route("appUser_setPwd", r -> {
			synchronized (b.store) {
				JSONObject user = b.store.find("users", "userName", r.get("userName"));
				if (user == null || !user.getString("password").isEmpty() || r.get("password", "").isEmpty()) {
					return Store.fail("设置密码失败");
				}
				user.put("password", r.get("password"));
				return Store.ok();
			}
		});
		// Password reset: a code for a registered phone.
		b.route("appUser_sendYzm", r -> {
			String phone = r.get("userName", "");
			if (b.store.find("users", "userName", phone) == null) {
				return Store.fail("该账户未注册");
			}
			sendCode(b, phone, "reset", "");
			return Store.ok();
		});
		b.route("appUser_meckSureYzm", r -> {
			synchronized (b.store) {
				JSONObject code = code(b, r.get("userName", ""), "reset");
				if (code == null || !code.getString("code").equals(r.get("yzm"))) {
					return Store.fail("验证码错误");
				}
				code.put("checked", "true");
				return Store.ok();
			}
		});
		// Sets the new password once the reset code of that phone was confirmed.
		b.route("appUser_setNewPwd", r -> {
			String phone = r.get("userName", "");
			synchronized (b.store) {
				JSONObject code = code(b, phone, "reset");
				JSONObject user = b.store.find("users", "userName", phone);
				if (code == null || !"true".equals(code.getString("checked")) || user == null
						|| r.get("password", "").isEmpty()) {
					return Store.fail("信息有误");
				}
				b.store.delete("smsCodes", "smsId", code.getString("smsId"));
				user.put("password", r.get("password"));
				return Store.ok();
			}
		});
	}

	static JSONObject withoutPassword(JSONObject user) {
		JSONObject copy = new JSONObject(true);
		copy.putAll(user);
		copy.remove("password");
		return copy;
	}

	/** The pending code of a phone for one purpose ("register" or "reset"), or null. */
	private static JSONObject code(Backend b, String phone, String purpose) {
		for (JSONObject row : b.store.findAll("smsCodes", "userName", phone)) {
			if (purpose.equals(row.getString("purpose"))) {
				return row;
			}
		}
		return null;
	}

	/** Makes a new code (replacing an older one); the console stands in for the SMS gateway. */
	private static void sendCode(Backend b, String phone, String purpose, String userType) {
		String value = String.format("%06d", RANDOM.nextInt(1000000));
		synchronized (b.store) {
			JSONObject old = code(b, phone, purpose);
			if (old != null) {
				b.store.delete("smsCodes", "smsId", old.getString("smsId"));
			}
			JSONObject row = new JSONObject(true);
			row.put("userName", phone);
			row.put("purpose", purpose);
			row.put("code", value);
			row.put("userType", userType);
			row.put("checked", "false");
			b.store.insert("smsCodes", "smsId", row);
		}
		System.out.println("SMS code for " + phone + " (" + purpose + "): " + value);
	}
}
