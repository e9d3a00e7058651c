/*
 * Shows a company profile screen and sends its values on to edit screens. On create and on every
 * resume it requests the user's record from the server, and the handler parses the JSON reply into
 * check_UserInfo. It then fills the text rows and rebuilds five image URLs; on the first reply
 * only, it also loads those images with Volley. Until that reply arrives check_UserInfo stays
 * null, so rows that forward its values ignore taps, and the name and address show values from
 * shared preferences. Image rows open a bottom dialog whose result returns through
 * onActivityResult, which decodes, compresses and shows the picked image in the matching view.
 */
package com.zalmevex.zwb.view.about;

import android.app.Activity;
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.Volley;
import com.zalmevex.zwb.model.appcation.UserInfo;
import com.zalmevex.zwb.model.bean.Check_UserInfo;
import com.zalmevex.zwb.model.utils.PhotoUtils;
import com.zalmevex.zwb.model.utils.getSPF;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.zalmevex.zwb.view.EditUserinfo.EditAddr;
import com.zalmevex.zwb.view.EditUserinfo.EdittextName;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The activity is its own click listener: onClick dispatches on view id to the image picker
 * dialog, the edit screens, the address screens or finish().
 */
public class PersonInfoSetActivity extends Activity implements OnClickListener {

    private ImageView iv_back_personal_info, iv_yyzz, iv_swdj, iv_zzjgdmz, iv_yunshuxuke, iv_daolujingying;
    private RelativeLayout rl_chuanzhen, rl_phone, rl_wangzhi, yingyezhizhao, rl_suiwudengji, rl_sendaddress,
            rl_receiptaddr, rl_useraddr, rl_username, rl1, rl2, rl3;
    private TextView tv_name, tv_lv, tv_chuanzhen, tv_addr, tv_website, tv_lxdh;
    /**
     * Local file paths of the last picked or captured image for each slot, starting empty; each is
     * written only by onActivityResult.
     */
    private String path_REQUEST_YINGYE = "", path_REQUEST_SUIWUDENGJI = "", path_REQUEST_ZUZHIJIGOU = "",
            path_REQUEST_YUNSHU = "", path_REQUEST_DAOLU = "";

    private AlertDialog alertDialog;
    private Check_UserInfo check_UserInfo;

    /**
     * Request codes handed to the picker dialog; onActivityResult accepts them only with RESULT_OK
     * and non-null data, while codes 50 to 54 are handled there by separate branches.
     */
    private final int REQUEST_YINGYE = 100;
    private final int REQUEST_SUIWUDENGJI = 102;
    private final int REQUEST_ZUZHIJIGOU = 104;
    private final int REQUEST_YUNSHU = 106;
    private final int REQUEST_DAOLU = 108;
    /**
     * url holds the last request address; the five *_url fields are full image addresses rebuilt
     * by setImageURL on each reply and passed on to PersonInfoEditAct.
     */
    private String url,tv_zzjgdmz_url,tv_yyzz_url,tv_swdj_url,tv_yunshuxuke_url,tv_daolujingying_url;

    /**
     * Cleared by setImage_web, so images come from the web once per activity instance while every
     * later reply refreshes only the texts and URLs.
     */
    private boolean isFirst = true;

    /**
     * The Application object cast to UserInfo in init; it supplies the user id, the logistics id
     * and the user type read in setImage_web.
     */
    UserInfo userInfo;
    private View line_personinfo3;

