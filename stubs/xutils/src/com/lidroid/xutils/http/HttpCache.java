// Stands in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members this app calls.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.HttpRequest;

import java.util.EnumMap;
import java.util.Map;

/** Only records the per-method switch: this stand-in keeps no cache and always asks the server. */
public class HttpCache {
    private final Map<HttpRequest.HttpMethod, Boolean> enabled = new EnumMap<>(HttpRequest.HttpMethod.class);

    public void setEnabled(HttpRequest.HttpMethod method, boolean enabled) {
        this.enabled.put(method, enabled);
    }
}
