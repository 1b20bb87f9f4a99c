package com.klg.jclass.field.beans;

import com.klg.jclass.field.validate.AbstractValidator;
import com.klg.jclass.field.validate.JCValidator;

import javax.swing.JPanel;

/**
 * Base class for JCFieldEditor's various type page child panels (like
 * IntegerValidatorEditor, StringValidatorEditor, etc.).
 */
public abstract class AbstractValidatorEditor extends JPanel {

  /**
   * Index 0 is "False" and index 1 is "True". Subclasses read a combo box's selected index as the
   * boolean: 0 means false, anything else means true.
   */
  protected static String[] bool_vals = new String[] { "False", "True" };

  /**
   * Pairs a validator with the Java source expression that rebuilds it.
   */
  protected class ValidatorInfo {
    protected JCValidator validator;

    protected String init_string;

    public ValidatorInfo(JCValidator validator, String init_string) {
      this.validator = validator;
      this.init_string = init_string;
    }
  }

  protected abstract ValidatorInfo getValidatorInfo();

  /**
   * Returns a string expression that can be used to initialize a new instance
   * of the validator object, such that it will have the same state as the
   * validator object set-up with this editor.
   */
  public String getInitString() {
    // Each call runs getValidatorInfo again. Calling this and getNewValidator builds two separate
    // validators from the same panel state.
    return getValidatorInfo().init_string;
  }

  /**
   * Gets validator panel properties...
   *
   */
  public JCValidator getNewValidator() {
    return getValidatorInfo().validator;
  }
  /**
   *  Sets the properties of this ValidatorInfo object.
   */
  public abstract void setProperties(JCValidator validator);

  /**
   * Static and not final, so changing it affects every editor built afterwards.
   */
  protected static int TEXTFIELD_SIZE = 16;

  protected AbstractValidator vp;

}
