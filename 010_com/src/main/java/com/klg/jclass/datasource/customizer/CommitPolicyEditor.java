/*
 * Property editor for the commit policy; it passes JCDataConverter's paired string and value
 * tables, plus a MetaDataModel-qualified prefix, to EnumEditor.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.beans.EnumEditor;
import com.klg.jclass.datasource.beans.JCDataConverter;

/**
 * CommitPolicyEditor - a PropertyEditor for the commit policy
 * enumeration.
 *
 */

public class CommitPolicyEditor extends EnumEditor {

    public CommitPolicyEditor() {
	super(JCDataConverter.commitPolicyStrings, 
	      JCDataConverter.commitPolicyValues,
	      "com.klg.jclass.datasource.MetaDataModel.");
    }

}
