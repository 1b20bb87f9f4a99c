package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCChartStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * SymbolStylePage
 * 
 * JPropertyPage used to edit a JCChartStyle's Symbol properties.
 * Registered properties:
 * <UL>
 * <LI>SymbolColor
 * <LI>SymbolSize
 * <LI>SymbolShape
 * </UL>
 * 
 */
public class SymbolStylePage extends JPropertyPage {

    private JColorEditor pointColor = null;

    private JIntegerEditor pointWidth = null;

    private JEnumEditor symbolShape = null;

    private JCChartStyle chartStyle = null;

    /**
     * Obtain the data for this object.
     * 
     * @return Object as a ChartStyle
     */
    public Object getObject() {
        return chartStyle;
    }

    /**
     * Method to obtain the name of this page.
     * 
     * @return the name of the page as a String
     */
    static public String getPageName() {
        return "SymbolStylePage";
    }

    /**
     * Method to obtain the title of this page.
     * 
     * @return the title of the page as a String
     */
    static public String getPageTitle() {
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key159");
    }

    /**
     * Initializes the components in this panel.
     */
    public void init() {
        super.init();
        setToolTipText(getPageTitle());
        GridBagConstraints c = new GridBagConstraints();
        GridBagLayout gbag = new GridBagLayout();
        setLayout(gbag);
        this.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(10, 10, 5, 10);
        c.weightx = 1;
        ////////////////// POINT COLOR ///////////////////////
        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key115") + ":"));
        pointColor = new JColorEditor();
        pointColor.addPropertyChangeListener(this);
        gbag.setConstraints(pointColor, c);
        add(pointColor);
        ////////////////// POINT WIDTH ///////////////////////
        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key160") + ":"));
        pointWidth = new JIntegerEditor();
        pointWidth.addPropertyChangeListener(this);
        gbag.setConstraints(pointWidth, c);
        add(pointWidth);
        ////////////////// SYMBOL SHAPE ///////////////////////
        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key161") + ":"));
        symbolShape =
            new JEnumEditor(JCChartEnumMappings.shape_strings, JCChartEnumMappings.shape_values);
        symbolShape.addPropertyChangeListener(this);
        gbag.setConstraints(symbolShape, c);
        add(symbolShape);
    }

    /**
     * Used for unit testing.
     * 
     * @param args a string[] of arguments
     */
    public static void main(String[] args) {

        JFrame frame = null;
        try {
            frame = (JFrame) Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
        } catch (Exception e) {
            System.out.println(e);
            frame = new JFrame();
        }
        // set the title
        frame.setTitle(getPageTitle());

        SymbolStylePage style = new SymbolStylePage();

        style.setBackground(Color.lightGray);

        // customize the page
        style.init();

        // display the panel
        frame.getContentPane().add(style);

        // determine the size of the frame
        frame.pack();

        Dimension size = style.getPreferredSize();
        frame.setSize(size.width + 200, size.height + 100);
        frame.show();
    }

    /**
     * Manages property changes in this Panel.
     * 
     * @param source the Object from which the event originated
     * @param value the changed Object
     */
    public void propertyChanged(Object source, Object value) {
        // A null value is dropped, so none of the unboxing casts below can throw a
        // NullPointerException.
        if (value == null)
            return;
        if (source == pointColor) {
            // Edits made before setObject() has been given a JCChartStyle are discarded.
            if (chartStyle != null)
                chartStyle.setSymbolColor((Color) value);
        } else if (source == pointWidth) {
            if (chartStyle != null)
                chartStyle.setSymbolSize(((Integer) value).intValue());
        } else if (source == symbolShape) {
            if (chartStyle != null)
                chartStyle.setSymbolShape(((Integer) value).intValue());
        }
    }

    /**
     * Set the ChartStyle to be displayed
     * 
     * @param o Object as a ChartStyle
     */
    public void setObject(Object o) {
        // Anything that is not a JCChartStyle, including null, is ignored and the current style
        // and its values stay in place.
        if (o instanceof JCChartStyle) {
            chartStyle = (JCChartStyle) o;
            // This pushes the style's values into the editors; if the editors fire change events,
            // those come back through propertyChanged() and write the same values to the style.
            pointColor.setValue(chartStyle.getSymbolColor());
            pointWidth.setValue(new Integer(chartStyle.getSymbolSize()));
            symbolShape.setValue(new Integer(chartStyle.getSymbolShape()));
        }
    }
}