    /**
     * Created with no Looper during construction, which runs on the UI thread, so its messages run
     * there and may touch views. Case 1 expects msg.obj to be the reply JSON; case 2 writes
     * msg.obj straight into the address row.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ShowBar.dismissProgress(PersonInfoSetActivity.this);
                    check_UserInfo = JSON.parseObject(msg.obj.toString(), Check_UserInfo.class);
                    setInfo();// 设置数据
                    // The URLs must be built before setImage_web reads them; otherwise the first
                    // load would request null addresses.
                    setImageURL();
                    if (isFirst)
                        setImage_web();
                    break;
                case 2:
                    tv_addr.setText(msg.obj.toString());
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.personal_info_activity);
        // The progress bar stays up until a message with what 1 reaches the handler, which
        // dismisses it.
        ShowBar.showProgress("请稍后...", this, true);
        init();
        // init must run first because it sets userInfo, which doHttp reads for the user id.
        // onResume follows onCreate and calls doHttp again, so a fresh start sends two requests;
        // isFirst keeps image loading to the first reply.
        doHttp();

    }

    /**
     * Each call makes a new Volley request queue and a 20-entry in-memory cache shared by the
     * loaders below; LruCache counts entries here, since sizeOf is not overridden. Each view shows
     * ic_menu_rotate while loading and ic_delete if its request fails.
     */
    protected void setImage_web() {
        isFirst = false;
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
        ImageListener listener1 = ImageLoader.getImageListener(iv_yyzz, android.R.drawable.ic_menu_rotate,
                android.R.drawable.ic_delete);
        mImageLoader1.get(tv_yyzz_url, listener1);
        ImageLoader mImageLoader2 = new ImageLoader(mRequestQueue, imageCache);
        ImageListener listener2 = ImageLoader.getImageListener(iv_swdj, android.R.drawable.ic_menu_rotate,
                android.R.drawable.ic_delete);
        mImageLoader2.get(tv_swdj_url, listener2);

        ImageLoader mImageLoader3 = new ImageLoader(mRequestQueue, imageCache);
        ImageListener listener3 = ImageLoader.getImageListener(iv_yunshuxuke, android.R.drawable.ic_menu_rotate,
                android.R.drawable.ic_delete);
        mImageLoader3.get(tv_yunshuxuke_url, listener3);

        // The fourth and fifth images reuse the first loader; all loaders share one queue and one
        // cache, so any of them serves a request the same way.
        ImageListener listener4 = ImageLoader.getImageListener(iv_zzjgdmz, android.R.drawable.ic_menu_rotate,
                android.R.drawable.ic_delete);
        mImageLoader1.get(tv_zzjgdmz_url, listener4);
        // Only user type "2" fetches the road image. This check reads the type from the
        // Application, while init reads it from shared preferences.
        if (userInfo.getUserType().equals("2")) {
            ImageListener listener5 = ImageLoader.getImageListener(iv_daolujingying, android.R.drawable.ic_menu_rotate,
                    android.R.drawable.ic_delete);
            mImageLoader1.get(tv_daolujingying_url, listener5);
        }
    }

    protected void setImageURL() {
        tv_yyzz_url = "http://www.freight.example" + check_UserInfo.getLogistics().getQyyyzzfb();
        tv_zzjgdmz_url = "http://www.freight.example" + check_UserInfo.getLogistics().getFrsfz();
        tv_swdj_url = "http://www.freight.example" + check_UserInfo.getLogistics().getSwdjz();
        // frsfz holds the third certificate of each type (organization code for type "1", the
        // transport permit otherwise); dlzs is the road operation permit, uploaded as dlImgFile.
        tv_yunshuxuke_url = "http://www.freight.example" + check_UserInfo.getLogistics().getFrsfz();
        tv_daolujingying_url = "http://www.freight.example" + check_UserInfo.getLogistics().getDlzs();
    }


    protected void setInfo() {
        tv_name.setText(check_UserInfo.getLogistics().getName());
        tv_chuanzhen.setText(check_UserInfo.getLogistics().getCz());
        tv_lxdh.setText(check_UserInfo.getLogistics().getLxdh());
        tv_website.setText(check_UserInfo.getLogistics().getGfwzdz());
        // The row shows the area name directly followed by gsdh, so area "A" and gsdh "12 B" give
        // "A12 B"; putinfo and the edit button send gsdh alone.
        tv_addr.setText(check_UserInfo.getLogistics().getAreaName() + "" + check_UserInfo.getLogistics().getGsdh());
    }


