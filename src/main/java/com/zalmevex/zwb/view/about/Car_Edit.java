/*
 * Lets the user edit one vehicle record and send the changes back to the server. onCreate runs
 * init, which binds the views and starts a GET for the car's details, and then initData, which
 * loads cached type lists. The reply arrives in the handler as code 1, is parsed into
 * car_datails_bean, and setInfo copies it into the form and loads the two certificate images with
 * Volley. The user may pick new certificate photos from the gallery or camera; onActivityResult
 * keeps their paths. The update button posts the form with those photos, and the server reply
 * returns to the handler as code 2.
 */
package com.zalmevex.zwb.view.about;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalmevex.zwb.BaseActivity;
import com.zalmevex.zwb.model.adapter.BaseAdapterHelper;
import com.zalmevex.zwb.model.adapter.QuickAdapter;
import com.zalmevex.zwb.model.bean.AddCarType;
import com.zalmevex.zwb.model.bean.Car_Datils;
import com.zalmevex.zwb.model.bean.Car_datails_bean;
import com.zalmevex.zwb.model.utils.ACache;
import com.zalmevex.zwb.model.utils.PhotoUtils;
import com.zalmevex.zwb.model.utils.ToastUtil;
import com.zalmevex.zwb.model.utils.Utils;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.zenvorix.wxb.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Car_Edit extends BaseActivity implements View.OnClickListener {
	private Car_Edit context = this;

	/**
	 * Set from the intent extras in init and again in setInfo, and sent back as the carId
	 * parameter in getHttp.
	 */
	private String carId;
	/**
	 * Local file paths of replacement photos picked this session; they stay null until
	 * onActivityResult sets them, and getHttp attaches a file only when its path is non-null.
	 */
	private String imagePath_operateCertificate;
	private String imagePath_ajjCertificate;
	private String logisticsId;

	private String url_operateCertificate;
	private String url_driving_license;
	private ImageView iv_operation_certificate;
	private ImageView iv_driving_license;
	// 定义一个弹出的PopupWindow
	private PopupWindow popupWindow = null;

	/** pop的数据源 */
	private List<AddCarType> dataList = new ArrayList<AddCarType>();
	// 车源类型list
	private List<AddCarType> carTypeList = new ArrayList<AddCarType>();
	// 货源类型List
	private List<AddCarType> goodsList = new ArrayList<AddCarType>();
	/**
	 * Recreated on each popup and bound to dataList by reference, so the list must be filled
	 * before showPopwindow runs.
	 */
	private QuickAdapter<AddCarType> mPopAdapter;

	private RelativeLayout rl_select_operation_certificate;
	private RelativeLayout rl_select_driving_license;

	private AddCarType goodBean = null;
	private AddCarType carBean = null;
	/**
	 * Comes first from the server record in setInfo and is overwritten when the user picks a type
	 * in the popup; getHttp sends it without URL encoding.
	 */
	private String carTypeId = null;
	private EditText et_car_number;
	private EditText et_car_type;
	private EditText et_weight;
	private EditText et_car_length;
	private EditText et_name;

	private Car_datails_bean car_datails_bean;
	private EditText et_phone_num;
	private TextView btn_update;
	private AlertDialog alertDialog;
	/**
	 * Gallery results come back under these codes, and onClick chooses which certificate slot a
	 * picked photo fills.
	 */
	private final int SYS_INTENT_REQUEST1 = 100;
	private final int SYS_INTENT_REQUEST2 = 102;

	private ImageView iv_car_image;

	// 1: 车辆详情返回  2: 修改结果返回
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The body is parsed with fastjson straight into the bean, and setInfo then needs
				// the views that init has already bound.
				car_datails_bean = JSON.parseObject(msg.obj.toString(), Car_datails_bean.class);
				setInfo();

				break;

			case 2:
				try {
					JSONObject obj = new JSONObject(msg.obj.toString());
					// Only the literal string "true" counts as success. A missing "state" key
					// throws JSONException, which is only printed, so the user sees no toast.
					if (obj.getString("state").equals("true")) {
						ToastUtil.showShort(context, "修改成功");
						finish();
					} else {
						ToastUtil.showShort(context, "修改失败");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.car_edit);

		Car_Datils car_edit = (Car_Datils) getIntent().getExtras().getSerializable("car_edit");
		System.out.println(car_edit.getCarNumber() + "\n" + car_edit.getCarUserName());

		init();
		initData();
	}

	protected void setInfo() {

		// Keeps the server's type id, so an update sent without a new pick in the popup still
		// carries the current type.
		carTypeId = car_datails_bean.getCarTypeId();
		et_car_number.setText(car_datails_bean.getCarNumber());
		et_name.setText(car_datails_bean.getCarUserName());
		et_car_type.setText(car_datails_bean.getCarType());
		et_phone_num.setText(car_datails_bean.getUserNumber());
		et_weight.setText(car_datails_bean.getTonnage());
		// These extras are read here rather than from the reply, so the launching intent must
		// carry them.
		logisticsId = getIntent().getExtras().getString("logistics.logisticsId");
		carId = getIntent().getExtras().getString("carId");

		// The server holds relative image paths, and they are prefixed with the host to make full
		// URLs for Volley.
		url_operateCertificate = "http://www.logistics.example" + car_datails_bean.getOperateCertificate();
		url_driving_license = "http://www.logistics.example" + car_datails_bean.getAjjCertificate();

		// 设置图片

		setimage();
	}

	private String checkNull(String str) {
		if (str == null || str.equals("null") || str.isEmpty()) {
			return "";
		} else {
			return str;
		}
	}

	private void setimage() {

		// Each call builds its own request queue and cache, so nothing is shared between calls.
		RequestQueue mRequestQueue = Volley.newRequestQueue(this);

		// sizeOf is not overridden, so the limit of 20 counts entries, not bytes.
		final LruCache<String, Bitmap> mImageCache = new LruCache<String, Bitmap>(20);
		ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {

			@Override
			public void putBitmap(String key, Bitmap value) {
				mImageCache.put(key, value);
			}

			@Override
			public Bitmap getBitmap(String key) {
				return mImageCache.get(key);
			}
		};
		ImageLoader mImageLoader1 = new ImageLoader(mRequestQueue, imageCache);
		// While loading, the view shows the platform rotate icon, and on an error it shows the
		// default car image.
		ImageLoader.ImageListener listener1 = ImageLoader.getImageListener(iv_operation_certificate, android.R.drawable.ic_menu_rotate, R.drawable.carmanager_default_iamge);
		mImageLoader1.get(url_operateCertificate, listener1);
		new ImageLoader(mRequestQueue, imageCache);
		ImageLoader.ImageListener listener2 = ImageLoader.getImageListener(iv_driving_license, android.R.drawable.ic_menu_rotate, R.drawable.carmanager_default_iamge);
		// Both image requests go through mImageLoader1 and share one queue and one cache.
		mImageLoader1.get(url_driving_license, listener2);

	}

	private void init() {

		btn_update = (TextView) findViewById(R.id.btn_update);
		btn_update.setOnClickListener(this);
		setTitle("车辆修改");
		rl_select_operation_certificate = (RelativeLayout) findViewById(R.id.rl_select_operation_certificate);
		rl_select_driving_license = (RelativeLayout) findViewById(R.id.rl_select_driving_license);
		et_car_number = (EditText) findViewById(R.id.et_car_number);

		et_car_type = (EditText) findViewById(R.id.et_car_type);
		et_weight = (EditText) findViewById(R.id.et_weight);
		et_car_length = (EditText) findViewById(R.id.et_car_length);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone_num = (EditText) findViewById(R.id.et_phone_num);

		iv_operation_certificate = (ImageView) findViewById(R.id.iv_operation_certificate);
		iv_driving_license = (ImageView) findViewById(R.id.iv_driving_license);

		carId = getIntent().getExtras().getString("carId");

		// The request starts before initData fills the type lists, but the popup reads carTypeList
		// only when the type field gets focus.
		getHttpData();

		rl_select_operation_certificate.setOnClickListener(this);
		rl_select_driving_license.setOnClickListener(this);

		et_car_type.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The field works as a picker: gaining focus hides the keyboard and opens the list
				// instead of letting the user type.
				if (hasFocus) {
					Utils.getInstance().HideKeyboard(v);
					// The shared data source is refilled from the current carTypeList each time
					// the field gains focus.
					dataList.clear();
					dataList.addAll(carTypeList);
					// The null check stops a second popup from stacking; the dismiss listener sets
					// the field back to null so the next focus can open one.
					if (popupWindow == null)
						showPopwindow("请选择车辆类型");
				}
			}
		});

	}

	private void getHttpData() {
		final String url = getResources().getString(R.string.base_url) + "appCar_carDetail?carId=" + carId;

		// The final 1 is the message code; the handler's case 1 parses this reply.
		xUtilsGet.getInstance().getJson(this, handler, url, false, 1);

	}

	/**
	 * 缓存里面获取数据
	 */
	private void initData() {

		// 获取货源的类型
		goodsList = JSON.parseArray(ACache.get(Utils.getInstance().CachePath(context)).getAsString("kindsData"), AddCarType.class);
		// 获取车辆的类型
		carTypeList = JSON.parseArray(ACache.get(Utils.getInstance().CachePath(context)).getAsString("carType"), AddCarType.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_select_operation_certificate:
			setImage(SYS_INTENT_REQUEST1);
			break;
		case R.id.rl_select_driving_license:
			setImage(SYS_INTENT_REQUEST2);
			break;

		case R.id.btn_update:
			getHttp();
			break;

		default:
			break;
		}

	}

	/**
	 * The dialog is kept in a field so onActivityResult can close it after the user returns from
	 * the gallery or camera.
	 */
	private void setImage(final int requestcode) {
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window win = alertDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();

		win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.alpha = 0.7f;
		win.setAttributes(lp);
		// The layout is put on the dialog's window after show(), and the listeners below look up
		// their views in it.
		win.setContentView(R.layout.dialog);
		TextView cancelBtn = (TextView) win.findViewById(R.id.camera_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});

		TextView camera_phone = (TextView) win.findViewById(R.id.camera_phone);
		camera_phone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The request code is passed to PhotoUtils so the result lands in the right branch
				// of onActivityResult.
				PhotoUtils.openLocalImage(Car_Edit.this, requestcode);
			}
		});
		TextView camera_camera = (TextView) win.findViewById(R.id.camera_camera);
		camera_camera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PhotoUtils.openCameraImage(Car_Edit.this, requestcode);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker dialog is closed on every result, whether it succeeded or was cancelled.
		alertDialog.cancel();
		if (requestCode == SYS_INTENT_REQUEST1 && resultCode == RESULT_OK && data != null) {
			try {
				// The path is stored before decoding, so getHttp will upload the file even if only
				// the preview fails.
				imagePath_operateCertificate = getImagePathFromLocal(data);
				FileInputStream fis = new FileInputStream(imagePath_operateCertificate);
				Bitmap bitmap = BitmapFactory.decodeStream(fis);
				// The decoded bitmap is compressed before display; the upload sends the original
				// file, not this bitmap.
				bitmap = PhotoUtils.compressionBigBitmap(bitmap);
				iv_operation_certificate.setImageBitmap(bitmap);
				fis.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (requestCode == SYS_INTENT_REQUEST2 && resultCode == RESULT_OK && data != null) {
			try {
				imagePath_ajjCertificate = getImagePathFromLocal(data);
				FileInputStream fis = new FileInputStream(imagePath_ajjCertificate);
				Bitmap bitmap = BitmapFactory.decodeStream(fis);
				bitmap = PhotoUtils.compressionBigBitmap(bitmap);
				iv_driving_license.setImageBitmap(bitmap);
				fis.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (requestCode == 50 && resultCode == RESULT_OK) {
			Log.i("info", PhotoUtils.imageUriFromCamera.toString());
			System.out.println(PhotoUtils.imageUriFromCamera.toString());
			imagePath_operateCertificate = PhotoUtils.getcameraImagePath();
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath_operateCertificate);
			// decodeFile returns null if the file can't be decoded. In that case the old preview
			// stays, but the path is still set for upload.
			if (bitmap != null) {
				bitmap = PhotoUtils.compressionBigBitmap(bitmap);
				iv_operation_certificate.setImageBitmap(bitmap);
			}
		} else if (requestCode == 51 && resultCode == RESULT_OK) {
			imagePath_ajjCertificate = PhotoUtils.getcameraImagePath();
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath_ajjCertificate);
			if (bitmap != null) {
				bitmap = PhotoUtils.compressionBigBitmap(bitmap);
				iv_driving_license.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * 从本地取照片的路径
	 */
	public String getImagePathFromLocal(Intent data) {
		Uri uri = data.getData();
		// The URI is resolved through the content resolver, and the DATA column of the first row
		// gives the file path.
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		cursor.moveToFirst();
		int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		String img_path = cursor.getString(columnIndex);
		cursor.close();
		return img_path;
	}

	/**
	 * Field values are URL-encoded into the query string. Photos are attached only if they were
	 * picked in this session.
	 */
	private void getHttp() {

		// The form fields are sent in the query string, not in the POST body. The size, frame,
		// motor and insurance fields are always sent empty, and the logistics type is fixed at 2.
		final String url = getResources().getString(R.string.base_url) + "appCar_editCar?carUserName=" + Uri.encode(et_name.getText().toString()) + "&userNumber=" + Uri.encode(et_phone_num.getText().toString()) + "&carNumber=" + Uri.encode(et_car_number.getText().toString())
				+ "&tonnage=" + Uri.encode(et_weight.getText().toString()) + "&square=" + "&height=" + "&length=" + "&width=" + "&carType.enumerationDetail=" + carTypeId + "&frameNumber=" + "&&motorNumber=" + "&insuranceNumber=" + "&carId="
				+ carId + "&logistics.logisticsId=" + logisticsId + "&logistics.logisticsType=" + "2";

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		if (imagePath_operateCertificate != null) {
			// The part names yyFile and ajjs are the server-side names for the two certificate
			// uploads.
			params.addBodyParameter("yyFile", new File(imagePath_operateCertificate));
		}
		if (imagePath_ajjCertificate != null) {
			params.addBodyParameter("ajjs", new File(imagePath_ajjCertificate));
		}
		// The reply is passed to the handler as code 2, which decides success and closes the
		// screen.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the screen stays open with the form as it was, so the user can try
				// again.
				ToastInfo("失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The reply is posted to the handler rather than handled here, so the success
				// check and finish() run in one place.
				Message.obtain(handler, 2, responseInfo.result).sendToTarget();
			}
		});
	}

	// 弹出pop

	private void showPopwindow(final String title) {

		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_pop, null);

		// Full width, with its height set by the list. Making it focusable lets a touch outside or
		// the back key dismiss it.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);

		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		// Anchored to btn_update only to reach the window token; Gravity.BOTTOM places it at the
		// bottom of the screen.
		popupWindow.showAtLocation(btn_update, Gravity.BOTTOM, 0, 0);

		ListView popListView = (ListView) view.findViewById(R.id.listView);
		TextView popTitle = (TextView) view.findViewById(R.id.popTitle);
		Button yesBtn = (Button) view.findViewById(R.id.yesBtn);
		RelativeLayout popBottom = (RelativeLayout) view.findViewById(R.id.popBottom);

		yesBtn.setVisibility(View.GONE);
		popBottom.setVisibility(View.GONE);

		popTitle.setText(title);
		// Dims the activity window while the popup is shown; the dismiss listener restores it.
		Utils.getInstance().setWindowAlpha(this);
		mPopAdapter = new QuickAdapter<AddCarType>(context, R.layout.pop_list_item, dataList) {

			@Override
			protected void convert(BaseAdapterHelper helper, AddCarType item) {

				helper.setText(R.id.pop_text1, item.getValue());
				helper.getView(R.id.pop_text2).setVisibility(View.GONE);
				helper.getView(R.id.pop_text3).setVisibility(View.GONE);
			}
		};

		popListView.setAdapter(mPopAdapter);
		popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				popupWindow.dismiss();
				// The title string picks the target: the goods title fills goodBean, and any other
				// title sets the car type id and the text field.
				if (title.equals("请选择货物类型")) {
					goodBean = mPopAdapter.getItem(position);

				} else {
					carBean = mPopAdapter.getItem(position);
					carTypeId = carBean.getDetailId();
					et_car_type.setText(carBean.getValue());

				}
				ToastInfo(mPopAdapter.getItem(position).getValue());

			}
		});

		// 添加PopupWindow的dismiss监听
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Clearing the reference lets the focus listener open a new popup, and the
				// window's full alpha is restored.
				popupWindow = null;
				Utils.getInstance().setWindowAlpha1f(context);
			}
		});
	}

}
