/*
 * Paints one entry of a border-style combo as a 40×12 preferred box. The box is filled light gray
 * when selected and white otherwise, with a black sample chosen by index.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

public class BorderComboCell extends Component {
    public int type;
    public int index;
    public boolean selected;

    public BorderComboCell () {
    }

    public Dimension getPreferredSize() {
        return new Dimension (40, 12);
    }
    
    public void paint (Graphics g) {
        Dimension d = this.getSize();
        // background
        g.setColor (selected ? Color.lightGray : Color.white);
        g.fillRect (0, 0, d.width, d.height);
        // lines / text
        g.setColor (Color.black);
        int mid = d.height / 2;
        // For a 12-pixel height, mid is 6. Index 1 fills rows 6–7, index 2 fills rows 4, 5, 7 and
        // 8 with row 6 left blank, and index 3 fills rows 5–8. Index 4 draws sample text on the
        // font ascent. Any other index leaves only the background.
        switch (index) {
        case 1: // single
            g.drawLine (0, mid,   d.width, mid);
            g.drawLine (0, mid+1, d.width, mid+1);
            break;
        case 2: // 1 1/2
            g.drawLine (0, mid-2, d.width, mid-2);
            g.drawLine (0, mid-1, d.width, mid-1);
            g.drawLine (0, mid+1, d.width, mid+1);
            g.drawLine (0, mid+2, d.width, mid+2);
            break;
        case 3: // double
            g.drawLine (0, mid-1, d.width, mid-1);
            g.drawLine (0, mid,   d.width, mid);
            g.drawLine (0, mid+1, d.width, mid+1);
            g.drawLine (0, mid+2, d.width, mid+2);
            break;
        case 4:  // current text height
            g.drawString (" XXX", 1, getFontMetrics (g.getFont()).getAscent());
            break;
        }
        
    }
}
