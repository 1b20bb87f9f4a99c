/*
 * Checks that the modifiers on a class, its attributes and its operations follow orders the user
 * lists in an options pane. createOptionsPane builds three text areas. restoreOptions reads the
 * ClsModifs, FldModifs and MtdModifs properties into clsModifs, fldModifs and mtdModifs and shows
 * them one per line; storeOptions writes the edited text back space-separated and refreshes those
 * vectors. For source objects, run passes each declaration's modifier text to checkOrder with the
 * matching vector. restoreOptions and storeOptions use the text areas, so createOptionsPane must
 * run first.
 */
package com.cyrenia.modules.qa.audit.OOAOM;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.modules.qa.utils.PluginImpl;
import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.modules.qa.utils.Utils;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.enum_.SciAttributeEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * <p>Description:  Order Of Appearance Of Modifiers.</p>
 * <p>
 * Checks that class, field and method modifiers appear in the order
 * given in the rule options.
 */

public class OOAOM extends AuditPluginImpl {

  // UI parts
  private JPanel panOptions;
  private JLabel lblClsModifs;
  /**
   * Editable list of class modifiers. Like the other two text areas it is created in
   * createOptionsPane and is read by storeOptions and set by restoreOptions.
   */
  private JTextArea edClsModifs;
  private JLabel lblFldModifs;
  private JTextArea edFldModifs;
  private JLabel lblMtdModifs;
  private JTextArea edMtdModifs;
  // Modifiers order
  private Vector clsModifs;
  /**
   * Order lists used by checkOrder, each refilled by adaptTokens when options are restored or
   * stored. They start empty from the constructor, and an empty list makes checkOrder loop zero
   * times, so nothing is reported.
   */
  private Vector fldModifs;
  private Vector mtdModifs;

  public OOAOM() {
    clsModifs = new Vector();
    fldModifs = new Vector();
    mtdModifs = new Vector();
  }

  /**
   * Puts the words that Utils.splitString finds in text, split on spaces, tabs and line breaks,
   * into tokens, then joins them with delim. For example, " public\n\nstatic " with ' ' gives
   * "public static". tokens is the caller's vector, so this also fills that modifier order.
   */
  private String adaptTokens(String text, Vector tokens, char delim) {
    Utils.splitString(text, tokens, " \t\n\r");
    StringBuffer result = new StringBuffer();
    int size = tokens.size();
    for (int i = 0; i < size; i++) {
      String token = (String)tokens.elementAt(i);
      if (result.length() > 0)
        result.append(delim);
      result.append(token);
    }  
    return result.toString();
  }

  /**
   * Walks order and looks up each modifier in the declaration's tokens; every modifier found must
   * sit after the one found before it. With order public, static, final and text "static public",
   * public is at 1 so start becomes 2. Then static is found at 0, which is below 2, so obj is
   * reported. Modifiers absent from the text are skipped.
   */
  private void checkOrder(String modifs, Vector order, SciObject obj) {
    Vector tokens = new Vector();
    Utils.splitString(modifs, tokens, " \t\n\r");

    int start = 0;

    int size = order.size();
    for (int i = 0; i < size; i++) {
      String modifier = (String)order.elementAt(i);
      int idx = Utils.idxOfStr(tokens, modifier);
      if (idx < 0)
        continue;
      if (idx < start) {
        AuditViolations.add(this, obj, obj);
        // Returning at the first misplaced modifier keeps the report to one per declaration, even
        // when later modifiers are out of place too.
        return;
      }
      start = idx + 1;
    }
  }

