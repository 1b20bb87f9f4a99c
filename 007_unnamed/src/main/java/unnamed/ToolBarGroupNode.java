/*
 * Shows an action group inline as a nested, borderless, non-floatable JToolBar inside the parent
 * tool bar, and its children are added to that inner bar. The inner bar copies the parent's
 * orientation when it is attached and follows later "orientation" changes through a listener it
 * registers in addNotify and removes in removeNotify. addComponent records the outer bar, inserts
 * the inner bar and refreshes the group separators; removeSeparators takes the inner bar out
 * again. The group's "x_expanded" property is true exactly while the inner bar is displayed.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.util.ui.ToolBarSeparator;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.event.AncestorListener;
import javax.swing.border.Border;

public class ToolBarGroupNode extends ComponentNode implements ActionGroupNode {

	/**
	 * The outer tool bar, set by addComponent; null until then and after dispose.
	 */
	public JToolBar toolBar;

	/**
	 * Built by addChild; holds the children's components and the group's separators.
	 */
	public JToolBar innerToolBar;

	public ToolBarGroupNode(ActionGroup actionGroup) {
		super(actionGroup);
	}

	public void addActionListener(ActionListener l) {}

	public void addChild(ActionNode parent) {
		innerToolBar = new JToolBar() {

			public PropertyChangeListener listener;

			{
				// Must call super, because the overridden setBorder ignores every call, including
				// the one after construction.
				super.setBorder(null);
			}

			// the inner tool bar keeps no border of its own
			public void setBorder(Border border) {}

			public void addNotify() {
				super.addNotify();
				Container parent = this.getParent();
				if (parent instanceof JToolBar) {
					JToolBar toolBar = (JToolBar) parent;
					setOrientation(toolBar.getOrientation());
					toolBar.addPropertyChangeListener(getListener());
				}
			}

			// Cached so removeNotify removes the same listener instance that addNotify registered.
			public synchronized PropertyChangeListener getListener() {
				if (listener == null) {
					final JToolBar self = this;
					listener = new PropertyChangeListener() {
						public void propertyChange(PropertyChangeEvent e) {
							if ("orientation".equals(e.getPropertyName())) {
								self.setOrientation(((Integer) e.getNewValue()).intValue());
							}
						}
					};
				}
				return listener;
			}

			public void removeNotify() {
				super.removeNotify();
				// Swing calls removeNotify while the component is still in its parent, so
				// getParent still finds the outer bar here.
				Container parent = this.getParent();
				if (parent instanceof JToolBar) {
					((JToolBar) parent).removePropertyChangeListener(getListener());
				}
			}
		};
		innerToolBar.setBorderPainted(false);
		innerToolBar.setFloatable(false);
		innerToolBar.setBorder(null);
	}

	public void addAncestorListener(AncestorListener l) {
		innerToolBar.addAncestorListener(l);
	}

	public void removeAncestorListener(AncestorListener l) {
		innerToolBar.removeAncestorListener(l);
	}

	public Component getComponent() {
		return innerToolBar;
	}

	public Container getContainer() {
		return toolBar;
	}

	public int getStartIndex() {
		// Returns -1 until the group has been added to a tool bar.
		if (toolBar == null) {
			return -1;
		}
		return toolBar.getComponentIndex(innerToolBar);
	}

	public int getEndIndex() {
		return getStartIndex();
	}

	public void insertChild(ActionNode child, int index) {
		child.getActionBase();
		// Children are placed only once the inner bar exists, that is after addChild;
		// super.insertChild runs in either case.
		if (innerToolBar != null) {
			int siblingIndex = computeSiblingIndex(index);
			child.addComponent(innerToolBar, siblingIndex);
		}
		super.insertChild(child, index);
	}

	/**
	 * Only a JToolBar is accepted, and any other container throws. A negative index appends.
	 */
	public void addComponent(Container container, int index) {
		if (container instanceof JToolBar) {
			toolBar = (JToolBar) container;
			if (index < 0) {
				index = toolBar.getComponentCount();
			}
			removeComponentAt(index);
			// Separators are refreshed after the inner bar is inserted.
			refreshGroupSeparators();
		} else {
			throw new IllegalArgumentException("Can't insert toolbar group in " + container.getClass().getName());
		}
	}

	public void removeComponentAt(int index) {
		if (!isVisible() || isDisplayed()) {
			return;
		}
		// The group is marked expanded whenever its inner tool bar is on screen, and marked
		// collapsed again in removeSeparators.
		getActionBase().setProperty("x_expanded", Boolean.TRUE);
		setDisplayed(true);
		toolBar.add(innerToolBar, index);
	}

	public JSeparator createSeparator(int index) {
		JSeparator separator = new ToolBarSeparator();
		// Separators go into the inner bar, and onChildrenChanged follows every change to its
		// contents.
		innerToolBar.add(separator, index);
		onChildrenChanged();
		return separator;
	}

	public boolean isFlat() {
		return false;
	}

	public void propertyChange(PropertyChangeEvent e) {
		super.propertyChange(e);
	}

	public void dispose() {
		super.dispose();
		toolBar = null;
		// Runs after super.dispose and before the field is nulled; calling dispose a second time
		// would fail here.
		innerToolBar.removeAll();
		innerToolBar = null;
	}

	public void remove(int index) {
		((ComponentNode)getChildAt(index)).removeSeparators();
		super.remove(index);
	}

	public void removeActionListener(ActionListener l) {}

	public void removeSeparators() {
		// Only a displayed group is removed; it is marked collapsed before it leaves the outer
		// bar.
		if (!isDisplayed()) {
			return;
		}
		getActionBase().setProperty("x_expanded", Boolean.FALSE);
		setDisplayed(false);
		super.removeSeparators();
		if (toolBar == null || innerToolBar == null) {
			return;
		}
		toolBar.remove(innerToolBar);
	}

	public void removeSeparatorComponent(JSeparator separator) {
		innerToolBar.remove(separator);
		onChildrenChanged();
	}

	public void refreshFromAction() {
		super.refreshFromAction();
	}
}
