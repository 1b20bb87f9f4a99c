package com.klg.jclass.page.awt;

import com.klg.jclass.page.JCPrinter;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
* The base class for printing to a Graphics for display on the screen.
* This can be a Graphics from any component, but typically you would
* use this class with a Graphics from a JCPrintPage component.
* The component returned by getComponent() can be added to an application.
*/
public class JCAWTScreenPrinter extends JCPrinter {

    /**
     * The page component draws through this printer; it is made along with each instance.
     */
    protected JComponent component = new JCPrintPage(this);

    public JCAWTScreenPrinter() {
    }

    public void beginPage(Rectangle2D pageSize, int pageNum) {
    }

    public void closeDocument(Rectangle2D pageSize) {
    }

    public void endPage(Rectangle2D pageSize) {
    }

    public JComponent getComponent() {
        return component;
    }

    /**
     * A component that is not displayable has no graphics, so it is placed in a hidden frame whose
     * addNotify creates the native peer. The graphics is fetched once and then reused.
     */
    public Graphics getGraphics() {
        if (!component.isDisplayable()) {
            JFrame frame = new JFrame();
            frame.addNotify();
            frame.getContentPane().add(component);
        }
        if (graphics == null) {
            graphics = (Graphics2D)component.getGraphics();
        }
        return graphics;
    }

    public void openDocument(Rectangle2D pageSize) {
    }

    protected void setGraphics(Graphics2D g) {
        graphics = g;
    }

    public void setup() {
        // do nothing
    }

}