  /**
   * Builds the options panel as six rows: each label and then its scroll-wrapped text area takes a
   * whole row through gridwidth REMAINDER. The panel is kept in panOptions for getOptionsPane, and
   * the text areas are kept in fields for the later option calls.
   */
  public JComponent createOptionsPane() {
    JScrollPane clsModifsScroll = null;
    JScrollPane fldModifsScroll = null;
    JScrollPane mtdModifsScroll = null;
    panOptions = new JPanel();
    // Create labels and text areas
    lblClsModifs = new JLabel("Valid class modifiers:", SwingConstants.LEFT);
    clsModifsScroll = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                      JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    edClsModifs = new JTextArea("", 3, 8);
    clsModifsScroll.setViewportView(edClsModifs);
    lblFldModifs = new JLabel("Valid field modifiers:", SwingConstants.LEFT);
    fldModifsScroll = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                      JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    edFldModifs = new JTextArea("", 3, 8);
    fldModifsScroll.setViewportView(edFldModifs);
    lblMtdModifs = new JLabel("Valid method modifiers:", SwingConstants.LEFT);
    mtdModifsScroll = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                      JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    edMtdModifs = new JTextArea("", 3, 8);
    mtdModifsScroll.setViewportView(edMtdModifs);
    // Use GridBag layout to place these components
    GridBagLayout layout = new GridBagLayout();
    panOptions.setLayout(layout);
    // Position class modifiers label
    GridBagConstraints clsLblConstraints = new GridBagConstraints();
    clsLblConstraints.gridx = GridBagConstraints.RELATIVE;
    clsLblConstraints.gridy = GridBagConstraints.RELATIVE;
    clsLblConstraints.gridheight = 1;
    clsLblConstraints.gridwidth = GridBagConstraints.REMAINDER;
    // Only the class label gets horizontal weight, which lets the column widen with the panel. The
    // scroll panes' weighty of 1.0 shares any extra height among the three text areas.
    clsLblConstraints.weightx = 1.0;
    clsLblConstraints.weighty = 0.0;
    clsLblConstraints.anchor = GridBagConstraints.CENTER;
    clsLblConstraints.fill = GridBagConstraints.HORIZONTAL;
    clsLblConstraints.insets = new Insets(0, 0, 0, 0);
    clsLblConstraints.ipadx = 0;
    clsLblConstraints.ipady = 0;
    layout.setConstraints(lblClsModifs, clsLblConstraints);
    panOptions.add(lblClsModifs);
    // Position class modifiers scroll pane
    GridBagConstraints clsScrollConstraints = new GridBagConstraints();
    clsScrollConstraints.gridx = GridBagConstraints.RELATIVE;
    clsScrollConstraints.gridy = GridBagConstraints.RELATIVE;
    clsScrollConstraints.gridheight = 1;
    clsScrollConstraints.gridwidth = GridBagConstraints.REMAINDER;
    clsScrollConstraints.weightx = 0.0;
    clsScrollConstraints.weighty = 1.0;
    clsScrollConstraints.anchor = GridBagConstraints.CENTER;
    clsScrollConstraints.fill = GridBagConstraints.BOTH;
    clsScrollConstraints.insets = new Insets(0, 0, 0, 0);
    clsScrollConstraints.ipadx = 0;
    clsScrollConstraints.ipady = 0;
    layout.setConstraints(clsModifsScroll, clsScrollConstraints);
    panOptions.add(clsModifsScroll);
    // Position field modifiers label
    GridBagConstraints fldLblConstraints = new GridBagConstraints();
    fldLblConstraints.gridx = GridBagConstraints.RELATIVE;
    fldLblConstraints.gridy = GridBagConstraints.RELATIVE;
    fldLblConstraints.gridheight = 1;
    fldLblConstraints.gridwidth = GridBagConstraints.REMAINDER;
    fldLblConstraints.weightx = 0.0;
    fldLblConstraints.weighty = 0.0;
    fldLblConstraints.anchor = GridBagConstraints.CENTER;
    fldLblConstraints.fill = GridBagConstraints.HORIZONTAL;
    fldLblConstraints.insets = new Insets(0, 0, 0, 0);
    fldLblConstraints.ipadx = 0;
    fldLblConstraints.ipady = 0;
    layout.setConstraints(lblFldModifs, fldLblConstraints);
    panOptions.add(lblFldModifs);
    // Position field modifiers scroll pane
    GridBagConstraints fldScrollConstraints = new GridBagConstraints();
    fldScrollConstraints.gridx = GridBagConstraints.RELATIVE;
    fldScrollConstraints.gridy = GridBagConstraints.RELATIVE;
    fldScrollConstraints.gridheight = 1;
    fldScrollConstraints.gridwidth = GridBagConstraints.REMAINDER;
    fldScrollConstraints.weightx = 0.0;
    fldScrollConstraints.weighty = 1.0;
    fldScrollConstraints.anchor = GridBagConstraints.CENTER;
    fldScrollConstraints.fill = GridBagConstraints.BOTH;
    fldScrollConstraints.insets = new Insets(0, 0, 0, 0);
    fldScrollConstraints.ipadx = 0;
    fldScrollConstraints.ipady = 0;
    layout.setConstraints(fldModifsScroll, fldScrollConstraints);
    panOptions.add(fldModifsScroll);
    // Position method modifiers label
    GridBagConstraints mtdLblConstraints = new GridBagConstraints();
    mtdLblConstraints.gridx = GridBagConstraints.RELATIVE;
    mtdLblConstraints.gridy = GridBagConstraints.RELATIVE;
    mtdLblConstraints.gridheight = 1;
    mtdLblConstraints.gridwidth = GridBagConstraints.REMAINDER;
    mtdLblConstraints.weightx = 0.0;
    mtdLblConstraints.weighty = 0.0;
    mtdLblConstraints.anchor = GridBagConstraints.CENTER;
    mtdLblConstraints.fill = GridBagConstraints.HORIZONTAL;
    mtdLblConstraints.insets = new Insets(0, 0, 0, 0);
    mtdLblConstraints.ipadx = 0;
    mtdLblConstraints.ipady = 0;
    layout.setConstraints(lblMtdModifs, mtdLblConstraints);
    panOptions.add(lblMtdModifs);
    // Position method modifiers scroll pane
    GridBagConstraints mtdScrollConstraints = new GridBagConstraints();
    mtdScrollConstraints.gridx = GridBagConstraints.RELATIVE;
    mtdScrollConstraints.gridy = GridBagConstraints.RELATIVE;
    mtdScrollConstraints.gridheight = 1;
    mtdScrollConstraints.gridwidth = GridBagConstraints.REMAINDER;
    mtdScrollConstraints.weightx = 0.0;
    mtdScrollConstraints.weighty = 1.0;
    mtdScrollConstraints.anchor = GridBagConstraints.CENTER;
    mtdScrollConstraints.fill = GridBagConstraints.BOTH;
    mtdScrollConstraints.insets = new Insets(0, 0, 0, 0);
    mtdScrollConstraints.ipadx = 0;
    mtdScrollConstraints.ipady = 0;
    layout.setConstraints(mtdModifsScroll, mtdScrollConstraints);
    panOptions.add(mtdModifsScroll);
    Dimension dim = new Dimension(300, 200);
    return panOptions;
  }

