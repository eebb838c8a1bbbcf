package com.hp.vse.ui;

/**
 * Constants and URL Generator methods for CpProfilePage
 * 
 */
public interface CpProfilePageInterface {
	// Client request string constants
	final static String SERVLET_PATH = "/cp/profileEditor";
	/**
	 * Each *_KEY constant already ends with '=', so UrlGenerator appends the value directly after
	 * the key with no separator.
	 */
	final static String PROFILE_KEY = "workload="; // even though profiles are
													// associated with
													// workload.*, parameter is
													// 'workload'.
	final static String SYSTEM_KEY = "system=";
	final static String SCENARIO_KEY = "scenario=";
	final static String METRIC_KEY = "metric=";
	final static String CPU = "cpu";
	final static String MEMORY = "memory";
	final static String NETWORK = "network";
	final static String DISK = "disk";
	/**
	 * The METRIC_*_VALUE constants hold the same strings as CPU, MEMORY, NETWORK and DISK.
	 */
	final static String METRIC_CPU_VALUE = "cpu";
	final static String METRIC_MEM_VALUE = "memory";
	final static String METRIC_NET_VALUE = "network";
	final static String METRIC_DSK_VALUE = "disk";
	final static String WIDTH_KEY = "width=";
	final static String HEIGHT_KEY = "height=";
	final static String EDIT_KEY = "edit=";
	final static String INTERVAL_KEY = "interval=";
	final static String TIME_KEY = "time=";

	/**
	 * To construct a url to CpProfilePage
	 */
	class UrlGenerator {

		/**
		 * Builds SERVLET_PATH?workload=<name>&metric=<metric>. For example, name "web" and metric
		 * "cpu" give "/cp/profileEditor?workload=web&metric=cpu". Both values are appended as
		 * given, without URL encoding.
		 */
		public static String genForWorkload(String name, String metric) {
			assert name != null && metric != null;

			StringBuffer url = new StringBuffer(SERVLET_PATH);
			url.append('?').append(PROFILE_KEY).append(name);
			url.append('&').append(METRIC_KEY).append(metric);

			return url.toString();
		}

		/**
		 * To navigate to CpProfilePage w/o a default metric value given
		 */
		public static String genForWorkload(String name) {
			assert name != null;

			StringBuffer url = new StringBuffer(SERVLET_PATH);
			url.append('?').append(PROFILE_KEY).append(name);

			return url.toString();
		}

		/**
		 * Has the same shape as genForWorkload but uses system= as the key. For example, "s1" and
		 * "memory" give "/cp/profileEditor?system=s1&metric=memory".
		 */
		public static String genForSystem(String system, String metric) {
			assert system != null && metric != null;

			StringBuffer url = new StringBuffer(SERVLET_PATH);
			url.append('?').append(SYSTEM_KEY).append(system);
			url.append('&').append(METRIC_KEY).append(metric);

			return url.toString();
		}

		/**
		 * To navigate to CpProfilePage w/ a system w/o a default metric value
		 * given
		 */
		public static String genForSystem(String system) {
			assert system != null;

			StringBuffer url = new StringBuffer(SERVLET_PATH);
			url.append('?').append(SYSTEM_KEY).append(system);

			return url.toString();
		}
	}
}
