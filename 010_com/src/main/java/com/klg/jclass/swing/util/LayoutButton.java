/*
 * A JButton for one internal-frame title-bar control (maximize, minimize, iconify or close),
 * chosen by an integer control type. The constructor, setUI and updateUI each call
 * inferLookAndFeel, which reads the current look-and-feel class name. Under Motif it derives bevel
 * colours from the background and sets isMotif, so paint draws the bevel and glyph by hand and
 * both size methods report a fixed 19x19. Under any other look it takes the icon from UIManager by
 * the type's index. The type also sets the action command, and the button refuses focus.
 */
package com.klg.jclass.swing.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;

public class LayoutButton extends JButton {

    /**
     * While this stays -1, inferLookAndFeel returns at once and leaves icon, border and action
     * command untouched.
     */
    protected int controlType = -1;    //default
        // control types
    public static final int MAXIMIZE = 0;
    public static final int MINIMIZE = 1;
    public static final int ICONIFY  = 2;
    public static final int CLOSE    = 3;
    
        // look and feel specific size values
    public boolean isMotif = false;
    public final static int MOTIF_BUTTON_SIZE = 19;
    public final static Dimension motifButtonDimension = new Dimension(MOTIF_BUTTON_SIZE, MOTIF_BUTTON_SIZE);
    
        // icon names for each L&F type
    protected static final String [] basic_icon_names = {
        "InternalFrame.maximizeIcon",
        "InternalFrame.minimizeIcon",
        "InternalFrame.iconifyIcon",
        "InternalFrame.closeIcon"
        };

    /**
     * Metal defines the iconify icon under the same key as the basic set.
     */
    protected static final String [] metal_icon_names = {
        "InternalFrame.maximizeIcon",
        "InternalFrame.minimizeIcon",
        "InternalFrame.iconifyIcon",
        "InternalFrame.closeIcon"
        };

    protected static final String [] action_commands = {
        "Maximize",
        "Minimize",
        "Iconify",
        "Close"
        };

        //motif look and feel color values
    protected Color motifColor;
    protected Color motifHighlight;
    protected Color motifShadow;


    
    
    /**
     * Shared zero-inset border given to Metal buttons so only the icon shows.
     */
    private final static Border handyEmptyBorder = new EmptyBorder(0,0,0,0);
    
    public LayoutButton(int controlType) {
        super();
        this.controlType = controlType;
        // Runs after the type is stored because the icon and action command are picked by it.
        inferLookAndFeel();
    }
    
    public int getControlType() {
        return controlType;
    }
    
    public Dimension getMinimumSize() {
        if (isMotif) {
            return motifButtonDimension;
        }
        return super.getMinimumSize();
    }
    
    public Dimension getPreferredSize() {
        if (isMotif) {
            return motifButtonDimension;
        }
        return super.getPreferredSize();
    }
        
    protected void inferLookAndFeel() {
        if (controlType == -1){
            return;
        }
        // The look is detected by substring, so any class name containing MetalLookAndFeel or
        // MotifLookAndFeel takes that branch.
        String currentLookAndFeel = UIManager.getLookAndFeel().getClass().getName();
        setFocusPainted(false);
        // Reset before branching so a switch away from Motif clears the flag and restores border
        // painting.
        isMotif = false;
        setBorderPainted(true);
        if (currentLookAndFeel.indexOf("MetalLookAndFeel") != -1) {
            setIcon(UIManager.getIcon(metal_icon_names[controlType]));
            setBorder(handyEmptyBorder);
            setOpaque(false);
        }
        else if (currentLookAndFeel.indexOf("MotifLookAndFeel") != -1) {
            motifColor = getBackground();
            // Shadow is darkened twice but the highlight brightened once, giving a stronger
            // lower-right edge.
            motifShadow = motifColor.darker().darker();
            motifHighlight = motifColor.brighter();
            isMotif = true;
            setBorderPainted(false);
        }
        else {
            setIcon(UIManager.getIcon(basic_icon_names[controlType]));
        }
        setActionCommand(action_commands[controlType]);
    }

        // these buttons should never, EVER take focus.
    public boolean isFocusTraversable() {
        return false;
    }
    
    public boolean isOpaque() {
        return true;
    }
    
    public void paint(Graphics g) {
        if (!isMotif) {
            super.paint(g);
            return;
        }
        
        Dimension size = getSize();
        // w and h are the last pixel column and row; a 19x19 button gives 18, the far edges of the
        // bevel.
        int w = size.width  - 1;
        int h = size.height - 1;
        g.setColor(motifColor);
        g.fillRect(1, 1, size.width, size.height);
        
        boolean isDown = getModel().isPressed();
    
        // Pressing swaps highlight and shadow so the bevel looks sunk.
        g.setColor(isDown ? motifShadow : motifHighlight);
        g.drawLine(0, 0, w, 0);
        g.drawLine(0, 0, 0, h);
        g.setColor(isDown ? motifHighlight : motifShadow);
        g.drawLine(1, h, w, h);
        g.drawLine(w, 1, w, h);
        
        if (controlType == ICONIFY) {
            // draw glyphs by hand
            g.setColor(motifHighlight);
            // Glyph coordinates are fixed for the 19-pixel Motif size and do not scale with the
            // button.
            g.drawLine(7,8, 7, 11);
            g.drawLine(7,8, 10, 8);
            g.setColor(motifShadow);
            g.drawLine(8, 11, 10, 11);
            g.drawLine(11, 9, 11, 11);
        }
        else if (controlType == MAXIMIZE || controlType == MINIMIZE) {
            int w_quad = 14;
            // Minimize draws its square from 4 to 14 with inverted shading so it looks sunken,
            // while maximize draws the same square raised.
            boolean inter = (controlType == 1);    // 1 = minimize
            
            g.setColor(inter ? motifShadow : motifHighlight);
            g.drawLine(4, 4, 4, w_quad);
            g.drawLine(4, 4, w_quad, 4);
            g.setColor(inter ? motifHighlight : motifShadow);
            g.drawLine(5, w_quad, w_quad, w_quad);
            g.drawLine(w_quad, 5, w_quad, w_quad);
        }
    }
    
    /**
     * Empty override, so focus requests on this button never move focus to it.
     */
    public void requestFocus() {
        // do nothing. Forces explicit focus requests
    }
    
    protected void setUI(ComponentUI ui) {
        // Re-run after a UI change so icons and Motif state follow the new look.
        super.setUI(ui);
        // if the UI has changed, our look of L&F may have too.
        inferLookAndFeel();
    }
    
    public void updateUI() {
        super.updateUI();
        inferLookAndFeel();
    }
}
