/*
 * Customizer page that edits a grid node's section visibility, node indicator foreground color and
 * default sort data, and offers buttons that retrieve fields or clear formats for the current
 * level or for all levels. setJCHiGridNode loads a node: on the first call it may clear the node's
 * format, and then showValue copies node state into the controls. User edits flow through
 * valueChanged, which writes every control back to the node and fires a JCHiGridEvent on the
 * node's grid properties. getChoiceList and choiceSelected share columnVector and columnIndex with
 * showValue and valueChanged.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.NodeCellFormat;
import com.klg.jclass.higrid.RowFormat;
import com.klg.jclass.higrid.SortData;
import com.klg.jclass.higrid.beans.JCHiGridConverter;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridNode;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.swing.JCGridLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class SectionsPage extends FormatPage implements ActionListener, ItemListener, ChooserDialogParent {

    JButton btnRetrieveFields, btnClearFormat;
    JButton btnRetrieveAllFields, btnClearAllFormat;
    JCheckBox showing[];
    JTextField sortDataColumn;
    JButton sortDataColumnButton;
    JComboBox sortDataDirection;
    ColorEditor nodeIndicatorForegroundColor;

    /**
     * Checkbox label keys; entry i pairs by position with showSections[i], so both arrays must
     * keep the same order and length.
     */
    static String labels[] = { "Header",
                               "Footer",
                               "Before Details",
                               "After Details" };

    // header, footer, before details, after details
    static int showSections[] = { 0,
                                  4,
                                  1,
                                  3 };

    /**
     * Taken from showSections, it sizes the showing array and bounds every loop over labels, so
     * labels needs at least this many entries.
     */
    static int NUM_SHOWING = showSections.length;

    transient Frame frame;
    transient boolean useOwnFrame;
    transient Vector columnVector;
    transient int columnIndex;
    /**
     * Set by choiceSelected, or by valueChanged when the direction differs; valueChanged resets it
     * after storing new sort data.
     */
    transient boolean sortDataChanged;
    /**
     * Cleared by the first firstTime call, so only the first setJCHiGridNode can trigger
     * clearFormat.
     */
    transient boolean firstTimeFlag = true;
    /**
     * True while showValue sets the checkboxes, so the item events this raises do not write
     * half-loaded state back to the node.
     */
    transient boolean showingCheckboxes;
   

    public SectionsPage() {
	super(LocaleBundle.string("Sections"));
	init();
    }
    
    /**
     * Whichever button fired, the source is still passed to the color editor and valueChanged
     * runs, so retrieve and clear actions also end by writing the controls back and firing another
     * event.
     */
    public void actionPerformed(ActionEvent e) {
        if (isInitializing()) 
            return;
        
	if (e.getSource() instanceof JButton) {
	    JButton btn = (JButton)e.getSource();

	    if (btn .equals(btnRetrieveFields))
		retrieveFields();
	    else if (btn.equals(btnClearFormat))
		clearFormat();
	    else if (btn.equals(btnRetrieveAllFields))
		retrieveAllFields();
	    else if (btn.equals(btnClearAllFormat))
		clearAllFormat();
	    else if (btn.equals(sortDataColumnButton)) {
		getSortDataColumnField();
            }
	}

    	nodeIndicatorForegroundColor.checkColorSource(e.getSource());
	valueChanged();
    }

    /**
     * Index 0 is the "none" entry that getChoiceList puts first. With columns A and B,
     * columnVector is [none, A, B], and choosing 2 shows "B". A negative index still records
     * columnIndex and flags a change but leaves the text alone.
     */
    public void choiceSelected(int index)
    {
	columnIndex = index;
	sortDataChanged = true;
        if (index < 0)
            return;

	sortDataColumn.setText((index == 0 ?
                                LocaleBundle.string("ChoiceStringNone") :
                                (String)columnVector.elementAt(index)) );
    }

    void clearAllFormat() {
	editor.clearAllFormat();
	getJCHiGridNode().getGridProperties().fireJCHiGridEvent
            (new JCHiGridEvent(getJCHiGridNode().getGridProperties(), getJCHiGridNode()));
    }

    /**
     * Resets the record and header with both flags true; unlike retrieveFields it does not call
     * setChanged.
     */
    void clearFormat() {
	editor.resetRecordAndHeader(getJCHiGridNode(), true, true);
	getJCHiGridNode().getGridProperties().fireJCHiGridEvent
            (new JCHiGridEvent(getJCHiGridNode().getGridProperties(), getJCHiGridNode()));
    }

    /**
     * Returns true at most once: on the first call, if there is no node, no indicator list in row
     * format 2, or no NodeCellFormat in it. Every later call returns false.
     */
    private boolean firstTime(JCHiGridNode node) {
	if (firstTimeFlag) {
	    firstTimeFlag = false;
	    if (node == null)
		return true;
	    NodeCellFormat nodeCell = null;
	    Vector v = node.getRowFormat(2).getIndicatorFormats();
	    if (v == null)
		return true;
	    CellFormat cell;
	    for (Enumeration e = v.elements(); e.hasMoreElements();) {
		cell = (CellFormat) e.nextElement();
		if (cell instanceof NodeCellFormat)
		    // Already been intialized
		    return false;
	    }
	    return true;
	}
	return false;
    }

    /**
     * Rebuilds columnVector from the data formats of row format 2, with the "none" entry at 0, so
     * data format k lands at index k + 1. With no data formats the list stays empty.
     */
    public Vector getChoiceList()
    {
	RowFormat format  = getJCHiGridNode().getRowFormat(2);
	Vector v = format.getDataFormats();
        columnVector = new Vector();

        if (v != null) {
            columnVector.addElement(LocaleBundle.string("SortDataColumnNone"));
            
            CellFormat cell;
            for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
                String name;
                cell = (CellFormat)e.nextElement();
                name = new String(cell.getName());
                columnVector.addElement(name);
            }
        }
        return columnVector;
    }

    public Frame getFrame() {
	return null;
    }

    /**
     * Returns the foreground of the first NodeCellFormat among the indicators of row format 2, or
     * null when there is no node, no indicator list or no such cell.
     */
    Color getNodeIndicatorForegroundColor() {
	Color color = null;
	JCHiGridNode node = getJCHiGridNode();

	if (node == null)
	    return color;

	NodeCellFormat nodeCell = null;
	Vector v = node.getRowFormat(2).getIndicatorFormats();
	if (v == null)
	    return color;
	CellFormat cell;
	for (Enumeration e = v.elements(); e.hasMoreElements();) {
	    cell = (CellFormat) e.nextElement();
	    if (cell instanceof NodeCellFormat) {
		nodeCell = (NodeCellFormat)cell;
		color = nodeCell.getForeground();
		break;
	    }
	}
	return color;
    }

    void getSortDataColumnField() 
    {
	if (editor == null)
	    return;

        // The page passes itself to the dialog as its parent.
        ChooserDialog chooser = new ChooserDialog(this);

        chooser.show();

	if (useOwnFrame) {
	    useOwnFrame = false;
	    frame.dispose();
	}
    }

    public String getTitle() {
	return LocaleBundle.string("ColumnChooser");
    }

    public void init() {
	setLayout(new GridLayout(1,1));

	/*
	 * Show Checkboxes
	 */
	JPanel grp = new JPanel();
	grp.setBorder(new TitledBorder(LocaleBundle.string("Show")));
	grp.setLayout(new GridBagLayout());
	GridBagConstraints c = new GridBagConstraints();
	c.fill = GridBagConstraints.NONE;
	c.anchor = GridBagConstraints.WEST;
	c.weightx = 5.0;
	showing = new JCheckBox[NUM_SHOWING];

	// Only the last checkbox gets a bottom inset of 5; with four entries that is i = 3.
	for (int i = 0 ; i < NUM_SHOWING ; i++) {
	    c.gridy = i;
	    c.insets = new Insets(0,5,(i + 1) ==
		NUM_SHOWING ? 5 : 0,0);
	    showing[i] = new JCheckBox(LocaleBundle.string(labels[i]));
	    grp.add(showing[i], c);
	    showing[i].addItemListener(this);
	}

	// Both listeners go to the ColorEditor, so color edits reach checkColorSource and valueChanged
	// but are ignored while the page initializes.
	FocusListener fl = new FocusAdapter() {
		public void focusLost(FocusEvent e) {
		    if (isInitializing()) 
			return;

		    nodeIndicatorForegroundColor.checkColorSource(e.getSource());
		    valueChanged();
		}
	    };

        ItemListener il = new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if (isInitializing()) 
                        return;
                    
                    nodeIndicatorForegroundColor.checkColorSource(e.getSource());
                    valueChanged();
                }
            };
        
	nodeIndicatorForegroundColor = new ColorEditor(il, this, fl,
                                                       LocaleBundle.string("NodeIndicatorFgColort"), false);

	String stringNone = new String(LocaleBundle.string("ChoiceStringNone"));
	sortDataColumn = new JTextField(stringNone, 16);
	sortDataColumnButton = new JButton("...");
	sortDataDirection = new JComboBox();

	JPanel panel3 = new JPanel(new BorderLayout(2,2));

	JLabel lbl_sort_data_column = new JLabel(LocaleBundle.string("SortDataColumn"));
	JLabel lbl_sort_data_dir = new JLabel(LocaleBundle.string("SortDataDirection"));
	JPanel panel1 = new JPanel(new BorderLayout());
	JPanel panel2 = new JPanel(new BorderLayout());
	JPanel panel4 = new JPanel(new BorderLayout());
	btnRetrieveFields = new JButton(LocaleBundle.string("Retrieve Fields"));
	btnClearFormat = new JButton(LocaleBundle.string("Clear Format"));
	btnRetrieveAllFields = new JButton(LocaleBundle.string("Retrieve Fields"));
	btnClearAllFormat = new JButton(LocaleBundle.string("Clear Format"));
	JPanel p = new JPanel();
	JPanel content = new JPanel();
	JPanel grpSortData = new JPanel();
	grpSortData.setBorder(new TitledBorder(LocaleBundle.string("DefaultSortData")));
	JPanel current_level_grp = new JPanel();
	current_level_grp.setBorder(new TitledBorder(LocaleBundle.string("Current Level")));
	JPanel all_levels_grp = new JPanel();
	all_levels_grp.setBorder(new TitledBorder(LocaleBundle.string("All Levels")));

	// Read-only; the column changes only through the "..." button and choiceSelected.
	sortDataColumn.setEditable(false);
	sortDataColumnButton.addActionListener(this);
	// The combo's item order matches the converter's string array, which showValue maps back
	// through sortDataDirectionValues by index.
	String[] choicesSDD = JCHiGridConverter.getSortDataDirectionStrings();
	for (int i = 0; i < choicesSDD.length; i++) {
	    sortDataDirection.addItem(choicesSDD[i]);
	}
	sortDataDirection.addItemListener(this);

	// Two columns, so each label sits beside its control.
	grpSortData.setLayout(new JCGridLayout(0, 2, 5, 5));
	
	panel3.add(sortDataColumn, BorderLayout.CENTER);
	panel3.add(sortDataColumnButton, BorderLayout.EAST);
	grpSortData.add(lbl_sort_data_column);
	grpSortData.add(panel3);
	grpSortData.add(lbl_sort_data_dir);
	grpSortData.add(sortDataDirection);

	panel1.add(grp, BorderLayout.NORTH);
	panel2.add(nodeIndicatorForegroundColor, BorderLayout.NORTH);
	panel4.add(panel2, BorderLayout.NORTH);
	panel4.add(grpSortData, BorderLayout.SOUTH);
	panel1.add(panel4, BorderLayout.SOUTH);

	btnRetrieveFields.addActionListener(this);
	btnClearFormat.addActionListener(this);
	btnRetrieveAllFields.addActionListener(this);
	btnClearAllFormat.addActionListener(this);

	current_level_grp.setLayout(new FlowLayout());
	all_levels_grp.setLayout(new FlowLayout());
	current_level_grp.add(btnRetrieveFields);
	current_level_grp.add(btnClearFormat);
	all_levels_grp.add(btnRetrieveAllFields);
	all_levels_grp.add(btnClearAllFormat);

	p.setLayout(new GridLayout(2, 1));
	p.add(current_level_grp);
	p.add(all_levels_grp);
	content.setLayout(new BorderLayout());
	content.add(panel1, BorderLayout.NORTH);
	content.add(p, BorderLayout.SOUTH);
	add(content);
    }
    
    /**
     * Handles both the section checkboxes and the direction combo.
     */
    public void itemStateChanged(ItemEvent e) {
        if (isInitializing()) 
            return;
        
        if (showingCheckboxes)
            return;

	valueChanged();
    }

    void retrieveAllFields() {
	editor.retrieveAllFields();
	// Marks the node changed before the event fires.
	getJCHiGridNode().setChanged();
	getJCHiGridNode().getGridProperties().fireJCHiGridEvent
            (new JCHiGridEvent(getJCHiGridNode().getGridProperties(), getJCHiGridNode()));
    }

    void retrieveFields() {
	// Resets the record and header with both flags false, then marks the node changed.
	editor.resetRecordAndHeader(getJCHiGridNode(), false, false);
	getJCHiGridNode().setChanged();
	getJCHiGridNode().getGridProperties().fireJCHiGridEvent
            (new JCHiGridEvent(getJCHiGridNode().getGridProperties(), getJCHiGridNode()));
    }

    public void setJCHiGridNode(JCHiGridNode node) {
	// Any clearing happens before showValue reads the node, so the controls show the cleared
	// state.
	if (firstTime(node))
	    clearFormat();
        showValue();
    }

    void setNodeIndicatorForegroundColor(Color color) {
	JCHiGridNode node = getJCHiGridNode();
	// No-op for a null color, no node, or a color equal to the current indicator color.
	if (node == null || color == null)
	    return;
	if (color.equals(getNodeIndicatorForegroundColor()))
	    return;
	NodeCellFormat nodeCell = null;
	CellFormat cell;
	// Covers row formats 0 to 4, unlike the getter, which reads only row format 2.
	for (int i = 0; i < 5; i++) {
	    Vector v = node.getRowFormat(i).getIndicatorFormats();
	    if (v == null)
		continue;
	    // only the first node indicator of each row format is updated
	    for (Enumeration e = v.elements(); e.hasMoreElements();) {
		cell = (CellFormat) e.nextElement();
		if (cell instanceof NodeCellFormat) {
		    nodeCell = (NodeCellFormat)cell;
		    nodeCell.setForeground(color);
		    break;
		}
	    }
	}
    }
    
    public void showValue() {
	JCHiGridNode node = getJCHiGridNode();
        showingCheckboxes = true;

	for (int i = 0 ; i < NUM_SHOWING ; i++) {
	    showing[i].setSelected(node.isSectionShowing(showSections[i]));
	}

        showingCheckboxes = false;

	Color color = getNodeIndicatorForegroundColor();
	if (color != null)
	    nodeIndicatorForegroundColor.selectColor(color);
	SortData sortData = node.getDefaultSortData();
	if (sortData == null) {
	    // Missing sort data is replaced with an empty SortData and stored, so later reads of the
	    // node's default sort data are non-null.
	    sortData = new SortData("", 0);
	    node.setDefaultSortData(sortData);
	}
	String columnName = sortData.getColumnName();
	boolean hasColumnName = true;
	// An empty column name shows the placeholder text, and the direction combo is disabled further
	// down.
	if (columnName == null || columnName.length() == 0) {
	    columnName = new String(LocaleBundle.string("ChoiceStringNone"));
	    hasColumnName = false;
	}
	sortDataColumn.setText(columnName);

	getChoiceList();

	// Gives -1 when the name is not in the list; valueChanged treats any index below 1 as no
	// column.
	columnIndex = columnVector.indexOf(columnName);

	int dir = sortData.getDirection();
	int index = -1;
	if (columnName.length() > 0) {
	    // Finds the position of the stored direction value in the converter arrays; that position
	    // is the combo index.
	    for (int i = 0; i < JCHiGridConverter.sortDataDirectionStrings.length; i++) {
		if (dir == JCHiGridConverter.sortDataDirectionValues[i]) {
		    index = i;
		    break;
		}
	    }
	}
	// A direction with no match (-1) selects entry 0.
	index = Math.max(0, index); // if no index  
	sortDataDirection.setSelectedIndex(index);
        sortDataDirection.setEnabled(hasColumnName);
    }
    
    public void valueChanged() {
	JCHiGridNode node = getJCHiGridNode();

	// Every checkbox is written back, not only the one that changed.
	for (int i = 0 ; i < NUM_SHOWING ; i++) {
	    node.setSectionShowing(showSections[i], showing[i].isSelected());
	}

	Color color = nodeIndicatorForegroundColor.getColor();
	// The node is updated and marked changed only when the editor's color differs from the current
	// indicator color.
	if (!color.equals(getNodeIndicatorForegroundColor())) {
	    setNodeIndicatorForegroundColor(color);
	    getJCHiGridNode().setChanged();
	}
	String s;
	JCTypeConverter conv;
	int dir;

	s = (String) sortDataDirection.getSelectedItem();
	conv = new JCTypeConverter();
	// Turns the selected combo label back into its direction value.
	dir = JCHiGridConverter.toSortDataDirection(conv, s, 0);

	// A new direction alone also counts as a sort change, even when no column was chosen.
	if (node.getDefaultSortData() != null && node.getDefaultSortData().getDirection() != dir)
	    sortDataChanged = true;
	    
	if (sortDataChanged) {
	    sortDataChanged = false;
	    
	    SortData sortData = null;
	    // With columnIndex 2 and direction d this stores SortData(columnVector[2], d); an index of
	    // 0 or -1 stores SortData("", 0), clearing the sort column.
	    if (columnIndex >= 1 &&  columnVector != null) {
		sortData = new SortData((String) columnVector.elementAt(columnIndex), dir);
	    }
	    else {
		sortData = new SortData("", 0);
	    }
	    node.setDefaultSortData(sortData);
	}
	// Fired on every call, even when nothing on the node changed.
	getJCHiGridNode().getGridProperties().fireJCHiGridEvent
            (new JCHiGridEvent(getJCHiGridNode().getGridProperties(), getJCHiGridNode()));
    }
}
