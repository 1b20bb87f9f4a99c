/*
 * Gives ToolBarToggleButton a border that follows its model: empty when idle, a raised bevel on
 * rollover, and a lowered bevel when pressed or selected. installDefaults builds the three
 * compound borders for each button and stores them as client properties. A change listener added
 * in installListeners calls updateBorder on each model change, and updateBorder picks one of the
 * stored borders. createUI returns one shared instance for every ToolBarToggleButton, so
 * per-button state lives in client properties while the color fields are shared by all of those
 * buttons.
 */
package com.cyrenia.util.ui.plaf.metal;

import com.cyrenia.util.ui.ToolBarToggleButton;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalToggleButtonUI;

/**
 * Variant of the Metal look and feel: javax.swing.plaf.metal.MetalToggleButtonUI
 */
public class OIMetalToggleButtonUI extends MetalToggleButtonUI {

    /**
     * Like the next two fields, this belongs to the shared instance, so each installDefaults call
     * overwrites it for all tool bar toggle buttons.
     */
    private Color mySelectColor;
    private Color mySelectRolloverColor;
    /**
     * paintButtonPressed sets this just before Metal paints, and getSelectColor reads it back. It
     * only means something during that paint call.
     */
    private Color myCurrentSelectColor;

    // a static ui class, which will be shared among all instances of OIMetalToggleButtonUI
    private final static OIMetalToggleButtonUI oiMetalToggleButtonUI = new OIMetalToggleButtonUI();

    /**
     * Stores the listener on the button so uninstallListeners can find and remove exactly the
     * listener this UI added.
     */
    private static final String CHANGE_LISTENER_PROP = "OIMetalToggleButtonUIChangeListener";
    /**
     * This and the next two keys hold the precomputed borders. If they are unset, updateBorder
     * gets null and setBorder(null) leaves the button with no border.
     */
    private static final String EMPTY_BORDER_PROP = "OI_empty_border";
    private static final String ROLLOVER_BORDER_PROP = "OI_rollover_border";
    private static final String PRESSED_BORDER_PROP = "OI_pressed_border";

    protected BasicButtonListener createButtonListener(AbstractButton b) {
        return super.createButtonListener(b);
    }

    public static ComponentUI createUI(JComponent c) {
        // Only these buttons get this UI, because installDefaults casts the button to
        // ToolBarToggleButton and would fail on any other class.
        if (c instanceof ToolBarToggleButton) {
            return oiMetalToggleButtonUI;
        }
        return MetalToggleButtonUI.createUI(c);
    }

    /**
     * Metal's paintButtonPressed fills the button with getSelectColor(), so returning the field
     * lets each paint choose its own fill color.
     */
    protected Color getSelectColor() {
        return myCurrentSelectColor;
    }

