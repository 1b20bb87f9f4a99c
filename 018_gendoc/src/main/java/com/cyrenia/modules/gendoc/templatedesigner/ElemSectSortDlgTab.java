/*
 * "Sorting" tab of a section's property dialog. A combo picks the sorting mode (none, element
 * property or expression), and its index is both the mode stored in srcSect.tmplSection and the
 * index into sortingMode, whose strings also name the CardLayout cards that show the matching
 * editor. The property card lists one LBItem for each property of the section's meta type, and the
 * expression card holds the key expression. canClose checks a changed key expression only in
 * expression mode, with String as the result type; done writes back the mode, the selected
 * property and the expression, each only when changed, and touches the project for each change.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.metamodel.MetaTypeProperty;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class ElemSectSortDlgTab extends DTDPropDlgTab implements ActionListener
{
  /**
   * Each string is both a combo label and a card name, and its index is the stored sorting mode 0
   * to 2, so the order must match that numbering.
   */
  private static String[] sortingMode =
  {
    " None ", " Element Property ", " Expression "
  };
  private DTDElemSection   srcSect;
  private JComboBox        sortModeCombo;
  private CardLayout       card;
  private JPanel           cardPane;
  private JList            propertyList;
  private JTextArea        keyExpr;

  public ElemSectSortDlgTab (DTDElemSection srcSect)
  {
    this.srcSect = srcSect;
    setLayout(new BorderLayout(0, 4));

    GridBagLayout       gb = new GridBagLayout();
    GridBagConstraints  cs = new GridBagConstraints();
    cs.fill = GridBagConstraints.HORIZONTAL;
    cs.insets = new Insets(4, 2, 0, 0);
    JPanel              sortModePan = new JPanel();
    add(sortModePan, BorderLayout.NORTH); 
    sortModePan.setLayout(gb);

    sortModeCombo = new JComboBox();
    // The bound 3 must equal the length of sortingMode.
    for (int i = 0; i < 3; i++)
      sortModeCombo.addItem(sortingMode[i]);
    // actionPerformed uses card and cardPane, which are created only below, so the combo must not
    // fire an action before then.
    sortModeCombo.addActionListener(this);

    JLabel lbl = new JLabel("Sorting Mode: ");
    cs.weightx   = 0.0;
    cs.gridwidth = 1;
    gb.setConstraints(lbl, cs);
    sortModePan.add(lbl);

    cs.weightx   = 1.0;
    cs.gridwidth = GridBagConstraints.REMAINDER;
    gb.setConstraints(sortModeCombo, cs);
    sortModePan.add(sortModeCombo);
 
    cardPane = new JPanel();
    add(cardPane, BorderLayout.CENTER); 
    card = new CardLayout();
    cardPane.setLayout(card);

    // No sorting:
    cardPane.add(new JPanel(), sortingMode[0]);

    createPropertyList();

    // Prepare the list for possible scrolling
    JScrollPane scroller = new JScrollPane(propertyList);
    cardPane.add(scroller, sortingMode[1]);
    // Scrolls the current property into view, or the first one when the stored property was not
    // found.
    propertyList.ensureIndexIsVisible(propertyList.getSelectedIndex());

    // Sorting expression:
    JPanel   exprPane = new JPanel();
    cardPane.add(exprPane, sortingMode[2]);

    // Reuses gb and cs from the mode row; cs still holds insets (4, 2, 0, 0) and HORIZONTAL fill
    // for the label.
    exprPane.setLayout(gb);
    cs.weightx   = 1.0;
    cs.gridwidth = GridBagConstraints.REMAINDER;
    lbl = new JLabel("Key Expression:");
    gb.setConstraints(lbl, cs);
    exprPane.add(lbl);

    keyExpr = new JTextArea(srcSect.tmplSection.getSortingExpression(), 4, 20);
    scroller = new JScrollPane(keyExpr);
    cs.weighty = 1.0f;
    cs.fill = GridBagConstraints.BOTH;
    cs.insets = new Insets(2, 2, 0, 0);
    gb.setConstraints(scroller, cs);
    exprPane.add(scroller);
    
    // The stored mode must be 0 to 2, or both setSelectedIndex and the array lookup fail.
    int index = srcSect.tmplSection.getSortingMode();
    sortModeCombo.setSelectedIndex(index);
    // Shows the matching card directly, whether or not the selection fires an action.
    card.show(cardPane, sortingMode[index]);
  }

  public void actionPerformed(ActionEvent e)
  {
    card.show(cardPane, sortingMode[sortModeCombo.getSelectedIndex()]);
  }
  public boolean canClose()
  {
    // Only expression mode (index 2) needs checking; a key expression left in other modes is saved
    // unchecked.
    if (sortModeCombo.getSelectedIndex() == 2)
    {
      String text = keyExpr.getText();
      if (! (text.equals(srcSect.tmplSection.getSortingExpression())))
      {
        String errMsg = MiscUtils.
                          checkExpression(text, 
                                          (stringClass != null) ? stringClass : 
                                             (stringClass = classForName("java.lang.String")),
                                          "Wrong Sorting Expression");
        if (errMsg != null)
        {
          selectMe();
          keyExpr.requestFocus();
          MiscUtils.showErrorMessage(this, "Template Designer", errMsg);
          return false;
        }
      }
    }
    return true;
  }

  static Class stringClass;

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
   * Matches the stored property by identity (==); when it is null or not among the type's
   * properties, the first item is selected, and a type with no properties leaves nothing selected.
   */
  private void createPropertyList()
  {
    Enumeration e = srcSect.tmplSection.getMetaType().getProperties();
    LBItem       current = null;
    Vector       items = new Vector();
    MetaTypeProperty    curPrp = srcSect.tmplSection.getSortingProperty();
    while (e.hasMoreElements())
    {
      LBItem item = new LBItem();
      item.mtProperty = (MetaTypeProperty)e.nextElement();
      items.addElement(item);
      if ((curPrp != null) && (curPrp == item.mtProperty))
      {
        current = item;
      }
    }
    propertyList = new JList(items);
    if (items.size() > 0)
    {
      if (current != null)
      {
        propertyList.setSelectedValue(current, false);
      }
      else
      {
        // So done then stores this first property even while the mode is None or Expression.
        propertyList.setSelectedValue(items.elementAt(0), false);
      }
    }
  }
  /**
   * The property and expression are saved whatever mode is chosen, so switching modes later keeps
   * them.
   */
  public void done()
  {
    // Sorting mode:
    int index = sortModeCombo.getSelectedIndex();
    if (srcSect.tmplSection.getSortingMode() != index)
    {
      srcSect.tmplSection.setSortingMode(index);
      srcSect.dtd.touchProject();
    }

    // Sorting property (nothing is selected when the type has no properties):
    LBItem            lbitem = (LBItem)propertyList.getSelectedValue();
    // An empty list yields null here, which clears the stored sorting property.
    MetaTypeProperty  prp = (lbitem != null) ? lbitem.mtProperty : null;
    if (srcSect.tmplSection.getSortingProperty() != prp)
    {
      srcSect.tmplSection.setSortingProperty(prp);
      srcSect.dtd.touchProject();
    }

    // Sorting expression:
    String text = keyExpr.getText();
    if (! (text.equals(srcSect.tmplSection.getSortingExpression())))
    {
      srcSect.tmplSection.setSortingExpression(text);
      srcSect.dtd.touchProject();
    }
  }
  public String getTitle() { return "Sorting"; }

  /**
   * List entry whose toString gives the shown text: the property's full name padded with spaces,
   * or " <None> " when the property is null.
   */
  public class LBItem
  {
    public MetaTypeProperty mtProperty;
    public String toString()
    {
      String nm;
      if (mtProperty == null)
        nm = " <None> ";
      else
        nm = new StringBuffer(" ").append(mtProperty.getFullName()).append(" ").
                 toString();
      return nm;
    }
  }
}
