/*
 * A Metal tree look that can recolor the connecting lines, draw an alternate horizontal leg, and
 * change a few keys and mouse rules. The hash color comes from the constructor or the tree's
 * "JTree.hashColor" client property. "JTree.drawRightLines" switches leg painting. Keypad plus and
 * minus replace Ctrl+A, and a plain non-left click selects the clicked row.
 */
package com.cyrenia.util.ui.plaf.metal;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class OIMetalTreeUI extends MetalTreeUI {
  public static ComponentUI createUI(JComponent c) {
    return new OIMetalTreeUI();
  }

  public static ComponentUI createUI(JComponent c, Color hashColor) {
    return new OIMetalTreeUI(hashColor);
  }

  public OIMetalTreeUI() {
    this(null);
  }

  /**
   * A null color keeps the hash color Metal installs by default.
   */
  public OIMetalTreeUI(Color hashColor) {
    if (hashColor != null) {
      setHashColor(hashColor);
    }
  }

  protected TreeCellRenderer createDefaultCellRenderer() {
    return (new OITreeCellRenderer());
  }


  /**
   * Removes the inherited Ctrl+A binding, then binds keypad plus and minus to BasicTreeUI's
   * traverse action with directions 1 and -1.
   */
  protected void installKeyboardActions() {
    super.installKeyboardActions();
    tree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));
    registerKeyAction(new TreeTraverseAction(1, "ADD"), KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0));
    registerKeyAction(new TreeTraverseAction( -1, "SUBTRACT"), KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0));
  }

  /**
   * Client properties are read after super.installUI, because the tree field is only set there.
   */
  public void installUI(JComponent c) {
    super.installUI(c);
    Boolean drl = (Boolean) tree.getClientProperty("JTree.drawRightLines");
    myDrawRightLines = drl != null && drl.equals(Boolean.TRUE);
    Color hc =(Color) tree.getClientProperty("JTree.hashColor");
    if(hc != null)
      setHashColor(hc);
  }


  /**
   * True only when the tree's "JTree.drawRightLines" property is exactly Boolean.TRUE; any other
   * value or absence keeps the stock leg painting.
   */
  private boolean myDrawRightLines = false;
  protected boolean isToggleEvent(MouseEvent event)
  {
    return false;
  }

  protected void paintHorizontalPartOfLeg(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds, TreePath path, int row, boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf) {
    if (!myDrawRightLines) {
      super.paintHorizontalPartOfLeg(g, clipBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf);
    } else {
      // Clip edges are inclusive, hence the minus one: a clip at x 10 with width 100 ends at 109.
      int clipLeft = clipBounds.x;
      int clipRight = clipBounds.x + (clipBounds.width - 1);
      int clipTop = clipBounds.y;
      int clipBottom = clipBounds.y + (clipBounds.height - 1);


      // For a row at y 16 and 18 high, the leg sits at y 25; with bounds.x 40, totalChildIndent 20
      // and a leg buffer of 3, leftX is 28 and nodeX 37.
      int lineY = bounds.y + bounds.height / 2;
      int leftX = bounds.x - totalChildIndent + 8;
      int nodeX = bounds.x - getHorizontalLegBuffer();

      // Rows whose leg lies outside the clip edges are skipped entirely.
      if ((lineY >= clipTop) &&
          (lineY <= clipBottom)) {
        if ((nodeX > clipLeft) &&
            (leftX < clipRight)) {
          // Both ends are clamped to the clip so only the visible span is drawn, ending two pixels
          // short of the node.
          leftX = Math.max(leftX, clipLeft);
          nodeX = Math.min(nodeX, clipRight);
          g.setColor(getHashColor());
          paintHorizontalLine(g, tree, lineY, leftX, nodeX - 2);

          // Single-pixel dots every second pixel, in a darkened panel background, run from the
          // node's left edge to the clip's right edge.
          g.setColor(UIManager.getColor("Panel.background").darker());
          for (int i = bounds.x; i <= clipRight - 1; i += 2)
            g.drawLine(i, lineY, i, lineY);

        }
      }

    }
  }

  private void registerKeyAction(ActionListener a, KeyStroke keyStroke) {
    tree.registerKeyboardAction(a,
                                keyStroke,
                                JComponent.WHEN_FOCUSED);
  }
  /**
   * After the normal selection handling, a non-left click without toggle or multi-select modifiers
   * selects the clicked path if it is not already selected.
   */
  protected void selectPathForEvent(TreePath path, MouseEvent event) {
    super.selectPathForEvent(path, event);
    if (!isToggleSelectionEvent(event) &&
        !isMultiSelectEvent(event) &&
        !SwingUtilities.isLeftMouseButton(event)) {

      if (!tree.isPathSelected(path)) {
        tree.setSelectionPath(path);
        if(isToggleEvent(event))
         toggleExpandState(path);
      }
    }
  }
/**
 * Removes the keypad bindings added in installKeyboardActions.
 */
protected void uninstallKeyboardActions() {
    super.uninstallKeyboardActions();
    tree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0));
    tree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0));
  }

}
