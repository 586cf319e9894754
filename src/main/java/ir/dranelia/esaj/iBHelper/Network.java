/*
 * Builds and sends one Volley string request per Network object: newConnection creates it, the
 * chained setters fill the parameters, method (POST unless changed), caching, cookie flag and the
 * two EventList listeners, and start builds the request from those fields and queues it through
 * the application. Responses ignore the server's expiry headers and get a fixed 3-minute soft and
 * 24-hour hard expiry. With the cookie flag on, Set-Cookie values are saved to a preference, and
 * every request, flagged or not, sends the saved value in its Cookie header. A shared static
 * progress dialog opened by showProgress is closed on success, on failure, or when no network is
 * found.
 */
package ir.dranelia.esaj.iBHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Header;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import ir.dranelia.esaj.R;
import ir.dranelia.esaj.Structures.EventList;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class Network extends Volley {

    /**
     * Application singleton, used for system services, the request queue, listener notification
     * and the cookie preference.
     */
    private MyApplication app;
    private String url;
    private Map<String, String> params;
    /**
     * Holds a Volley Request.Method constant; starts as POST.
     */
    private int http_method;
    private boolean cache;
    private boolean cookie;
    private EventList successListener;
    private EventList failedListener;
    private CookieManager cookieManager;

    private Network(String url) {
        this.app = MyApplication.getInstance();
        this.http_method = Request.Method.POST;
        this.cache = false;
        this.cookie = false;
        this.url = url;
        // Each connection has its own cookie store, filled only from its own response in
        // parseNetworkResponse; only the saved preference carries cookies forward.
        this.cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        // Form fields for the request; a repeated key in setParam keeps only the last value.
        this.params = new HashMap<>();
    }

    public static Network newConnection(String url) {
        return new Network(url);
    }

    private int getHttpMethod() {
        return http_method;
    }

    /**
     * Matching ignores case; any other string, such as "put", leaves the current method unchanged,
     * and a null method throws NullPointerException.
     */
    public Network setHttpMethod(String method) {
        if (method.toLowerCase().equals("post")) {
            this.http_method = Request.Method.POST;
        } else if (method.toLowerCase().equals("get")) {
            this.http_method = Request.Method.GET;
        }
        return this;
    }

    private Map<String, String> getParams() {
        return params;
    }

    public Network setParam(String key, String value) {
        this.params.put(key, value);
        return this;
    }

    private boolean isCache() {
        return cache;
    }

    public Network setCache(boolean cache) {
        this.cache = cache;
        return this;
    }

    private boolean isCookie() {
        return cookie;
    }

    public Network setCookie(boolean cookie) {
        this.cookie = cookie;
        return this;
    }

    /**
     * True only when an active network exists and is connected or connecting; otherwise start
     * queues nothing and reports CONNECTION_FAILED.
     */
    private boolean netAvailable() {
        ConnectivityManager netCheck = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        return netCheck.getActiveNetworkInfo() != null && netCheck.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    private EventList getSuccessListener() {
        return successListener;
    }

    public Network setSuccessListener(EventList SuccessListener) {
        this.successListener = SuccessListener;
        return this;
    }

    private EventList getFailedListener() {
        return failedListener;
    }

    public Network setFailedListener(EventList failedListener) {
        this.failedListener = failedListener;
        return this;
    }

    public void start() {
        if (netAvailable()) {
            StringRequest request = new StringRequest(getHttpMethod(), url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Timber.d("LOG: response: " + response);
                    // The dialog closes before any listener runs, and saveCookie runs before the
                    // success listener, so a request started from that listener already sends the
                    // new cookie.
                    if (MyApplication.alertDialog != null && MyApplication.alertDialog.isShowing()) {
                        MyApplication.alertDialog.dismiss();
                    }
                    if (isCookie()) {
                        saveCookie();
                    }
                    if (getSuccessListener() != null) {
                        app.notifyListener(getSuccessListener(), response);
                    } else {
                        Timber.d("LOG: VolleySuccessResponse: " + response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (MyApplication.alertDialog != null && MyApplication.alertDialog.isShowing()) {
                        MyApplication.alertDialog.dismiss();
                    }
                    // Without a failed listener the error is only logged, so notifyFailure always
                    // has a listener to notify.
                    if (getFailedListener() != null) {
                        notifyFailure(error);
                    } else {
                        Timber.d("LOG: VolleyError: " + error.getMessage());
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return Network.this.params;
                }

                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    Response<String> result;
                    try {
                        // Server headers are parsed first to fill fields such as the ETag; a null
                        // result, as for a no-cache answer, gets an empty entry, since the expiry
                        // times below replace whatever the server asked for.
                        Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                        if (cacheEntry == null) {
                            cacheEntry = new Cache.Entry();
                        }

                        final long cacheHitButRefreshed = 3 * 60 * 1000L; // in 3 minutes cache will be hit, but also refreshed on background
                        final long cacheExpired = 24 * 60 * 60 * 1000L;   // in 24 hours this cache entry expires completely
                        // For a response at now = 1,000,000 ms, softTtl becomes 1,180,000 (plus
                        // 180,000) and ttl 87,400,000 (plus 86,400,000).
                        long now = System.currentTimeMillis();
                        long softExpire = now + cacheHitButRefreshed;
                        long ttl = now + cacheExpired;
                        cacheEntry.data = response.data;
                        cacheEntry.softTtl = softExpire;
                        cacheEntry.ttl = ttl;
                        String headerValue;
                        headerValue = response.headers.get("Date");
                        if (headerValue != null) {
                            cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
                        }
                        headerValue = response.headers.get("Last-Modified");
                        if (headerValue != null) {
                            cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
                        }
                        // In the loop below, CookieManager.put keeps only Set-Cookie and
                        // Set-Cookie2 entries and ignores other headers, so passing every header
                        // one at a time is enough.
                        cacheEntry.responseHeaders = response.headers;
                        // Only a request that saves cookies reads them, from its own response.
                        if (isCookie())
                            for (Header header : response.allHeaders)
                                cookieManager.put(URI.create(url), Collections.singletonMap(header.getName(), Collections.singletonList(header.getValue())));
                        // parseCharset takes the charset from Content-Type and falls back to
                        // ISO-8859-1; an unknown charset name throws UnsupportedEncodingException,
                        // an IOException, so the response becomes a ParseError.
                        String resp = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        result = Response.success(resp, cacheEntry);
                    } catch (IOException e) {
                        result = Response.error(new ParseError(e));
                    }
                    return result;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The base Request returns an immutable empty map, so it is swapped for a
                    // HashMap before setCookie adds to it.
                    Map<String, String> headers = super.getHeaders();
                    if (headers == null || headers.equals(Collections.emptyMap())) {
                        headers = new HashMap<String, String>();
                    }
                    return setCookie(headers);
                }
            };
            // A 10-second timeout with no retries: the request is sent once and fails as a
            // TimeoutError if the server does not answer. A failed call is never resent, so a POST
            // body is never submitted twice.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Decides whether Volley stores and looks up the entry built in parseNetworkResponse;
            // with false, the default set in the constructor, those expiry times have no effect.
            request.setShouldCache(isCache());
            app.addToRequestQueue(request);
        } else {
            Timber.d("LOG: net not available!");
            if (MyApplication.alertDialog != null && MyApplication.alertDialog.isShowing()) {
                MyApplication.alertDialog.dismiss();
            }
            // The offline path ignores both listeners and reports CONNECTION_FAILED with null
            // data, so callers must watch that event to learn of a missing connection.
            app.notifyListener(EventList.CONNECTION_FAILED,null);
        }
    }

    private void notifyFailure(VolleyError err) {
        // Order matters: in Volley NoConnectionError is a subclass of NetworkError, so it must be
        // tested first to be reported as a communication error rather than a network error.
        if ((err instanceof TimeoutError) || (err instanceof NoConnectionError)) {
            app.notifyListener(getFailedListener(), "Communication Error!");
        } else if (err instanceof AuthFailureError) {
            app.notifyListener(getFailedListener(), "Authentication Error!");
        } else if (err instanceof ServerError) {
            app.notifyListener(getFailedListener(), "Server Side Error!");
        } else if (err instanceof NetworkError) {
            app.notifyListener(getFailedListener(), "Network Error!");
        } else if (err instanceof ParseError) {
            app.notifyListener(getFailedListener(), "Parse Error!");
        } else {
            app.notifyListener(getFailedListener(), "Unhandled Error!");
        }
    }

    /**
     * Runs only from onResponse when setCookie(true) was chosen, after the dialog closes and
     * before the success listener.
     */
    private Network saveCookie() {
        // Stores this response's cookies in the Cookie header's form ("name=value; name=value"),
        // and setCookie sends that string back verbatim on later requests; no cookies store "".
        app.savePreference("Cookie", TextUtils.join("; ", cookieManager.getCookieStore().getCookies()));
        return this;
    }

    private Map<String, String> setCookie(Map<String, String> header) {
        // The preference is read when headers are built, so it reflects the latest saved response;
        // an empty value adds no Cookie header, and any other value replaces a Cookie entry
        // already in the map.
        String COOKIE = app.getPreference("Cookie", "");
        if (!COOKIE.equals("")) {
            header.put("Cookie", COOKIE);
        }
        return header;
    }

    /**
     * Uses a null root because the dialog supplies the parent; the dialog is kept in a static
     * field so any request's callbacks can close it. An earlier dialog still showing is closed
     * first, as the field then forgets it.
     */
    @SuppressLint("InflateParams")
    public Network showProgress(Context context) {
        // Only one dialog is tracked at a time, so the previous one must be closed here or nothing
        // could dismiss it later.
        if (MyApplication.alertDialog != null && MyApplication.alertDialog.isShowing()) {
            MyApplication.alertDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        builder.setView(inflater.inflate(R.layout.loading, null));
        MyApplication.alertDialog = builder.create();
        // A transparent window background leaves only the loading layout visible.
        MyApplication.alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable by back press or outside touch, so only the dismiss calls in start's
        // callbacks and offline branch, or a later showProgress, close it.
        MyApplication.alertDialog.setCancelable(false);
        MyApplication.alertDialog.show();
        return this;
    }
}
