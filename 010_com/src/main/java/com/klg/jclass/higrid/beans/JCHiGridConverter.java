/*
 * Maps the grid's integer property constants to and from symbolic names, and applies applet
 * parameters to a JCHiGrid. Each property has a pair of parallel arrays, an int table and a name
 * table, that stay aligned by index. The check methods pass a value and its int table to
 * JCTypeConverter.checkEnum. The get methods turn name keys into localized strings, and the to
 * methods hand those strings and the matching int table to JCTypeConverter.toEnum. getParams reads
 * each applet parameter through these converters and calls the matching setter on the grid.
 */
package com.klg.jclass.higrid.beans;

import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.util.JCTypeConverter;

import java.io.Serializable;

public class JCHiGridConverter implements Serializable{
	static final long serialVersionUID = -8116690312484391294L;

	/**
	 * Index i here pairs with index i of rowSelectionModeStrings, and the to and check methods
	 * rely on that, so adding, removing or reordering an entry means editing both arrays the same
	 * way.
	 */
	public static final int[] rowSelectionModeValues = {
	  0,
	  1,
	  2,
	};

	public static final String[] rowSelectionModeStrings = {
	  "ROW_SELECT_ANY",
	  "ROW_SELECT_IN_SAME_LEVEL",
	  "ROW_SELECT_IN_SAME_TABLE",
	};

	public static final int[] printFormatValues = {
	  0,
	  1,
	  2,
	};

	public static final String[] printFormatStrings = {
	  "PRINT_AS_DISPLAYED",
	  "PRINT_AS_EXPANDED",
	  "PRINT_EXPAND_ALL",
	};

	public static final int[] autoTraverseValues = {
	  0,
	  1,
	  2,
	  3,
	};

	public static final String[] autoTraverseStrings = {
	  "AUTO_TRAVERSE_NONE",
	  "AUTO_TRAVERSE_EXPAND",
	  "AUTO_TRAVERSE_DETECT_CHILDREN",
	  "AUTO_TRAVERSE_CALLBACK",
	};

	/**
	 * The last entry, -1, sits at index 10 and so pairs with "MIXED_BORDER_STYLES". The other ten
	 * run 0 to 9 in step with their names.
	 */
	public static final int[] rowFormatBorderStyleValues = {
	  0,
	  1,
	  2,
	  3,
	  4,
	  5,
	  6,
	  7,
	  8,
	  9,
	  -1,
	};

	public static final String[] rowFormatBorderStyleStrings = {
	  "NONE",
	  "ETCHED_IN",
	  "ETCHED_OUT",
	  "IN",
	  "OUT",
	  "PLAIN",
	  "FRAME_IN",
	  "FRAME_OUT",
	  "CONTROL_IN",
	  "CONTROL_OUT",
	  "MIXED_BORDER_STYLES",
	};

	/**
	 * The values are not ascending, so pairing goes by position alone: "LEFT" takes 2, "CENTER"
	 * takes 0 and "RIGHT" takes 4.
	 */
	public static final int[] cellHorizontalAlignmentValues = {
	  2,
	  0,
	  4,
	};

	public static final String[] cellHorizontalAlignmentStrings = {
	  "LEFT",
	  "CENTER",
	  "RIGHT",
	};

	/**
	 * As with horizontal alignment, pairing is positional: "TOP" takes 1, "CENTER" takes 0 and
	 * "BOTTOM" takes 3.
	 */
	public static final int[] cellVerticalAlignmentValues = {
	  1,
	  0,
	  3,
	};

	public static final String[] cellVerticalAlignmentStrings = {
	  "TOP",
	  "CENTER",
	  "BOTTOM",
	};

	/**
	 * Fifteen codes from 1000 to 1014, matched in order to the fifteen names below. For example,
	 * "TYPE_STRING" at index 5 pairs with 1005.
	 */
	public static final int[] metaDataModelTypeValues = {
	  1000,
	  1001,
	  1002,
	  1003,
	  1004,
	  1005,
	  1006,
	  1007,
	  1008,
	  1009,
	  1010,
	  1011,
	  1012,
	  1013,
	  1014,
	};

