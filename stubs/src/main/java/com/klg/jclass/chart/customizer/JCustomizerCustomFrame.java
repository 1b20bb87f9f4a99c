// Stand-in: replaces JClass Chart's customizer demo frame (com.klg.jclass.chart.customizer.JCustomizerCustomFrame), not served by any registry.
package com.klg.jclass.chart.customizer;

import javax.swing.JFrame;

/**
 * The frame the customizer pages' test mains show themselves in: closing it ends the program.
 */
public class JCustomizerCustomFrame extends JFrame
{
    public JCustomizerCustomFrame()
    {
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }
}
