/*
 * Stateless helpers reached through one shared instance: screen size and dip-to-pixel conversion
 * from display metrics, hiding the soft keyboard, random UUIDs, an installed-package check, dial
 * and call intents, and a device brand check.
 */
package com.evnorex.tts.from.qixin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.UUID;

/**
 * 获取Android移动设备的屏幕、设备配置等信息。
 */
public class ClientUtils {

    private static ClientUtils instance = null;

    private ClientUtils() {
    }

    public static ClientUtils getInstance() {

        // Created lazily on the first call; later calls return the same object.
        if (instance == null) {
            instance = new ClientUtils();
        }
        return instance;
    }


    /**
     * 获取客户端屏幕的宽度
     */
    @SuppressWarnings("deprecation")
    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取客户端屏幕的高度
     */
    @SuppressWarnings("deprecation")
    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * dip 转 px
     */
    public int dip2px(Context context, float dip) {
        final float scale = getScreenDensity(context);
        // Adding 0.5 before the cast rounds non-negative values to the nearest pixel: 3 dip at
        // density 1.5 gives 4.5 + 0.5, so 5 px.
        return (int) (dip * scale + 0.5);
    }

    //关闭软键盘
    public void closeInput(Context context, Activity activity) {
        try {
            InputMethodManager imms = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when the input method reports an active view.
            boolean isOpenInput = imms.isActive();
            if (isOpenInput) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // With no focused view this is null; the exception on the next line is caught
                // below and nothing is hidden.
                View focusView = activity.getCurrentFocus();
                IBinder token = focusView.getWindowToken();
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UUID getUuid() {
        return UUID.randomUUID();
    }

    /**
     * 检查浏览器
     */
    public boolean checkBrowser(String packageName, Context context) {
        boolean result = false;
        // Null or empty names return false without a lookup.
        if (!(packageName == null || "".equals(packageName))) {
            try {
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                // Reached only when the lookup found the package; an unknown name throws
                // NameNotFoundException instead.
                result = true;
            } catch (PackageManager.NameNotFoundException e) {
                result = false;
            }
        }
        return result;
    }

    /**
     * 拨打电话，不直接打电话
     */
    public void callPhonePan(String tel, Context context) {
        // ACTION_DIAL only fills the number into the dialer; the user still presses call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        context.startActivity(intent);
    }

    /**
     * 拨打电话，直接拨打电话
     */
    public void callPhonePass(String tel, Context context) {
        // ACTION_CALL starts the call at once and needs the call-phone permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
        context.startActivity(intent);
    }

    /**
     * 是否是小米品牌
     */
    public boolean isOthersBrand(Context context) {
        boolean isOthers = false;

        String brand = android.os.Build.BRAND;
        Log.i("info", "牌子:" + brand);

        // Exact, case-sensitive match on Build.BRAND; any other value returns false.
        if (brand.equals("Xiaomi")) {//小米
            isOthers = true;
        }

        return isOthers;

    }

}
