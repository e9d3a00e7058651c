/*
 * Collects a new vehicle's details (plate, type, load, length, driver name and phone, and photos)
 * and posts them as a form to the server's appCar_addCar endpoint. Car types come from a cached
 * JSON list loaded in onCreate, and both car type and load are chosen through one bottom popup
 * list whose tap handling depends on its title. Photos are picked from the gallery or the camera
 * through a bottom dialog; onActivityResult stores each file path in a field and shows a
 * compressed preview. Submitting checks the required fields, shows a progress bar and sends the
 * request, and a Handler parses the reply and closes the screen on success.
 */
package com.zalmevex.zwb.view.about;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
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
import com.zalmevex.zwb.model.utils.ACache;
import com.zalmevex.zwb.model.utils.PhotoUtils;
import com.zalmevex.zwb.model.utils.Utils;
import com.zalmevex.zwb.model.utils.getSPF;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Add_Car extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity so that anonymous listeners and the Handler can use it as a Context.
     */
    private Add_Car context;

    private EditText et_car_number, et_car_type, et_weight, et_car_length,
            et_name, et_phone_num;

    private RelativeLayout rl_car_type, rl_weight, rl_select_car_iamge,
            rl_select_operation_certificate, rl_select_driving_license, rl_car_length;


    private TextView tv_add_newcar;

    private ImageView iv_car_image, iv_operation_certificate, iv_driving_license;


    /**
     * Non-null only while a picker popup is showing; onClick opens a new popup only when this is
     * null, and onDismiss sets it back to null.
     */
    private PopupWindow popupWindow = null;

    private QuickAdapter<AddCarType> mPopAdapter;
    /**
     * Backs the popup adapter. Each picker click clears and refills it before the popup is built,
     * so it holds only the items of the picker being opened.
     */
    private List<AddCarType> dataList = new ArrayList<AddCarType>();

    /**
     * Filled from the cache in initData. In the picker, each item's value is shown and its
     * detailId becomes carTypeId.
     */
    private List<AddCarType> carTypeList = new ArrayList<AddCarType>();

    /**
     * Parsed from the "kindsData" cache entry in initData.
     */
    private List<AddCarType> goodsList = new ArrayList<AddCarType>();
    /**
     * Set only when a popup titled "请选择货物类型" is tapped; onClick never opens one with that title.
     */
    private AddCarType goodBean = null;
    private AddCarType carBean = null;

    /**
     * Twelve load options, shown in this order in the load picker; tapping one copies its string
     * into et_weight, so the tenth row writes "10".
     */
    private String car_weight[] = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "22"};

    /**
     * Used by the gallery branches of onActivityResult; each pick replaces it with the newly
     * compressed preview.
     */
    private Bitmap bitmap;
    private AlertDialog alertDialog;
    /**
     * Request codes handed to setImage: 100 for the operation certificate, 102 for the driving
     * license and 104 for the car image; onActivityResult sends each result to its slot by these
     * codes.
     */
    private final int SYS_INTENT_REQUEST1 = 100;// 程序回传浏览系统照片
    private final int SYS_INTENT_REQUEST2 = 102;// 程序回传浏览系统照片
    private final int SYS_INTENT_REQUEST3 = 104;// 程序回传浏览系统照片

    /**
     * Stays null until a car type is tapped in the popup; submitting needs it to be non-empty.
     */
    private String carTypeId = null;
    private String userId;

    /**
     * An empty string means no photo has been picked. doHttpRequest adds a file only when the path
     * has characters.
     */
    private String operation_certificate_Path = "";
    private String driving_license_Path = "";
    private String car_Image_Path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.add_car_activity);
        context = this;
        // Read once here and sent later as logistics.logisticsId.
        userId = getSPF.getUserlogisticsId(context);
        init();
        // Runs after init, so carTypeList is filled before the user can open the car-type picker.
        initData();
    }

    private void init() {
        setTitle("增加车辆");
        et_car_number = (EditText) findViewById(R.id.et_car_number);
        et_car_type = (EditText) findViewById(R.id.et_car_type);
        et_weight = (EditText) findViewById(R.id.et_weight);
        et_car_length = (EditText) findViewById(R.id.et_car_length);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone_num = (EditText) findViewById(R.id.et_phone_num);
        iv_car_image = (ImageView) findViewById(R.id.iv_car_image);
        rl_car_type = (RelativeLayout) findViewById(R.id.rl_car_type);
        rl_car_type.setOnClickListener(this);
        rl_weight = (RelativeLayout) findViewById(R.id.rl_weight);
        rl_weight.setOnClickListener(this);
        rl_car_length = (RelativeLayout) findViewById(R.id.rl_car_length);
        rl_car_length.setOnClickListener(this);
        iv_operation_certificate = (ImageView) findViewById(R.id.iv_operation_certificate);
        iv_driving_license = (ImageView) findViewById(R.id.iv_driving_license);
        rl_select_car_iamge = (RelativeLayout) findViewById(R.id.rl_select_car_iamge);
        rl_select_car_iamge.setOnClickListener(this);
        rl_select_operation_certificate = (RelativeLayout) findViewById(R.id.rl_select_operation_certificate);
        rl_select_operation_certificate.setOnClickListener(this);
        rl_select_driving_license = (RelativeLayout) findViewById(R.id.rl_select_driving_license);
        rl_select_driving_license.setOnClickListener(this);
        tv_add_newcar = (TextView) findViewById(R.id.tv_add_newcar);
        tv_add_newcar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_car_type:
                dataList.clear();
                dataList.addAll(carTypeList);
                // Opens the popup only if none is showing, so tapping again while it is open does
                // not stack a second popup.
                if (popupWindow == null) {
                    showPopwindow("请选择车型辆");
                }
                break;
            case R.id.rl_weight:
                dataList.clear();
                // Each load string is wrapped in an AddCarType with only its value set, because
                // the adapter and the tap handler read only getValue.
                for (String weight : car_weight) {
                    AddCarType item = new AddCarType();
                    item.setValue(weight);
                    dataList.add(item);
                }
                if (popupWindow == null) {
                    showPopwindow("请选择载重");
                }
                break;
            case R.id.rl_car_length:
                // This row has no picker; it only moves focus to the length field.
                et_car_length.requestFocus();
                break;
            case R.id.rl_select_car_iamge:
                setImage(SYS_INTENT_REQUEST3);
                break;
            case R.id.rl_select_operation_certificate:
                setImage(SYS_INTENT_REQUEST1);
                break;
            case R.id.rl_select_driving_license:
                setImage(SYS_INTENT_REQUEST2);
                break;
            case R.id.tv_add_newcar:
                // The checks run left to right and stop at the first failure, so only the first
                // empty field gives a toast. Length is optional. carTypeId gets a value only from
                // the car-type picker, and checkIsNull shows no message when it fails.
                if (!checkEt(et_car_number) || !checkEt(et_car_type) || !checkEt(et_weight)
                        || !checkEt(et_name) || !checkEt(et_phone_num) || !checkIsNull(carTypeId)) {
                    break;
                }
                // The progress bar is not cancelable; both request callbacks dismiss it.
                ShowBar.showProgress("", context, false);
                doHttpRequest();
                break;
        }
    }


    /**
     * Opens a chooser dialog at the bottom of the screen, with its window alpha set to 0.7. Both
     * the gallery and the camera option pass the same requestcode, so the result returns to the
     * slot that opened the dialog. The dialog stays open until its cancel button is tapped or
     * onActivityResult cancels it.
     */
    private void setImage(final int requestcode) {
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window win = alertDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();

        win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.alpha = 0.7f;
        win.setAttributes(lp);
        win.setContentView(R.layout.dialog);
        TextView cancelBtn = (TextView) win.findViewById(R.id.camera_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        TextView camera_phone = (TextView) win.findViewById(R.id.camera_phone);
        camera_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoUtils.openLocalImage(Add_Car.this, requestcode);
            }
        });
        TextView camera_camera = (TextView) win.findViewById(R.id.camera_camera);
        camera_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoUtils.openCameraImage(Add_Car.this, requestcode);
            }
        });
    }

    private void doHttpRequest() {
        // Endpoint is the base_url resource followed by "appCar_addCar".
        String url = getResources().getString(R.string.base_url)
                + "appCar_addCar";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String name = et_name.getText().toString();
        String carNumber = et_car_number.getText().toString();
        String tonnage = et_weight.getText().toString();
        String userNumber = et_phone_num.getText().toString();
        // Fields that have no input on this screen are sent as empty strings, so every key is
        // always in the form.
        String square = "";
        String height = "";
        String length = et_car_length.getText().toString();
        String width = "";

        String enumerationDetail = carTypeId;
        String frameNumber = "";
        String motorNumber = "";
        String insuranceNumber = "";

        String logistics_logisticsId = userId;
        // The logistics type is always "2" on this screen.
        String logistics_logisticsType = "2";

        params.addBodyParameter("carUserName", name);
        params.addBodyParameter("userNumber", userNumber);
        params.addBodyParameter("tonnage", tonnage);
        params.addBodyParameter("carNumber", carNumber);

        params.addBodyParameter("square", square);
        params.addBodyParameter("height", height);
        // The length goes under the key "lenght" as written; renaming the key changes the form
        // field that is sent.
        params.addBodyParameter("lenght", length);
        params.addBodyParameter("width", width);

        // Carries the detailId of the car type picked in the popup.
        params.addBodyParameter("carType.enumerationDetail", enumerationDetail);

        params.addBodyParameter("frameNumber", frameNumber);
        params.addBodyParameter("motorNumber", motorNumber);
        params.addBodyParameter("insuranceNumber", insuranceNumber);
        params.addBodyParameter("logistics.logisticsId", logistics_logisticsId);
        params.addBodyParameter("logistics.logisticsType",
                logistics_logisticsType);

        // Only the two document photos are attached, each only when its path is non-empty.
        if (operation_certificate_Path.length() != 0) {
            params.addBodyParameter("yyFile", new File(operation_certificate_Path));
        }

        if (driving_license_Path.length() != 0) {
            params.addBodyParameter("ajjs", new File(driving_license_Path));
        }

        if (car_Image_Path.length() != 0) {
            // the car image is not uploaded
        }
        // On failure, a toast is shown and the progress bar closed. On success, the raw body goes
        // to the handler as message 0x01, so it is parsed in handleMessage.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastInfo("失败");
                        ShowBar.dismissProgress(context);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Message.obtain(handler, 0x01, responseInfo.result).sendToTarget();
                        ShowBar.dismissProgress(context);
                    }
                });
    }

    /**
     * Expects a JSON object with a "state" string. "true" shows a success toast and finishes the
     * activity; any other value shows the "error" field. A missing key or an unparsable body
     * throws a JSONException, which is only printed, so the user sees no message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x01:
                    try {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        if (json.getString("state").equals("true")) {
                            Toast.makeText(context, "新增车辆成功", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(context, "新增车辆失败," + json.getString("error"), Toast.LENGTH_LONG).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    break;
            }
        }
    };

    /**
     * Returns false for an empty string and true otherwise, with no toast; "" gives false and "12"
     * gives true.
     */
    private boolean checkIsNull(String value) {
        boolean pass = true;
        if (value.length() == 0) {
            pass = false;
        }
        return pass;
    }


    // 检查EditText的内容是否为空，若为空返回false
    public boolean checkEt(EditText et) {
        boolean pass = true;
        // Compares with "" only, so a field of spaces counts as filled; each failing call shows
        // its own toast.
        String value = et.getText().toString();
        if (value.equals("")) {
            pass = false;
            Toast.makeText(context, "请将信息填写完整", Toast.LENGTH_SHORT).show();
        }
        return pass;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser dialog is closed on every result, including a cancelled pick.
        if (alertDialog != null) {
            alertDialog.cancel();
        }
        // 相册－－－－－－－－－＝
        if (requestCode == SYS_INTENT_REQUEST1
                && resultCode == Activity.RESULT_OK && data != null) {
            try {
                // The path is stored before the file is opened, so it is kept for upload even if
                // reading the preview fails.
                operation_certificate_Path = getImagePathFromLocal(data);
                System.out.println("File1 path is----->"
                        + operation_certificate_Path);

                FileInputStream fis = new FileInputStream(
                        operation_certificate_Path);
                bitmap = BitmapFactory.decodeStream(fis);
                // The image is decoded at full size, then shrunk by PhotoUtils before it is shown.
                bitmap = PhotoUtils.compressionBigBitmap(bitmap);
                iv_operation_certificate.setImageBitmap(bitmap);
                fis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (requestCode == SYS_INTENT_REQUEST2
                && resultCode == Activity.RESULT_OK && data != null) {
            try {
                driving_license_Path = getImagePathFromLocal(data);
                System.out.println("File1 path is----->"
                        + driving_license_Path);

                FileInputStream fis = new FileInputStream(driving_license_Path);
                bitmap = BitmapFactory.decodeStream(fis);
                bitmap = PhotoUtils.compressionBigBitmap(bitmap);
                iv_driving_license.setImageBitmap(bitmap);
                fis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == SYS_INTENT_REQUEST3
                && resultCode == Activity.RESULT_OK && data != null) {
            // Same as the two branches above, for the car image; it catches only
            // FileNotFoundException.
            car_Image_Path = getImagePathFromLocal(data);

            try {
                FileInputStream fis = new FileInputStream(car_Image_Path);
                bitmap = BitmapFactory.decodeStream(fis);
                bitmap = PhotoUtils.compressionBigBitmap(bitmap);
                iv_car_image.setImageBitmap(bitmap);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }
        // 相机照片－－－－－－－－＝
        else if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            operation_certificate_Path = PhotoUtils.getcameraImagePath();
            Bitmap cameraBitmap = BitmapFactory.decodeFile(operation_certificate_Path);
            if (cameraBitmap != null) {
                cameraBitmap = PhotoUtils.compressionBigBitmap(cameraBitmap);
                iv_operation_certificate.setImageBitmap(cameraBitmap);
            }
        } else if (requestCode == 51 && resultCode == Activity.RESULT_OK) {
            driving_license_Path = PhotoUtils.getcameraImagePath();
            Bitmap cameraBitmap = BitmapFactory.decodeFile(driving_license_Path);
            if (cameraBitmap != null) {
                cameraBitmap = PhotoUtils.compressionBigBitmap(cameraBitmap);
                iv_driving_license.setImageBitmap(cameraBitmap);
            }
        } else if (requestCode == 52 && resultCode == Activity.RESULT_OK) {
            car_Image_Path = PhotoUtils.getcameraImagePath();
            Bitmap cameraBitmap = BitmapFactory.decodeFile(car_Image_Path);
            if (cameraBitmap != null) {
                cameraBitmap = PhotoUtils.compressionBigBitmap(cameraBitmap);
                iv_car_image.setImageBitmap(cameraBitmap);
            }
        }
    }

    /**
     * Writes the intent's "data" bitmap as a JPEG at quality 100 into a zwbImage folder under
     * external storage, creating the folder if it is missing. The file is named with a 17-digit
     * timestamp plus ".jpg". The method returns storagePath, or null when the file cannot be
     * opened.
     */
    private String getImagePathFromCamera(Intent data) {
        String imageName = "";
        FileOutputStream out = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String date = formatter.format(System.currentTimeMillis());
        imageName = date + ".jpg";
        Log.i("camera.log", "image name:" + imageName);
        Toast.makeText(this, imageName, Toast.LENGTH_LONG).show();

        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        String storagePath = Environment.getExternalStorageDirectory().getPath();
        File file = new File(storagePath + "/" + "zwbImage" + "/");
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }

        String fileName = file.getPath() + "/" + imageName;

        Log.i("camera.log", "camera file path:" + fileName);
        try {
            out = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return storagePath;

    }

    /**
     * Queries the picked image's URI with the full projection and reads the DATA column of the
     * first row as the file path.
     */
    public String getImagePathFromLocal(Intent data) {
        // 获取图片路径
        Uri selectedImage = data.getData();
        Cursor cursor = getContentResolver().query(selectedImage,
                null, null, null, null);
        cursor.moveToFirst();
        String picturePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        cursor.close();
        return picturePath;

    }

    /**
     * Bottom list picker over dataList. The title decides what a tap sets: "请选择货物类型" sets
     * goodBean, "请选择载重" sets the weight, and any other title sets the car type and carTypeId.
     */
    private void showPopwindow(final String title) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.list_item_pop, null);
        // The popup fills the screen width and fits its content height; focusable so it takes
        // touch input.
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // Translucent dark background for the popup.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        // The popup is shown before its list is wired; the adapter and listener set below still
        // apply, since they change the same view.
        popupWindow.showAtLocation(tv_add_newcar, Gravity.BOTTOM, 0, 0);
        ListView popListView = (ListView) view.findViewById(R.id.listView);
        TextView popTitle = (TextView) view.findViewById(R.id.popTitle);
        Button yesBtn = (Button) view.findViewById(R.id.yesBtn);
        RelativeLayout popBottom = (RelativeLayout) view.findViewById(R.id.popBottom);
        // The confirm button and bottom bar are hidden, so tapping a row is the only way to pick.
        yesBtn.setVisibility(View.GONE);
        popBottom.setVisibility(View.GONE);

        popTitle.setText(title);

        // Dims the activity window while the popup is open; onDismiss restores it with
        // setWindowAlpha1f.
        Utils.getInstance().setWindowAlpha(this);

        // Shows dataList, so the rows are whatever onClick put there before it called this method.
        mPopAdapter = new QuickAdapter<AddCarType>(context,
                R.layout.pop_list_item, dataList) {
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
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {

                // The popup is dismissed first; mPopAdapter is a field, so the tapped item can
                // still be read from it afterwards.
                popupWindow.dismiss();
                if (title.equals("请选择货物类型")) {
                    goodBean = mPopAdapter.getItem(position);
                } else if (title.equals("请选择载重")) {
                    et_weight.setText(mPopAdapter.getItem(position).getValue());
                } else {
                    carBean = mPopAdapter.getItem(position);
                    carTypeId = carBean.getDetailId();
                    et_car_type.setText(carBean.getValue());
                }
                // Every pick ends with a toast of the picked value.
                ToastInfo(mPopAdapter.getItem(position).getValue());

            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Clearing the field lets the next picker tap build a new popup.
                popupWindow = null;
                Utils.getInstance().setWindowAlpha1f(context);
            }
        });

    }

    private void initData() {

        // Both lists come from the ACache folder at the Utils cache path, under the keys
        // "kindsData" and "carType", parsed by fastjson into AddCarType items.
        goodsList = JSON.parseArray(
                ACache.get(Utils.getInstance().CachePath(context)).getAsString("kindsData"), AddCarType.class);
        carTypeList = JSON.parseArray(
                ACache.get(Utils.getInstance().CachePath(context)).getAsString("carType"), AddCarType.class);

    }

}