	public static final String[] metaDataModelTypeStrings = {
	  "TYPE_BOOLEAN",
	  "TYPE_SQL_DATE",
	  "TYPE_DOUBLE",
	  "TYPE_FLOAT",
	  "TYPE_INTEGER",
	  "TYPE_STRING",
	  "TYPE_BIG_DECIMAL",
	  "TYPE_LONG",
	  "TYPE_SQL_TIME",
	  "TYPE_SQL_TIMESTAMP",
	  "TYPE_OBJECT",
	  "TYPE_BYTE",
	  "TYPE_SHORT",
	  "TYPE_BYTE_ARRAY",
	  "TYPE_UTIL_DATE",
	};

	public static final int[] cellEditPolicyValues = {
	  0,
	  1,
	  2,
	};

	public static final String[] cellEditPolicyStrings = {
	  "EDIT_SIZE_TO_CELL",
	  "EDIT_ENSURE_MINIMUM_SIZE",
	  "EDIT_ENSURE_PREFERRED_SIZE",
	};

	/**
	 * The codes start at 1, not 0, so index 0 ("COLUMN_TYPE_LABEL") maps to 1 and index 3
	 * ("COLUMN_TYPE_UNBOUND") maps to 4.
	 */
	public static final int[] summaryColumnTypeValues = {
	  1,
	  2,
	  3,
	  4,
	};

	public static final String[] summaryColumnTypeStrings = {
	  "COLUMN_TYPE_LABEL",
	  "COLUMN_TYPE_DATASOURCE",
	  "COLUMN_TYPE_AGGREGATE",
	  "COLUMN_TYPE_UNBOUND",
	};

	public static final int[] aggregateTypeValues = {
	  0,
	  1,
	  2,
	  3,
	  4,
	  5,
	  6,
	  7,
	};

	public static final String[] aggregateTypeStrings = {
	  "AGGREGATE_TYPE_NONE",
	  "AGGREGATE_TYPE_COUNT",
	  "AGGREGATE_TYPE_SUM",
	  "AGGREGATE_TYPE_AVERAGE",
	  "AGGREGATE_TYPE_MIN",
	  "AGGREGATE_TYPE_MAX",
	  "AGGREGATE_TYPE_FIRST",
	  "AGGREGATE_TYPE_LAST",
	};

	public static final int[] gridScrollbarDisplayValues = {
	  0,
	  1,
	  2,
	};

	public static final String[] gridScrollbarDisplayStrings = {
	  "DISPLAY_AS_NEEDED",
	  "DISPLAY_ALWAYS",
	  "DISPLAY_NEVER",
	};

	/**
	 * Also starts at 1. getParams uses 1 as the fallback for folderIconStyle, which is the first
	 * entry here and pairs with "FOLDER_ICON_STYLE_SHORTCUT".
	 */
	public static final int[] folderIconStyleValues = {
	  1,
	  2,
	  3,
	  4,
	  5,
	  6,
	};

	public static final String[] folderIconStyleStrings = {
	  "FOLDER_ICON_STYLE_SHORTCUT",
	  "FOLDER_ICON_STYLE_FOLDER",
	  "FOLDER_ICON_STYLE_TRIANGLE",
	  "FOLDER_ICON_STYLE_SMALL_LINE_3D",
	  "FOLDER_ICON_STYLE_MEDIUM_LINE_3D",
	  "FOLDER_ICON_STYLE_LARGE_LINE_3D",
	};

	public static final int[] sortDataDirectionValues = {
	  0,
	  1,
	  2,
	};

	public static final String[] sortDataDirectionStrings = {
	  "SortDataDirectionNone",
	  "SortDataDirectionAscending",
	  "SortDataDirectionDescending",
	};

	public static final int[] cellClipHintsValues = {
	  0,
	  1,
	  2,
	  3,
	};

	public static final String[] cellClipHintsStrings = {
	  "ClipHintsShowNone",
	  "ClipHintsShowHorizontal",
	  "ClipHintsShowVertical",
	  "ClipHintsShowAll",
	};

	/**
	 * Every check method has this same shape. It hands the value, a property label and that
	 * property's int table to JCTypeConverter.checkEnum. The label is the same string the matching
	 * to method passes to toEnum.
	 */
	public static void checkAggregateType(int v) {
		JCTypeConverter.checkEnum(v, "aggregateType", aggregateTypeValues);
	}

	public static void checkAutoTraverse(int v) {
		JCTypeConverter.checkEnum(v, "autoTraverse", autoTraverseValues);
	}

	public static void checkCellClipHints(int v) {
		JCTypeConverter.checkEnum(v, "cellClipHints", cellClipHintsValues);
	}

