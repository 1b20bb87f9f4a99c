/*
 * Stand-in for com.klg.jclass.higrid.PrintPage of the JClass HiGrid library (third-party code
 * that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.higrid;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

/**
 * One page of the print preview: a white page of the given size showing the image the page was
 * rendered to.
 */
public class PrintPage extends JComponent {

    protected Dimension pageSize;
    protected transient Image image;

    public PrintPage(Dimension pageSize) {
        this.pageSize = pageSize;
    }

    public Dimension getPreferredSize() {
        return new Dimension(pageSize);
    }

    public void setImage(Image image) {
        this.image = image;
        repaint();
    }

    public Image getImage() {
        return image;
    }

    protected void paintComponent(Graphics g) {
        g.setColor(Color.white);
        g.fillRect(0, 0, pageSize.width, pageSize.height);
        if (image != null) {
            g.drawImage(image, 0, 0, this);
        }
        g.setColor(Color.gray);
        g.drawRect(0, 0, pageSize.width - 1, pageSize.height - 1);
    }
}
