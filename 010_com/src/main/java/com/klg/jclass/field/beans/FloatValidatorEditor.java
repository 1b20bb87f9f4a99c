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
        if(min.doubleValue() > max_float.doubleValue()) min = max_float;
        if(max.doubleValue() > max_float.doubleValue()) max = max_float;
        if(max.doubleValue() < min_float.doubleValue()) max = min_float;
        if(increment.doubleValue() < min_float.doubleValue()) increment = min_float;
        if(increment.doubleValue() > max_float.doubleValue()) increment = max_float;
        if(default_value.doubleValue() < min_float.doubleValue()) default_value = min_float;
        if(default_value.doubleValue() > max_float.doubleValue()) default_value = max_float;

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
