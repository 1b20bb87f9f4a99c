/*
 * Reuses the long validator panel for byte values and changes only how the result is built.
 * getInfo clamps min, max, increment and default into the byte range -128 to 127, then builds a
 * JCByteValidator and the matching source text. It reads the fields the superclass panel has
 * already filled.
 */
package com.klg.jclass.field.beans;

import com.klg.jclass.field.validate.JCByteValidator;

public class ByteValidatorEditor extends LongValidatorEditor {

  //after generating ValidatorInfo from values in
  //panel, modify max and min to ensure they are
  //valid for Byte
  protected ValidatorInfo getInfo() {
    // These limits match the range of a Java byte. Clamping stores the limit objects back into the
    // fields, so the fields keep the clamped values after this call.
    Long max_limit = new Long(127);
    Long min_limit = new Long(-128);

    // Each value is clamped on its own, with no check between min and max. For example, an
    // increment of 1000 becomes 127 and a min of -500 becomes -128.
    if (min.longValue() < min_limit.longValue()) {
      min = min_limit;
    }
    if (min.longValue() > max_limit.longValue()) {
      min = max_limit;
    }
    if (max.longValue() > max_limit.longValue()) {
      max = max_limit;
    }
    if (max.longValue() < min_limit.longValue()) {
      max = min_limit;
    }
    if (increment.longValue() < min_limit.longValue()) {
      increment = min_limit;
    }
    if (increment.longValue() > max_limit.longValue()) {
      increment = max_limit;
    }
    if (default_value.longValue() < min_limit.longValue()) {
      default_value = min_limit;
    }
    if (default_value.longValue() > max_limit.longValue()) {
      default_value = max_limit;
    }

    // byteValue is exact only because of the clamping above. Without it, a max of 200 would be
    // written as (byte)-56.
    String init_string = "new com.klg.jclass.field.validate.JCByteValidator(null, "
        + "new Byte((byte)"
        + min.byteValue()
        + "), "
        + "new Byte((byte)"
        + max.byteValue()
        + "), "
        + picklist_editor.getJavaInitializationString()
        + ", "
        + match_picklist
        + ", "
        + display_list_editor.getJavaInitializationString()
        + ", "
        + "new Byte((byte)"
        + increment.byteValue()
        + "), "
        + "\""
        + display_pattern
        + "\", "
        + allow_null
        + ","
        + currency
        + ", false, null, "
        + // required, formatter
        " new Byte((byte)" + default_value.byteValue() + "))";

    // The arguments follow the order of the source string above, so the live validator and the
    // generated code describe the same settings.
    JCByteValidator validator = new JCByteValidator(null, // no Locale
        min, max, picklist, match_picklist, display_list, increment,
        display_pattern, allow_null, currency, false, // not required
        null, // no formatter
        default_value);

    return new ValidatorInfo(validator, init_string);
  }
}
