/*
 * Shows TabItems in a JTabbedPane whose icon slots hold the TabItems themselves. Each tab's own
 * component is an empty BorderLayout panel, and the real content, kept in componentMap, is placed
 * into it by selectTab. addTab notifies listeners, adds the pane when the first tab arrives, and
 * mirrors title, tooltip and icon changes through a per-tab listener. closeTab undoes all of this,
 * calls onClose, reselects a tab and removes the pane once it is empty. Right-clicking the tabs
 * opens a ContextMenu with Close and Close-all actions.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultSingleSelectionModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TabPanel extends JPanel {
	
	public JTabbedPane tabbedPane = new JTabbedPane(SwingConstants.RIGHT);
	
	/**
	 * Both maps are keyed by TabItem: componentMap holds each tab's content and listenerMap holds
	 * the property listener that closeTab detaches.
	 */
	public HashMap componentMap = new HashMap();
	public HashMap listenerMap = new HashMap();
	public ContextMenu popupMenu;
	public TabOwner owner;
	public Vector listeners = new Vector();
	
	public TabPanel(TabOwner owner) {
		this.owner = owner;
		try {
			initUi();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void addComponent(TabItem tab, JComponent component) {
		componentMap.put(tab, component);
		addTab(tab);
	}
	
	public void addListener(TabListener listener) {
		listeners.addElement(listener);
	}
	
	public void addTab(TabItem tab) {
		synchronized (tabbedPane) {
			// Listeners hear about only new tabs, and they hear before the pane changes.
			if (indexOfTab2(tab) < 0)
				fireTabAdding(tab);
			// The pane joins this panel only when it is still empty, which is when the first tab
			// arrives.
			if (tabbedPane.getTabCount() == 0)
				add(tabbedPane, BorderLayout.CENTER);
				
			if (indexOfTab2(tab) < 0) {
				tabbedPane.addTab(
					tab.getTitle(),
					tab,
					new JPanel(new BorderLayout()),
					tab.getTip());
				PropertyChangeListener listener = new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent e) {
						// Each branch reads the tab's current index again, because tabs shift as
						// others close.
						if (e.getPropertyName() == "Title") {
							int i = tabbedPane.indexOfTab(tab);
							tabbedPane.setTitleAt(i, tab.getTitle());
							tabbedPane.revalidate();
							tabbedPane.repaint();
						} else if (e.getPropertyName() == "ToolTip") {
							int i = tabbedPane.indexOfTab(tab);
							tabbedPane.setToolTipTextAt(i, tab.getTip());
							tabbedPane.repaint();
						} else if (e.getPropertyName() == "Icon") {
							tabbedPane.revalidate();
							tabbedPane.repaint();
						}
					}
				};
				listenerMap.put(tab, listener);
				tab.addChangeListener(listener);
				tabbedPane.validate();
			}
		}
	}
	
	/**
	 * The first veto is rethrown and stops the loop, and tabs closed before it stay closed.
	 */
	public void closeAllTabs() throws CloseVetoException {
		TabItem[] tabs = getTabs();
		for (int i = 0; i < tabs.length; ++i)
			try {
				closeTab(tabs[i]);
			} catch (CloseVetoException ex) {
				throw ex;
			}
	}
	
	public void fireTabAdding(TabItem tab) {
		// Listeners are called newest-first.
		for (int i = listeners.size() - 1; i >= 0; --i)
			((TabListener) listeners.get(i)).onTabAdding(this, tab);
	}
	
	public void fireTabRemoved(TabItem tab) {
		for (int i = listeners.size() - 1; i >= 0; --i)
			((TabListener) listeners.get(i)).onTabRemoved(this, tab);
	}
	
	public TabItem getSelectedTab() {
		int i = tabbedPane.getSelectedIndex();
		return (i > -1) && (i < tabbedPane.getTabCount())
			? (TabItem) tabbedPane.getIconAt(i)
			: null;
	}
	
	// each tab's icon is the TabItem itself
	public TabItem[] getTabs() {
		int n = tabbedPane.getTabCount();
		TabItem[] tabs = new TabItem[n];
		for (int i = 0; i < n; ++i)
			tabs[i] = (TabItem) tabbedPane.getIconAt(i);
		return tabs;
	}
	
	private void initUi() throws Exception {
		tabbedPane.setModel(new DefaultSingleSelectionModel() {
			public void setSelectedIndex(int i) {
				// The old tab is read before the index changes, and its onDeselected runs after
				// the change.
				int s = getSelectedIndex();
				TabItem tab =
					s > -1 && s < tabbedPane.getTabCount()
						? (TabItem) tabbedPane.getIconAt(s)
						: null;
				super.setSelectedIndex(i);
				if (tab != null)
					tab.onDeselected();
			}
		});
		tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				int i = tabbedPane.getSelectedIndex();
				if (i > -1) {
					TabItem tab =
						i < tabbedPane.getTabCount()
							? (TabItem) tabbedPane.getIconAt(i)
							: null;
					// selectTab puts the tab's content into its panel before the tab is told that
					// it is selected.
					selectTab((TabItem) tabbedPane.getIconAt(i));
					if (tab != null)
						tab.onSelected();
				}
			}
		});
		tabbedPane.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent event) {
				// The trigger is checked on both press and release, since platforms raise it on
				// different ones.
				if (event.isPopupTrigger()
					&& (tabbedPane.getTabCount() > 0)) {
					SwingUtilities.updateComponentTreeUI(popupMenu);
					popupMenu.show(tabbedPane, event.getX(), event.getY());
				}
			}
			public void mouseReleased(MouseEvent event) {
				if (event.isPopupTrigger()
					&& (tabbedPane.getTabCount() > 0)) {
					SwingUtilities.updateComponentTreeUI(popupMenu);
					popupMenu.show(tabbedPane, event.getX(), event.getY());
				}
			}
		});
		setLayout(new BorderLayout());
		CommandActionGroup root = new CommandActionGroup();
		CommandActionGroup grp = new CommandActionGroup();
		// The menu's target is the owner, and its root group holds one subgroup containing both
		// actions.
		popupMenu = new ContextMenu(owner, root);
		root.addAction(grp);
		grp.addAction(
			new CommandAction(
				"Close",
				'C',
				"Close the current tab") {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				int i = tabbedPane.getSelectedIndex();
				try {
					// Closes the selected tab, and a veto is ignored.
					closeTab(
						(TabItem) tabbedPane.getIconAt(i));
				} catch (CloseVetoException ex) {
				}
			}
			public void update(Object o) {
				int i = tabbedPane.getSelectedIndex();
				// Puts the selected tab's title into the menu label, for example Close "Main" tab.
				setShortDescription(
					GuiUtil.formatMessage(
						"Close \"{0}\" tab",
						tabbedPane.getTitleAt(i)));
			}
		});
		grp.addAction(
			new CommandAction(
				"Close all tabs",
				'a',
				"Close all tabs") {
			// Unlike closeAllTabs, a veto here skips only that tab and the rest are still closed.
			public void actionPerformed(ActionEvent e) {
				TabItem[] tabs = getTabs();
				for (int i = 0; i < tabs.length; ++i)
					try {
						closeTab(tabs[i]);
					} catch (CloseVetoException ex) {
					}
			}
		});
	}
	
	public int getTabCount2() {
		return tabbedPane.getTabCount();
	}

	public int indexOfTab2(TabItem tab) {
		return tabbedPane.indexOfTab(tab);
	}

	public void removeListener(TabListener listener) {
		listeners.removeElement(listener);
	}
	
	public void closeTab(TabItem tab) throws CloseVetoException {
		synchronized (tabbedPane) {
			// The steps are: detach the listener, call onClose, remove the tab and its content,
			// then reselect, and notify listeners last.
			int i = indexOfTab2(tab);
			if (i > -1) {
				PropertyChangeListener listener =
					(PropertyChangeListener) listenerMap.get(tab);
				if (listener != null) {
					tab.removeChangeListener(listener);
					listenerMap.remove(tab);
				}
				tab.onClose();
				tabbedPane.removeTabAt(i);
				componentMap.remove(tab);
				int j = tabbedPane.getSelectedIndex();
				if (j > -1) {
					selectTab((TabItem) tabbedPane.getIconAt(j));
					// When the selection stays at the removed index, another tab now sits there,
					// so onSelected is called for it here.
					if (j == i)
						((TabItem) tabbedPane.getIconAt(j)).onSelected();
				} else {
					// The pane is removed only after its last tab is gone.
					if (tabbedPane.getTabCount() < 1) {
						remove(tabbedPane);
					}
				}
				fireTabRemoved(tab);
				validate();
				repaint();
			}
		}
	}
	
	/**
	 * For a present tab, puts its stored content into its panel and selects it. Otherwise it adds
	 * the tab and recurses, and the recursive call now finds the tab.
	 */
	public void selectTab(TabItem tab) {
		synchronized (tabbedPane) {
			int i = indexOfTab2(tab);
			if (i > -1) {
				((Container) tabbedPane.getComponentAt(i)).add(
					(JComponent) componentMap.get(tab),
					BorderLayout.CENTER);
				if (tabbedPane.getSelectedIndex() != i)
					tabbedPane.setSelectedIndex(i);
				tabbedPane.validate();
				return;
			}
		}
		addTab(tab);
		selectTab(tab);
	}

	/**
	 * Closes the first top-level tab, one with no parent, whose tip equals classKey and whose name
	 * equals name, and ignores a veto.
	 */
	public void closeTabByKey(String classKey, String name) {
		TabItem tab = null;
		TabItem[] tabList = getTabs();
		for (int i = 0, n = tabList.length; i < n && tab == null; i ++) {
			if (tabList[i].getTip() != null && tabList[i].getParent() == null) {
				if (tabList[i].getTip().equals(classKey) && tabList[i].getName().equals(name)) {
					tab = tabList[i];
				}
			}
		}

		if (tab != null) {
			try {
				closeTab(tab);
			}
			catch (CloseVetoException ex) {
			}
		}
	}
}
