/*
 * Edits the settings of a BigDecimal validator through seven label and input rows. setProperties
 * copies an existing validator into the inputs. getValidatorInfo reads the inputs back into the
 * number, pattern and flag fields, putting defaults in place of blank text, and then calls
 * getInfo. getInfo builds a live validator and, from the same fields, the Java source that
 * recreates it. getInfo must run after those fields are filled, because it reads them without null
 * checks.
 */
package com.klg.jclass.field.beans;

import com.klg.jclass.field.validate.JCBigDecimalValidator;
import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.swing.JCGridLayout;

import java.math.BigDecimal;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class BigDecimalValidatorEditor extends AbstractValidatorEditor {

  protected Number max;

  protected Number min;

  protected Number increment;

  protected String display_pattern;

  protected boolean allow_null;

  protected boolean currency;

  protected Number default_value;

  protected JTextField max_field;

  protected JTextField min_field;

  protected JTextField increment_field;

  protected JTextField display_pattern_field;

  protected JComboBox allow_null_field;

  protected JComboBox currency_field;

  protected JTextField default_value_field;

  public BigDecimalValidatorEditor() {
    // Seven rows of two columns hold the seven label and input pairs added below, with the label
    // on the left.
    setLayout(new JCGridLayout(7, 2, 5, 5));

    add(new JLabel("Max:"));
    add(max_field = new JTextField(TEXTFIELD_SIZE));
    add(new JLabel("Min:"));
    add(min_field = new JTextField());
    add(new JLabel("Increment:"));
    add(increment_field = new JTextField());
    add(new JLabel("Display Pattern:"));
    add(display_pattern_field = new JTextField());
    add(new JLabel("Allow Null:"));
    // Both combos list bool_vals, so index 0 means false and index 1 means true, and the read and
    // write code rely on that order.
    add(allow_null_field = new JComboBox(bool_vals));
    add(new JLabel("Currency:"));
    add(currency_field = new JComboBox(bool_vals));
    add(new JLabel("Default Value:"));
    add(default_value_field = new JTextField());
  }

  /**
   * min, max, increment and default_value must all be non-null here.
   */
  protected ValidatorInfo getInfo() {
    // The generated source rebuilds each number from its string form, so it equals the value
    // parsed from the text.
    String init_string = "new com.klg.jclass.field.validate.JCBigDecimalValidator(null, "
        + "new java.math.BigDecimal(\"" + min.toString() + "\"), "
        + "new java.math.BigDecimal(\"" + max.toString() + "\"), "
        + "new java.math.BigDecimal(\"" + increment.toString() + "\"), "
        + "\"" + display_pattern + "\", " + allow_null + ", " + currency
        + ", false, null, " + "new java.math.BigDecimal(\""
        + default_value.toString() + "\"))";

    // Passes the same values, in the same order, as the generated source above: no locale, not
    // required, no formatter. This keeps the live object and the generated code in agreement.
    JCBigDecimalValidator validator = new JCBigDecimalValidator(
        null, // no Locale
        min, max, increment,
        display_pattern, allow_null, currency, false, // not required
        null, // no formatter
        default_value);

    return new ValidatorInfo(validator, init_string);
  }

  // return ValidatorInfo object with properties set as Fields are.
  protected ValidatorInfo getValidatorInfo() {
    String tmp;

    // Blank text becomes the exact BigDecimal of Double.MAX_VALUE, whose toString is a long string
    // of digits. Any other text goes through new BigDecimal(String), which throws
    // NumberFormatException on input such as "abc" or " 5" with a leading space.
    tmp = max_field.getText();
    if (tmp.length() == 0)
      max = new BigDecimal(Double.MAX_VALUE);
    else
      max = new BigDecimal(tmp);

    // Blank min mirrors the max case, giving the exact value of -Double.MAX_VALUE.
    tmp = min_field.getText();
    if (tmp.length() == 0)
      min = new BigDecimal(-Double.MAX_VALUE);
    else
      min = new BigDecimal(tmp);

    // A blank increment gives BigDecimal(1.0), which is exactly 1 and prints as "1" in the
    // generated source.
    tmp = increment_field.getText();
    if (tmp.length() == 0)
      increment = new BigDecimal(1.0);
    else
      increment = new BigDecimal(tmp);

    // The pattern text is used exactly as typed, and an empty box yields an empty pattern rather
    // than null.
    display_pattern = display_pattern_field.getText();

    if (allow_null_field.getSelectedIndex() == 0)
      allow_null = false;
    else
      allow_null = true;

    if (currency_field.getSelectedIndex() == 0)
      currency = false;
    else
      currency = true;

    // A blank default becomes BigDecimal(0.0), so a validator that had no default comes back from
    // a round trip with default 0.
    tmp = default_value_field.getText();
    if (tmp.length() == 0)
      default_value = new BigDecimal(0.0);
    else
      default_value = new BigDecimal(tmp);

    return getInfo();
  }

  public void setProperties(JCValidator validator) {
    // The caller must pass a JCBigDecimalValidator; any other validator type fails this cast with
    // a ClassCastException.
    JCBigDecimalValidator bidi = (JCBigDecimalValidator) validator;

    max = (Number) bidi.getMax();
    min = (Number) bidi.getMin();
    increment = bidi.getIncrement();
    display_pattern = bidi.getDisplayPattern();
    allow_null = bidi.getAllowNull();
    currency = bidi.isCurrency();
    default_value = (Number) bidi.getDefaultValue();

    // max, min and increment are printed without a null check, so the validator must have all
    // three set. Only the default value is guarded below.
    max_field.setText(max.toString());
    min_field.setText(min.toString());
    increment_field.setText(increment.toString());
    display_pattern_field.setText(display_pattern);
    if (allow_null)
      allow_null_field.setSelectedIndex(1);
    else
      allow_null_field.setSelectedIndex(0);

    if (currency)
      currency_field.setSelectedIndex(1);
    else
      currency_field.setSelectedIndex(0);

    // The default value may not be set, so guard against null.
    if (default_value != null) {
      default_value_field.setText(default_value.toString());
    } else {
      // Leaves the box empty, and getValidatorInfo later reads that empty box as zero.
      default_value_field.setText("");
    }
  }
}
