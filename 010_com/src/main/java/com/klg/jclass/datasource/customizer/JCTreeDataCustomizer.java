/*
 * Bean customizer panel that edits a JCTreeData bean's tree properties through one
 * TreePropertiesEditor. setObject records the bean as the target, binds the editor to it and
 * registers this panel as the editor's listener; each editor change is copied into the target with
 * setTreeProperties and passed on to this customizer's listeners as a "TreeProperties" change.
 * setObject has to come before any edit, since target starts as null.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.beans.JCTreeData;
import com.klg.jclass.datasource.beans.TreeProperties;

import java.awt.Font;
import java.awt.GridLayout;
import java.beans.Beans;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * <p>
 *
 * JCTreeDataCustomizer is used in the Bean Properties window of the
 * development environment. This class allows you to edit the values of the of
 * the following properties.
 * </p>
 * <ul>
 * <li>TreeProperties using TreePropertiesEditor.
 * </ul>
 */

public class JCTreeDataCustomizer extends JPanel implements Customizer, PropertyChangeListener {

  /**
   * Listeners of this customizer, kept apart from the editor's own listeners.
   */
  protected PropertyChangeSupport support = new PropertyChangeSupport(this);
  protected JCTreeData target = null;
  protected TreePropertiesEditor treePropertiesEditor;
  JTabbedPane tab_manager ;

  public JCTreeDataCustomizer() {
    init();
  }

  public void addPropertyChangeListener(PropertyChangeListener l) {
    support.addPropertyChangeListener(l);
  }

  public void init() {
    setLayout(new GridLayout(1,1));
    setFont(new Font("Dialog", Font.PLAIN, 9));
    add(treePropertiesEditor = new TreePropertiesEditor());
    CustomizerLauncher.setDefaultFont(this, new Font("Dialog", Font.PLAIN, 9));
  }

  /**
   * Runs the customizer standalone on a new JCTreeData with design-time mode turned on.
   */
  public static void main(String[] args) {
    Beans.setDesignTime(true);
    CustomizerLauncher launcher = new CustomizerLauncher(LocaleBundle.string("JCTreeData"), new JCTreeDataCustomizer(), new JCTreeData(), null );
    launcher.pack();
    launcher.show();

  }

  public void propertyChange(PropertyChangeEvent e) {
    if (e.getSource() instanceof PropertyEditor) {
      String property_name = null;
      PropertyEditor pe = (PropertyEditor) e.getSource();

      if (pe instanceof TreePropertiesEditor) {
       property_name = "TreeProperties";
        try {
          // An exception here is only printed, and the change notice below still goes out.
          target.setTreeProperties((TreeProperties) pe.getValue());
        }
        catch (Exception ex) {
                    ex.printStackTrace();
        }
      }

      if (property_name != null) {
        // Both values are null, which PropertyChangeSupport never treats as equal, so listeners
        // are always notified and must reread the bean.
        support.firePropertyChange(property_name, null, null);
      }
    }
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    support.removePropertyChangeListener(l);
  }

  /**
   * Sources that are not JCTreeData are ignored.
   */
  public void setObject(Object source) {
    if (source instanceof JCTreeData) {
      target = (JCTreeData) source;
      treePropertiesEditor.setBean(target);
      treePropertiesEditor.addPropertyChangeListener(this);

    }

  }

}
