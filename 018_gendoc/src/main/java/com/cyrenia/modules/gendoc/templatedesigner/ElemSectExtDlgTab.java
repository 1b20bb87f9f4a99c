/*
 * "Other" tab of a section's property dialog, editing the left indent, a filter expression, an
 * enable condition, three flags and a customized iteration scope given as class and method names,
 * all taken from srcSect.tmplSection. The constructor shows the indent in millimetres or inches,
 * depending on the DTD's useMM setting, from a value held in 1/72-inch units. canClose checks that
 * the indent parses as a number and that any changed expression passes MiscUtils.checkExpression
 * with Boolean as the result type; on failure it selects this tab, focuses the field, reports the
 * error and returns false. done writes back only the values that differ from the section and calls
 * touchProject once per changed value.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

class ElemSectExtDlgTab extends DTDPropDlgTab
{
  private DTDElemSection   srcSect;
  private JTextField       indent;
  private JTextArea        filterExpr;
  private JTextArea        enableCond;
  private JCheckBox        disabled;
  private JCheckBox        recurs;
  private JCheckBox        includeImported;
  private JTextField       customScopeClass;
  private JTextField       customScopeMethod;


  public ElemSectExtDlgTab (DTDElemSection srcSect)
  {
    this.srcSect = srcSect;

    GridBagLayout       gb = new GridBagLayout();
    GridBagConstraints  cs = new GridBagConstraints();
    setLayout(gb);
    cs.gridwidth = GridBagConstraints.REMAINDER;
    cs.fill = GridBagConstraints.HORIZONTAL;
    cs.weightx = 1.0;

    // Converts 1/72-inch units for display, e.g. 36 becomes 0.5 in. or 36 / 72 * 25.4 = 12.7 mm.
    double d = srcSect.tmplSection.getIndent();
    if (srcSect.dtd.useMM)
      d = d / 72.0 * 25.4;
    else
      d = d / 72.0;
    
    d = DTDUtils.round(d, 2);
    indent          = new JTextField(String.valueOf(d), 5);
    filterExpr      = new JTextArea(srcSect.tmplSection.getFilterExpression(), 3, 30);
    enableCond      = new JTextArea(srcSect.tmplSection.getEnableCondition(), 3, 30);
    disabled        = new JCheckBox("Disabled", srcSect.tmplSection.isDisabled());
    recurs          = new JCheckBox("Recursive", srcSect.tmplSection.isRecursive());
    includeImported = new JCheckBox("Include imported elements", srcSect.tmplSection.includeImported());
     

    // insets1 spaces each label, insets2 the filter area beneath it.
    Insets         insets1 = new Insets(2, 2, 2, 2);
    Insets         insets2 = new Insets(0, 2, 4, 2);
    JLabel         lbl = new JLabel(new StringBuffer("Left Indent ").append(
                                    srcSect.dtd.useMM ? "(mm):" : "(in.):").toString());
    // First row: the label keeps its natural width while the indent field, with weightx 1.0, takes
    // the rest.
    cs.insets    = new Insets(6, 2, 6, 2);
    cs.gridwidth = 1;
    cs.weightx   = 0.0;
    gb.setConstraints(lbl, cs);
    add(lbl);

    cs.gridwidth = GridBagConstraints.REMAINDER;
    cs.weightx   = 1.0;
    gb.setConstraints(indent, cs);
    add(indent);

    // Filter expression:
    lbl = new JLabel("Filter Expression:");
    cs.insets    = insets1;
    gb.setConstraints(lbl, cs);
    add(lbl);

    cs.insets    = insets2;
    JScrollPane scroller = new JScrollPane(filterExpr);
    gb.setConstraints(scroller, cs);
    add(scroller);

    // Enable Condition:
    lbl = new JLabel("Enable Condition:");
    cs.insets    = insets1;
    gb.setConstraints(lbl, cs);
    add(lbl);

    cs.insets    = new Insets(0, 2, 6, 2);
    scroller = new JScrollPane(enableCond);
    gb.setConstraints(scroller, cs);
    add(scroller);

    // The three check boxes share these insets and each fills its own row because gridwidth is
    // still REMAINDER.
    cs.insets    = new Insets(0, 2, 0, 2);
    gb.setConstraints(disabled, cs);
    add(disabled);

    gb.setConstraints(recurs, cs);
    add(recurs);

    gb.setConstraints(includeImported, cs);
    add(includeImported);

    // Customized Scope: 

    JPanel customScopePan = new JPanel();
    customScopePan.setBorder(new TitledBorder(new EtchedBorder(), "Customized Iteration Scope"));
    GridBagLayout       gb1 = new GridBagLayout();
    GridBagConstraints  cs1 = new GridBagConstraints();
    cs1.fill = GridBagConstraints.HORIZONTAL;
    cs1.insets = new Insets(2, 2, 2, 2);
    customScopePan.setLayout(gb1);
    customScopeClass  = new JTextField(srcSect.tmplSection.getCustomScopeClass(), 20);
    customScopeMethod = new JTextField(srcSect.tmplSection.getCustomScopeMethod(), 20);
    lbl = new JLabel("Class:");
    cs1.weightx = 0.0;
    cs1.gridwidth = 1;
    gb1.setConstraints(lbl, cs1);
    customScopePan.add(lbl);
    cs1.weightx = 1.0;
    cs1.gridwidth = GridBagConstraints.REMAINDER;
    gb1.setConstraints(customScopeClass, cs1);
    customScopePan.add(customScopeClass);
    lbl = new JLabel("Method:");
    cs1.weightx = 0.0;
    cs1.gridwidth = 1;
    gb1.setConstraints(lbl, cs1);
    customScopePan.add(lbl);
    cs1.weightx = 1.0;
    cs1.gridwidth = GridBagConstraints.REMAINDER;
    gb1.setConstraints(customScopeMethod, cs1);
    customScopePan.add(customScopeMethod);
    cs.insets    = new Insets(8, 0, 2, 0);
    gb.setConstraints(customScopePan, cs);
    add(customScopePan);


    // Dummy label for filling extra space 
    lbl = new JLabel("");
    // The empty label takes all spare vertical space, which keeps the controls packed at the top
    // of the tab.
    cs.weighty = 1.0;
    gb.setConstraints(lbl, cs);
    add(lbl);
  }

  /**
   * Checks run in order indent, filter, enable condition and stop at the first failure; an
   * expression equal to the stored one is not checked again.
   */
  public boolean canClose()
  {
    String text = indent.getText();
    try
    {
      // The parsed value is discarded; only the parse matters here, e.g. "1.5" passes while "" or
      // "1,5" fails.
      Double.valueOf(text);
    }
    catch (NumberFormatException e)
    {
      JOptionPane.showMessageDialog(this, "Bad <left indent> value", "Error", 
                                    JOptionPane.ERROR_MESSAGE);
      selectMe();
      indent.requestFocus();
      return false;
    }
    
    text = filterExpr.getText();
    if (! (text.equals(srcSect.tmplSection.getFilterExpression())))
    {
      // A non-null return is taken as the error text; the Boolean class is looked up once and
      // cached in booleanClass.
      String errMsg = MiscUtils.
                          checkExpression(text, 
                                          (booleanClass != null) ? booleanClass : 
                                             (booleanClass = classForName("java.lang.Boolean")),
                                          "Wrong Filter Expression");
      if (errMsg != null)
      {
        selectMe();
        filterExpr.requestFocus();
        MiscUtils.showErrorMessage(this, "Template Designer", errMsg);
        return false;
      }
    }

    text = enableCond.getText();
    if (! (text.equals(srcSect.tmplSection.getEnableCondition())))
    {
      String errMsg = MiscUtils.
                          checkExpression(text, 
                                          (booleanClass != null) ? booleanClass : 
                                             (booleanClass = classForName("java.lang.Boolean")),
                                          "Wrong Enable Condition");
      if (errMsg != null)
      {
        selectMe();
        enableCond.requestFocus();
        MiscUtils.showErrorMessage(this, "Template Designer", errMsg);
        return false;
      }
    }
    
    return true;
  }
  /**
   * Cached expected result type for the filter and enable expressions, filled on first use.
   */
  static Class booleanClass;
  /**
   * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so callers need no try
   * block.
   */
  static Class classForName(String className) 
  {
    try
    {
      return Class.forName(className);
    }
    catch ( ClassNotFoundException ex ) 
    {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  /**
   * Each value is compared with the section's current one, so an unchanged dialog neither calls a
   * setter nor touches the project.
   */
  public void done()
  {
    String text = indent.getText();
    Double d;
    try
    {
      d = Double.valueOf(text);
    }
    catch (NumberFormatException e)
    {
      // An indent that does not parse is stored as 0.
      d = new Double(0);
    }
    double dd = d.doubleValue();
    // Inverse of the constructor's conversion, e.g. 12.7 mm gives 12.7 / 25.4 * 72 = 36, and 0.5
    // in. also gives 36.
    if (srcSect.dtd.useMM)
      dd = dd / 25.4 * 72.0;
    else
      dd = dd * 72.0;    

    if (srcSect.tmplSection.getIndent() != dd)
    {
      srcSect.tmplSection.setIndent(dd);
      srcSect.getDTD().touchProject();
    }

    text = filterExpr.getText();
    // If the stored expression is null, equals is false and the field text, empty or not, is
    // written.
    if (! (text.equals(srcSect.tmplSection.getFilterExpression())))
    {
      srcSect.tmplSection.setFilterExpression(text);
      srcSect.dtd.touchProject();
    }
    text = enableCond.getText();
    if (! (text.equals(srcSect.tmplSection.getEnableCondition())))
    {
      srcSect.tmplSection.setEnableCondition(text);
      srcSect.dtd.touchProject();
    }

    if (disabled.isSelected() != srcSect.tmplSection.isDisabled())
    {
      srcSect.tmplSection.setDisabled(disabled.isSelected());
      srcSect.dtd.touchProject();
    }

    if (recurs.isSelected() != srcSect.tmplSection.isRecursive())
    {
      srcSect.tmplSection.setRecursive(recurs.isSelected());
      srcSect.dtd.touchProject();
    }

    if (includeImported.isSelected() != srcSect.tmplSection.includeImported())
    {
      srcSect.tmplSection.setIncludeImported(includeImported.isSelected());
      srcSect.dtd.touchProject();
    }

    // The scope class and method are stored as typed, without validation in canClose.
    text = customScopeClass.getText();
    if (! (text.equals(srcSect.tmplSection.getCustomScopeClass())))
    {
      srcSect.tmplSection.setCustomScopeClass(text);
      srcSect.dtd.touchProject();
    }
    text = customScopeMethod.getText();
    if (! (text.equals(srcSect.tmplSection.getCustomScopeMethod())))
    {
      srcSect.tmplSection.setCustomScopeMethod(text);
      srcSect.dtd.touchProject();
    }
  }

  /**
   * Label of this tab.
   */
  public String getTitle() { return "Other"; }
}
