package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCAxis;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;

/**
* A dialog used for adding JCAxis to a chart.
*/
public class JCAxisDialog extends JAddRemoveDialog
{
//------------- fields

    private AxisAttachPage attach = null;
    private JCAxis axis = null;
    
//------------- methods
    /**
    * This method is called when user clicks on the add button.
    * An axis is attached through the attach page and, if successful,
    * a property change event is fired.
    */
    public void addAction()
    {
        JCAxis new_axis = attach.attachAxis();
        System.out.println("Add JCAxis:" + new_axis);
        // Fires only when the attach page returned an axis and a listener is registered. The event
        // carries the axis from setObject (getValue), not new_axis.
        if (new_axis != null && listeners != null)
            listeners.firePropertyChange("", null, getValue());         
    }
    /**
    * Return page name "JCAxisDialog"
    */
    public static String getPageName()
    {
        return "JCAxisDialog";
    }
    /**
    * Return page title.
    */
    public static String getPageTitle()
    {
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key291");
    }
    /**
    * Returns the axis set for this dialog.
    */
    public Object getValue()
    {
        return axis;
    }
    /**
    * Initialize default buttons and subpage in the dialog.
    */
    public void init()
    {
        super.init();
        setToolTipText(JCAxisDialog.getPageTitle());
        attach = new AxisAttachPage();
        attach.init();
        // attach is created here, so setModel, setObject and addAction need init to have run
        // first.
        controls.add(attach, BorderLayout.NORTH);
    }
    /**
    * main test driver
    */
    public static void main(String args[])
    {
        JFrame frame = null;
        try
        { 
            frame = (JFrame)Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
        }
        catch(Exception e)
        {
            System.out.println(e);
            frame = new JFrame();
        }
        frame.setTitle(JCAxisDialog.getPageTitle());

        JCAxisDialog dialog = new JCAxisDialog();
        dialog.setBackground(Color.lightGray);
        dialog.init();
        dialog.setObject(new JCAxis());
        frame.getContentPane().add(dialog);

        frame.pack();
        Dimension size = dialog.getPreferredSize();
        frame.setSize(size.width+200, size.height+100);
        frame.show();
    }
    /**
    * Set the model for this dialog and its attach page.
    */
    public void setModel(Object model_object)
    {
        // A null model is ignored and the previous model stays in place.
        if (model_object == null)
            return; 
        model = model_object;
        attach.setModel(model);
    }
    /**
    * Set the JCAxis object for the dialog.
    */
    public void setObject(Object object)
    {
        if (object == null)
            return;
        // Objects other than JCAxis are ignored, leaving the current axis and both subpages
        // unchanged.
        if (object instanceof JCAxis)
        {
            axis = (JCAxis)object;
            attach.setObject(object);
            editor.setObject(object);
        }
    }
    //--------------- end
}
