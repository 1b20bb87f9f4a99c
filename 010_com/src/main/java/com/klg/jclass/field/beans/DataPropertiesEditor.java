/*
 * Provides a bean property editor for DataProperties: a tabbed pane with a Type page and an
 * Invalid page, plus an Apply button. setValue splits an incoming DataProperties across the pages.
 * getValue builds a new DataProperties from whatever the pages hold, and
 * getJavaInitializationString builds the source for that same object. tabPane and commitButton are
 * created in getEditorComponent, so they must exist before the constructor body runs. Apply and
 * tab switches both arrive through this object's listener methods.
 */
package com.klg.jclass.field.beans;

import com.klg.jclass.beans.AbstractBeanEditor;
import com.klg.jclass.field.DataProperties;
import com.klg.jclass.field.JCInvalidInfo;
import com.klg.jclass.field.validate.JCBigDecimalValidator;
import com.klg.jclass.field.validate.JCByteValidator;
import com.klg.jclass.field.validate.JCDateTimeValidator;
import com.klg.jclass.field.validate.JCDateValidator;
import com.klg.jclass.field.validate.JCDoubleValidator;
import com.klg.jclass.field.validate.JCFloatValidator;
import com.klg.jclass.field.validate.JCIPAddressValidator;
import com.klg.jclass.field.validate.JCIntegerValidator;
import com.klg.jclass.field.validate.JCLongValidator;
import com.klg.jclass.field.validate.JCShortValidator;
import com.klg.jclass.field.validate.JCStringValidator;
import com.klg.jclass.field.validate.JCTimeValidator;
import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.swing.JCBrace;
import com.klg.jclass.util.swing.JCColumnLayout;
import com.klg.jclass.util.value.JCValueModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This object listens both to the Apply button, through actionPerformed, and to tab selection,
 * through stateChanged.
 */
