/*
 * Splash screen that tries an automatic login with the saved user name and password, then opens
 * the matching screen. onCreate starts a background thread, starts ModelBiz loading, reads the
 * saved credentials and sends the login only when a network is available and both values are
 * non-empty. The login callback and the thread share two volatile flags: logging keeps the thread
 * waiting, and isStart records success. After at least two seconds the thread posts a message to
 * the handler. The handler opens either the login screen or a home screen chosen by user type, and
 * the splash finishes.
 */
package com.zalmevex.zwb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalmevex.zwb.model.appcation.UserInfo;
import com.zalmevex.zwb.model.bean.LoginBead;
import com.zalmevex.zwb.model.http.ModelBiz;
import com.zalmevex.zwb.model.utils.ACache;
import com.zalmevex.zwb.view.CarsUser;
import com.zalmevex.zwb.view.MainActivity;
import com.zalmevex.zwb.view.login.LoginActivity;
import com.zenvorix.wxb.R;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends Activity {
    private Context context;
    private String userName;
    private String userPwd;
    /**
     * Becomes true only after a reply with state "true" whose user was stored; on any other
     * outcome it stays false and the user is sent to the login screen.
     */
    private volatile boolean isStart = false;
    /** True while the saved login is on its way: the splash waits for its answer. */
    private volatile boolean logging = false;
    private UserInfo userInfo;
    private ACache mACache;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题栏
        try {
            setContentView(R.layout.activity_start);
            context = this;
            // Started before doLogin sets logging; the thread sleeps two seconds before it first
            // reads the flag.
            new MyThread().start();
            new ModelBiz().getData(context);
            SharedPreferences share = getSharedPreferences("user", MODE_PRIVATE);
            userName = share.getString("username", "");
            // Spaces are stripped from both values, so a saved value made only of spaces counts as
            // empty and skips the login.
            userName = userName.replace(" ", "");
            userPwd = share.getString("userpwd", "");
            userPwd = userPwd.replace(" ", "");
            userInfo = (UserInfo) getApplication();
            userInfo.addActivity(this);
            // With no network a toast is shown and no login is sent; the thread then finds isStart
            // false and opens the login screen.
            if (doConnect()) {
                if (!userName.equals("") && !userPwd.equals("")) {
                    doLogin(userName, userPwd);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void doLogin(String userName, String password) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userName", userName);
        params.addBodyParameter("password", password);
        String url = getString(R.string.base_url) + "appUser_login";
        // Set before the request is sent, so the waiting thread holds the splash until a callback
        // clears the flag.
        logging = true;
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String errorMsg) {
                // A failed request leaves isStart false, so the splash goes on to the login
                // screen.
                logging = false;
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                String result = response.result;
                String state;
                try {
                    JSONObject reply = new JSONObject(result);
                    state = reply.getString("state");
                    if (state.equals("false")) {
                        isStart = false;
                    } else if (state.equals("true")) {
                        saveUserinfo(reply.getString("user"));
                        isStart = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Cleared last, after isStart has been written, so when the thread stops waiting
                // it sees the final result.
                logging = false;
            }
        });
    }

    private boolean doConnect() {
        boolean isNetConnect = true;
        ConnectivityManager conn = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = conn.getActiveNetworkInfo();
        if (net == null || !net.isAvailable()) {
            Toast.makeText(this, "请先连接网络", Toast.LENGTH_LONG).show();
            isNetConnect = false;
        }
        return isNetConnect;
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 1 opens the login screen; 2 opens CarsUser for user type "3" and MainActivity
                // for any other type.
                case 1:
                    startActivity(new Intent(context, LoginActivity.class));
                    break;
                case 2:
                    if (userInfo.getUserType().equals("3")) {
                        startActivity(new Intent(context, CarsUser.class));
                    } else
                        startActivity(new Intent(context, MainActivity.class));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Waits two seconds, then polls every 100 ms while a login is in flight. It then posts 1 or 2
     * to the handler and finishes the splash.
     */
    public class MyThread extends Thread {
        @Override
        public void run() {
            try {
                sleep(2 * 1000);
                while (logging) {
                    sleep(100);
                }
                if (!isStart) {
                    Message.obtain(handler, 1).sendToTarget();
                } else {
                    Message.obtain(handler, 2).sendToTarget();
                }
                // Runs right after the message is posted, so the splash closes while the next
                // screen opens.
                finish();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Copies the parsed user into the application-wide UserInfo, which the handler reads for the
     * user type. Every field except Aptitude is also written to the userinfo preferences.
     */
    protected  void saveUserinfo(String userJson) throws  JSONException{
        LoginBead loginBead = JSON.parseObject(userJson,LoginBead.class);
        //取出保存到application
        userInfo.setUserId(loginBead.getUserId());
        userInfo.setUserName(loginBead.getUserName());
        userInfo.setUserType(loginBead.getUserType());
        userInfo.setLogisticsId(loginBead.getLogisticsId());
        userInfo.setLv(loginBead.getLv());
        userInfo.setName(loginBead.getName());
        userInfo.setGsdh(loginBead.getGsdh());
        userInfo.setAptitude(loginBead.getAptitude());
        userInfo.setCarId(loginBead.getCarId());
        userInfo.setCarNumber(loginBead.getCarNumber());
        //取出保存到本地
        SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("UserId", loginBead.getUserId());
        editor.putString("UserName", loginBead.getUserName());
        editor.putString("UserType", loginBead.getUserType());
        editor.putString("LogisticsId", loginBead.getLogisticsId());
        editor.putString("Lv", loginBead.getLv());
        editor.putString("Name", loginBead.getName());
        editor.putString("Gsdh", loginBead.getGsdh());
        editor.putString("CarId", loginBead.getCarId());
        editor.putString("CarNumber", loginBead.getCarNumber());
        editor.commit();
    }

}
