package com.klg.jclass.field.beans;

import com.klg.jclass.field.validate.JCFloatValidator;

import java.math.BigDecimal;

/**
 * Float variant of the BigDecimal editor; bounds are clamped into float range before use.
 */
public class FloatValidatorEditor extends BigDecimalValidatorEditor
{
    protected ValidatorInfo getInfo()
    {
        /*
         * Make sure selected values are in the valid
         * range for Float.
         */
        BigDecimal max_float = new BigDecimal(Float.MAX_VALUE);
        BigDecimal min_float = new BigDecimal(-Float.MAX_VALUE);
        // The clamp replaces the edited min and max fields, so later calls see the clamped values;
        // a bound beyond float range would otherwise become infinity.
        if(min.doubleValue() < min_float.doubleValue()) min = min_float;
        if(max.doubleValue() > max_float.doubleValue()) max = max_float;

        // The increment and default value are not clamped, so very large values can still become
        // infinity in floatValue.
        String info = "new com.klg.jclass.field.validate.JCFloatValidator("
        + "null, "
        + "new Float((float)" + min.floatValue() + "), "
        + "new Float((float)" + max.floatValue() + ") , "
        + "new Float((float)" + increment.floatValue() + "), "
        + "\"" + display_pattern + "\", "
        + allow_null + ", "
        + currency + ", "
        + "false, null, new Float((float)" +
            default_value.floatValue() + "))";

        JCFloatValidator info_validator = new JCFloatValidator(null,
            min, max, increment, display_pattern,
            allow_null, currency, false, null, default_value);

        return new ValidatorInfo(info_validator,info);
    }
}