	public static void checkCellEditPolicy(int v) {
		JCTypeConverter.checkEnum(v, "cellEditPolicy", cellEditPolicyValues);
	}

	public static void checkCellHorizontalAlignment(int v) {
		JCTypeConverter.checkEnum(v, "cellHorizontalAlignment", cellHorizontalAlignmentValues);
	}

	public static void checkCellVerticalAlignment(int v) {
		JCTypeConverter.checkEnum(v, "cellVerticalAlignment", cellVerticalAlignmentValues);
	}

	public static void checkFolderIconStyle(int v) {
		JCTypeConverter.checkEnum(v, "folderIconStyle", folderIconStyleValues);
	}

	public static void checkGridScrollbarDisplay(int v) {
		JCTypeConverter.checkEnum(v, "gridScrollbarDisplay", gridScrollbarDisplayValues);
	}

	public static void checkMetaDataModelType(int v) {
		JCTypeConverter.checkEnum(v, "metaDataModelType", metaDataModelTypeValues);
	}

	public static void checkPrintFormat(int v) {
		JCTypeConverter.checkEnum(v, "printFormat", printFormatValues);
	}

	public static void checkRowFormatBorderStyle(int v) {
		JCTypeConverter.checkEnum(v, "rowFormatBorderStyle", rowFormatBorderStyleValues);
	}

	public static void checkRowSelectionMode(int v) {
		JCTypeConverter.checkEnum(v, "rowSelectionMode", rowSelectionModeValues);
	}

	public static void checkSortDataDirection(int v) {
		JCTypeConverter.checkEnum(v, "sortDataDirection", sortDataDirectionValues);
	}

	public static void checkSummaryColumnType(int v) {
		JCTypeConverter.checkEnum(v, "summaryColumnType", summaryColumnTypeValues);
	}

	/**
	 * Builds a new array on each call and fills slot i with LocaleBundle's string for the key at
	 * slot i, so the result keeps the same order and length as the int table. Callers may change
	 * the result without touching the static key array. The other get methods work the same way.
	 */
	public static String[] getAggregateTypeStrings() {
		String s[] = new String[aggregateTypeStrings.length];
		for (int i=0; i < s.length; ++i) {
			s[i] = LocaleBundle.string(aggregateTypeStrings[i]);
		}
		return s;
	}

	public static String[] getAutoTraverseStrings() {
		String s[] = new String[autoTraverseStrings.length];
		for (int i=0; i < s.length; ++i) {
			s[i] = LocaleBundle.string(autoTraverseStrings[i]);
		}
		return s;
	}

	public static String[] getCellClipHintsStrings() {
		String s[] = new String[cellClipHintsStrings.length];
		for (int i=0; i < s.length; ++i) {
			s[i] = LocaleBundle.string(cellClipHintsStrings[i]);
		}
		return s;
	}

	public static String[] getCellEditPolicyStrings() {
		String s[] = new String[cellEditPolicyStrings.length];
		for (int i=0; i < s.length; ++i) {
			s[i] = LocaleBundle.string(cellEditPolicyStrings[i]);
		}
		return s;
	}

	public static String[] getCellHorizontalAlignmentStrings() {
		String s[] = new String[cellHorizontalAlignmentStrings.length];
		for (int i=0; i < s.length; ++i) {
			s[i] = LocaleBundle.string(cellHorizontalAlignmentStrings[i]);
		}
		return s;
	}

	public static String[] getCellVerticalAlignmentStrings() {
		String s[] = new String[cellVerticalAlignmentStrings.length];
		for (int i=0; i < s.length; ++i) {
			s[i] = LocaleBundle.string(cellVerticalAlignmentStrings[i]);
		}
		return s;
	}

	public static String[] getFolderIconStyleStrings() {
		String s[] = new String[folderIconStyleStrings.length];
		for (int i=0; i < s.length; ++i) {
			s[i] = LocaleBundle.string(folderIconStyleStrings[i]);
		}
		return s;
	}

	public static String[] getGridScrollbarDisplayStrings() {
		String s[] = new String[gridScrollbarDisplayStrings.length];
		for (int i=0; i < s.length; ++i) {
			s[i] = LocaleBundle.string(gridScrollbarDisplayStrings[i]);
		}
		return s;
	}

	public static String[] getMetaDataModelTypeStrings() {
		String s[] = new String[metaDataModelTypeStrings.length];
		for (int i=0; i < s.length; ++i) {
			s[i] = LocaleBundle.string(metaDataModelTypeStrings[i]);
		}
		return s;
	}