public class DataPropertiesEditor extends AbstractBeanEditor implements ActionListener,
    ChangeListener {
  protected JTabbedPane tabPane;

  protected TabTypePage typePage;

  protected TabFieldPage fieldPage;

  /**
   * Holds the last object passed to setValue. getValue never edits it and always returns a new
   * object.
   */
  protected DataProperties dp = null;

  protected AbstractValidatorEditor currentChild = null;

  protected JButton commitButton;

  /**
   * These keys are passed to setHelpText. TYPE_HELP is also the initial help key given to the
   * superclass.
   */
  public static final String TYPE_HELP = "TypeHelp";

  public static final String FIELD_HELP = "FieldHelp";

  public static final String VALUE_HELP = "ValueHelp";

  public static final String BYTE_VALIDATOR_HELP = "ByteValidatorHelp";

  public static final String DOUBLE_VALIDATOR_HELP = "DoubleValidatorHelp";

  public static final String FLOAT_VALIDATOR_HELP = "FloatValidatorHelp";

  public static final String INTEGER_VALIDATOR_HELP = "IntegerValidatorHelp";

  public static final String LONG_VALIDATOR_HELP = "LongValidatorHelp";

  public static final String SHORT_VALIDATOR_HELP = "ShortValidatorHelp";

  public static final String STRING_VALIDATOR_HELP = "StringValidatorHelp";

  public static final String BIGDECIMAL_VALIDATOR_HELP = "BigDecimalValidatorHelp";

  public static final String IPADDRESS_VALIDATOR_HELP = "IPAddressValidatorHelp";
  
  public static final String DATETIME_VALIDATOR_HELP = "DateTimeValidatorHelp";
  
  public static final String DATE_VALIDATOR_HELP = "DateValidatorHelp";
  
  public static final String TIME_VALIDATOR_HELP = "TimeValidatorHelp";

  public static final String CURRENCY_VALIDATOR_HELP = "CurrencyValidatorHelp";

  public DataPropertiesEditor() {
    super("com.klg.jclass.field.beans.resources.LocaleInfo", TYPE_HELP, "DataProperties Editor");

    // Uses tabPane and commitButton, which getEditorComponent must already have built.
    tabPane.setPreferredSize(new Dimension(450, 410));
    createTabPages();
    tabPane.addChangeListener(this);
    // Apply starts disabled, and this editor is its only listener added here.
    commitButton.setEnabled(false);
    commitButton.addActionListener(this);
  }

  public void actionPerformed(ActionEvent e) {
    // Apply only announces a change with an empty property name and null values. Listeners then
    // call getValue to obtain the edited DataProperties.
    support.firePropertyChange("", null, null);
  }

  /**
   * The type page gets a reference to this editor. stateChanged compares the selected tab against
   * typePage, so any other tab counts as the Invalid tab.
   */
  protected void createTabPages() {
    typePage = new TabTypePage(this);
    fieldPage = new TabFieldPage();

    tabPane.addTab("Type", typePage);
    tabPane.addTab("Invalid", fieldPage);
  }

  /**
   * Creates the fields that the constructor later configures: the tab pane, a brace of 2, and the
   * Apply button below it.
   */
  public Component getEditorComponent() {
    Container panel = new JPanel();
    panel.setLayout(new JCColumnLayout(0));

    tabPane = new JTabbedPane();
    panel.add(tabPane);
    panel.add(JCBrace.createVerticalBrace(2));
    panel.add(commitButton = new JButton("Apply"));

    return panel;
  }

  /**
   * The result has the form "new com.klg.jclass.field.DataProperties(A, B)". Since DataProperties
   * takes three arguments, typePage's string must supply both the validator and the value model,
   * and fieldPage's string supplies the invalid info.
   */
  public String getJavaInitializationString() {
    String init_string = "new com.klg.jclass.field.DataProperties(";
    init_string += typePage.getInitString() + ", ";
    init_string += fieldPage.getInitString() + ")";
    return init_string;
  }

  public Dimension getPreferredSize() {
    return new Dimension(450, 550);
  }

  /**
   * The validator comes from the current validator page, and the value model is chosen by the type
   * selected on the value tab. Each call builds a new DataProperties.
   */
  public Object getValue() {
    JCValidator newVal = typePage.validatorPage.getNewValidator();
    JCValueModel vModel = typePage.getValueModel(typePage.tabValuePage.type);
    if (vModel != null) {
      // Copies the typed value into the model; a type with no model returns a null value model.
      vModel.setValue(typePage.getValue());
    }
    JCInvalidInfo inv = fieldPage.getInvalidInfo();
    return new DataProperties(newVal, vModel, inv);
  }

  protected String getValueAsText() {
    return "";
  }

  /**
   * Shows the custom editor in a bare frame for standalone testing.
   */
  public static void main(String[] args) {
    JFrame jf = new JFrame();
    DataPropertiesEditor dpe = new DataPropertiesEditor();

    jf.getContentPane().add(dpe.getCustomEditor());
    jf.pack();
    jf.show();
  }

  public void setValue(Object obj) {
    dp = (DataProperties) obj;
    // A null value returns after clearing dp and leaves every page as it was.
    if(dp == null) return;

    JCValidator val = dp.getValidator();
    JCValueModel valModel = dp.getValueModel();
    JCInvalidInfo inv = dp.getInvalidInfo();

    // If either part is missing, the pages stay unchanged, although dp already holds the new
    // object.
    if(valModel == null || inv == null) return;

    String canonical = null;

    Class valueClass = null;
    valueClass = valModel.getValueClass();
    // The class's full name, such as "java.lang.Integer", selects the matching entry in the type
    // list and scrolls it into view.
    if (valueClass != null)
      canonical = valueClass.getName();

    if (canonical != null) {
      typePage.type_list.setSelectedValue(canonical, true);
    }

    // Always true here, because a null model has already returned above.
    if (valModel != null) {
      typePage.valueModel = valModel;
    }

    // The first matching test wins. The time and date tests come before the date-time test, so if
    // either class extends JCDateTimeValidator it still gets its own page. A validator that
    // matches no test creates no page.
    if (val == null) {
      currentChild = null;
    }
    else if(val instanceof JCTimeValidator ) {
        typePage.createValidatorPage(TabTypePage.TIME_VALIDATOR);
    }
    else if(val instanceof JCDateValidator ) {
        typePage.createValidatorPage(TabTypePage.DATE_VALIDATOR);
    }
    else if(val instanceof JCDateTimeValidator ) {
        typePage.createValidatorPage(TabTypePage.DATETIME_VALIDATOR);
    }
    else if (val instanceof JCIntegerValidator) {
      typePage.createValidatorPage(TabTypePage.INTEGER_VALIDATOR);
    }
    else if (val instanceof JCByteValidator) {
      typePage.createValidatorPage(TabTypePage.BYTE_VALIDATOR);
    }
    else if (val instanceof JCShortValidator) {
      typePage.createValidatorPage(TabTypePage.SHORT_VALIDATOR);
    }
    else if (val instanceof JCLongValidator) {
      typePage.createValidatorPage(TabTypePage.LONG_VALIDATOR);
    }
    else if (val instanceof JCDoubleValidator) {
      typePage.createValidatorPage(TabTypePage.DOUBLE_VALIDATOR);
    }
    else if (val instanceof JCFloatValidator) {
      typePage.createValidatorPage(TabTypePage.FLOAT_VALIDATOR);
    }
    else if (val instanceof JCBigDecimalValidator) {
      typePage.createValidatorPage(TabTypePage.BIGDECIMAL_VALIDATOR);
    }
    else if (val instanceof JCIPAddressValidator) {
      typePage.createValidatorPage(TabTypePage.IPADDRESS_VALIDATOR);
    }
    else if (val instanceof JCStringValidator) {
      typePage.createValidatorPage(TabTypePage.STRING_VALIDATOR);
    }

    // Now set the options for this new validator (type) page to reflect
    // the inbound values.
    if (typePage.validatorPage != null)
      typePage.validatorPage.setProperties(val);

    // Value model and invalid settings are applied after the validator page exists, whatever the
    // validator type.
    typePage.setProperties(valModel);
    fieldPage.setProperties(inv);
  }

  /**
   * The help text follows the selected tab, and validate lays out the page that was just shown.
   */
  public void stateChanged(ChangeEvent e) {
    if (tabPane.getSelectedComponent() == typePage) {
      setHelpText(TYPE_HELP);
    }
    else {
      setHelpText(FIELD_HELP);
    }
    tabPane.validate();
  }

}
