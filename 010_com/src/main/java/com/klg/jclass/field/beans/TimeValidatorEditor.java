/*
 * Builds a time validator and the Java source that recreates it from the editor's current
 * settings, reusing the fields and editors of DateTimeValidatorEditor.
 */
package com.klg.jclass.field.beans;

import com.klg.jclass.field.validate.JCTimeValidator;

import java.util.Calendar;

// Time validator editor is inherited from DateTimeValidatorEditor
public
class
TimeValidatorEditor
extends DateTimeValidatorEditor
{
		/**
		 * The generated string and the live JCTimeValidator take the same arguments in the same
		 * order, so they describe the same validator. The default value is written out as a
		 * GregorianCalendar constructor: for a default time of 09:05:30, the hour, minute and
		 * second arguments are 9, 5 and 30, following the default's year, month and date.
		 */
		protected
    ValidatorInfo
    getInfo()
    {
			/* Type is hardcoded to Calendar */

			int year = default_value.get(Calendar.YEAR);
			int month = default_value.get(Calendar.MONTH);
			int date = default_value.get(Calendar.DATE);
			// HOUR_OF_DAY is the 24-hour field that GregorianCalendar expects; MONTH stays
			// zero-based for GregorianCalendar.
			int hour = default_value.get(Calendar.HOUR_OF_DAY);
			int min = default_value.get(Calendar.MINUTE);
			int sec = default_value.get(Calendar.SECOND);

			// The format and placeholder characters are spliced between quotes without escaping,
			// so quotes or backslashes in them would end up as is in the generated source.
			String the_code = "new com.klg.jclass.field.validate.JCTimeValidator" +
				"(null, " +
				"\"" + format + "\", " +
				"\"" + place_holder_chars + "\", " +
				edit_formats_editor.getJavaInitializationString() + ", " +
				mask_input + ", " +
				default_detail.intValue() + ", " +
				allow_null + ", " +
				"new java.util.GregorianCalendar(" +
				year + ", " +
				month + ", " +
				date + ", " +
				hour + ", " +
				min + ", " +
				sec + ")" +
				")";

			JCTimeValidator v = new JCTimeValidator(
				null,
				format,
				place_holder_chars,
				edit_formats,
				mask_input,
				default_detail.intValue(),
				allow_null,
				default_value);
			return new ValidatorInfo(v, the_code);
    }

}
