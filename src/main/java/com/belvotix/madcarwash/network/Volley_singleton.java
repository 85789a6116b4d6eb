package com.belvotix.madcarwash.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's one Volley request queue. When the system property madcarwash.server is set (for
 * example http://127.0.0.1:8080), every request goes to that server with its own path; unset, URLs
 * go as written.
 */
public class Volley_singleton {
    private static Volley_singleton instance;
    private final RequestQueue requestQueue;

    private Volley_singleton(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack() {
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                String server = System.getProperty("madcarwash.server");
                return super.createConnection(server == null ? url : new URL(server + url.getFile()));
            }
        });
    }

    public static synchronized Volley_singleton getInstance(Context context) {
        if (instance == null) {
            instance = new Volley_singleton(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    public void cancelAll(Object tag) {
        requestQueue.cancelAll(tag);
    }
}
