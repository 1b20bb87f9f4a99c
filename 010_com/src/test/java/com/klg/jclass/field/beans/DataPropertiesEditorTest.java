/*
 * Gives the editor data properties whose date-time validator has an afternoon default, then checks
 * that the generated source rebuilds that calendar field by field, hour 15 included.
 */
package com.klg.jclass.field.beans;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.GregorianCalendar;

import com.klg.jclass.field.DataProperties;
import com.klg.jclass.field.DataPropertiesRegistry;
import com.klg.jclass.field.JCInvalidInfo;
import com.klg.jclass.field.validate.JCDateTimeValidator;

import org.junit.Test;

/** The data properties editor: the source it generates for the properties it was given. */
public class DataPropertiesEditorTest {

    @Test
    public void sourceKeepsAnAfternoonDefault() {
        DataPropertiesEditor editor = new DataPropertiesEditor();
        Calendar afternoon = new GregorianCalendar(2001, 0, 2, 15, 30, 0);
        editor.setValue(new DataProperties(
            new JCDateTimeValidator(null, "", "", null, false, 2, false, afternoon),
            DataPropertiesRegistry.createValueModel(Calendar.class), new JCInvalidInfo()));
        String source = editor.getJavaInitializationString();
        // The calendar is expected in the source with the same six constructor arguments it was
        // built with.
        assertTrue(source, source.indexOf("new java.util.GregorianCalendar(2001, 0, 2, 15, 30, 0)") >= 0);
    }
}
