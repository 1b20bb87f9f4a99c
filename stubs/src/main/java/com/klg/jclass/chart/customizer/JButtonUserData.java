// Stand-in: replaces JClass Chart's button with user data (com.klg.jclass.chart.customizer.JButtonUserData), not served by any registry.
package com.klg.jclass.chart.customizer;

import javax.swing.JButton;

/**
 * A button that carries a piece of user data.
 */
public class JButtonUserData extends JButton
{
    private Object userData = null;

    public JButtonUserData(String text)
    {
        super(text);
    }

    public Object getUserData()
    {
        return userData;
    }

    public void setUserData(Object data)
    {
        userData = data;
    }
}