    private void doHttp() {

        url = getResources().getString(R.string.base_url) + "appUser_findById?userId=" + userInfo.getUserId_2();
        xUtilsGet.getInstance().getJson(this, handler, url, false, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("info", "testtestettes");

        // Runs after onCreate and again whenever a screen started from here closes, so edits made
        // there show on return.
        doHttp();// 再次访问网络，刷新页面

    }

    private void init() {
        line_personinfo3 = findViewById(R.id.line_personinfo3);
        // A single dialog is created here and reused by every setImage call; onActivityResult
        // cancels it.
        alertDialog = new AlertDialog.Builder(PersonInfoSetActivity.this).create();
        rl_chuanzhen = (RelativeLayout) findViewById(R.id.chuanzhen);
        rl_chuanzhen.setOnClickListener(this);
        rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
        rl_phone.setOnClickListener(this);

        rl_wangzhi = (RelativeLayout) findViewById(R.id.rl_wangzhi);
        rl_wangzhi.setOnClickListener(this);

        yingyezhizhao = (RelativeLayout) findViewById(R.id.yingyezhizhao);
        yingyezhizhao.setOnClickListener(this);

        rl_suiwudengji = (RelativeLayout) findViewById(R.id.rl_suiwudengji);
        rl_suiwudengji.setOnClickListener(this);

        rl_sendaddress = (RelativeLayout) findViewById(R.id.rl_sendaddress);
        rl_sendaddress.setOnClickListener(this);

        // Must be assigned before doHttp runs, since doHttp reads the user id from it.
        userInfo = (UserInfo) getApplication();
        iv_back_personal_info = (ImageView) findViewById(R.id.iv_back_personal_info);
        iv_back_personal_info.setOnClickListener(this);

        tv_name = (TextView) findViewById(R.id.textView3);
        tv_addr = (TextView) findViewById(R.id.tv_addr);
        tv_lv = (TextView) findViewById(R.id.textView5);
        tv_website = (TextView) findViewById(R.id.tv_website);
        tv_chuanzhen = (TextView) findViewById(R.id.tv_chuanzhen);
        tv_lxdh = (TextView) findViewById(R.id.tv_phone_number);
        iv_yyzz = (ImageView) findViewById(R.id.iv_yyzz);
        iv_swdj = (ImageView) findViewById(R.id.iv_swdj);
        iv_zzjgdmz = (ImageView) findViewById(R.id.iv_zzjgdmz);
        iv_yunshuxuke = (ImageView) findViewById(R.id.iv_yunshuxuke);
        iv_daolujingying = (ImageView) findViewById(R.id.iv_daolujingying);

        new ImageView(getApplicationContext());

        rl_receiptaddr = (RelativeLayout) findViewById(R.id.rl_receiptaddr);
        rl_receiptaddr.setOnClickListener(this);
        rl_useraddr = (RelativeLayout) findViewById(R.id.rl_useraddr);
        rl_username = (RelativeLayout) findViewById(R.id.rl_username);
        rl_useraddr.setOnClickListener(this);
        rl_username.setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
        // Shared-preference values fill the name and address until the reply replaces them;
        // checkNull turns the text "null" or an empty value into "".
        tv_name.setText(checkNull(getSPF.getName(this)));
        tv_addr.setText(checkNull(getSPF.getGsdh(this)));

        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        rl2.setOnClickListener(this);
        rl3 = (RelativeLayout) findViewById(R.id.rl3);
        rl3.setOnClickListener(this);
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        rl1.setOnClickListener(this);


        // Type "1" hides rl2 and rl3 and leaves rl1; any other type hides rl1, both address rows
        // and the divider, leaving rl2 and rl3.
        if (getSPF.getUserType(this).equals("1")) {
            rl2.setVisibility(View.GONE);
            rl3.setVisibility(View.GONE);
        } else {
            rl1.setVisibility(View.GONE);
            rl_receiptaddr.setVisibility(View.GONE);
            rl_sendaddress.setVisibility(View.GONE);
            line_personinfo3.setVisibility(View.GONE);
        }

    }

    /**
     * 判断字符串是否为空
     */
    public String checkNull(String str) {
        // The text "null" gives "", "" gives "", and "ABC" gives "ABC"; the test compares against
        // the four-letter text, not a null reference.
        return ("null".equals(str) || str.isEmpty() || str.length() == 0) ? "" : str;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl1:
                // These three rows and the two fixed image rows below all go through setImage,
                // which carries the request code into the dialog's buttons.
                setImage(REQUEST_ZUZHIJIGOU);
                break;

            case R.id.rl2:
                setImage(REQUEST_YUNSHU);
                break;

            case R.id.rl3:
                setImage(REQUEST_DAOLU);
                break;


            case R.id.iv_back_personal_info:
                finish();
                break;

            case R.id.rl_username:
                if (check_UserInfo == null) return;
                Intent intent1 = new Intent(this, EdittextName.class);
                intent1.putExtra("title", "公司名称");
                putinfo(intent1);
                startActivity(intent1);
                break;
            case R.id.rl_receiptaddr:
                // addressType "1" and "2" open the same Receipt_Address screen; these rows need no
                // reply and open even before one arrives.
                Intent intent_rec = new Intent(this, Receipt_Address.class);
                intent_rec.putExtra("addressType", "1");
                startActivity(intent_rec);
                break;

            case R.id.rl_sendaddress:
                Intent intent2_send = new Intent(this, Receipt_Address.class);
                intent2_send.putExtra("addressType", "2");

                startActivity(intent2_send);
                break;

            case R.id.rl_useraddr:
                // check_UserInfo is null until the first reply arrives, so this row (like the
                // other rows that send its values) does nothing before it.
                if (check_UserInfo == null) return;
                Intent intent5 = new Intent(this, EditAddr.class);
                putinfo(intent5);
                intent5.putExtra("areaId", check_UserInfo.getLogistics().getAreaId());
                intent5.putExtra("AreaName", check_UserInfo.getLogistics().getAreaName());
                intent5.putExtra("Gsdh", check_UserInfo.getLogistics().getGsdh());
                // Started for a result with code 5, which matches no branch in onActivityResult;
                // the new address shows through the reload in onResume.
                startActivityForResult(intent5, 5);

                break;

            case R.id.chuanzhen:
                if (check_UserInfo == null) return;
                Intent intent2 = new Intent(this, EdittextName.class);
                putinfo(intent2);
                intent2.putExtra("title", "传真");
                startActivity(intent2);

                break;

            case R.id.rl_phone:
                if (check_UserInfo == null) return;
                Intent intent3 = new Intent(this, EdittextName.class);
                putinfo(intent3);
                intent3.putExtra("title", "联系电话");
                startActivity(intent3);
                break;

            case R.id.rl_wangzhi:
                if (check_UserInfo == null) return;
                Intent intent4 = new Intent(this, EdittextName.class);
                putinfo(intent4);
                intent4.putExtra("title", "公司网址");
                startActivity(intent4);
                break;

            case R.id.yingyezhizhao:
                setImage(REQUEST_YINGYE);

                break;

            case R.id.rl_suiwudengji:
                setImage(REQUEST_SUIWUDENGJI);
                break;

            case R.id.button:
                if (check_UserInfo == null) return;
                // Hands the edit screen the shown texts, the raw gsdh as the address and every
                // image URL as built from the latest reply.
                Intent intent6 = new Intent(this, PersonInfoEditAct.class);
                intent6.putExtra("userType", getSPF.getUserType(this));
                intent6.putExtra("tv_name", tv_name.getText().toString());
                intent6.putExtra("tv_addr", check_UserInfo.getLogistics().getGsdh());
                intent6.putExtra("tv_chuanzhen", tv_chuanzhen.getText().toString());
                intent6.putExtra("tv_lxdh", tv_lxdh.getText().toString());
                intent6.putExtra("tv_website", tv_website.getText().toString());
                intent6.putExtra("tv_yyzz_url", tv_yyzz_url);
                intent6.putExtra("tv_swdj_url", tv_swdj_url);
                intent6.putExtra("tv_yunshuxuke_url", tv_yunshuxuke_url);
                intent6.putExtra("tv_daolujingying_url", tv_daolujingying_url);
                intent6.putExtra("tv_zzjgdmz_url", tv_zzjgdmz_url);
                startActivity(intent6);
                break;


            default:
                break;
        }

    }

