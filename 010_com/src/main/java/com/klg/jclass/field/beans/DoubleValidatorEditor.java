package com.klg.jclass.field.beans;

import com.klg.jclass.field.validate.JCDoubleValidator;

/**
 * Reuses the BigDecimal editor's fields and writes each bound as a Double in the generated source.
 */
public class DoubleValidatorEditor extends BigDecimalValidatorEditor
{
    protected ValidatorInfo getInfo()
    {
        String info = "new com.klg.jclass.field.validate.JCDoubleValidator("
        + "null, "
        + "new Double((double)" + min.doubleValue() + "), "
        + "new Double((double)" + max.doubleValue() + ") , "
        + "new Double((double)" + increment.doubleValue() + "), "
        + "\"" + display_pattern + "\", "
        + allow_null + ", "
        + currency + ", "
        + "false, null, new Double((double)" +
            default_value.doubleValue() + "))";

        // The false and null arguments match the literals written into the info string.
        JCDoubleValidator info_validator = new JCDoubleValidator(null,
            min, max, increment, display_pattern, 
	    allow_null, currency, false, null, default_value);

        return new ValidatorInfo(info_validator,info);
    }
}
