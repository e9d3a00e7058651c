/*
 * Shows one vehicle's details and lets the user open its edit screen or delete it. On every resume
 * it requests the details for the intent's carId. The handler's case 1 parses the reply with
 * fastjson, fills twelve text fields and loads two certificate images through Volley, while case 2
 * handles the delete reply. A separate path picks a photo from the gallery or camera through a
 * bottom dialog, with the image slot carried in the request code. A gallery result is read from
 * the media store, scaled to at most 80 pixels wide and shown in the matching image view.
 */
package com.zalmevex.zwb.view.about;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.zalmevex.zwb.BaseActivity;
import com.zalmevex.zwb.model.bean.Car_datails_bean;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.zenvorix.wxb.R;

import java.io.FileInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class CarDetails extends BaseActivity implements View.OnClickListener {
	private Button btn_del;
	private TextView btn_edit;
	private EditText et1, et2, et3, et4, et5, et6, et7, et8, et9, et10, et11,
			et12;
	/**
	 * Null until the first detail reply; setInfo reads it, so it must only run after case 1 has
	 * parsed it.
	 */
	private Car_datails_bean car_datails_bean;
	/**
	 * carId is read in init and again in setInfo, but logisticsId is only set in setInfo, so it
	 * stays null until the first detail reply arrives.
	 */
	private String logisticsId, carId;
	private ImageView imageview1,imageview2;

	private TextView select_photo1, select_photo2;
	/**
	 * Request codes encode both the image slot (1 or 2) and the source (gallery or camera).
	 */
	private final int SYS_INTENT_REQUEST1 = 65281;
	private final int CAMERA_INTENT_REQUEST1 = 65282;
	private final int SYS_INTENT_REQUEST2 = 65283;
	private final int CAMERA_INTENT_REQUEST2 = 65284;
	/**
	 * Holds the last decoded gallery image; compressionBigBitmap reads its pixels from here.
	 */
	private Bitmap bitmap;
	private String iamgeUrl_ajjCertificate;
	private String imageUrl_operateCertificate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.cardetails_activity);
		this.getIntent().getExtras().getString("type");
		setTitle("车辆详情");
		init();
		
	}

	protected void setInfo() {
		et1.setText(car_datails_bean.getCarUserName());
		// Owner name, number and type are shown as received, while the remaining fields pass
		// through checkNull.
		et2.setText(car_datails_bean.getCarNumber());
		et3.setText(car_datails_bean.getCarType());
		et4.setText(checkNull(car_datails_bean.getTonnage()));
		et5.setText(checkNull(car_datails_bean.getSquare()));
		et6.setText(checkNull(car_datails_bean.getLength()));
		et7.setText(checkNull(car_datails_bean.getWidth()));
		et8.setText(checkNull(car_datails_bean.getHeight()));
		et9.setText(checkNull(car_datails_bean.getUserNumber()));
		et10.setText(checkNull(car_datails_bean.getFrameNumber()));
		et11.setText(checkNull(car_datails_bean.getMotorNumber()));
		et12.setText(checkNull(car_datails_bean.getInsuranceNumber()));
		// The bean's certificate fields hold paths that are appended to a fixed host to form the
		// image URLs.
		iamgeUrl_ajjCertificate = "http://www.freight.example"+car_datails_bean.getAjjCertificate();
		imageUrl_operateCertificate = "http://www.freight.example"+car_datails_bean.getOperateCertificate();
		setImage();
		// Both ids come from the intent, not the reply; they are what the edit and delete actions
		// send.
		logisticsId = this.getIntent().getExtras().getString("logistics.logisticsId");
		carId = this.getIntent().getExtras().getString("carId");
	}
	/**
	 * 判断是否为空
	 */
	private String checkNull(String str){
		
		// Blank means null, the literal text "null" or "": for example "null" gives "" and "5"
		// gives "5".
		if(str == null){
			return "";
		}else if(str.equals("null")){
			return "";
		}else if(str.isEmpty()){
			return "";
		}else{
			return str;
		}
		
	}
	private void setImage() {
		// A new request queue and cache are created on each call, which means on each detail reply
		// after every resume.
		RequestQueue mRequestQueue = Volley.newRequestQueue(this);
		// The LruCache uses the default size of one per entry, so it holds up to 20 bitmaps shared
		// by both loaders.
		final LruCache<String, Bitmap> mImageCache = new LruCache<String, Bitmap>(
				20);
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
		// While an image loads, the view shows the system rotate icon; on an error it shows the
		// delete icon.
		ImageLoader.ImageListener listener1 = ImageLoader.getImageListener(imageview1,
				android.R.drawable.ic_menu_rotate,
				android.R.drawable.ic_delete);
		mImageLoader1.get(imageUrl_operateCertificate, listener1);
		
		ImageLoader mImageLoader2 = new ImageLoader(mRequestQueue, imageCache);
		ImageLoader.ImageListener listener2 = ImageLoader.getImageListener(imageview2,
				android.R.drawable.ic_menu_rotate,
				android.R.drawable.ic_delete);
		mImageLoader1.get(iamgeUrl_ajjCertificate, listener2);
	}

	private void init() {
		// The title bar's right button becomes the edit button, and onClick matches it by the id
		// btn_right.
		btn_edit = getbtn_right();
		btn_edit.setOnClickListener(this);
		btn_edit.setText("编辑");
		btn_edit.setTextColor(this.getResources().getColor(R.color.colorchengse));
		btn_edit.setVisibility(View.VISIBLE);
		
		et1 = (EditText) findViewById(R.id.et1);
		et2 = (EditText) findViewById(R.id.et2);
		et3 = (EditText) findViewById(R.id.et3);
		et4 = (EditText) findViewById(R.id.et4);
		et5 = (EditText) findViewById(R.id.et5);
		et6 = (EditText) findViewById(R.id.et6);
		et7 = (EditText) findViewById(R.id.et7);
		et8 = (EditText) findViewById(R.id.et8);
		et9 = (EditText) findViewById(R.id.et9);
		et10 = (EditText) findViewById(R.id.et10);
		et11 = (EditText) findViewById(R.id.et11);
		et12 = (EditText) findViewById(R.id.et12);

		// The view with id tv_add_newcar acts as the delete button.
		btn_del = (Button) findViewById(R.id.tv_add_newcar);
		btn_del.setOnClickListener(this);

		carId = this.getIntent().getExtras().getString("carId");

		select_photo1 = (TextView) findViewById(R.id.select_photo1);
		select_photo2 = (TextView) findViewById(R.id.select_photo2);
		select_photo1.setOnClickListener(CarDetails.this);
		select_photo2.setOnClickListener(CarDetails.this);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		imageview2 = (ImageView) findViewById(R.id.imageview2);
		

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching in onResume refreshes the details after returning from the edit screen; carId
		// was already set in init during onCreate, which runs first.
		getHttpData();
	}

	private void getHttpData() {
		String url = getResources().getString(R.string.base_url)
				+ "appCar_carDetail?carId=" + carId;
		// Message code 1 routes the reply to the handler's detail case.
		xUtilsGet.getInstance().getJson(this, handler, url, false, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			Intent intent = new Intent(CarDetails.this, Car_Edit.class);
			intent.putExtra("logistics.logisticsId", logisticsId);
			intent.putExtra("carId", carId);
			startActivity(intent);
			break;

		case R.id.tv_add_newcar:
			String url = getResources().getString(R.string.base_url)
					+ "appCar_deleteCar?logistics.logisticsId=" + logisticsId
					+ "&carId=" + carId;
			// Code 2 routes the reply to the delete case, which closes the screen when state is
			// "true".
			xUtilsGet.getInstance().getJson(this, handler, url, false, 2);
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject json;
			switch (msg.what) {
			case 1:
				// fastjson maps the reply's fields onto the bean by name before setInfo fills the
				// views.
				car_datails_bean = JSON.parseObject(msg.obj.toString(),
						Car_datails_bean.class);
				setInfo();
				break;

			case 2:
				try {
					json = new JSONObject(msg.obj.toString());
					// A reply without a state field throws JSONException, which is only logged and
					// leaves the screen open.
					if (json.getString("state").equals("true")) {
						ToastInfo("删除成功");
						finish();
					} else {
						ToastInfo("删除失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * slot selects the image slot: 1 means the first slot and any other value the second. The sheet
	 * sits at the bottom with 0.7 alpha.
	 */
	private void showCustomAlertDialog(final int slot) {

		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();

		Window win = alertDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();

		win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		lp.alpha = 0.7f; // 设置透明度
		win.setAttributes(lp);

		win.setContentView(R.layout.dialog);

		Button cancelBtn = (Button) win.findViewById(R.id.camera_cancel); // 取消
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});

		Button camera_phone = (Button) win.findViewById(R.id.camera_phone); // 本地获取
		camera_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// slot is passed on so the result's request code identifies which image view to
				// fill.
				systemPhoto(slot);

			}
		});

		Button camera_camera = (Button) win.findViewById(R.id.camera_camera); // 相机
		camera_camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cameraPhoto(slot);

			}
		});

	}

	// 调用手机相机
	protected void cameraPhoto(int slot) {
		// The camera starts only when external storage is mounted; otherwise a toast is shown and
		// no activity is launched.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 启动相机程序
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (slot == 1) {
				startActivityForResult(intent, CAMERA_INTENT_REQUEST1);
			} else {
				startActivityForResult(intent, CAMERA_INTENT_REQUEST2);
			}

		} else {
			Toast.makeText(this, "SD卡不可用！", Toast.LENGTH_SHORT).show();
			return;
		}
	}

	// 调用系统相册
	protected void systemPhoto(int slot) {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		if (slot == 1) {
			startActivityForResult(intent, SYS_INTENT_REQUEST1);
		} else {
			startActivityForResult(intent, SYS_INTENT_REQUEST2);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == SYS_INTENT_REQUEST1
				|| (requestCode == SYS_INTENT_REQUEST2 && resultCode == RESULT_OK && data != null)) {
			try {
				// The chosen Uri is resolved to a file path through the media store's DATA column,
				// and the file is then decoded at full size. Any failure, such as a Uri without
				// that column, is caught and logged.
				Uri uri = data.getData();
				Cursor cs = getContentResolver().query(uri, null, null, null,
						null);
				cs.moveToFirst();
				String imagePath = cs.getString(cs.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				FileInputStream fis = new FileInputStream(imagePath);
				bitmap = BitmapFactory.decodeStream(fis);
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				System.out.println("压缩前的宽高----> width: " + width + " height:"
						+ height);
				// isSysUp false means no rotation, so only scaling is applied.
				showImgs(bitmap, false, requestCode);

				System.out.println(resultCode + "resultCode");

				fis.close();
				cs.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == CAMERA_INTENT_REQUEST1
				|| (requestCode == CAMERA_INTENT_REQUEST2 && resultCode == RESULT_OK && data != null)) {

			// Extras就是一个Bundle数据集，可以尝试输出data.getAction查看一下
			cameraCamera(data);

		}
	}

	private void cameraCamera(Intent data) {

	}

	/**
	 * The request code SYS_INTENT_REQUEST1 fills imageview1, and every other code fills
	 * imageview2.
	 */
	private void showImgs(Bitmap photo, boolean isSysUp, int requestCode) {
		// Scaling happens before the slot is chosen, so both views receive an image at most 80
		// pixels wide.
		Bitmap photoTemp = compressionBigBitmap(photo, isSysUp);

		System.out.println("requestCode" + requestCode);
		if (requestCode == SYS_INTENT_REQUEST1) {
			imageview1.setImageBitmap(photoTemp);
		} else {
			imageview2.setImageBitmap(photoTemp);
		}

	}

	/**
	 * 调整图片大小 不需要可注释掉
	 */
	private Bitmap compressionBigBitmap(Bitmap bitmap, boolean isSysUp) {
		// Only images wider than 80 pixels are scaled, keeping the aspect ratio: a 400 by 300
		// image gets scale 80/400 = 0.2 and becomes 80 by 60. Narrower images are returned as they
		// are.
		final int ideaWidth = 80;
		Bitmap rsBitmap = null;
		if (bitmap.getWidth() > ideaWidth) {

			float scale = ideaWidth / (float) bitmap.getWidth();
			System.out.println("缩放比例---->" + scale);
			Matrix matrix = new Matrix();
			if (isSysUp) {
				// setRotate comes before postScale, so the image is rotated 90 degrees and then
				// scaled, while the width test uses the unrotated width.
				matrix.setRotate(90);
			}
			matrix.postScale(scale, scale);
			// The source pixels come from the bitmap field, which onActivityResult sets to the
			// same bitmap it passes in; filtering is on so the downscaled result is smoother.
			rsBitmap = Bitmap.createBitmap(CarDetails.this.bitmap, 0, 0,
					CarDetails.this.bitmap.getWidth(),
					CarDetails.this.bitmap.getHeight(), matrix, true);

			int widthTemp = rsBitmap.getWidth();
			int heightTemp = rsBitmap.getHeight();
			Log.i("ming.li", "压缩后的宽高----> width: " + heightTemp + " height:"
					+ widthTemp);
		} else {
			rsBitmap = bitmap;
		}
		return rsBitmap;
	}

}
