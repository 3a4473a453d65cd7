// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv.dbt4;

import android.content.Context;

import java.util.Map;

public class ApiCall {
	public ApiCall(Context context, VolleyTaskCompleteListener listener) {
	}

	public void GetData(int method, String url, Map<String, String> params, int serviceCode) {
	}
}
