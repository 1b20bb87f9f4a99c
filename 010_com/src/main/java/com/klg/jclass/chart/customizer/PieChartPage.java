/*
 * Edits the pie-chart format of a chart data view with four controls. Two spin boxes hold
 * enumerated choices: threshold method and sort order. Two numeric editors hold the threshold
 * value and the minimum number of slices. init builds the controls and must run before setObject,
 * because setObject reads, fills, enables and disables them. Edits flow back through two handlers:
 * adjustmentValueChanged for spin-box scrolling and propertyChanged for the numeric editors. Both
 * write into the view's JCPieChartFormat only while the view has chart type 11.
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCPieChartFormat;
import com.klg.jclass.util.JCTypeConverter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollBar;

/**
 * PieChartPage
 * 
 * JPropertyPage used to edit a ChartDataView's pie chart format.
 * Registered properties:
 * <UL>
 * <LI>ThresholdMethod
 * <LI>ThresholdValue
 * <LI>SortOrder
 * <LI>MinSlices
 * </UL>
 * 
 */
public class PieChartPage extends JPropertyPage
        implements AdjustmentListener {

    /**
     * The scrollbar position of this spin box is an index into thresholdMethod_strings, and its
     * shown text is turned back into an enum value on each adjustment.
     */
    private JSpinBox thresholdMethod = null;

    private JDoubleEditor thresholdValueField = null;

    private JSpinBox sortOrder = null;

    private JIntegerEditor minSlicesField = null;

    /**
     * This is the view every handler reads and writes. It is null until setObject receives a
     * JCChart or a ChartDataView, and the handlers ignore events while it is null or not type 11.
     */
    private ChartDataView view = null;

    /**
     * React to adjustments in the scrollbars
     * 
     * @param e AdjustmentEvent
     */
    public void adjustmentValueChanged(AdjustmentEvent e) {
        // 11 is the pie chart type
        if (view == null || view.getChartType() != 11)
            return;
        if (e != null && e.getSource() instanceof JScrollBar) {
            // The cast relies on a type-11 view carrying a JCPieChartFormat.
            JCPieChartFormat format = (JCPieChartFormat) view.getChartFormat();
            if (e.getSource() == thresholdMethod.getScrollBar()) {
                // The event value is the new scrollbar position. Pushing it into the spin box
                // updates its text, so getTextValue returns the entry at that index. For example,
                // position 1 gives thresholdMethod_strings[1], which toEnum maps through the
                // parallel value array.
                int position = e.getValue();
                thresholdMethod.setIntValue(position);
                String newChoice = thresholdMethod.getTextValue();
                format.setThresholdMethod(JCTypeConverter.toEnum(newChoice,
                                                                 JCChartEnumMappings.thresholdMethod_strings,
                                                                 JCChartEnumMappings.thresholdMethod_values,
                                                                 0));
            }
            // This is the same steps as above for the sort-order spin box and its own string and
            // value arrays.
            if (e.getSource() == sortOrder.getScrollBar()) {
                int position = e.getValue();
                sortOrder.setIntValue(position);
                String newChoice = sortOrder.getTextValue();
                format.setSortOrder(JCTypeConverter.toEnum(newChoice,
                                                           JCChartEnumMappings.sortOrder_strings,
                                                           JCChartEnumMappings.sortOrder_values,
                                                           0));
            }
        }
    }

    /**
     * Obtain the data for this object.
     * 
     * @return Object as a ChartDataView
     */
    public Object getObject() {
        return view;
    }

    /**
     * Method to obtain the name of this page.
     * 
     * @return the name of the page as a String
     */
    static public String getPageName() {
        return "PieChartPage";
    }

    /**
     * Method to obtain the title of this page.
     * 
     * @return the title of the page as a String
     */
    static public String getPageTitle() {
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key191");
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
        // With REMAINDER, each editor ends its row. Each label is added just before its editor
        // with default constraints, so the label and its editor share one row.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(10, 10, 5, 10);
        c.weightx = 1;
        ////////////////// THRESHOLD METHOD ///////////////////////
        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key187") + ":"));
        thresholdMethod = new JSpinBox(JCChartEnumMappings.thresholdMethod_strings);
        // The text field is read-only, so a choice changes only through the scrollbar, which is
        // the event this page listens to.
        thresholdMethod.getTextField().setEditable(false);
        thresholdMethod.getScrollBar().addAdjustmentListener(this);
        gbag.setConstraints(thresholdMethod, c);
        add(thresholdMethod);
        ////////////////// THRESHOLD VALUE ///////////////////////
        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key188") + ":"));
        thresholdValueField = new JDoubleEditor(4);
        thresholdValueField.addPropertyChangeListener(this);
        gbag.setConstraints(thresholdValueField, c);
        add(thresholdValueField);
        ////////////////// SORT ORDER ///////////////////////
        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key189") + ":"));
        sortOrder = new JSpinBox(JCChartEnumMappings.sortOrder_strings);
        sortOrder.getTextField().setEditable(false);
        sortOrder.getScrollBar().addAdjustmentListener(this);
        gbag.setConstraints(sortOrder, c);
        add(sortOrder);
        ////////////////// MIN SLICES ///////////////////////
        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key190") + ":"));
        minSlicesField = new JIntegerEditor();
        minSlicesField.addPropertyChangeListener(this);
        gbag.setConstraints(minSlicesField, c);
        add(minSlicesField);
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

        PieChartPage chartPage = new PieChartPage();

        chartPage.setBackground(Color.lightGray);

        // customize the page
        chartPage.init();
        // The chart passed here is a JCChart, so setObject edits its data view 0.
        chartPage.setObject(new JCChart(11));

        // display the panel
        frame.getContentPane().add(chartPage);

        // determine the size of the frame
        frame.pack();

        Dimension size = chartPage.getPreferredSize();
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
        if (view == null || view.getChartType() != 11)
            return;
        JCPieChartFormat format = (JCPieChartFormat) view.getChartFormat();
        if (source == thresholdValueField) {
            // The value comes from the double editor as a Double. Any other type would make the
            // cast throw a ClassCastException.
            format.setThresholdValue(((Double) value).doubleValue());
        } else if (source == minSlicesField) {
            // The minimum-slices editor delivers an Integer, which is unboxed before it is stored
            // in the format.
            format.setMinSlices(((Integer) value).intValue());
        }
    }

    /**
     * Sets the current DataView for this panel.
     * 
     * @param v ChartDataView
     */
    public void setObject(Object v) {
        // For a JCChart, only its first data view is edited. An argument of any other type leaves
        // the previous view in place.
        if (v instanceof JCChart) {
            JCChart c = (JCChart) v;
            view = c.getDataView(0);
        } else if (v instanceof ChartDataView) {
            view = (ChartDataView) v;
        }
        // The controls are disabled so that a non-pie view cannot be edited. Their displayed
        // values stay as they were last set.
        if (view == null || view.getChartType() != 11) {
            // disable page components
            thresholdMethod.getScrollBar().setEnabled(false);
            // textField and box are fields of the editors, reached directly to switch the inner
            // components off.
            thresholdValueField.textField.setEnabled(false);
            sortOrder.getScrollBar().setEnabled(false);
            minSlicesField.box.getScrollBar().setEnabled(false);
            minSlicesField.box.getTextField().setEnabled(false);
            return;
        }
        JCPieChartFormat format = (JCPieChartFormat) view.getChartFormat();
        // A null format returns early and leaves the controls in whatever enabled state they had
        // before.
        if (format == null)
            return;
        String currentChoice =
            JCTypeConverter.fromEnum(format.getThresholdMethod(),
                                     JCChartEnumMappings.thresholdMethod_strings,
                                     JCChartEnumMappings.thresholdMethod_values);
        // This is a reference comparison, so equal text held in a different String object is still
        // set again. The call only replaces the shown text.
        if (currentChoice != thresholdMethod.getTextValue())
            thresholdMethod.setTextValue(currentChoice);
        thresholdMethod.getScrollBar().setEnabled(true);
        // The scrollbar is moved to the position of the chosen text; adjustmentValueChanged() relies
        // on the scrollbar position to read the choice back.
        thresholdMethod.setIntValue(indexOfChoice(JCChartEnumMappings.thresholdMethod_strings, currentChoice));
        // The threshold value is boxed because the editor takes an Object and hands a Double back
        // in propertyChanged.
        thresholdValueField.setValue(new Double(format.getThresholdValue()));
        thresholdValueField.textField.setEnabled(true);
        currentChoice =
            JCTypeConverter.fromEnum(format.getSortOrder(),
                                     JCChartEnumMappings.sortOrder_strings,
                                     JCChartEnumMappings.sortOrder_values);
        if (currentChoice != sortOrder.getTextValue())
            sortOrder.setTextValue(currentChoice);
        sortOrder.getScrollBar().setEnabled(true);
        // The sort-order spin box is synced the same way as the threshold method, so its scrollbar
        // index matches the shown text.
        sortOrder.setIntValue(indexOfChoice(JCChartEnumMappings.sortOrder_strings, currentChoice));
        minSlicesField.setValue(new Integer(format.getMinSlices()));
        minSlicesField.box.getScrollBar().setEnabled(true);
        minSlicesField.box.getTextField().setEnabled(true);
    }

    /**
     * This is a linear search by equals that gives the position of choice in choices. For example,
     * choices {"A","B"} with "B" returns 1. An absent or null choice returns 0, so the spin box
     * falls back to the first entry.
     */
    private static int indexOfChoice(String[] choices, String choice) {
        for (int i = 0; i < choices.length; i++) {
            if (choices[i].equals(choice))
                return i;
        }
        return 0;
    }
}
