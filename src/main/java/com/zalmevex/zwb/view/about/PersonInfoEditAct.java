/*
 * Lets a logistics account edit its profile text and replace its document images, then sends the
 * changes to the server. init fills the text fields and the current image URLs from the starting
 * intent's extras and loads those images. Tapping an image row opens setImage's bottom dialog,
 * which hands off to the gallery or the camera through PhotoUtils. onActivityResult stores the
 * chosen file path in that slot's path_REQUEST_* field and shows a compressed preview. When the
 * confirm button is tapped, doRequest reads those path fields and the text fields, and the handler
 * turns the JSON reply into a toast.
 */
package com.zalmevex.zwb.view.about;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.zalmevex.zwb.BaseActivity;
import com.zalmevex.zwb.model.appcation.UserInfo;
import com.zalmevex.zwb.model.utils.PhotoUtils;
import com.zenvorix.wxb.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoEditAct extends BaseActivity implements OnClickListener {
    /**
     * The five image rows. Which of the last three get a click listener and stay visible depends
     * on userType.
     */
    private RelativeLayout zuzhijiegoudaima, yingyezhizhao, suiwudengji,
            weixianpingyunshu, daolujingying;
    private ImageView iv_yyzz, iv_swdj, iv_yunshuxuke, iv_daolujingying,
            iv_zzjgdmz;
    private Button btn_sure;
    /**
     * Kept in a field so onActivityResult can close the picker dialog when a result comes back. It
     * is null until the first row tap, and each tap replaces it.
     */
    private AlertDialog alertDialog;
    /**
     * The Application object cast to UserInfo. Its logisticsId identifies the record that
     * doRequest edits.
     */
    private UserInfo userinfo;
    private EditText et_name, et_addr, et_chuanzhen, et_phone_number, et_website;

    /**
     * URLs of the images already on the server, read from the intent extras. They are used only to
     * load the starting previews.
     */
    private String tv_yyzz_url, tv_swdj_url, tv_yunshuxuke_url, tv_daolujingying_url, tv_zzjgdmz_url;

    /**
     * Request codes passed through setImage to PhotoUtils. onActivityResult matches them again in
     * its gallery branches to pick the slot.
     */
    private final int REQUEST_YINGYE = 100;
    private final int REQUEST_SUIWUDENGJI = 102;
    private final int REQUEST_ZUZHIJIGOU = 104;
    private final int REQUEST_YUNSHU = 106;
    private final int REQUEST_DAOLU = 108;

    /**
     * Local file path of a replacement image per slot. "" means the user picked nothing, and
     * doRequest then leaves that file out of the upload.
     */
    private String path_REQUEST_YINGYE = "";
    private String path_REQUEST_SUIWUDENGJI = "";
    private String path_REQUEST_ZUZHIJIGOU = "";
    private String path_REQUEST_YUNSHU = "";
    private String path_REQUEST_DAOLU = "";

    /**
     * "1" enables the organization-code row. Any other value enables the transport and road rows
     * instead.
     */
    public String userType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.personal_infoedit_activity);
        // init calls findViewById, so it must run after setContentLayout has inflated the layout.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        setTitle("信息修改");
        // This cast holds only if the app's Application class is UserInfo.
        userinfo = (UserInfo) getApplication();
        userType = getIntent().getStringExtra("userType");
        yingyezhizhao = (RelativeLayout) findViewById(R.id.yingyezhizhao);
        yingyezhizhao.setOnClickListener(this);
        suiwudengji = (RelativeLayout) findViewById(R.id.suiwudengji);
        suiwudengji.setOnClickListener(this);
        zuzhijiegoudaima = (RelativeLayout) findViewById(R.id.zuzhijiegoudaima);
        weixianpingyunshu = (RelativeLayout) findViewById(R.id.weixianpingyunshu);
        daolujingying = (RelativeLayout) findViewById(R.id.daolujingying);
        // Only rows that init leaves visible get listeners, so a hidden slot's path field can
        // never be set from the UI.
        if (userType.equals("1")) {
            zuzhijiegoudaima.setOnClickListener(this);
        } else {
            weixianpingyunshu.setOnClickListener(this);
            daolujingying.setOnClickListener(this);
        }

        et_name = (EditText) findViewById(R.id.et_name);
        et_addr = (EditText) findViewById(R.id.et_addr);
        et_chuanzhen = (EditText) findViewById(R.id.et_chuanzhen);
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        et_website = (EditText) findViewById(R.id.et_website);


        // The same extras bundle supplies both the text values and, below, the image URLs. Every
        // key is read once, here.
        et_name.setText(getIntent().getExtras().getString("tv_name"));
        et_addr.setText(getIntent().getExtras().getString("tv_addr"));
        et_chuanzhen.setText(getIntent().getExtras().getString("tv_chuanzhen"));
        et_phone_number.setText(getIntent().getExtras().getString("tv_lxdh"));
        et_website.setText(getIntent().getExtras().getString("tv_website"));

        tv_yyzz_url = getIntent().getExtras().getString("tv_yyzz_url");
        tv_swdj_url = getIntent().getExtras().getString("tv_swdj_url");
        tv_yunshuxuke_url = getIntent().getExtras()
                .getString("tv_yunshuxuke_url");
        tv_daolujingying_url = getIntent().getExtras().getString("tv_daolujingying_url");
        tv_zzjgdmz_url = getIntent().getExtras().getString("tv_zzjgdmz_url");

        iv_yyzz = (ImageView) findViewById(R.id.iv_yyzz);
        iv_swdj = (ImageView) findViewById(R.id.iv_swdj);
        iv_yunshuxuke = (ImageView) findViewById(R.id.iv_yunshuxuke);
        iv_daolujingying = (ImageView) findViewById(R.id.iv_daolujingying);
        iv_zzjgdmz = (ImageView) findViewById(R.id.iv_zzjgdmz);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);

        // One queue and one cache serve every loader below. With LruCache's default sizeOf, each
        // bitmap counts as 1, so at most 20 bitmaps stay in memory.
        RequestQueue mRequestQueue = Volley.newRequestQueue(this);
        LruCache<String, Bitmap> mImageCache = new LruCache<String, Bitmap>(20);
        ImageCache imageCache = new ImageCache() {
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
        // getImageListener shows ic_menu_rotate while the image loads and ic_delete if the request
        // fails.
        ImageListener listener1 = ImageLoader.getImageListener(iv_yyzz,
                android.R.drawable.ic_menu_rotate,
                android.R.drawable.ic_delete);
        // The request is async. The listener sets the bitmap on iv_yyzz when the response arrives
        // on the main thread.
        mImageLoader1.get(tv_yyzz_url, listener1);

        ImageLoader mImageLoader2 = new ImageLoader(mRequestQueue, imageCache);
        ImageListener listener2 = ImageLoader.getImageListener(iv_swdj,
                android.R.drawable.ic_menu_rotate,
                android.R.drawable.ic_delete);

        mImageLoader2.get(tv_swdj_url, listener2);

        // The hidden rows match the click wiring above. For userType "1" no transport or road
        // images are requested, only the organization-code one. Otherwise the organization-code
        // row is hidden and its image is never loaded.
        if (userType.equals("1")) {
            weixianpingyunshu.setVisibility(View.GONE);
            daolujingying.setVisibility(View.GONE);
            ImageListener listener4 = ImageLoader.getImageListener(iv_zzjgdmz,
                    android.R.drawable.ic_menu_rotate,
                    android.R.drawable.ic_delete);
            // mImageLoader1 is reused here. The loaders share the same queue and cache, so using
            // the first one or a new one gives the same result.
            mImageLoader1.get(tv_zzjgdmz_url, listener4);
        } else {
            zuzhijiegoudaima.setVisibility(View.GONE);
            ImageLoader mImageLoader3 = new ImageLoader(mRequestQueue,
                    imageCache);
            ImageListener listener3 = ImageLoader.getImageListener(
                    iv_yunshuxuke, android.R.drawable.ic_menu_rotate,
                    android.R.drawable.ic_delete);
            mImageLoader3.get(tv_yunshuxuke_url, listener3);

            ImageListener listener5 = ImageLoader.getImageListener(
                    iv_daolujingying, android.R.drawable.ic_menu_rotate,
                    android.R.drawable.ic_delete);
            mImageLoader1.get(tv_daolujingying_url, listener5);
        }
    }

    @Override
    public void onClick(View v) {
        // Each image row maps to its own request code. That code travels through the dialog and
        // PhotoUtils and comes back in onActivityResult.
        switch (v.getId()) {
            case R.id.yingyezhizhao:
                setImage(REQUEST_YINGYE);
                break;
            case R.id.suiwudengji:
                setImage(REQUEST_SUIWUDENGJI);
                break;
            case R.id.zuzhijiegoudaima:
                setImage(REQUEST_ZUZHIJIGOU);
                break;
            case R.id.weixianpingyunshu:
                setImage(REQUEST_YUNSHU);
                break;
            case R.id.daolujingying:
                setImage(REQUEST_DAOLU);
                break;
            case R.id.btn_sure:
                doRequest();
                break;
            default:
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog is closed whatever result arrives, including a cancelled pick.
        if (alertDialog != null) {
            alertDialog.cancel();
        }
        // A gallery result counts only with RESULT_OK and an intent. Otherwise no branch below
        // matches, and the slot's path keeps its previous value.
        if ((requestCode == REQUEST_YINGYE) && (resultCode == RESULT_OK)
                && (data != null)) {
            FileInputStream fis;
            try {
                path_REQUEST_YINGYE = getImagePathFromLocal(data);
                System.out.println("File1 path is----->" + path_REQUEST_YINGYE);
                fis = new FileInputStream(path_REQUEST_YINGYE);
                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                // The compressed bitmap is only the preview. doRequest uploads the file at the
                // stored path, not this bitmap.
                bitmap = PhotoUtils.compressionBigBitmap(bitmap);
                iv_yyzz.setImageBitmap(bitmap);
                fis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if ((requestCode == REQUEST_SUIWUDENGJI) && (resultCode == RESULT_OK) && (data != null)) {
            FileInputStream fis;
            try {
                path_REQUEST_SUIWUDENGJI = getImagePathFromLocal(data);
                System.out.println("File1 path is----->" + path_REQUEST_SUIWUDENGJI);
                fis = new FileInputStream(path_REQUEST_SUIWUDENGJI);
                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                bitmap = PhotoUtils.compressionBigBitmap(bitmap);
                iv_swdj.setImageBitmap(bitmap);
                fis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 50) {
            path_REQUEST_YINGYE = PhotoUtils.getcameraImagePath();
            System.out.println("path_REQUEST_YINGYE:" + path_REQUEST_YINGYE);
            Bitmap bitmap = BitmapFactory.decodeFile(path_REQUEST_YINGYE);

            // decodeFile returns null when the file is missing or can't be decoded. The old
            // preview then stays, but the path field was already overwritten above.
            if (bitmap != null) {
                bitmap = PhotoUtils.compressionBigBitmap(bitmap);
                iv_yyzz.setImageBitmap(bitmap);
            }
        } else if (requestCode == 51) {
            path_REQUEST_SUIWUDENGJI = PhotoUtils.getcameraImagePath();
            Bitmap bitmap = BitmapFactory.decodeFile(path_REQUEST_SUIWUDENGJI);
            if (bitmap != null) {
                bitmap = PhotoUtils.compressionBigBitmap(bitmap);
                iv_swdj.setImageBitmap(bitmap);
            }
        } else if ((requestCode == REQUEST_ZUZHIJIGOU) & (resultCode == RESULT_OK) & (data != null)) {
            FileInputStream fis;
            try {
                path_REQUEST_ZUZHIJIGOU = getImagePathFromLocal(data);
                System.out.println("File1 path is----->" + path_REQUEST_ZUZHIJIGOU);
                fis = new FileInputStream(path_REQUEST_ZUZHIJIGOU);
                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                bitmap = PhotoUtils.compressionBigBitmap(bitmap);
                iv_zzjgdmz.setImageBitmap(bitmap);
                fis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 52) {
            // Same camera flow as code 50, writing the organization-code slot and its preview.
            path_REQUEST_ZUZHIJIGOU = PhotoUtils.getcameraImagePath();
            Bitmap bitmap = BitmapFactory.decodeFile(path_REQUEST_ZUZHIJIGOU);
            if (bitmap != null) {
                bitmap = PhotoUtils.compressionBigBitmap(bitmap);
                iv_zzjgdmz.setImageBitmap(bitmap);
            }
        } else if ((requestCode == REQUEST_YUNSHU) & (resultCode == RESULT_OK) & (data != null)) {
            FileInputStream fis;
            try {
                path_REQUEST_YUNSHU = getImagePathFromLocal(data);
                System.out.println("File1 path is----->" + path_REQUEST_YUNSHU);
                fis = new FileInputStream(path_REQUEST_YUNSHU);
                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                bitmap = PhotoUtils.compressionBigBitmap(bitmap);
                iv_yunshuxuke.setImageBitmap(bitmap);
                fis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 53) {
            // Same camera flow as code 50, writing the transport slot and its preview.
            path_REQUEST_YUNSHU = PhotoUtils.getcameraImagePath();
            Bitmap bitmap = BitmapFactory.decodeFile(path_REQUEST_YUNSHU);
            if (bitmap != null) {
                bitmap = PhotoUtils.compressionBigBitmap(bitmap);
                iv_yunshuxuke.setImageBitmap(bitmap);
            }
        } else if (((requestCode == REQUEST_DAOLU) & (resultCode == RESULT_OK)) & (data != null)) {
            FileInputStream fis;
            try {
                path_REQUEST_DAOLU = getImagePathFromLocal(data);
                System.out.println("File1 path is----->" + path_REQUEST_DAOLU);
                fis = new FileInputStream(path_REQUEST_DAOLU);
                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                bitmap = PhotoUtils.compressionBigBitmap(bitmap);
                iv_daolujingying.setImageBitmap(bitmap);
                fis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 54) {
            // Same camera flow as code 50, writing the road slot and its preview.
            path_REQUEST_DAOLU = PhotoUtils.getcameraImagePath();
            Bitmap bitmap = BitmapFactory.decodeFile(path_REQUEST_DAOLU);
            if (bitmap != null) {
                bitmap = PhotoUtils.compressionBigBitmap(bitmap);
                iv_daolujingying.setImageBitmap(bitmap);
            }
        }

    }

    /**
     * Returns "" when data is null, which doRequest reads as "no new image". Otherwise it returns
     * the first row's MediaStore.Images.Media.DATA column (the file path).
     */
    private String getImagePathFromLocal(Intent data) {
        if (data == null) {
            return "";
        }
        // The Uri from the picker is queried through the content resolver. Only the DATA column of
        // the first row is read, for example the path of the single picked image.
        Uri uri = data.getData();
        // 用android内置的api来读图片的路径
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        // 获取图片对应的一个列,从这个列里面获取路径
        String file_path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        cursor.close();
        return file_path;
    }

    private void setImage(final int requestcode) {
        // A new dialog each tap. The field now points at it, so onActivityResult closes the most
        // recent one.
        alertDialog = new AlertDialog.Builder(PersonInfoEditAct.this).create();
        alertDialog.show();
        Window win = alertDialog.getWindow();
        LayoutParams lp = win.getAttributes();
        // The dialog sits at the bottom, centred, at 70% opacity.
        win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.alpha = 0.7f; // 设置透明度
        win.setAttributes(lp);
        // This runs after show(), so the dialog's own layout is already installed and
        // R.layout.dialog replaces it.
        win.setContentView(R.layout.dialog);
        Button camera_cancel = (Button) win.findViewById(R.id.camera_cancel);
        camera_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog. No path or preview changes.
                alertDialog.cancel();

            }
        });
        Button camera_phone = (Button) win.findViewById(R.id.camera_phone);
        camera_phone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The row's request code is forwarded, and the picked image comes back to
                // onActivityResult under that code.
                PhotoUtils.openLocalImage(PersonInfoEditAct.this, requestcode);

            }
        });

        Button camera_camera = (Button) win.findViewById(R.id.camera_camera);
        camera_camera.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The camera path is not returned here. onActivityResult reads it back later
                // through PhotoUtils.getcameraImagePath().
                PhotoUtils.openCameraImage(PersonInfoEditAct.this, requestcode);
            }

        });
    }

    private void doRequest() {
        // The text fields travel URL-encoded in the query string. Only image files go into the
        // POST body through params.
        StringBuffer buffer = new StringBuffer(getResources().getString(
                R.string.base_url));
        // The service action name is appended directly to the base_url string resource, with no
        // separator added.
        buffer.append("appLogistics_editLogistics");
        // logisticsId goes in without Uri.encode, unlike the user-typed fields after it.
        buffer.append("?logisticsId=" + userinfo.getLogisticsId());
        buffer.append("&name=" + Uri.encode(et_name.getText().toString()));
        buffer.append("&gsdh=" + Uri.encode(et_addr.getText().toString()));
        buffer.append("&lxdh=" + Uri.encode(et_phone_number.getText().toString()));
        buffer.append("&cz=" + Uri.encode(et_chuanzhen.getText().toString()));
        buffer.append("&gfwzdz=" + Uri.encode(et_website.getText().toString()));
        // A new HttpUtils per submit. Each tap of the confirm button sends a separate request.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // Each file is attached only when its path is non-empty. An image the user never replaced
        // is not resent, and the server keeps its copy. The pairs are YINGYE to qyImgFile,
        // SUIWUDENGJI to swImgFile, ZUZHIJIGOU (userType "1") or YUNSHU (the other types) to
        // imgFile, and DAOLU to dlImgFile.
        if (path_REQUEST_YINGYE.length() != 0)
            params.addBodyParameter("qyImgFile", new File(path_REQUEST_YINGYE));
        // For each slot the file is built from the path stored by onActivityResult, whether that
        // came from the gallery or the camera.
        if (path_REQUEST_SUIWUDENGJI.length() != 0)
            params.addBodyParameter("swImgFile", new File(path_REQUEST_SUIWUDENGJI));
        if (path_REQUEST_ZUZHIJIGOU.length() != 0)
            params.addBodyParameter("imgFile", new File(path_REQUEST_ZUZHIJIGOU));
        if (path_REQUEST_YUNSHU.length() != 0)
            params.addBodyParameter("imgFile", new File(path_REQUEST_YUNSHU));
        if (path_REQUEST_DAOLU.length() != 0)
            params.addBodyParameter("dlImgFile", new File(path_REQUEST_DAOLU));
        // A failed request toasts here; a reply goes to the handler, which toasts by its state.
        httpUtils.send(HttpMethod.POST, buffer.toString(), params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Network or HTTP failure. The user sees the same failure text that the
                        // handler shows for a false state.
                        ToastInfo("修改失败");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The raw body goes to the handler with what = 1, which is the only code
                        // handleMessage acts on.
                        handler.obtainMessage(1, responseInfo.result).sendToTarget();
                    }

                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only userType is saved. Picked paths, previews and the dialog are not part of the saved
        // state.
        outState.putString("userType", userType);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs after onCreate, so this overrides the value init read from
        // the intent. Row listeners and visibility were already set from the earlier value.
        userType = savedInstanceState.getString("userType");
        System.out.println("userType:" + userType);
    }

    /**
     * Created while the activity is constructed on the main thread, so messages are handled there
     * and the toasts can touch the UI.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        // The reply must be a JSON object with a string "state". Only the text
                        // "true" counts as success. A missing key or unparsable body throws
                        // JSONException, which is caught, and then no toast is shown.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        if (jsonObject.getString("state").equals("true")) {
                            ToastInfo("修改成功");
                        } else {
                            ToastInfo("修改失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    };
}
