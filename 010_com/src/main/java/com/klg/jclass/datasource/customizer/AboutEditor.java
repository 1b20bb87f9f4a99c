package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.JCVersion;

/**
 * AboutEditor - shows the About information for the data source beans.
 */


public class AboutEditor extends com.klg.jclass.beans.AboutEditor {

    public AboutEditor() {
	super();
        // Passes the product tag and the library version number to the base About editor.
        init("DB",JCVersion.getVersionNumber());
    }
}
