/*
 * A horizontal run of template controls laid out as one line of text: the constructor computes the
 * run's top, bottom and left from control bounds, and makeTextStreamOutput joins control outputs,
 * inserting the context's control delimiter where the controls are separated by a gap.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic;

import com.cyrenia.modules.gendoc.templatemanager.Bounds;
import com.cyrenia.modules.gendoc.templatemanager.TmplControl;

import java.util.Enumeration;
import java.util.Vector;

// paragraph
public class GnrParagraph
{
    protected Vector m_controls;
    protected TmplControl m_firstControl;
    protected double m_top, m_bottom, m_left;


    public GnrParagraph(Vector controls)
    {
        m_controls = controls;
        // The vector must hold at least one control, and its first element sets m_left and the
        // initial m_top.
        m_firstControl = (TmplControl)controls.elementAt(0);

        // Create paragraph
        Bounds bounds = m_firstControl.getBounds();
        m_left = bounds.x;
        m_top = bounds.y;
        m_bottom = 0;
        
        // Calculate Paragraph boundaries
        for(Enumeration controlEnum = controls.elements(); controlEnum.hasMoreElements();)
        {
            TmplControl curControl = (TmplControl)controlEnum.nextElement();
            // Inconsistent controls do not widen the top and bottom bounds.
            if(!curControl.isConsistent()) continue;

            bounds = curControl.getBounds();
            if(m_top > bounds.y) m_top = bounds.y;
            double bottom = bounds.y + bounds.height;
            if(m_bottom < bottom) m_bottom = bottom;
        }
    }


    public double getBottom()
    {
        return m_bottom;
    }


    public double getLeft()
    {
        return m_left;
    }


    public double getTop()
    {
        return m_top;
    }


    public String makeTextStreamOutput(GnrContext context)
    {
        String parOutput = new String();
        double prevRightPos = m_left;
        Enumeration controlEnum = m_controls.elements();

        // Uses do-while because the constructor requires at least one control.
        do
        {
            TmplControl tmplControl = (TmplControl)controlEnum.nextElement();
            if(!tmplControl.isConsistent()) continue;
            
            GnrControl gnrControl = (GnrControl)tmplControl;
            Bounds bounds = tmplControl.getBounds();            
            String controlOutput = gnrControl.makeOutput(context);
            // A blank-eliminated control prints nothing, but if it touches the previous control it
            // moves prevRightPos to its own right edge, so the next gap is measured from there.
            if(tmplControl.eliminateBlanks() && !gnrControl.checkData())
            {
                if(prevRightPos + 1 >= bounds.x)
                    prevRightPos = bounds.x + bounds.width;
                
                continue;
            }

            // A delimiter is added only when the gap exceeds one unit and text already exists: a
            // previous right edge of 10 and x of 12 gives 11 < 12, so a delimiter; x of 10.5 gives
            // none.
            if(prevRightPos + 1 < bounds.x && parOutput.length() > 0)
                parOutput += context.m_controlDelimiter;

            parOutput += controlOutput;
            prevRightPos = bounds.x + bounds.width;
        }
        while(controlEnum.hasMoreElements());
        
        return parOutput;
    }


}
