// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv.dbt4;

public class Constant {
	public static String DBT_4_BASE_URL = "http://127.0.0.1/";

	public static void printLog(String message) {
	}
}
