package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCFillStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
* A property page to customize JCFillStyle and JCChartStyle objects. This class subclasses 
* 'JPropertyPage' and provides support for displays and edits common 
* fill style properties.
* 
* The set of property editors provided on this page is the following:
* <dl>
* <dt>Fill Color</dt>
* <dd>Color used in filling data items.</dd>
* <dt>Fill Background</dt>
* <dd>Background color used in filling data items.</dd>
* <dt>Fill Image</dt>
* <dd>Image used to fill data items.</dd>
* <dt>Fill Pattern</dt>
* <dd>Fill pattern used in filling data items.</dd>
* </dl>
*/
public class FillStylePage extends JPropertyPage
{
    //-------------- fields

    private JColorEditor fillColor;
    private JColorEditor fillBackColor;
    private JFileNameEditor fillImage;
    private JEnumEditor fillPattern;
    private ViewOutlinePage outlineColor;

    private JCChartStyle chartStyle = null;
    private JCFillStyle fillStyle = null;

//------------- methods
    /** 
    * Returns the 'JCFillStyle' object customized by the page,
    * or the 'JCChartStyle' object if no fill style is set.
    */ 
    public Object getObject()
    {
        // fillStyle wins whenever both references are set, because setObject does not clear
        // chartStyle when a fill style is set. propertyChanged follows the same order.
        if (fillStyle != null)
            return fillStyle;
        return chartStyle;
    }
    /** 
    * Returns the page name "FillStylePage"
    */ 
    public static String getPageName()
    {
        return "FillStylePage";
    }
    /** 
    * Returns the page title.
    */ 
    public static String getPageTitle()
    {
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key158");
    }
    /** 
    * Initializes the default message label and 
    * adds default property editors to the page.
    */
    public void init()
    {
        super.init();
        this.setToolTipText(FillStylePage.getPageTitle());

        GridBagConstraints con = new GridBagConstraints();
        GridBagLayout layout = new GridBagLayout();
        setLayout(layout);
        setBorder(BorderFactory.createEmptyBorder(3,3,3,3));

        con.anchor = GridBagConstraints.WEST;
        // Labels are added with default constraints and share a row with their editor. REMAINDER
        // makes each editor end that row.
        con.gridwidth = GridBagConstraints.REMAINDER;
        con.insets = new Insets(10,10,5,10);
        con.weightx = 1.0;

        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key155")+":"));
        fillColor = new JColorEditor();
        fillColor.addPropertyChangeListener(this);
        layout.setConstraints(fillColor, con);
        add(fillColor);

        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key20")+":"));
        fillBackColor = new JColorEditor();
        fillBackColor.addPropertyChangeListener(this);
        layout.setConstraints(fillBackColor, con);
        add(fillBackColor);

        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key156")+":"));
        fillImage = new JFileNameEditor();
        fillImage.init();
        // Fill images are only read from files, so saving is disabled.
        fillImage.saveButton.setEnabled(false);
        fillImage.addPropertyChangeListener(this);
        layout.setConstraints(fillImage, con);
        add(fillImage);

        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key157")+":"));
        fillPattern = new JEnumEditor(JCChartEnumMappings.fillPattern_strings, JCChartEnumMappings.fillPattern_values);
        fillPattern.addPropertyChangeListener(this);
        layout.setConstraints(fillPattern, con);
        add(fillPattern);
        
	// add a separator
	add(new JLabel(""));
	
	outlineColor = new ViewOutlinePage();
	outlineColor.init();
	layout.setConstraints(outlineColor, con);
	add(outlineColor);
    }
    /**
    * Main test driver. 
    */
    public static void main(String args[])
    {
        JFrame frame = null;
        try
        { 
            // Prefer the customizer frame looked up by name; any failure falls back to a plain
            // JFrame.
            frame = (JFrame)Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
        }
        catch(Exception e)
        {
            System.out.println(e);
            frame = new JFrame();
        }
        frame.setTitle(FillStylePage.getPageTitle());

        FillStylePage page = new FillStylePage();
        page.setBackground(Color.lightGray);
        page.init();
        frame.getContentPane().add(page);

        frame.pack();
        Dimension size = page.getPreferredSize();
        frame.setSize(size.width+200, size.height+100);
        frame.show();
    }
    /**
    * The method is called when a property is changed for 
    * one of the property editors contained in the page. 
    * The source editor and the new value are passed as 
    * arguments to this method.
    */
    public void propertyChanged(Object src, Object value)
    {
        // Null values are dropped, so no editor can set a property to null through this page.
        if (value == null)
            return;

        if (src == fillColor)
        {
            if (fillStyle != null)
                fillStyle.setColor((Color)value);
            else if (chartStyle != null)
                chartStyle.setFillColor((Color)value);
        }
        else if (src == fillBackColor)
        {
            if (fillStyle != null)
                fillStyle.setBackground((Color)value);
            else if (chartStyle != null)
                chartStyle.setFillBackground((Color)value);
        }
        else if (src == fillImage && value != null)
        {
            String file = fillImage.getFile();
            Image image = null;

            // A file name containing '*' is a wildcard placeholder such as the "*.gif" that
            // setObject shows when no image is set. Such a name is never loaded as an image.
            if (file != null && file.indexOf('*') < 0)
                image = (new ImageIcon(file)).getImage();

            // The image is only applied when one was built, so this editor can replace an image
            // but never clear it.
            if (image != null)
            {
                if (fillStyle != null)
                    fillStyle.setImage(image);
                else if (chartStyle != null)
                    chartStyle.setFillImage(image);
            }
        }
        else if (src == fillPattern)
        {
            if (fillStyle != null)
                fillStyle.setPattern(((Integer)value).intValue());
            else if (chartStyle != null)
                chartStyle.setFillPattern(((Integer)value).intValue());
        }
        else if (src == outlineColor)
        {
            // Outline color belongs to the enclosing ChartDataView, not to the edited style.
            // Nothing changes if no such ancestor is found.
            ChartDataView dataview = 
                (ChartDataView)getObjectByClass(this, "com.klg.jclass.chart.ChartDataView");

            if (dataview != null)
                dataview.setOutlineColor((Color)value);
        }
    }
    /**
    * This method is called to set the object that is to 
    * be customized by an instance of this property page.
    * Objects of other types are ignored.
    * @param	obj - the object to be set by the method. 
    */
    public void setObject(Object obj)
    {
        if (obj instanceof JCChartStyle)
        {
            chartStyle = (JCChartStyle)obj;
            fillStyle = null;
            fillColor.setValue(chartStyle.getFillColor());
            fillBackColor.setValue(chartStyle.getFillBackground());
            fillPattern.setValue(new Integer(chartStyle.getFillPattern()));
            // With no image the field shows the "*.gif" placeholder, otherwise it is left empty.
            // In neither case is the current image shown as a file name.
            if (chartStyle.getFillImage() == null) 
	             fillImage.setValue("*.gif");
            else 
	             fillImage.setValue("");
	       } 
        else if (obj instanceof JCFillStyle)
        {
            fillStyle = (JCFillStyle)obj;
            fillColor.setValue(fillStyle.getColor());
            fillBackColor.setValue(fillStyle.getBackground());
            fillPattern.setValue(new Integer(fillStyle.getPattern()));
            if (fillStyle.getImage() == null)  
	             fillImage.setValue("*.gif");
            else 
	             fillImage.setValue("");
	       }
        // This runs on every call, even when obj matched neither style type, so the outline page
        // follows the enclosing data view.
        ChartDataView dataview = 
            (ChartDataView)getObjectByClass(this, "com.klg.jclass.chart.ChartDataView");
        if (dataview != null) outlineColor.setObject(dataview);
    }
    //------------- end
}
