/*
 * Maps each lookup key to its display text for the data source user interface, using the standard
 * list-based resource bundle. The superclass asks getContents for the key and value pairs when a
 * string is looked up. Each key here is also its own English text.
 */
package com.klg.jclass.datasource.util.resources;

import java.util.ListResourceBundle;

public class LocaleInfo extends ListResourceBundle {

    /**
     * Each row is a key and its text, and the two are identical. The patterns with
     * {0,number,integer} are MessageFormat templates. For example, arguments 3 and 10 give "3 of
     * 10".
     */
    static final Object[][] strings = {
        {"OK", "OK"},
        {"Cancel All", "Cancel All"},
        {"Cancel Record", "Cancel Record"},
        {"Save All", "Save All"},
        {"Save Record", "Save Record"},
        {"Delete Record", "Delete Record"},
        {"Delete current record", "Delete current record"},
        {"Go to first record", "Go to first record"},
        {"Go To...", "Go To..."},
        {"Insert Record", "Insert Record"},
        {"Insert record", "Insert record"},
        {"Invalid data format: ", "Invalid data format: "},
        {"The column data cannot be converted into an image.", "The column data cannot be converted into an image."},
        {"Go to last record", "Go to last record"},
        {"Show pop-up menu", "Show pop-up menu"},
        {"Go to previous record", "Go to previous record"},
        {"Go to next record", "Go to next record"},
        {"no records", "no records"},
        {"not available", "not available"},
        {"Not bound", "Not bound"},
        {"{0,number,integer} of {1,number,integer}", "{0,number,integer} of {1,number,integer}"},
        {"{0,number,integer}* of {1,number,integer}", "{0,number,integer}* of {1,number,integer}"},
        {" records", " records"},
        {"Requery All", "Requery All"},
        {"Requery Record and Details","Requery Record and Details"}
    };

    public LocaleInfo() {
        super();
    }

    /**
     * Returns the shared static array itself, so changing its rows changes every instance's
     * strings.
     */
    public Object[][] getContents() {
        return strings;
    }
}