	/**
	 * Sets the grid properties first, then applies each remaining parameter through its setter.
	 * Each value comes from comp.getParam, is converted with an explicit fallback and is passed
	 * straight to the setter.
	 */
	protected static void getParams(JCHiGrid comp) {
		JCTypeConverter conv = JCHiGrid.conv;
		try {
			// The class loader comes from comp.applet, so comp.applet must be non-null by the time
			// this runs.
			comp.setGridProperties(comp.getParam("GridProperties"), comp.applet.getClass().getClassLoader());
		} catch(DataModelException e) {
			// A DataModelException is only printed. The method then goes on, so the remaining
			// setters still run even if the grid properties could not be applied.
			e.printStackTrace();
		}
		// The second argument to toBoolean and toInt is the fallback value handed to the converter
		// with the raw parameter string, for example true for allowPopupMenu and 20 for
		// editStatusWidth.
		comp.setAllowPopupMenu(conv.toBoolean(comp.getParam("allowPopupMenu"), true));
		comp.setAllowRowSelection(conv.toBoolean(comp.getParam("allowRowSelection"), true));
		comp.setAllowSorting(conv.toBoolean(comp.getParam("allowSorting"), true));
		comp.setBatched(conv.toBoolean(comp.getParam("batched"), false));
		comp.setBeepOnInvalid(conv.toBoolean(comp.getParam("beepOnInvalid"), false));
		comp.setConnectionsVisible(conv.toBoolean(comp.getParam("connectionsVisible"), true));
		comp.setEditStatusWidth(conv.toInt(comp.getParam("editStatusWidth"), 20));
		comp.setEditable(conv.toBoolean(comp.getParam("editable"), true));
		// Enumerated parameters go through the to methods below, which match the parameter against
		// the localized name table and return the paired code or the given fallback.
		comp.setFolderIconStyle(toFolderIconStyle(conv, comp.getParam("folderIconStyle"), 1));
		// The horizontal and vertical scrollbar parameters share one table and one fallback, 0,
		// which pairs with "DISPLAY_AS_NEEDED".
		comp.setHorizontalScrollbarDisplay(toGridScrollbarDisplay(conv, comp.getParam("horizontalScrollbarDisplay"), 0));
		comp.setLevelIndented(conv.toBoolean(comp.getParam("levelIndented"), true));
		comp.setNodeWidth(conv.toInt(comp.getParam("nodeWidth"), 20));
		comp.setPrintFoldersAndConnections(conv.toBoolean(comp.getParam("printFoldersAndConnections"), false));
		comp.setPrintFormat(toPrintFormat(conv, comp.getParam("printFormat"), 0));
		// A fallback of 0 pairs with "ROW_SELECT_ANY", and the printFormat fallback of 0 above
		// pairs with "PRINT_AS_DISPLAYED".
		comp.setRowSelectionMode(toRowSelectionMode(conv, comp.getParam("rowSelectionMode"), 0));
		comp.setRowtipVisible(conv.toBoolean(comp.getParam("rowtipVisible"), true));
		comp.setSortIconsVisible(conv.toBoolean(comp.getParam("sortIconsVisible"), true));
		comp.setVerticalScrollbarDisplay(toGridScrollbarDisplay(conv, comp.getParam("verticalScrollbarDisplay"), 0));
	}

	public static String[] getPrintFormatStrings() {
		String s[] = new String[printFormatStrings.length];
		for (int i=0; i < s.length; ++i) {
			s[i] = LocaleBundle.string(printFormatStrings[i]);
		}
		return s;
	}

	public static String[] getRowFormatBorderStyleStrings() {
		String s[] = new String[rowFormatBorderStyleStrings.length];
		for (int i=0; i < s.length; ++i) {
			s[i] = LocaleBundle.string(rowFormatBorderStyleStrings[i]);
		}
		return s;
	}

	public static String[] getRowSelectionModeStrings() {
		String s[] = new String[rowSelectionModeStrings.length];
		for (int i=0; i < s.length; ++i) {
			s[i] = LocaleBundle.string(rowSelectionModeStrings[i]);
		}
		return s;
	}

	public static String[] getSortDataDirectionStrings() {
		String s[] = new String[sortDataDirectionStrings.length];
		for (int i=0; i < s.length; ++i) {
			s[i] = LocaleBundle.string(sortDataDirectionStrings[i]);
		}
		return s;
	}

