/*
 * Formatting helpers reached through one lazily created shared instance: minutes to an hours
 * string, a string list to an array, and weekday codes to Chinese day characters.
 */
package com.evnorex.tts.from.qixin.utils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 计算类
 */
public class ReckonUtils {
    private static ReckonUtils instance = null;

    private ReckonUtils() {
    }

    public static ReckonUtils getInstance() {

        if (instance == null) {
            instance = new ReckonUtils();
        }
        return instance;
    }

    /**
     * 将分钟转成小时
     */
    public String formatMinToHour(Long min) {
        // Whole hours print alone, e.g. 120 gives "2小时"; otherwise the leftover minutes follow
        // with no unit, e.g. 90 gives "1小时30".
        if (min % 60 == 0) return min / 60 + "小时";
        return min / 60 + "小时" + min % 60;
    }

    /**
     * ArrayList 转 普通数组
     */
    public String[] ListComArray(ArrayList<String> list) {
        return list.toArray(new String[list.size()]);
    }

    /**
     * 星期数字串 -->中文串
     */
    public ArrayList<String> List1ComList1(ArrayList<String> listPost, ArrayList<String> listShow) {
        String[] post = listPost.toArray(new String[listPost.size()]);
        // String sort matches numeric order for the single-digit codes 1 to 7.
        Arrays.sort(post);
        for (int j = 0; j < post.length; j++) {
            // Maps 1 to 日 through 7 to 六, appending to listShow; other numbers add nothing and
            // non-numeric text throws NumberFormatException.
            switch (Integer.parseInt(post[j])) {
                case 7:
                    listShow.add("六");
                    break;
                case 6:
                    listShow.add("五");
                    break;
                case 5:
                    listShow.add("四");
                    break;
                case 4:
                    listShow.add("三");
                    break;
                case 3:
                    listShow.add("二");
                    break;
                case 2:
                    listShow.add("一");
                    break;
                case 1:
                    listShow.add("日");
                    break;

            }
        }

        return listShow;
    }
}
