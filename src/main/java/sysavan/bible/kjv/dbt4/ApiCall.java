package sysavan.bible.kjv.dbt4;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * One request to the audio API. The url ends in "?"; the API version and key are appended here.
 * The answer goes to the listener on the main thread, tagged with serviceCode.
 */
public class ApiCall {
    private final Context context;
    private final VolleyTaskCompleteListener listener;

    public ApiCall(Context context, VolleyTaskCompleteListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void getData(int method, String url, final Map<String, String> params, final int serviceCode) {
        final RequestQueue queue = Volley.newRequestQueue(context.getApplicationContext());
        StringRequest request = new StringRequest(method, url + "v=4&key=" + Constant.DBT_4_API_KEY,
                response -> {
                    queue.stop();
                    listener.onTaskCompleted(serviceCode, response);
                },
                error -> {
                    queue.stop();
                    listener.onTaskError(error);
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        queue.add(request);
    }
}
