package com.cyrenia.openapi.ide.inspector.util;

import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.util.Comparing;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Mirrors the inspector's visible components as tabs and passes tab selection back to the
 * inspector.
 */
public class TabbedPaneInspectorUI implements UIComponentService, PropertyChangeListener, ChangeListener {
  
  public TabbedPaneInspectorUI(final IdeInspector inspector) {
    this(inspector, SwingConstants.TOP);
  }
  
  public TabbedPaneInspectorUI(final IdeInspector inspector, final int place) {
    myInspector = inspector;
    myTabPlacement = place;
    myTabbedPane = new JTabbedPane(myTabPlacement);
    myInspector.addPropertyChangeListener(this);
    // The first build runs at once, although its tab inserts are still queued on the event thread.
    // Later rebuilds go through buildComponents.
    buildComponentsOld(myInspector.getVisibleComponents());
    myTabbedPane.getModel().addChangeListener(this);
  }
  
  private void buildComponents(final IdeInspectorComponent[] components) {
    // Later rebuilds run on the event thread and lock the pane, so they don't interleave with
    // setActiveComponentName.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        synchronized (myTabbedPane) {
          buildComponentsOld(components);
        }
      }
    });
  }
  
  /**
   * Matches the tabs to the visible components as the inspector's update gave them (read on the
   * thread that changed them, not on the event thread while another thread changes them). It adds
   * tabs for new components that have a UI service and removes tabs whose component is gone. A
   * null or empty list clears everything at once.
   */
  private void buildComponentsOld(final IdeInspectorComponent[] components) {
    if (components == null || components.length == 0) {
      myTabbedPane.removeAll();
      myComponentMap.clear();
      return;
    }
    for (int i = 0; i < components.length; i++) {
      final IdeInspectorComponent component = components[i];
      final String title = component.getDisplayName();
      final UIComponentService service =
              (UIComponentService)
              component.getService(uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass =
              classForName("com.cyrenia.openapi.ide.util.UIComponentService")));
      // Components without a UI service get no tab. Components already in the map are skipped, so
      // repeated rebuilds don't duplicate tabs.
      if (service != null && myComponentMap.get(component) == null) {
        final Component awtComponent = service.getUIComponent();
        // The map is updated now while the insert is queued. A rebuild that runs before the queue
        // does still sees the component.
        myComponentMap.put(component, awtComponent);
        final int tabIndex = i;
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            myTabbedPane.insertTab(title, null, awtComponent, null, Math.min(tabIndex, myTabbedPane.getTabCount()));
          }
        });
      }
    }
    
    // Removals are collected and applied after the loop. Removing from the Hashtable while
    // iterating its key set would throw ConcurrentModificationException.
    Vector toBeRemoved = null;
    for (Iterator keys = myComponentMap.keySet().iterator(); keys.hasNext();) {
      IdeInspectorComponent ii = (IdeInspectorComponent)keys.next();
      boolean exists = false;
      for (int i = 0; i < components.length; i++) {
        final IdeInspectorComponent component = components[i];
        if (ii.equals(component)) {
          exists = true;
          break;
        }
      }
      if (!exists) {
        final Component comp = (Component)myComponentMap.get(ii);
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            // The tab is found by component, not by index, because queued inserts and removals may
            // have shifted positions. -1 means the tab is already gone.
            int i = myTabbedPane.indexOfComponent(comp);
            if (i != -1) {
              myTabbedPane.removeTabAt(i);
            }
          }
        });
        if (toBeRemoved == null) {
          toBeRemoved = new Vector();
        }
        toBeRemoved.add(ii);
      }
    }
    if (toBeRemoved != null) {
      for (int i = 0; i < toBeRemoved.size(); i++) {
        myComponentMap.remove(toBeRemoved.elementAt(i));
      }
    }
  }
  
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  /**
   * @tag openapi.getvalue.return : <code>String</code> representing visible active component
   */
  public String getActiveComponentName() {
    synchronized (myTabbedPane) {
      int activeTab = myTabbedPane.getSelectedIndex();
      // -1 means no tab is selected.
      if (activeTab <= -1) {
        return null;
      }
      IdeInspectorComponent component = componentOf(myTabbedPane.getComponentAt(activeTab));
      return component == null ? null : component.getName();
    }
  }
  
  public Component getUIComponent() {
    return myTabbedPane;
  }
  
  public void propertyChange(PropertyChangeEvent event) {
    // Only visible-component changes trigger a rebuild. selectedComponent changes are ignored.
    if ("visibleComponents".equals(event.getPropertyName())) {
      buildComponents((IdeInspectorComponent[])event.getNewValue());
    } else if ("selectedComponent".equals(event.getPropertyName())) {
    }
  }
  
  /**
   * @tag openapi.setvalue.value : <code>String</code> representing visible active component
   */
  public void setActiveComponentName(final String componentName) {
    // The outer pass finds under the lock whether the component is visible. The inner pass selects
    // its tab later, after earlier queued tab inserts have run.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        synchronized (myTabbedPane) {
          final IdeInspectorComponent[] components = myInspector.getVisibleComponents();
          final IdeInspectorComponent component = myInspector.findComponent(componentName);
          if (component != null) {
            int tab = -1;
            for (int i = 0; i < components.length; i++) {
              if (Comparing.equal(component, components[i])) {
                tab = i;
                break;
              }
            }
            final int _tab = tab;
            
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                Component awt = (Component)myComponentMap.get(component);
                int index = awt == null ? -1 : myTabbedPane.indexOfComponent(awt);
                // Skips a component that isn't visible or a tab that doesn't exist yet.
                if (_tab <= -1 || index <= -1) {
                  return;
                }
                myTabbedPane.setSelectedIndex(index);
              }
            });
          }
        }
      }
    });
  }
  
  public void stateChanged(ChangeEvent e) {
    int index = myTabbedPane.getModel().getSelectedIndex();
    // no tab is selected, e.g. after all tabs were removed
    if (index <= -1) {
      return;
    }
    // The inspector component of the selected tab: the inspector's visible components may have
    // changed since the tabs were built (the command thread updates and clears a pattern's
    // inspector while the event thread inserts its tabs).
    IdeInspectorComponent component = componentOf(myTabbedPane.getComponentAt(index));
    if (component != null)
      myInspector.setSelectedComponent(component);
  }

  /** The inspector component whose tab shows the given component, or null. */
  private IdeInspectorComponent componentOf(Component tab) {
    for (Enumeration components = myComponentMap.keys(); components.hasMoreElements();) {
      IdeInspectorComponent component = (IdeInspectorComponent)components.nextElement();
      if (myComponentMap.get(component) == tab)
        return component;
    }
    return null;
  }
  
  JTabbedPane           myTabbedPane;
  private int           myTabPlacement;
  IdeInspector          myInspector;
  private Hashtable     myComponentMap = new Hashtable();
  static Class          uiComponentServiceClass;
}
