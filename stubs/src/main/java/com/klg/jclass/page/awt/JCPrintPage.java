/*
 * Stand-in for com.klg.jclass.page.awt.JCPrintPage of the JClass library (third-party code that no package
 * registry serves). Written from what its callers use.
 */
package com.klg.jclass.page.awt;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPage;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.List;

import javax.swing.JComponent;

/**
 * Shows one page of a document on screen, drawn through its screen printer.
 */
public class JCPrintPage extends JComponent {

    protected JCAWTScreenPrinter printer;
    protected JCDocument document;
    protected int page;

    public JCPrintPage(JCAWTScreenPrinter printer) {
        this.printer = printer;
        setOpaque(true);
        setBackground(Color.white);
    }

    public JCDocument getDocument() {
        return document;
    }

    public void setDocument(JCDocument document) {
        this.document = document;
        page = 0;
        repaint();
    }

    public int getPage() {
        return page;
    }

    /** Shows the page with the given index (0 is the first). */
    public void setPage(int page) {
        this.page = page;
        repaint();
    }

    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        if (document == null) {
            return;
        }
        List pages = document.getPages();
        if (page < 0 || page >= pages.size()) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            printer.setGraphics(g2);
            ((JCPage) pages.get(page)).draw(g2);
        } finally {
            g2.dispose();
        }
    }
}
