/*
 * Holds only a lazily created shared instance; getInstance creates it on the first call and
 * returns it afterwards.
 */
package com.evnorex.tts.from.qixin.utils;

/**
 * wifi工具
 */
public class WifiUtils {

    private static WifiUtils instance = null;

    private WifiUtils() {

    }

    public static WifiUtils getInstance() {

        if (instance == null) {
            instance = new WifiUtils();
        }

        return instance;
    }


}
