/*
 * Describes the combo field bean by giving the shared base class only its icon paths and passing
 * null for the rest.
 */
package com.klg.jclass.field;

public class JCComboFieldBeanInfo extends FieldBeanInfo {
    protected static final String[]	icons = {
	"resources/icons16/JCComboField.gif",
	"resources/icons16/JCComboField.gif",
	"resources/icons32/JCComboField.gif",
	"resources/icons32/JCComboField.gif"
    };
    

    public JCComboFieldBeanInfo() {
	super( null, null, null, icons );
    }
    
}
