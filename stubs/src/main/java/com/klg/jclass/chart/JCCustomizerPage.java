// Stand-in: replaces JClass Chart's customizer helpers (com.klg.jclass.chart.JCCustomizerPage), not served by any registry.
package com.klg.jclass.chart;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Helpers of the chart customizer: the frame a page sits in, and error messages.
 */
public class JCCustomizerPage
{
    /** The frame holding c; a new frame holding it when it has none. */
    public static Frame getFrame(Component c)
    {
        Frame f = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, c);
        if (f == null) {
            JFrame jf = new JFrame();
            jf.getContentPane().add(c);
            jf.pack();
            f = jf;
        }
        return f;
    }

    public static void showError(String message)
    {
        JOptionPane.showMessageDialog(null, message, "", JOptionPane.ERROR_MESSAGE);
    }
}
