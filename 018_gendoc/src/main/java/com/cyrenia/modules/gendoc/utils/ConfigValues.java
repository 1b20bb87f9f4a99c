/*
 * Holds the string values written to the config file: yes and no for Boolean properties, and the
 * allowed choices for each enumerated property. ConfigManager uses them as enumeration lists and
 * defaults. ConfigProperty compares stored values with them exactly, case included.
 */
package com.cyrenia.modules.gendoc.utils;

public interface ConfigValues
{
	public static String YES = "yes";
	public static String NO = "no";
	
	public static String METRIC_LOCALE_US = "US";
	public static String METRIC_LOCALE_EU = "EU";
	
	public static String SCOPE_ALL = "all_model";
	public static String SCOPE_CURRENT_PACKAGE = "current_package";
	public static String SCOPE_RECURSE_CURRENT_PACKAGE = "current_package_recursive";
	public static String SCOPE_CURRENT_DIAGRAM = "current_diagram";

	public static String FORMAT_RTF = "RTF";
	public static String FORMAT_HTML = "HTML";
	public static String FORMAT_TXT = "TXT";

	public static String WMF = "WMF";
	public static String GIF = "GIF";

	public static String COLOR_FULL_PALETTE = "full_palette";
	public static String COLOR_BASE_COLORS = "base_colors";
}
