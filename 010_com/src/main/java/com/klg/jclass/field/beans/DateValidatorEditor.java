package com.klg.jclass.field.beans;

import com.klg.jclass.field.validate.JCDateValidator;

import java.util.Calendar;

/**
 * Date-only variant; it reuses the parent's controls and reading logic, but its generated source
 * and validator take no millennium threshold.
 */
public class DateValidatorEditor extends DateTimeValidatorEditor {

    protected ValidatorInfo getInfo()
    {
        String info;

	// The default value is in a Calendar.
	int year = default_value.get(Calendar.YEAR);
	int month = default_value.get(Calendar.MONTH);
	int day = default_value.get(Calendar.DAY_OF_MONTH);
	// HOUR_OF_DAY is the 24-hour field, so 15:00 is written as 15 in the generated source.
	int hour = default_value.get(Calendar.HOUR_OF_DAY);
	int min = default_value.get(Calendar.MINUTE);
	int sec = default_value.get(Calendar.SECOND);

	// Calling toString of an array gives you garbage instead of
	// the initialization code.  Call our function instead.
	info = "new com.klg.jclass.field.validate.JCDateValidator(null, "
	+ "\"" + format + "\", "
	+ "\"" + place_holder_chars + "\", "
	+ edit_formats_editor.getJavaInitializationString() + ", "
	+ mask_input + ", "
	+ default_detail.intValue() + ", "
	+ allow_null
	+ ", new java.util.GregorianCalendar("
	+ year + ", "
	+ month + ", "
	+ day + ", "
	+ hour + ", "
	+ min + ", "
	+ sec
	+ "))";

	JCDateValidator info_validator = new JCDateValidator(
	    null,
	    format,
	    place_holder_chars,
	    edit_formats,
	    mask_input,
	    default_detail.intValue(),
	    allow_null,
	    default_value);

        return new ValidatorInfo(info_validator,info);

    }

}
