/*
 * Fetches three lists from the server on a background thread and stores each response body in the
 * local disk cache under a fixed key: kindsData, carType and cityData. getData returns at once,
 * and callers read the keys from the cache later.
 */
package com.zalmevex.zwb.model.http;

import android.content.Context;

import com.zalmevex.zwb.model.utils.ACache;
import com.zalmevex.zwb.model.utils.Utils;
import com.zenvorix.wxb.R;

public class ModelBiz {
	/*新线程--->
	 *获取货物种类/车型/城市地址
	 * 并写入本地缓存
	 */
	public void getData(final Context context) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// One try covers all three requests in order, so an exception in one skips the
				// rest and is swallowed without logging.
				try {
					/*获取枚举项:货物种类*/
					String kindsUrl =context.getString(R.string.base_url)+"appEnumeration_detailList?enumerationMain.enumerationId=3";
					String kindsData = HttpClientPost.post(kindsUrl, context);
					// A null response leaves any value already cached under that key unchanged.
					if (kindsData != null) {
						ACache.get(Utils.getInstance().CachePath(context)).put("kindsData", kindsData);
					}
					/*获取枚举项:车型*/
					String carTypeUrl = context.getString(R.string.base_url)+"appEnumeration_detailList?enumerationMain.enumerationId=4";
					String carType = HttpClientPost.post(carTypeUrl, context);
					if (carType != null) {
						ACache.get(Utils.getInstance().CachePath(context)).put("carType", carType);
					}
					/*获取省市*/
				String cityUrl = context.getString(R.string.base_url)+"appArea_getJson";
				String cityData = HttpClientPost.post(cityUrl, context);
				if (cityData != null) {
					ACache.get(Utils.getInstance().CachePath(context)).put("cityData", cityData);
				}
				
				} catch (Exception e) {
				}
			}
		}).start();
	}
	 
}
