/*
 * Stand-in for com.dlsc.djt.DjtResources of the DJT (Gantt toolkit) library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.dlsc.djt;

import java.util.ListResourceBundle;

/**
 * The English texts of the DJT user interface, by key; {0}, {1} stand for message arguments.
 */
public class DjtResources extends ListResourceBundle {

    protected Object[][] getContents() {
        return new Object[][] {
            {"ALL", "All"},
            {"BLUE", "Blue"},
            {"CANCEL", "Cancel"},
            {"CENTER", "Center"},
            {"COLOR_MANAGER", "Color Manager"},
            {"DIAGRAM_ENTRY_FROM_TO", "{0} - {1}"},
            {"DIAGRAM_PANEL", "Diagram"},
            {"DIAGRAM_PANEL_ANNOTATION_TITLE", "Annotation"},
            {"DIAGRAM_PANEL_ENTRIES_POPUP", "Entries"},
            {"DIAGRAM_PANEL_FROM_UNTIL", "From {0} until {1}"},
            {"DIAGRAM_PANEL_MENU_FOR", "Menu for"},
            {"DIAGRAM_PANEL_NO_DROP", "Cannot drop here"},
            {"DIAGRAM_PANEL_TURBO_SCROLL", "Fast scrolling"},
            {"GANTT_CHART", "Gantt Chart"},
            {"GANTT_CHART_MENU", "Gantt Chart"},
            {"GANTT_CHART_NO_SHEET_DEFINED", "No sheet defined"},
            {"GANTT_CHART_PROGRESS_BAR", "Progress"},
            {"GANTT_CHART_STATUS_INFORMATION", "Status information"},
            {"GREEN", "Green"},
            {"HTML_BACK", "Back"},
            {"HTML_FORWARD", "Forward"},
            {"HTML_HOME", "Home"},
            {"HTML_REFRESH", "Refresh"},
            {"LEFT", "Left"},
            {"NONE", "None"},
            {"OK", "OK"},
            {"PICK_COLOR", "Pick Color"},
            {"RED", "Red"},
            {"RELATION", "Relation"},
            {"RIGHT", "Right"},
            {"SHEET_ADJUSTER", "Adjust"},
            {"SHEET_ALIGN_LEFT", "align left"},
            {"SHEET_ALIGN_RIGHT", "align right"},
            {"SHEET_SELECT_TWO_ENTRIES", "Select at least two entries to {0}"},
            {"STATUS_ANNOTATION", "Annotations"},
            {"STATUS_GRID", "Grid"},
            {"STATUS_LINE_MODE", "Mode"},
            {"TABLE", "Table"},
            {"TABLE_ALIGNMENT", "Alignment"},
            {"TABLE_CATEGORIES", "Categories"},
            {"TABLE_COLOR1", "Color 1"},
            {"TABLE_COLOR2", "Color 2"},
            {"TABLE_COLUMN", "Column"},
            {"TABLE_DESELECT_ALL", "Deselect All"},
            {"TABLE_EXPAND", "Expand"},
            {"TABLE_FILTER", "Filter"},
            {"TABLE_FILTER_CASE_SENSITIVE", "Case sensitive"},
            {"TABLE_FILTER_CATEGORY", "Category"},
            {"TABLE_FILTER_NOTHING_SELECTED", "Nothing selected"},
            {"TABLE_FILTER_PARAMETERS", "Parameters"},
            {"TABLE_FILTER_SELECTED", "Selected"},
            {"TABLE_FILTER_SUBSTRING", "Substring"},
            {"TABLE_FILTER_TOO_MANY_ITEMS", "Too many items"},
            {"TABLE_FILTER_VALUE", "Value"},
            {"TABLE_HIDE_COLUMN", "Hide Column"},
            {"TABLE_HORIZONTAL_LINES", "Horizontal Lines"},
            {"TABLE_INVERT", "Invert"},
            {"TABLE_MISC", "Miscellaneous"},
            {"TABLE_OPTIMIZE_WIDTH", "Optimize Width"},
            {"TABLE_OPTIONS", "Table Options"},
            {"TABLE_ROWS", "Rows"},
            {"TABLE_SELECT_ALL", "Select All"},
            {"TABLE_SHOW_COLUMN", "Show Column"},
            {"TABLE_SORT_ASCENDING", "Sort Ascending"},
            {"TABLE_SORT_COLUMN", "Sort Column"},
            {"TABLE_SORT_DESCENDING", "Sort Descending"},
            {"TABLE_SORT_NONE", "Unsorted"},
            {"TABLE_VERTICAL_LINES", "Vertical Lines"},
            {"TIME_LINE_TIME_NOW", "Now"},
            {"TIME_LINE_ZOOM_IN", "Zoom In"},
            {"TIME_LINE_ZOOM_OUT", "Zoom Out"},
            {"UNTITLED", "Untitled"},
        };
    }
}