  public String getGroupName() { return "Declaration Style"; }

  /**
   * Returns null until createOptionsPane has run.
   */
  public JComponent getOptionsPane() { return panOptions; }

  public String getTitle() { return "Order Of Appearance Of Modifiers"; }

  /**
   * A missing property reads as an empty string. Line breaks join the modifiers so each text area
   * shows one per line. The order vectors are refilled in the same step, so later run calls use
   * the restored orders; super.restoreOptions runs last.
   */
  public void restoreOptions() {
    String prop = getProperty("ClsModifs", "");
    prop = adaptTokens(prop, clsModifs, '\n');
    edClsModifs.setText(prop);
    prop = getProperty("FldModifs", "");
    prop = adaptTokens(prop, fldModifs, '\n');
    edFldModifs.setText(prop);
    prop = getProperty("MtdModifs", "");
    prop = adaptTokens(prop, mtdModifs, '\n');
    edMtdModifs.setText(prop);
    super.restoreOptions();
  }

  public boolean run(SciObject obj) {
    if (!(obj instanceof SciClass))
      return true;
    // Objects that PluginImpl.isByteCode reports are skipped, so only source declarations reach
    // checkOrder.
    if (PluginImpl.isByteCode(obj))
      return true;

    SciClass cls = (SciClass)obj;
    // Process class
    checkOrder(cls.getDeclarationText(), clsModifs, cls);
    // Process attributes
    SciAttributeEnumeration attrs = cls.attributes();
    // Attributes, and the operations below, with property 13 are left out. The rest have their
    // modifier text from TgUtils checked against fldModifs or mtdModifs.
    while (attrs.hasMoreElements()) {
      SciAttribute attr = attrs.nextSciAttribute();
      if (attr.hasProperty(13))
        continue;
      checkOrder(TgUtils.varModifiers(attr), fldModifs, attr);
    }
    // Process operations
    SciOperationEnumeration oprs = cls.operations();
    while (oprs.hasMoreElements()) {
      SciOperation opr = oprs.nextSciOperation();
      if (opr.hasProperty(13))
        continue;
      checkOrder(TgUtils.oprModifiers(opr), mtdModifs, opr);
    }
    return true;
  }

  /**
   * Reads the three text areas and turns each into space-separated modifiers while refilling the
   * order vectors. They are stored under the same keys restoreOptions reads; for example, "final\n
   * static" is stored as "final static".
   */
  public boolean storeOptions() {
    String prop = edClsModifs.getText();
    prop = adaptTokens(prop, clsModifs, ' ');
    putProperty("ClsModifs", prop);
    prop = edFldModifs.getText();
    prop = adaptTokens(prop, fldModifs, ' ');
    putProperty("FldModifs", prop);
    prop = edMtdModifs.getText();
    prop = adaptTokens(prop, mtdModifs, ' ');
    putProperty("MtdModifs", prop);
    return super.storeOptions();
  }

}
