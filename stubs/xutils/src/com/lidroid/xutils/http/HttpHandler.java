// Stands in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members this app calls.
package com.lidroid.xutils.http;

/** What HttpUtils.send returns; the app never uses it. */
public class HttpHandler<T> {
}
