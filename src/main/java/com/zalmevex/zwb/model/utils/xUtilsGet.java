/*
 * Wraps xUtils GET requests and reports results through an Android Handler. On success, a Message
 * carries the caller's what code and the response body as obj. On failure, a what=0 message is
 * sent and a toast picks its reason from the error text. A lazily created singleton keeps one
 * HttpUtils for the first getJson, while the overload taking RequestParams builds a fresh one per
 * call. Both overloads toggle GET caching on the static sHttpCache, so the setting reaches every
 * HttpUtils.
 */
package com.zalmevex.zwb.model.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 运用第三方框架xutils实现网络访问封装
 * 
 */
public class xUtilsGet {
	private HttpUtils http;
	private static xUtilsGet instance =null;
	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized xUtilsGet getInstance() {
		if (instance==null) {
			instance = new xUtilsGet();
		}
		return instance;
	}
	/*获取HttpUtils类的实例*/
	public HttpUtils httpUtils(Context context) {
		if (http == null) {
			http = new HttpUtils();
		}
		return http;
	}
	
	/**
	 * 获取json字符串的数据
	 */
	public void getJson(final Context context,final Handler handler,final String url,boolean isEnabled,final int what) {
		httpUtils(context);
		HttpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.GET, isEnabled);
		// Cached GET responses expire after 10 s (10*1000 ms) and are refetched, and connections
		// time out after 5000 ms.
		http.configCurrentHttpCacheExpiry(10*1000);
		http.configTimeout(5000);
		http.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current,boolean isUploading) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Message message = new Message();
				message.what = what;
				message.obj = responseInfo.result;
				handler.sendMessage(message);
			}
			@Override
			public void onStart() {
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// Every failure sends what=0 before any toast, so callers should not use 0 as a
				// success code. arg1 carries the what of the request that failed.
				handler.sendMessage(handler.obtainMessage(0, what, 0));
				// A null msg still sends the what=0 message but shows no toast.
				if (msg!=null) {
					if (msg.contains("ConnectException")) {
						// A ConnectException with no usable network gets the network message; with
						// a network, it gets the generic retry message.
						if (!Utils.getInstance().IsNetWorkEnable(context)) {
							ToastUtil.showShort(context,"当前网络无法使用?"); 
						}else{
							ToastUtil.showShort(context,"请求失败,请稍后重试！"); 
						}
					}else if(msg.contains("ConnectTimeoutException")){
						ToastUtil.showShort(context,"连接超时!"); 
					}else {
						ToastUtil.showShort(context,"请求失败,请稍后重试！"); 
					}
				}
			}
		});
	}
	/*获取json字符串的数据---直接传递参数的方式请求*/
	public void getJson(final Context context,String url,final Handler handler,boolean isEnabled,RequestParams params,final int what) {
		//实例化HttpUtils对象
		HttpUtils http = new HttpUtils();
		//设置是否启用缓存
		HttpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.GET, isEnabled);
		//设置当前缓存10秒,超过后就会重新从服务器获取
		http.configCurrentHttpCacheExpiry(10*1000);
		// params supplies the request parameters; unlike the first overload, no timeout is
		// configured here.
		http.send(HttpRequest.HttpMethod.GET,url ,params,new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current,boolean isUploading) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("info", responseInfo.result);
				Message message = new Message();
				message.what = what;
				message.obj = responseInfo.result;
				handler.sendMessage(message);
			}
			@Override
			public void onStart() {
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// Unlike the other overload, arg1 is not set here, so the handler cannot tell
				// which request failed.
				handler.sendEmptyMessage(0);
				if (msg!=null) {
					 if(msg.contains("ConnectException")){
						 if (!Utils.getInstance().IsNetWorkEnable(context)) {
								ToastUtil.showShort(context,"当前网络无法使用?"); 
							}else{
								ToastUtil.showShort(context,"请求失败,请稍后重试！"); 
							}
					}else if(msg.contains("ConnectTimeoutException")){
						ToastUtil.showShort(context,"连接超时!"); 
					}else {
						ToastUtil.showShort(context,"请求失败,请稍后重试！"); 
					}
				}
			}
		});
	}
	
}
