/*
 * Bean customizer panel that edits a JCData bean's node properties through one
 * NodePropertiesEditor. setObject stores the bean as the target, binds the editor to it and
 * listens to the editor; each editor change is copied into the target with setNodeProperties and
 * passed on to this customizer's own listeners as a "NodeProperties" change. setObject has to run
 * before any edit, since target starts as null.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.beans.JCData;
import com.klg.jclass.datasource.beans.NodeProperties;

import java.awt.Font;
import java.awt.GridLayout;
import java.beans.Beans;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

import javax.swing.JPanel;

/**
 * <p>
 *
 * JCDataCustomizer is used in the Bean Properties window of the development
 * environment. This class allows you to edit the values of the of the
 * following properties.
 * </p>
 * <ul>
 * <li>NodeProperties using NodePropertiesEditor.
 * </ul>
 */

public class JCDataCustomizer extends JPanel implements Customizer,
    PropertyChangeListener {

  /**
   * Listeners of this customizer, kept apart from the editor's own listeners.
   */
  protected PropertyChangeSupport support = new PropertyChangeSupport(this);

  protected JCData target = null;
  protected NodePropertiesEditor nodePropertiesEditor;

  public JCDataCustomizer() {
    init();
  }

  public void addPropertyChangeListener(PropertyChangeListener l) {
    support.addPropertyChangeListener(l);
  }

  public void init() {
    setLayout(new GridLayout(1, 1));
    setFont(new Font("Dialog", Font.PLAIN, 9));
    add(nodePropertiesEditor = new NodePropertiesEditor());
    CustomizerLauncher.setDefaultFont(this, new Font("Dialog", Font.PLAIN, 9));
  }

  /**
   * Runs the customizer standalone on a new JCData with design-time mode turned on.
   */
  public static void main(String[] args) {
    Beans.setDesignTime(true);
    CustomizerLauncher launcher = new CustomizerLauncher(LocaleBundle.string("JCData"),
        new JCDataCustomizer(), new JCData(), null);
    launcher.pack();
    launcher.show();

  }

  public void propertyChange(PropertyChangeEvent e) {
    if (e.getSource() instanceof PropertyEditor) {
      String property_name = null;
      PropertyEditor pe = (PropertyEditor) e.getSource();

      if (pe instanceof NodePropertiesEditor) {
        property_name = "NodeProperties";
        try {
          // An exception here is only printed, and the change notice below is still sent.
          target.setNodeProperties((NodeProperties) pe.getValue());
        }
        catch (Exception ex) {
                    ex.printStackTrace();
        }
      }

      if (property_name != null) {
        // Old and new values are both null, which PropertyChangeSupport never treats as equal, so
        // listeners are always notified and must reread the bean.
        support.firePropertyChange(property_name, null, null);
      }
    }
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    support.removePropertyChangeListener(l);
  }

  /**
   * Sources that are not JCData are ignored.
   */
  public void setObject(Object source) {
    if (source instanceof JCData) {
      target = (JCData) source;
      nodePropertiesEditor.setBean(target);
      nodePropertiesEditor.addPropertyChangeListener(this);

    }

  }

}
