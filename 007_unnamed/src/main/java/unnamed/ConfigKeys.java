/*
 * Key fragments that readProperties joins with SEPARATOR, as in
 * "lioeditor.scheme.<name>.tab_size". Option suffixes are compared whole, so CARET_SHAPE_KEY,
 * which contains a dot itself, still matches as one suffix.
 */
package unnamed;

public interface ConfigKeys {
	String SEPARATOR = ".";
	String PREFIX = "lioeditor";
	String OPTIONS_KEY = "options";
	String KEYS_KEY = "keys";

	String SCHEME_KEY = "scheme";
	String COLORS_KEY = "colors";
	String TAB_SIZE_KEY = "tab_size";
	String RIGHT_MARGIN_KEY = "right_margin";
	String CARET_SHAPE_KEY = "caret.shape";
	String HORIZONTAL_VALUE = "horizontal";
	String KEYWORDS_KEY = "keywords";
	String KEYWORDS2_KEY = "keywords2";

	String CUT_LINE_ENDS_KEY = "cut_line_ends";
	String OPTIMAL_FILL_KEY = "optimal_fill";
	String AUTO_INDENT_KEY = "auto_indent";
	String SMART_INDENT_KEY = "smart_indent";
	String CURSOR_THROUGH_TABS_KEY = "cursor_throwgh_tabs";
	String USE_TAB_CHAR_KEY = "use_tab_char";
	String GROUP_UNDO_KEY = "group_undo";
}