    /**
     * Passes the values currently on screen, which the reply has filled (the rows that call this
     * wait for it); the address goes as the reply's gsdh alone, since the screen shows area + gsdh.
     */
    private void putinfo(Intent intent) {
        // The extra named "userinfo" carries the logistics id, not the user id.
        intent.putExtra("userinfo", userInfo.getLogisticsId());
        intent.putExtra("name", tv_name.getText().toString());
        intent.putExtra("gsdh", check_UserInfo.getLogistics().getGsdh());
        intent.putExtra("lxdh", tv_lxdh.getText().toString());
        intent.putExtra("cz", tv_chuanzhen.getText().toString());
        intent.putExtra("gfwzdz", tv_website.getText().toString());
    }

    private void setImage(final int requestcode) {

        // show() comes first because it runs the AlertDialog's setup, which installs its own
        // layout. setContentView on the window afterwards replaces that layout; in the reverse
        // order R.layout.dialog would be overwritten.
        alertDialog.show();

        Window win = alertDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);// 此处可以设置dialog显示的位置
        // The whole dialog window is drawn at 70% opacity.
        lp.alpha = 0.7f; // 透明度
        win.setAttributes(lp);
        // Each call re-inflates the layout and attaches new listeners, so the buttons always carry
        // the request code of the row tapped last.
        win.setContentView(R.layout.dialog);

