package com.dlsc.djt.gantt;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Calendar;

/**
 * 
 * Just a sample implementation of a DiagramEntry
 * 
 */

public class DjtDiagramTextEntry extends DjtDiagramEntry {

    private String text;
    private boolean scale = false;

    /**
     * Constructor
     * @param text The text to render
     * @param startUnit The starting TimeUnit
     */
    public DjtDiagramTextEntry(String text, long startUnit) {
        // A single-unit entry starts and ends at the same unit and does not scale its text.
        this(text, startUnit, startUnit, false, 3);
    }

    /**
     * Constructor
     * Scaling of text enabled by default.
     * @param text The text to render
     * @param startUnit The starting TimeUnit
     * @param endUnit The ending TimeUnit
     */
    public DjtDiagramTextEntry(String text,
                               long startUnit,
                               long endUnit) {
        this(text, startUnit, endUnit, true, 3);
    }

    /**
     * Constructor
     * @param text The text to render
     * @param startUnit The starting TimeUnit
     * @param endUnit The ending TimeUnit
     * @param scale Enable/Disable scaling of text
     */
    public DjtDiagramTextEntry(String text,
                               long startUnit,
                               long endUnit,
                               boolean scale) {
        this(text, startUnit, endUnit, scale, 3);
    }

    /**
     * Constructor
     * @param text The text to render
     * @param startUnit The starting TimeUnit
     * @param endUnit The ending TimeUnit
     * @param scale Enable/Disable scaling of text
     * @param level The priority level
     */
    public DjtDiagramTextEntry(String text,
                               long startUnit,
                               long endUnit,
                               boolean scale,
                               int level) {
        // The text also serves as the entry's name.
        super(text, startUnit, endUnit, level);
        this.text = text;
        this.scale = scale;
        // Default colors are black on white; callers may override them afterwards.
        setForeground(Color.black);
        setBackground(Color.white);
    }

    /**
     * Constructor
     * @param text The text to render
     * @param startTime The starting DateTime
     */
    public DjtDiagramTextEntry(String text,
                               Calendar startTime){
        // Same as the unit form: start equals end and scaling is off.
        this(text, startTime, startTime, false, 3);
    }

    /**
     * Constructor
     * Scaling of text enabled by default.
     * @param text The text to render
     * @param startTime The starting DateTime
     * @param endTime The ending DateTime
     */
    public DjtDiagramTextEntry(String text,
                               Calendar startTime,
                               Calendar endTime) {
        this(text, startTime, endTime, true, 3);
    }

    /**
     * Constructor
     * @param text The text to render
     * @param startTime The starting DateTime
     * @param endTime The ending DateTime
     * @param scale Enable/Disable scaling of text
     */
    public DjtDiagramTextEntry(String text,
                               Calendar startTime,
                               Calendar endTime,
                               boolean scale) {
        this(text, startTime, endTime, scale, 3);
    }

    /**
     * Constructor
     * @param text The text to render
     * @param startTime The starting DateTime
     * @param endTime The ending DateTime
     * @param scale Enable/Disable scaling of text
     * @param level The priority level
     */
    public DjtDiagramTextEntry(String text,
                               Calendar startTime,
                               Calendar endTime,
                               boolean scale,
                               int level) {
        super(text, startTime, endTime, level);
        this.text = text;
        this.scale = scale;
        setForeground(Color.black);
        setBackground(Color.white);
    }

    /**
     * Accessor
     * @return the text to draw
     */
    public String getText() {
        return text;
    }

    /**
     * Accessor
     * @return <code>true</code> if text is scaling, <code>false</code> otherwise
     */
    public boolean isScaling() {
        return scale;
    }
    
    /**
     * Draws the text, using the text selection color if the diagram is
     * selected and the selection color is visible.
     */
    public void paint(Graphics g, int x, int y, int width, int height) {
        if (g != null) {
            FontMetrics fm = g.getFontMetrics();
            int width2 = 0;
            if (fm != null) {
                // The baseline offset is taken from the font before any scaling, so a shrunk font
                // is still placed using the original ascent.
                int height2 = fm.getAscent();
                // The selection color only applies when the diagram is selected and the panel
                // shows selection; a null selection color keeps whatever color was set before.
                if (getDiagram().isSelected() &&
                    getDiagramPanel().getSelectionColorVisible()) {
                    Color c = getTextSelectionColor();
                    if (c != null) {
                        g.setColor(c);
                    }
                } else {
                    g.setColor(getForeground());
                }
                
                // scaling text?
                if (scale && text != null) {
                    // Available width is the pixel span from the start unit to the end unit.
                    int max = timeLine.getTimeUnitEnd(endUnit) -
                              timeLine.getTimeUnitStart(startUnit);
                    boolean ok = false;
                    Font f = g.getFont();

                    // Shrinks the font by 2 points until the text fits both width and height,
                    // stopping once the size drops below 6. Example: size 12 that never fits goes
                    // 12, 10, 8, 6, 4 and ends at 4.
                    while(!ok){
                        if (f != null) {
                            fm = g.getFontMetrics(f);
                            if (fm != null){
                                width2 = fm.stringWidth(text);
                                if (width2 <= max && height >= fm.getHeight()){
                                    ok = true;
                                } else {
                                    if (f.getSize() < 6) {
                                        ok = true;
                                    } else {
                                        // reduce font-size
                                        f = new Font(f.getFamily(), f.getStyle(), f.getSize()-2);
                                    }
                                }
                            } else {
                                // Missing metrics or font end the loop with whatever font was
                                // reached.
                                ok = true;
                            }
                        } else {
                            ok = true;
                        }
                    }
                    // Always true after the loop, so the last font tried is set even when the text
                    // still does not fit.
                    if (ok) {
                        g.setFont(f);
                    }
                }

                // text
                if (text != null) {
                    // Text starts at the start unit's pixel, not at x, and is centered vertically
                    // by half the ascent.
                    g.drawString(text,
                                 timeLine.getTimeUnitStart(startUnit),
                                 y + height/2 + height2/2);
                    // width2 stays 0 when scaling is off, so the right inset only shrinks for
                    // scaled text.
                    insets.right -= width2;
                } else {
                    // A null text shows a placeholder instead.
                    g.drawString("[NO TEXT]",
                                 timeLine.getTimeUnitStart(startUnit),
                                 y + height/2 + height2/2);
                    insets.right -= fm.stringWidth("[NO TEXT]");
                }
            }
            
        }
    }

    /**
     * Specify whether text is scaling or not
     * @param scale set text scaling
     */
    public void setScaling(boolean scale) {
        this.scale = scale;
    }
}