	public static String[] getSummaryColumnTypeStrings() {
		String s[] = new String[summaryColumnTypeStrings.length];
		for (int i=0; i < s.length; ++i) {
			s[i] = LocaleBundle.string(summaryColumnTypeStrings[i]);
		}
		return s;
	}

	/**
	 * Every to method follows this shape. It calls getAggregateTypeStrings, so toEnum receives
	 * freshly localized names rather than the raw keys, together with the int table at the same
	 * indices and the caller's fallback.
	 */
	public static int toAggregateType(JCTypeConverter conv, String s,
	int default_val) {
		return JCTypeConverter.toEnum(s, "aggregateType", getAggregateTypeStrings(), aggregateTypeValues, default_val);
	}

	public static int toAutoTraverse(JCTypeConverter conv, String s,
	int default_val) {
		return JCTypeConverter.toEnum(s, "autoTraverse", getAutoTraverseStrings(), autoTraverseValues, default_val);
	}

	public static int toCellClipHints(JCTypeConverter conv, String s,
	int default_val) {
		return JCTypeConverter.toEnum(s, "cellClipHints", getCellClipHintsStrings(), cellClipHintsValues, default_val);
	}

	public static int toCellEditPolicy(JCTypeConverter conv, String s,
	int default_val) {
		return JCTypeConverter.toEnum(s, "cellEditPolicy", getCellEditPolicyStrings(), cellEditPolicyValues, default_val);
	}

	public static int toCellHorizontalAlignment(JCTypeConverter conv, String s,
	int default_val) {
		// Because the table is out of order, a string that matches the localized "RIGHT" at index
		// 2 yields 4, not 2.
		return JCTypeConverter.toEnum(s, "cellHorizontalAlignment", getCellHorizontalAlignmentStrings(), cellHorizontalAlignmentValues, default_val);
	}

	public static int toCellVerticalAlignment(JCTypeConverter conv, String s,
	int default_val) {
		return JCTypeConverter.toEnum(s, "cellVerticalAlignment", getCellVerticalAlignmentStrings(), cellVerticalAlignmentValues, default_val);
	}

	public static int toFolderIconStyle(JCTypeConverter conv, String s,
	int default_val) {
		return JCTypeConverter.toEnum(s, "folderIconStyle", getFolderIconStyleStrings(), folderIconStyleValues, default_val);
	}

	/**
	 * Used for both the horizontal and the vertical scrollbar settings in getParams.
	 */
	public static int toGridScrollbarDisplay(JCTypeConverter conv, String s,
	int default_val) {
		return JCTypeConverter.toEnum(s, "gridScrollbarDisplay", getGridScrollbarDisplayStrings(), gridScrollbarDisplayValues, default_val);
	}

	public static int toMetaDataModelType(JCTypeConverter conv, String s,
	int default_val) {
		return JCTypeConverter.toEnum(s, "metaDataModelType", getMetaDataModelTypeStrings(), metaDataModelTypeValues, default_val);
	}

	public static int toPrintFormat(JCTypeConverter conv, String s,
	int default_val) {
		return JCTypeConverter.toEnum(s, "printFormat", getPrintFormatStrings(), printFormatValues, default_val);
	}

	public static int toRowFormatBorderStyle(JCTypeConverter conv, String s,
	int default_val) {
		// A match on the last localized name, "MIXED_BORDER_STYLES", yields -1.
		return JCTypeConverter.toEnum(s, "rowFormatBorderStyle", getRowFormatBorderStyleStrings(), rowFormatBorderStyleValues, default_val);
	}

	public static int toRowSelectionMode(JCTypeConverter conv, String s,
	int default_val) {
		return JCTypeConverter.toEnum(s, "rowSelectionMode", getRowSelectionModeStrings(), rowSelectionModeValues, default_val);
	}

	public static int toSortDataDirection(JCTypeConverter conv, String s,
	int default_val) {
		return JCTypeConverter.toEnum(s, "sortDataDirection", getSortDataDirectionStrings(), sortDataDirectionValues, default_val);
	}

	public static int toSummaryColumnType(JCTypeConverter conv, String s,
	int default_val) {
		// The name table and the int table passed here each have four entries, so index 0 yields 1
		// and index 3 yields 4.
		return JCTypeConverter.toEnum(s, "summaryColumnType", getSummaryColumnTypeStrings(), summaryColumnTypeValues, default_val);
	}
}