        TextView cancelBtn = (TextView) win.findViewById(R.id.camera_cancel);
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        TextView camera_phone = (TextView) win.findViewById(R.id.camera_phone);
        camera_phone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open while the picker runs; onActivityResult cancels it when
                // any result returns.
                PhotoUtils.openLocalImage(PersonInfoSetActivity.this, requestcode);
            }
        });
        TextView camera_camera = (TextView) win.findViewById(R.id.camera_camera);
        camera_camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoUtils.openCameraImage(PersonInfoSetActivity.this, requestcode);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result closes the picker dialog, including the code-5 result from
        // EditAddr.
        if (alertDialog != null) {
            alertDialog.cancel();
        }

        // Gallery codes 100, 102, 104, 106 and 108 need RESULT_OK and data. The file path comes
        // from getImagePathFromLocal, and the image is decoded, reduced by
        // PhotoUtils.compressionBigBitmap and shown in that slot's view.
        if (requestCode == REQUEST_YINGYE && resultCode == RESULT_OK && null != data) {
            try {
                path_REQUEST_YINGYE = getImagePathFromLocal(data);
                System.out.println("File1 path is----->" + path_REQUEST_YINGYE);
                // The stream is closed only after the view is set; a missing file lands in
                // FileNotFoundException and leaves the view unchanged.
                FileInputStream fis = new FileInputStream(path_REQUEST_YINGYE);
                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                bitmap = PhotoUtils.compressionBigBitmap(bitmap);
                iv_yyzz.setImageBitmap(bitmap);
                fis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (requestCode == REQUEST_SUIWUDENGJI && resultCode == RESULT_OK && null != data) {
            try {
                path_REQUEST_SUIWUDENGJI = getImagePathFromLocal(data);
                System.out.println("File1 path is----->" + path_REQUEST_SUIWUDENGJI);
                FileInputStream fis = new FileInputStream(path_REQUEST_SUIWUDENGJI);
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
        } else if (resultCode == RESULT_OK & requestCode == REQUEST_ZUZHIJIGOU) {
            if (null != data) {

                try {
                    path_REQUEST_ZUZHIJIGOU = getImagePathFromLocal(data);
                    System.out.println("File1 path is----->" + path_REQUEST_ZUZHIJIGOU);
                    FileInputStream fis = new FileInputStream(path_REQUEST_ZUZHIJIGOU);
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    bitmap = PhotoUtils.compressionBigBitmap(bitmap);
                    iv_zzjgdmz.setImageBitmap(bitmap);
                    fis.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 52) {
            path_REQUEST_ZUZHIJIGOU = PhotoUtils.getcameraImagePath();
            Bitmap bitmap = BitmapFactory.decodeFile(path_REQUEST_ZUZHIJIGOU);
            if (bitmap != null) {
                bitmap = PhotoUtils.compressionBigBitmap(bitmap);
                iv_zzjgdmz.setImageBitmap(bitmap);
            }
        } else if (resultCode == RESULT_OK & requestCode == REQUEST_YUNSHU) {
            if (null != data) {

                try {
                    path_REQUEST_YUNSHU = getImagePathFromLocal(data);
                    System.out.println("File1 path is----->" + path_REQUEST_YUNSHU);
                    FileInputStream fis = new FileInputStream(path_REQUEST_YUNSHU);
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    bitmap = PhotoUtils.compressionBigBitmap(bitmap);
                    iv_yunshuxuke.setImageBitmap(bitmap);
                    fis.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 53) {
            path_REQUEST_YUNSHU = PhotoUtils.getcameraImagePath();
            Bitmap bitmap = BitmapFactory.decodeFile(path_REQUEST_YUNSHU);
            if (bitmap != null) {
                bitmap = PhotoUtils.compressionBigBitmap(bitmap);
                iv_yunshuxuke.setImageBitmap(bitmap);
            }
        } else if (resultCode == RESULT_OK & requestCode == REQUEST_DAOLU) {
            if (null != data) {

                try {
                    path_REQUEST_DAOLU = getImagePathFromLocal(data);
                    System.out.println("File1 path is----->" + path_REQUEST_DAOLU);
                    FileInputStream fis = new FileInputStream(path_REQUEST_DAOLU);
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    bitmap = PhotoUtils.compressionBigBitmap(bitmap);
                    iv_daolujingying.setImageBitmap(bitmap);
                    fis.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 54) {
            path_REQUEST_DAOLU = PhotoUtils.getcameraImagePath();
            Bitmap bitmap = BitmapFactory.decodeFile(path_REQUEST_DAOLU);
            if (bitmap != null) {
                bitmap = PhotoUtils.compressionBigBitmap(bitmap);
                iv_daolujingying.setImageBitmap(bitmap);
            }
        }

    }

    /**
     * Returns "" for null data; otherwise it resolves the content URI through the ContentResolver
     * and reads the DATA column of the first row. getColumnIndexOrThrow raises
     * IllegalArgumentException if the provider has no such column.
     */
    private String getImagePathFromLocal(Intent data) {
        String path;
        if (null == data)
            path = "";
        else {
            Uri uri = data.getData();
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            // The file path is read by its column name, whatever the provider's column order. The
            // query must return at least one row.
            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            cursor.close();
        }
        return path;

    }

}