    public void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        
        // Both colors come from "control", so the rollover and non-rollover pressed fills are
        // currently the same.
        mySelectRolloverColor = UIManager.getColor("control");
        mySelectColor = mySelectRolloverColor;
        // When the insets are null, no outer ring is built. The matte ring takes the button's
        // background color as it is at install time.
        Insets insets = ((ToolBarToggleButton)b).getOutsideInsets();
        Border outsideBorder = null;
        if (insets != null) {
           outsideBorder = BorderFactory.createMatteBorder(insets.top, insets.left, insets.bottom, insets.right, b.getBackground());
        }
        // The button's border is replaced below, so its margin is kept as an empty inner border.
        insets = b.getMargin();
        Border insideBorder = BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right);

        // Two pixels matches the insets of a bevel border, so all three borders have the same
        // total insets and content does not shift between states.
        Border eBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);
        Border rBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED,
                                                         UIManager.getColor("controlLtHighlight"),
                                                         UIManager.getColor("control"),
                                                         UIManager.getColor("controlDkShadow"),
                                                         UIManager.getColor("control"));
        Border lBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
                                                         UIManager.getColor("controlLtHighlight"),
                                                         UIManager.getColor("control"),
                                                         UIManager.getColor("controlDkShadow"),
                                                         UIManager.getColor("control"));
        // Nesting is outside ring, then state ring, then margin. For example, outside insets of 1
        // and a left margin of 14 give a left inset of 1+2+14=17 in every state.
        Border eCompoundBorder = BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(outsideBorder, eBorder), insideBorder);
        Border rCompoundBorder = BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(outsideBorder, rBorder), insideBorder);
        Border lCompoundBorder = BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(outsideBorder, lBorder), insideBorder);
        b.putClientProperty(EMPTY_BORDER_PROP, eCompoundBorder);
        b.putClientProperty(ROLLOVER_BORDER_PROP, rCompoundBorder);
        b.putClientProperty(PRESSED_BORDER_PROP, lCompoundBorder);
        // Called here because installUI runs installDefaults before installListeners, so no change
        // event would set the first border.
        updateBorder(b);
    }

    protected void installListeners(AbstractButton b) {
        ChangeListener listener = new MyButtonChangeListener(b);
        b.putClientProperty(CHANGE_LISTENER_PROP, listener);
        b.addChangeListener(listener);
        super.installListeners(b);
    }

    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);
    }

    protected void paintButtonPressed(Graphics g, AbstractButton b) {

        ButtonModel m = b.getModel();
        // Reset on every paint so a rollover color from an earlier paint does not carry over on
        // the shared instance.
        myCurrentSelectColor = mySelectColor;
        // Example: a selected button under the mouse uses the rollover color, and a selected
        // button without rollover uses mySelectColor.
        if ( (m.isPressed() || m.isSelected()) && m.isRollover()) {
            myCurrentSelectColor = mySelectRolloverColor;
        }
        super.paintButtonPressed(g, b);
    }

    protected void paintFocus(Graphics g,
                              AbstractButton b,
                              Rectangle viewRect,
                              Rectangle textRect,
                              Rectangle iconRect) {
      super.paintFocus(g, b, viewRect, textRect, iconRect);
    }

    protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect) {
        super.paintIcon(g, c, iconRect);
    }

    protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
        super.paintText(g, c, textRect, text);
    }

    protected void printButtonState(AbstractButton b) {
        ButtonModel m = b.getModel();
        System.out.println("Button model in state:\n pressed  =" + m.isPressed() + "\n rollover =" + m.isRollover() + "\n selected =" + m.isSelected());
    }

    protected void uninstallListeners(AbstractButton b) {

        // Null when installListeners never ran for this button, in which case there is nothing to
        // remove.
        ChangeListener listener = (ChangeListener)b.getClientProperty(CHANGE_LISTENER_PROP);
        if (listener != null) {
            b.removeChangeListener(listener);
        }
        super.uninstallListeners(b);
    }

    /**
     * Sets the border of the component
     */
    protected void updateBorder(AbstractButton b) {

        ButtonModel m = b.getModel();
        Border border = null;

        if (m.isEnabled()) {
            // The property records whether the button was enabled at the last update. It is null
            // at first, so nothing is reset on the first call.
            Boolean lastEnabledStatis = (Boolean)b.getClientProperty("__lastEnabledStatis");
            if (lastEnabledStatis == Boolean.FALSE) {
                b.putClientProperty("__lastEnabledStatis", Boolean.TRUE);
                // Clears a rollover flag left from before the button was disabled. This fires
                // another change event and a nested updateBorder call, but the property is already
                // TRUE, so the nesting stops there.
                m.setRollover(false);
            }
        } else {
            b.putClientProperty("__lastEnabledStatis", Boolean.FALSE);
        }

        // Precedence: pressed or selected gives the lowered border, otherwise enabled rollover
        // gives the raised one, otherwise the empty one.
        border = (Border)b.getClientProperty(EMPTY_BORDER_PROP);
        if (m.isPressed() || m.isSelected()) {
            border = (Border)b.getClientProperty(PRESSED_BORDER_PROP);
        } else {
            if (m.isRollover() && m.isEnabled()) {
                border = (Border)b.getClientProperty(ROLLOVER_BORDER_PROP);
            }
        }

        b.setBorder(border);
    }

    /**
     * Updates the button border whenever the button state changes
     */
    private class MyButtonChangeListener implements javax.swing.event.ChangeListener {
        private AbstractButton myButton;
        MyButtonChangeListener(AbstractButton b) {
            this.myButton = b;
        }
        /**
         * The button fires this for every model change, such as pressed, armed, rollover, selected
         * or enabled, so the border is recomputed each time.
         */
        public void stateChanged(javax.swing.event.ChangeEvent e) {
            updateBorder(myButton);
        }
    }

}
