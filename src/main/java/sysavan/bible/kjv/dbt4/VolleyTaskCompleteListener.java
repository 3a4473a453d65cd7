/*
 * Callback through which ApiCall returns one answer or error.
 */
package sysavan.bible.kjv.dbt4;

import com.android.volley.VolleyError;

public interface VolleyTaskCompleteListener {
    void onTaskCompleted(int serviceCode, String response);

    void onTaskError(VolleyError error);
}
