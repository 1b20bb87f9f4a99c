/*
 * Reuses the long-integer validator form but builds a JCShortValidator. Before building it, it
 * clamps min, max, increment and default into the short range -32768..32767 so the shortValue()
 * calls below cannot wrap.
 */
package com.klg.jclass.field.beans;

import com.klg.jclass.field.validate.JCShortValidator;

public class ShortValidatorEditor extends LongValidatorEditor {

    protected ValidatorInfo getInfo() {
	Long max_range = new Long(32767);
	Long min_range = new Long(-32768);
	// Clamping must come before the shortValue calls. Without it, a default of 70000 would become
	// 4464 (70000 - 65536); here it becomes 32767, and a blank max (Long.MAX_VALUE) also becomes
	// 32767.
	if (min.longValue()<min_range) min = min_range;
	if (min.longValue()> max_range) min = max_range;
	if (max.longValue()> max_range) max = max_range;
	if (max.longValue()<min_range) max = min_range;
	if (increment.longValue()<min_range) increment = min_range;
	if (increment.longValue()> max_range) increment = max_range;
	if (default_value.longValue()<min_range) default_value = min_range;
	if (default_value.longValue()> max_range) default_value = max_range;
	
	String validator_string = new String("new com.klg.jclass.field.validate.JCShortValidator(null, new Short((short)"+min.shortValue()+"), new Short((short)"+max.shortValue()+"), "+
					     picklist_editor.getJavaInitializationString() + ", " + match_picklist+", " +
					     display_list_editor.getJavaInitializationString() + ", new Short((short)"+
					     increment.shortValue() + "), \"" + display_pattern + "\", " +
					     allow_null + "," + currency + ", false, null, new Short((short)" +
					     default_value.shortValue() + "))");
	JCShortValidator validator = new JCShortValidator(null, min, max, picklist, match_picklist, display_list, increment,display_pattern, allow_null, currency, false,null, default_value);

	return new ValidatorInfo(validator, validator_string);

	
    }
}
