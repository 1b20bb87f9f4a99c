/*
 * A tree node that binds one ActionBase to a Swing component and keeps them in step. The node
 * listens to its action. Property events update separator flags, visibility and shortcuts, and may
 * make the parent recompute separators among its displayed children. Effective visibility is this
 * node's flag AND its parent's effective visibility. It is pushed down through group children and
 * written back to the action as "really_visible". Subclasses supply the component, container and
 * index hooks; the index methods use them to find where a child's component and separators belong
 * in the shared container.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionShortcut;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public abstract class ActionNode
  extends DefaultMutableTreeNode
  implements PropertyChangeListener
{

  public ActionBase action;

  public ActionListener actionListener;
  public AncestorListener ancestorListener;

  public boolean separatorBefore = false;
  public boolean separatorAfter = false;
  public boolean visible = false;
  public boolean parentVisible = false;

  public JSeparator topSeparator;
  public JSeparator bottomSeparator;

  public boolean displayed = false;

  public Icon placeholderIcon = null;

  public boolean useDefaultIcon = true;
  public boolean pinned = false;

  /**
   * Order matters: addChild links the parent before refreshFromAction reads it. Abstract calls
   * here run before any subclass field initializers.
   */
  public ActionNode(ActionBase action, ActionNode parent) {
    this.action = action;

    addChild(parent);
    addAncestorListener(getAncestorListener());
    action.addPropertyChangeListener(this);

    // These registry calls take effect only if a subclass makes supportsProperty return true.
    setBooleanProperty("shortcut", true);
    setBooleanProperty("secondShortcut", true);

    refreshFromAction();
  }

  /**
   * Updates just the button property named by the event; unknown names are ignored. Only the
   * default icon gets the placeholder fallback.
   */
  public void updateButton(AbstractButton button, PropertyChangeEvent changeEvent) {
    final String prop = changeEvent.getPropertyName();

    if ("enabled".equals(prop)) {
      button.setEnabled(getActionBase().isEnabled());
    } else if ("defaultIcon".equals(prop)) {
      Icon currentIcon = (Icon) changeEvent.getNewValue();

      currentIcon = resolveIcon(currentIcon);
      button.setIcon(currentIcon);
    } else if ("pressedIcon".equals(prop)) {
      button.setPressedIcon((Icon) changeEvent.getNewValue());
    } else if ("disabledIcon".equals(prop)) {
      button.setDisabledIcon((Icon) changeEvent.getNewValue());
    } else if ("selectedIcon".equals(prop)) {
      button.setSelectedIcon((Icon) changeEvent.getNewValue());
    } else if ("disabledSelectedIcon".equals(prop)) {
      button.setDisabledSelectedIcon((Icon) changeEvent.getNewValue());
    } else if ("rolloverIcon".equals(prop)) {
      button.setRolloverIcon((Icon) changeEvent.getNewValue());
    } else if ("rolloverSelectedIcon".equals(prop)) {
      button.setRolloverSelectedIcon((Icon) changeEvent.getNewValue());
    }
  }

  /**
   * A null name means re-pull everything from the root invoker. Equal old and new values stop the
   * call, but a null old value with a non-null new one passes. Each handled value then recurses
   * into group children.
   */
  public void propagateProperty(String name, Object oldValue, Object newValue) {
    if (name == null) {
      inheritFromInvoker();
      return;
    }

    if (oldValue == newValue) {
      return;
    }

    if (oldValue != null) {
      if (oldValue.equals(newValue)) {
        return;
      }
    }

    if ("shortcutInvokerComponent".equals(name)) {
      storeActionProperty("shortcut", newValue);
      storeActionProperty("secondShortcut", newValue);
    } else if ("shortcutInvokeMode".equals(name)) {
      updateActionProperty("shortcut", newValue);
      updateActionProperty("secondShortcut", newValue);
    } else if ("placeholderIcon".equals(name)) {
      placeholderIcon = (Icon) newValue;
      updateIcon();
    }

    propagateToChildren(name, oldValue, newValue);
  }

  public abstract void addActionListener(ActionListener actionListener);

  public abstract void addAncestorListener(AncestorListener ancestorListener);

  /**
   * A non-flat group starts where its first displayed child starts; a leading separator moves the
   * start up one, e.g. start 5 becomes 4.
   */
  public final int getFirstIndex() {
    int result = getStartIndex();

    if (isGroup2() && !((ActionGroupNode) ((this))).isFlat()) {
      ActionNode firstChild = (ActionNode) getDisplayedChild(0);
      if (firstChild != null) {
        result = firstChild.getFirstIndex();
      }
    }
    if (topSeparator != null) {
      result--;
    }

    return result;
  }

  /**
   * Mirror of getFirstIndex: the last displayed child's end in a non-flat group, one past it for a
   * trailing separator. countDisplayedChildren returns -1 for non-groups, so the lastOffset check
   * covers that too.
   */
  public final int getLastIndex() {
    int result = getEndIndex();

    if (isGroup2() && !((ActionGroupNode) ((this))).isFlat()) {
      int lastOffset = countDisplayedChildren();

      if (lastOffset > 0) {
        ActionNode lastChild = (ActionNode) getDisplayedChild(lastOffset - 1);
        if (lastChild != null) {
          result = lastChild.getLastIndex();
        }
      }
    }
    if (bottomSeparator != null) {
      result++;
    }

    return result;
  }

  public boolean supportsProperty(String propertyName) {
    return false;
  }

  /**
   * Needs to be called after the component has been inserted into its group.
   */
  public void setChildDisplayed(int index, boolean displayed) {
    // With displayed true the child's removeComponentAt is called with the container index
    // computed for that slot; otherwise the child's separators are removed. Separators and
    // subclass hooks are then refreshed either way.
    ActionNode child = (ActionNode) getChildAt(index);

    if (displayed) {
      child.removeComponentAt(computeSiblingIndex(index));
    } else {
      child.removeSeparators();
    }

    refreshGroupSeparators();
    onChildrenChanged();
  }

  /**
   * Called from the constructor with the parent node.
   */
  public abstract void addChild(ActionNode parent);

  /**
   * Only a null icon is replaced, and only while useDefaultIcon is set; the placeholder itself may
   * also be null.
   */
  public final Icon resolveIcon(Icon icon) {
    if ((icon == null) && isUseDefaultIcon()) {
      icon = placeholderIcon;
    }
    return icon;
  }

  /**
   * Non-groups have no children to notify.
   */
  public final synchronized void propagateToChildren(String name, Object oldValue, Object newValue) {
    if (!isGroup2()) {
      return;
    }

    int number = getChildCount();

    for (int i = 0; i < number; i++) {
      ((ActionNode) getChildAt(i)).propagateProperty(name, oldValue, newValue);
    }
  }

  /**
   * Created once and reused, so removeActionListener can match the same instance. Each event
   * becomes an ActionSelectionEvent flagged as menu-invoked when its source is a JMenuItem.
   */
  public synchronized ActionListener getActionListener() {
    if (actionListener == null) {
      actionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          ActionBase action = getActionBase();
          Object source = e.getSource();
          ActionSelectionEvent sle = new ActionSelectionEvent(source, action);

          if (source instanceof JMenuItem) {
            sle.setInvokedFromMenu(true);
          }
          action.dispatchActionSelectionEvent(sle);
        }
      };
    }
    return actionListener;
  }

  /**
   * On a non-root node the call goes to the tree root, but only when that root's action reports
   * isRoot. The root node itself yields null here.
   */
  public synchronized ViewPropertyProvider getRootInvoker() {
    ActionNode actionNode = getRootNode();

    return ((actionNode != this) && (actionNode != null)) ? actionNode.getRootInvoker() : null;
  }

  public synchronized ActionNode getRootNode() {
    // getRoot may return this node; the result is null when the root has no action or its action
    // is not a root.
    ActionNode actionNode = (ActionNode) getRoot();
    ActionBase base = actionNode.getActionBase();

    return (base != null) && base.isRoot() ? actionNode : null;
  }

  /**
   * Lazily built and cached so add and remove use the same listener. Showing or hiding the
   * component writes "x_visible" on this action and, for a non-group node, also on its parent's
   * action.
   */
  public synchronized AncestorListener getAncestorListener() {
    if (ancestorListener == null) {
      ancestorListener = new AncestorListener() {
        public void ancestorAdded(AncestorEvent event) {
          ActionBase base = getActionBase();

          if (base != null) {
            base.setProperty("x_visible", Boolean.TRUE);
            updateParentVisibility(true);
          }
        }

        public void ancestorMoved(AncestorEvent event) {
        }

        public void ancestorRemoved(AncestorEvent event) {
          ActionBase base = getActionBase();

          if (base != null) {
            base.setProperty("x_visible", Boolean.FALSE);
            updateParentVisibility(false);
          }
        }

        public void updateParentVisibility(boolean visible) {
          if (!isGroup2()) {
            ActionNode parent = (ActionNode) getParent();

            if (parent != null) {
              ActionBase base = parent.getActionBase();

              if (base != null) {
                base.setProperty("x_visible", visible ? Boolean.TRUE : Boolean.FALSE);
              }
            }
          }
        }
      };
    }

    return ancestorListener;
  }

  /**
   * Linear scan returning the first child with an equal id, or null.
   */
  public ActionNode findChildById(String id) {
    int number = getChildCount();

    for (int i = 0; i < number; i++) {
      ActionNode node = (ActionNode) getChildAt(i);

      if (node.getId().equals(id)) {
        return node;
      }
    }
    return null;
  }

  public abstract Component getComponent();

  public abstract Container getContainer();

  public int getBaseIndex() {
    return 0;
  }

  public abstract int getStartIndex();

  public String getId() {
    return action.getId();
  }

  /**
   * Offset counts displayed children only: with A displayed, B hidden and C displayed, offset 1
   * gives C. Detached or non-group nodes and out-of-range offsets give null.
   */
  public TreeNode getDisplayedChild(int offset) {
    if (!isDetached() && isGroup2()) {
      int number = getChildCount();
      int count = 0;

      for (int i = 0; i < number; i++) {
        ActionNode node = (ActionNode) getChildAt(i);

        if (node.isDisplayed()) {
          if (count == offset) {
            return node;
          }
          count++;
        }
      }
      return null;
    } else {
      return null;
    }
  }

  /**
   * Returns -1 rather than 0 for detached or non-group nodes, so callers can tell "not a group"
   * from "nothing displayed".
   */
  public int countDisplayedChildren() {
    if (!isDetached() && isGroup2()) {
      int number = getChildCount();
      int count = 0;

      for (int i = 0; i < number; i++) {
        if (((ActionNode) getChildAt(i)).isDisplayed()) {
          count++;
        }
      }
      return count;
    }
    return -1;
  }

  public abstract int getEndIndex();

  public ActionBase getActionBase() {
    return action;
  }

  public final Icon getPlaceholderIcon() {
    return placeholderIcon;
  }

  /**
   * A negative index appends. The new child then takes this node's effective visibility and pulls
   * invoker properties; both need the parent link made just before.
   */
  public synchronized void insertChild(ActionNode node, int index) {
    if (index < 0) {
      super.add(node);
    } else {
      super.insert(node, index);
    }
    node.setParentVisible(isEffectivelyVisible());

    // Pick up the invoker properties now that the node is connected.
    node.inheritFromInvoker();
  }

  public abstract void addComponent(Container container, int index);

  public abstract void removeComponentAt(int index);

  public abstract JSeparator createSeparator(int insertionOffset);

  /**
   * The separator is placed one past this node's last index, and only a parent can create it; no
   * parent leaves the field null.
   */
  public final synchronized void ensureBottomSeparator() {
    if (bottomSeparator == null) {
      ActionNode parentNode = (ActionNode) getParent();

      if (parentNode != null) {
        bottomSeparator = parentNode.createSeparator(getEndIndex() + 1);
      }
    }
  }

  /**
   * A top separator goes at this node's start index, ahead of its component.
   */
  public final synchronized void ensureTopSeparator() {
    if (topSeparator == null) {
      ActionNode parentNode = (ActionNode) getParent();

      if (parentNode != null) {
        topSeparator = parentNode.createSeparator(getStartIndex());
      }
    }
  }

  public boolean isCollapsible() {
    return false;
  }

  public boolean isPinned() {
    return pinned;
  }

  public boolean isGroup2() {
    return getActionBase().isGroup();
  }

  public boolean isDisplayed() {
    return displayed;
  }

  public boolean isIgnoredProperty(String propertyName) {
    return false;
  }

  public final boolean isParentVisible() {
    return parentVisible;
  }

  /**
   * Both this node's own flag and the flag inherited from its parent must be true.
   */
  public final boolean isEffectivelyVisible() {
    return isParentVisible() && isVisible();
  }

  /**
   * dispose nulls the action, so disposed nodes count as detached.
   */
  public boolean isDetached() {
    return action == null;
  }

  public boolean isRoot() {
    return false;
  }

  public final boolean isSeparatorAfter() {
    return separatorAfter;
  }

  public final boolean isSeparatorBefore() {
    return separatorBefore;
  }

  public final boolean isUseDefaultIcon() {
    return useDefaultIcon;
  }

  public final boolean isVisible() {
    return visible;
  }

  /**
   * Nothing moves for lists of one or fewer children or when the child already sits at offset.
   * Removal shifts later children, so offset indexes the shortened list: moving a in [a, b, c] to
   * 2 gives [b, c, a]. insertChild re-applies parent visibility and invoker properties to the
   * moved child.
   */
  public synchronized void moveChildById(String childId, int offset) {
    int size = getChildCount();

    if (size <= 1) {
      return;
    }

    for (int i = 0; i < size; i++) {
      ActionNode child = (ActionNode) getChildAt(i);

      if (child.getId().equals(childId)) {
        if (i != offset) {
          remove(i);
          insertChild(child, offset);
        }
        break;
      }
    }
  }

  /**
   * Only button components take icons; others are left unchanged.
   */
  public void updateIcon() {
    Component component = getComponent();

    if (component instanceof AbstractButton) {
      Icon currentIcon = (Icon) getActionBase().getDefaultIcon();

      currentIcon = resolveIcon(currentIcon);
      ((AbstractButton) component).setIcon(currentIcon);
    }
  }

  /**
   * Debug print to standard error, indented two spaces plus two per level and marked [+] or [-] by
   * visibility. Without verbose, hidden nodes and their whole subtrees are skipped, as is anything
   * deeper than treeMaxLevel.
   */
  public void dumpTree(int level, int treeMaxLevel, boolean verbose) {
    if (level > treeMaxLevel) {
      return;
    }

    ActionBase base = getActionBase();

    if (!verbose && !base.isVisible()) {
      return;
    }

    String padding = "  ";

    for (int i = 0; i < level; i++) {
      padding = padding + "  ";
    }

    padding += base.isVisible() ? "[+]" : "[-]";

    String name = base.getName();

    System.err.println(padding + getId() + " " + name + " " + base.getType() + " size=" + getChildCount());
    if (isGroup2()) {
      for (int i = 0; i < getChildCount(); i++) {
        ((ActionNode) getChildAt(i)).dumpTree(level + 1, treeMaxLevel, verbose);
      }
    }
  }

  /**
   * A null property name means "everything changed" and triggers a full refresh.
   */
  public void propertyChange(PropertyChangeEvent changeEvent) {
    final String prop = changeEvent.getPropertyName();

    if (prop == null) {
      refreshFromAction();
      return;
    }

    boolean refreshSiblings = false;
    boolean value = false;

    Object newValue = changeEvent.getNewValue();

    // Only Boolean.TRUE yields true; null or non-Boolean values count as false.
    if ((newValue instanceof Boolean) && ((Boolean) newValue).booleanValue()) {
      value = true;
    }

    if ("separatorBefore".equals(prop)) {
      separatorBefore = value;

      refreshSiblings = true;
    } else if ("separatorAfter".equals(prop)) {
      separatorAfter = value;

      refreshSiblings = true;
    } else if ("visible".equals(prop)) {
      setVisible(value);

      updateVisibility();

      refreshSiblings = true;
    } else if ("shortcut".equals(prop) || "secondShortcut".equals(prop)) {
      onShortcutChanged(prop, (ActionShortcut) changeEvent.getOldValue(), (ActionShortcut) changeEvent.getNewValue());
    }

    // Separator and visibility changes can alter which neighbours need separators, so the parent
    // recomputes them.
    if (refreshSiblings) {
      ActionGroupNode parentNode = (ActionGroupNode) getParent();

      if (parentNode != null) {
        parentNode.refreshGroupSeparators();
      }
    }
  }

  /**
   * Listeners are removed and shortcuts cleared while action is still set, since those calls read
   * it; setVisible(false) also writes "really_visible" false down the subtree. Afterwards the node
   * reports itself detached.
   */
  public synchronized void dispose() {
    removeAncestorListener(getAncestorListener());
    action.removePropertyChangeListener(this);

    setVisible(false);
    setParentVisible(false);
    setBooleanProperty("shortcut", false);
    setBooleanProperty("secondShortcut", false);

    action = null;
    ancestorListener = null;
    actionListener = null;
    placeholderIcon = null;
  }

  public synchronized void remove(int index) {
    super.remove(index);
  }

  public synchronized void removeChild(ActionNode node) {
    remove(getIndex(node));
  }

  public abstract void removeActionListener(ActionListener action);

  public abstract void removeAncestorListener(AncestorListener ancestorListener);

  public void removeSeparators() {
    removeTopSeparator();
    removeBottomSeparator();
  }

  public abstract void removeSeparatorComponent(JSeparator separator);

  /**
   * The field is cleared even without a parent, so a later ensureBottomSeparator creates a fresh
   * separator.
   */
  public final synchronized void removeBottomSeparator() {
    if (bottomSeparator != null) {
      ActionNode parentNode = (ActionNode) getParent();

      if (parentNode != null) {
        parentNode.removeSeparatorComponent(bottomSeparator);
      }
      bottomSeparator = null;
    }
  }

  public final synchronized void removeTopSeparator() {
    if (topSeparator != null) {
      ActionNode parentNode = (ActionNode) getParent();

      if (parentNode != null) {
        parentNode.removeSeparatorComponent(topSeparator);
      }
      topSeparator = null;
    }
  }

  public void onChildrenChanged() {
  }

  public void onAncestorChanged(boolean available) {
  }

  public void setPinned(boolean pinned) {
    this.pinned = pinned;
  }

  public void setDisplayed(boolean displayed) {
    this.displayed = displayed;
  }

  /**
   * Unchanged values return early, so propagation stops at the first node whose state stays the
   * same.
   */
  public final void setParentVisible(boolean visible) {
    if (parentVisible == visible) {
      return;
    }

    parentVisible = visible;

    propagateVisibility(isEffectivelyVisible());
  }

  /**
   * Children receive this node's effective visibility as their parent visibility, which recurses
   * through setParentVisible; the result is also stored on the action as "really_visible".
   */
  public final void propagateVisibility(boolean effectivelyVisible) {
    if (isGroup2()) {
      int number = getChildCount();

      for (int i = 0; i < number; i++) {
        ((ActionNode) getChildAt(i)).setParentVisible(effectivelyVisible);
      }
    }

    ActionBase base = getActionBase();
    if (base != null) {
      base.setProperty("really_visible", effectivelyVisible ? Boolean.TRUE : Boolean.FALSE);
    }
  }

  private void setBooleanProperty(String name, boolean value) {
    if (isIgnoredProperty(name) || !supportsProperty(name)) {
      return;
    }

    ActionBase base = getActionBase();

    ActionRegistryHolder.getRegistry().setEnabled(base, name, value);
  }

  /**
   * Detached nodes and unsupported or ignored properties are skipped before the registry is
   * touched.
   */
  public final void updateActionProperty(String name, Object value) {
    ActionBase base = getActionBase();

    if ((base == null) || isIgnoredProperty(name) || !supportsProperty(name)) {
      return;
    }

    ActionRegistryHolder.getRegistry().setInvokeMode(base, name, value);
  }

  /**
   * Same guards as updateActionProperty; the value goes to the registry as the invoker component.
   */
  public final void storeActionProperty(String name, Object value) {
    ActionBase base = getActionBase();

    if ((base == null) || isIgnoredProperty(name) || !supportsProperty(name)) {
      return;
    }

    ActionRegistryHolder.getRegistry().setInvokerComponent(base, name, value);
  }

  public final void setUseDefaultIcon(boolean useDefault) {
    if (useDefaultIcon == useDefault) {
      return;
    }

    useDefaultIcon = useDefault;
    updateIcon();
  }

  public final void setVisible(boolean show) {
    if (visible == show) {
      return;
    }

    visible = show;
    propagateVisibility(isEffectivelyVisible());
  }

  /**
   * Ignored or unsupported names, identical values and equal non-null old values are filtered out;
   * everything else is sent to the registry.
   */
  public void onShortcutChanged(String name, ActionShortcut oldValue, ActionShortcut newValue) {
    if (isIgnoredProperty(name) || !supportsProperty(name)) {
      return;
    }

    if (oldValue == newValue) {
      return;
    }

    if (oldValue != null) {
      if (oldValue.equals(newValue)) {
        return;
      }
    }

    ActionRegistryHolder.getRegistry().setShortcut(getActionBase(), name, newValue);
  }

  /**
   * Finds the container index where the child at offset should go. Detached nodes and offsets
   * outside 0..childCount give -1, and offset equal to childCount means the end. A non-group gives
   * its own start index. Otherwise the first displayed child at or after offset supplies the
   * index. With none, the index falls just past the last displayed child, or the base index when
   * nothing is displayed.
   */
  public final int computeSiblingIndex(int offset) {
    if (isDetached()) {
      return -1;
    }

    int childrenCount = getChildCount();

    if ((offset < 0) || (offset > childrenCount)) {
      return -1;
    }

    if (!isGroup2()) {
      return getStartIndex();
    }

    // Look up from offset
    for (int i = offset; i < childrenCount; i++) {
      ActionNode node = (ActionNode) getChildAt(i);

      if (node.isDisplayed()) {
        return node.getFirstIndex();
      }
    }

    int lastOffset = countDisplayedChildren();

    if (lastOffset == 0) {
      return getBaseIndex();
    }

    ActionNode lastChild = (ActionNode) getDisplayedChild(lastOffset - 1);

    return lastChild.getLastIndex() + 1;
  }

  /**
   * Copies enabled state and every icon from the action; only the default icon falls back to the
   * placeholder.
   */
  public void syncButton(AbstractButton button) {
    ActionBase base = getActionBase();

    button.setEnabled(base.isEnabled());

    Icon defaultIcon = resolveIcon((Icon) base.getDefaultIcon());
    button.setIcon(defaultIcon);
    button.setPressedIcon((Icon) base.getPressedIcon());
    button.setDisabledIcon((Icon) base.getDisabledIcon());

    button.setSelectedIcon((Icon) base.getSelectedIcon());
    button.setDisabledSelectedIcon((Icon) base.getDisabledSelectedIcon());

    button.setRolloverIcon((Icon) base.getRolloverIcon());
    button.setRolloverSelectedIcon((Icon) base.getRolloverSelectedIcon());

  }

  /**
   * Old value null lets any non-null invoker value through propagateProperty; null invoker values
   * stop there because old and new are equal.
   */
  public synchronized void inheritFromInvoker() {
    final ViewPropertyProvider invoker = getRootInvoker();

    if (invoker == null) {
      return;
    }

    propagateProperty("shortcutInvokeMode", null, invoker.getPropertyValue("shortcutInvokeMode"));
    propagateProperty("shortcutInvokerComponent", null, invoker.getPropertyValue("shortcutInvokerComponent"));
    propagateProperty("placeholderIcon", null, invoker.getPropertyValue("placeholderIcon"));
  }

  /**
   * Walks displayed children in order, keeping at most one separator between neighbours. The
   * earlier node's separatorAfter wins, giving it a bottom separator; otherwise the later node's
   * separatorBefore adds a top one. The first child never keeps a top separator and the last never
   * keeps a bottom one. Example: A(after) then B(before) yields only A's bottom separator.
   */
  public synchronized void refreshGroupSeparators() {
    if (isDetached() || !isGroup2()) {
      return;
    }

    ActionNode current = null;
    ActionNode previous = null;

    int number = countDisplayedChildren();

    if (number > 0) {
      current = (ActionNode) getDisplayedChild(0);
      current.removeTopSeparator();

      previous = current;

      for (int i = 1; i < number; i++) {
        current = (ActionNode) getDisplayedChild(i);
        if (previous.isSeparatorAfter()) {
          previous.ensureBottomSeparator();
          current.removeTopSeparator();
        } else if (current.isSeparatorBefore()) {
          previous.removeBottomSeparator();
          current.ensureTopSeparator();
        } else {
          previous.removeBottomSeparator();
          current.removeTopSeparator();
        }
        previous = current;
      }
      current.removeBottomSeparator();
    }
  }

  /**
   * Copies separator flags and visibility from the action, then re-syncs parent visibility and the
   * parent's separators.
   */
  public void refreshFromAction() {
    ActionBase base = getActionBase();

    separatorBefore = base.isSeparatorBefore();
    separatorAfter = base.isSeparatorAfter();
    setVisible(base.isVisible());

    ActionNode parentNode = (ActionNode) getParent();

    if (parentNode != null) {
      // Reads the parent's effective visibility, so a hidden ancestor hides this node.
      setParentVisible(parentNode.isEffectivelyVisible());
      parentNode.refreshGroupSeparators();
    }
  }

  /**
   * A null old value forwards the current shortcut unless it is null too.
   */
  public final void refreshShortcuts() {
    if (supportsProperty("shortcut")) {
      onShortcutChanged("shortcut", null, getActionBase().getShortcut());
    }

    if (supportsProperty("secondShortcut")) {
      onShortcutChanged("secondShortcut", null, getActionBase().getSecondShortcut());
    }
  }

  /**
   * Shows or hides this node in its parent when its visibility no longer
   * matches its displayed state.
   */
  public void updateVisibility() {
    // Nothing happens without a container or when the displayed state already matches visibility.
    if ((getContainer() == null) || (isVisible() == isDisplayed())) {
      return;
    }

    ActionNode parentNode = (ActionNode) getParent();

    if (parentNode == null) {
      return;
    }

    parentNode.setChildDisplayed(parentNode.getIndex(this), isVisible());

    // A non-flat group that ends up displayed recomputes its own children's separators as well.
    if (isDisplayed() && isGroup2() && !((ActionGroupNode) ((this))).isFlat()) {
      refreshGroupSeparators();
    }
  }
}
