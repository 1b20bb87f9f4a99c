package com.klg.jclass.field.beans;

import com.klg.jclass.field.validate.JCIntegerValidator;

/**
 * Integer variant of the Long editor; bounds are clamped into int range before use.
 */
public class IntegerValidatorEditor extends LongValidatorEditor
{
    protected ValidatorInfo getInfo()
    {
        /*
         * Make sure selected values are in the valid
         * range for Integers.
         */

        Long max_int = new Long(Integer.MAX_VALUE);
        Long min_int = new Long(Integer.MIN_VALUE);
        // The clamp replaces the edited min and max fields; without it intValue would wrap, so
        // 3000000000 would become a negative bound.
        if(min.longValue() < min_int) min = min_int;
        if(min.longValue() > max_int) min = max_int;
        if(max.longValue() > max_int) max = max_int;
        if(max.longValue() < min_int) max = min_int;
        if(increment.longValue() < min_int) increment = min_int;
        if(increment.longValue() > max_int) increment = max_int;
        if(default_value.longValue() < min_int) default_value = min_int;
        if(default_value.longValue() > max_int) default_value = max_int;

        String info  = "new com.klg.jclass.field.validate.JCIntegerValidator("
        + "null, "
        + "new Integer(" + min.intValue() + "), "
        + "new Integer(" + max.intValue() + "), "
        + picklist_editor.getJavaInitializationString() + ", "
        + match_picklist + ", "
        + display_list_editor.getJavaInitializationString() + ", "
        + "new Integer(" + increment.intValue() + "), "
        + "\"" + display_pattern + "\", "
        + allow_null + ", "
        + currency + ", "
        + "false, "
        + "null, new Integer(" + default_value.intValue() + "))";

        JCIntegerValidator info_validator = new JCIntegerValidator(
            null, min, max, picklist, match_picklist, display_list, increment,display_pattern, allow_null, currency,
false, null, default_value);

        return new ValidatorInfo(info_validator,info);
    }
}
