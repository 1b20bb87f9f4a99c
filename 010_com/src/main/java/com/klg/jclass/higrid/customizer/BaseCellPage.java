/*
 * Lists the cells of one row-format section of a grid node and lets the user reorder them, and on
 * summary sections also add, delete and clear summary columns. The list model mirrors the row
 * format's data formats in order: summary sections show each cell's text, other sections its name.
 * Button clicks and list selection lead into edit methods that change the node's data formats and,
 * on summary sections, its summary-column vector together. After each edit the page refreshes its
 * buttons, hands the selected cell and summary column to the CellTabs editor and fires a grid
 * event. Incoming grid events keep the selected summary cell's displayed text current.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.LookupTable;
import com.klg.jclass.higrid.RowFormat;
import com.klg.jclass.higrid.SummaryColumn;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridListener;
import com.klg.jclass.higrid.beans.JCHiGridNode;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicArrowButton;

public class BaseCellPage extends FormatPage 
			 implements ActionListener, JCHiGridListener {
    /**
     * Row-format section index: 1, 3 and 4 are summary sections, 2 is the record section, and 0
     * never enables the reorder buttons.
     */
    int section;
 
    private static final int UP = 0;
    private static final int DOWN = 1;

    JList columns;
    /**
     * Holds one string per data format of the section's row format, in the same order, so a list
     * index also addresses the data format and, on summary sections, the summary column at that
     * position.
     */
    DefaultListModel columnsModel = new DefaultListModel();
    JButton buttonAdd;
    JButton buttonDelete;
    JButton buttonClear;

    JButton up;
    JButton down;

    CellTabs cellTabManager;

    public BaseCellPage(int section) {
	super(LocaleBundle.string("Cell"));

	// Assigned before init runs, because init reads it to enable buttons and to create the
	// CellTabs.
	this.section = section;

	init();
    }

    /**
     * Replaces the selected list entry when the selected cell's text differs from the string
     * shown, so a cell renamed elsewhere shows its new text.
     */
    public void JCHiGridValueChanged(JCHiGridEvent e) {
	int size = columnsModel.getSize();
	String selected = (String)columns.getSelectedValue();

	// Only summary pages list cell text, and a selected cell means a selection index exists to
	// write back to.
	if (isSummaryCellPage() && size > 0) {
	    CellFormat cell = getSelectedCell();
	    if (cell == null) return;
	    String cellText = cell.getText();
	    if (!cellText.equals(selected)) {
		columnsModel.setElementAt(cellText, columns.getSelectedIndex());
	    }
	}
    }

    public void actionPerformed(ActionEvent e) {
	if (isInitializing()) return;

	if (e.getSource() instanceof JButton) {
	    JButton button =(JButton)e. getSource();
	    if (button.equals(buttonAdd)) {

		addSummaryColumn();
	    	// Add is handled without a section check because its button is only enabled on summary
	    	// sections.
	    	cellTabManager.setSelectedColumn(getSelectedCell(), getSelectedSummaryColumn());
	    } else if (button.equals(buttonDelete)) {
		if (isSummaryCellPage()) {
		    deleteSummaryColumn();
	    	    cellTabManager.setSelectedColumn(getSelectedCell(), getSelectedSummaryColumn());
		}
	    } else if (button.equals(buttonClear)) {

		clearSummaryColumns();
	    	cellTabManager.setSelectedColumn(getSelectedCell(), getSelectedSummaryColumn());
	    } else if (button.equals(up)) {

		moveColumn(UP);
	    } else if (button.equals(down)) {

		moveColumn(DOWN);
	    }
	}
    }

    /**
     * Appends a new SummaryColumn named "column" to the node's summary columns and a matching
     * CellFormat to the data formats, keeping the two vectors parallel so one list index addresses
     * both. Returns with no change when the node, row format or summary vector is null.
     */
    void addSummaryColumn() {
	JCHiGridNode node = getJCHiGridNode();
	if (node == null) return;
	RowFormat rowFormat = node.getRowFormat(section);
	if (rowFormat == null) return;

	Vector summaryColumns = node.getSummaryColumns(section);
	if (summaryColumns == null) return;
	String name = new String("column");
	SummaryColumn summaryColumn = new SummaryColumn(name);
	summaryColumns.addElement(summaryColumn);

	CellFormat cell = new CellFormat();
	cell.setParent(rowFormat);
	// The renderer class is looked up from the cell's data type; any failure here only prints a
	// stack trace, and the cell is still added with whatever was already set.
	try {
	    cell.setName(summaryColumn.getIdentifier());
	    cell.setText(name);
	    cell.setType(summaryColumn.getDataType());
	    cell.setCellRenderer(Class.forName(
			LookupTable.getDefaultCellRendererName(
						cell.getType())));
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
	cell.setEditable(false);
	cell.setDefaultSize(this, false);

	Vector cells = rowFormat.getDataFormats();
	if (cells == null) {
	    // A row format with no data formats gets a new vector so the first cell can be added.
	    cells = new Vector(10);
	}
	cells.addElement(cell);
	rowFormat.setDataFormats(cells);

	// Taken before the add, so it is the new entry's position; selecting it makes getSelectedCell
	// return the new cell.
	int index = columnsModel.getSize();
	columnsModel.addElement(cell.getText());
	columns.setSelectedIndex(index);
	updateOnColumnListChanged(index);
    }

    void clearSummaryColumns() {
	JCHiGridNode node = getJCHiGridNode();
	if (node == null) return;
	RowFormat rowFormat = node.getRowFormat(section);
	if (rowFormat == null) return;

	Vector summaryColumns = node.getSummaryColumns(section);
	if (summaryColumns == null) return;
	// Both vectors are replaced with new empty ones, and -1 tells the refresh that nothing is
	// selected.
	node.setSummaryColumns(section, new Vector(10));

	rowFormat.setDataFormats(new Vector(10));
	columnsModel.removeAllElements();
	updateOnColumnListChanged(-1);
    }

    /**
     * Removes the selected position from the summary columns, the data formats and the list, which
     * relies on all three being parallel. The selection then stays on the same index or moves to
     * the new last entry: with three entries, deleting index 2 leaves a count of 2 and selects
     * min(1, 2) = 1.
     */
    void deleteSummaryColumn() {
	JCHiGridNode node = getJCHiGridNode();
	if (node == null) return;
	RowFormat rowFormat = node.getRowFormat(section);
	if (rowFormat == null) return;

	Vector summaryColumns = node.getSummaryColumns(section);
	if (summaryColumns == null) return;
	int selectedIndex = columns.getSelectedIndex();
	if (selectedIndex < 0) return;
	summaryColumns.removeElementAt(selectedIndex);

	Vector cells = rowFormat.getDataFormats();
	if (cells != null) {
	    cells.removeElementAt(selectedIndex);
	    rowFormat.setDataFormats(cells);
	}

	columnsModel.remove(selectedIndex);
	int count = columnsModel.getSize();
	if (count > 0) {
	    selectedIndex =
		Math.min((count-1), selectedIndex);
	    columns.setSelectedIndex(selectedIndex);
	} else {
	    selectedIndex = -1;
	}
	updateOnColumnListChanged(selectedIndex);
    }

    /**
     * On summary sections the cell is found by list position in the data formats; on other
     * sections by the first cell whose name equals the selected string. Returns null when the list
     * is empty, nothing is selected or there are no data formats.
     */
    CellFormat getSelectedCell() {
	CellFormat selectedCell = null;

	int index = -1;
	int size = columnsModel.getSize();
	String columnName = (String)columns.getSelectedValue();

	if (size > 0) {
	    index = columns.getSelectedIndex();
        }
	if (index == -1) return selectedCell;
	RowFormat format = getJCHiGridNode().getRowFormat(section);

	Vector v = format.getDataFormats();
	if (v == null) return selectedCell;

        int countIndex = 0;
	for (Enumeration e=v.elements(); e.hasMoreElements(); ) {
	    CellFormat cell = (CellFormat)e.nextElement();
	    if (isSummaryCellPage()) {
		if (countIndex == index) {
		    selectedCell = cell;
		    break;

		}
		countIndex++;
	    } else {	
	      if (columnName.equals(cell.getName())) {
		selectedCell = cell;
		break;
	      }
	    }
	}
	return selectedCell;
    }

    /**
     * Returns the summary column at the selected list position, or null on non-summary sections,
     * with no selection or with no summary vector.
     */
    SummaryColumn getSelectedSummaryColumn() {
	if (!isSummaryCellPage()) return null;
	SummaryColumn selectedSummaryColumn = null;

	int index = -1;
	int size = columnsModel.getSize();

	if (size > 0) {
	    index = columns.getSelectedIndex();
        }
	if (index == -1) return selectedSummaryColumn;
	Vector v = getJCHiGridNode().getSummaryColumns(section);

	if (v == null) return selectedSummaryColumn;

        int countIndex = 0;
	for (Enumeration e=v.elements(); e.hasMoreElements(); ) {
	    SummaryColumn summaryColumn =
		(SummaryColumn)e.nextElement();
	    if (countIndex == index) {
		selectedSummaryColumn =
		    summaryColumn;
		break;
	    }
	    countIndex++;
	}
	return selectedSummaryColumn;
    }

    public void init() {
	setLayout(new BorderLayout());
	JPanel columnsPanel = new JPanel();

	// The list sits in the west with the arrow buttons beside it and add, delete and clear below;
	// the CellTabs editor sits in the east.
	columns = new JList(columnsModel);
	columns.addListSelectionListener(new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {

		    if (isInitializing()) return;

	    	    // Waiting until the selection settles updates the cell tabs once per change rather
	    	    // than on every drag step.
	    	    if (e.getValueIsAdjusting()) return;

		    // The event's range covers rows that were deselected as well as selected, so it only
		    // acts if one of them is now selected.
		    for (int index=e.getFirstIndex();
			    index<=e.getLastIndex(); index++) {
			if (columns.isSelectedIndex(index)) {
			    updateUpDownButtons();
	    		    cellTabManager.setSelectedColumn(getSelectedCell(), getSelectedSummaryColumn());
	    		    break;
			}
		    }
		}
	    });

	JPanel orderButtonsPanel  = new JPanel();
	JPanel p  = new JPanel();
	JPanel cellButtonsPanel  = new JPanel();

	buttonAdd = new JButton(LocaleBundle.string("CellAdd"));
	buttonDelete = new JButton(LocaleBundle.string("CellDelete"));
	buttonClear = new JButton(LocaleBundle.string("CellClear"));

	columnsPanel.setLayout(new BorderLayout());

	up = new BasicArrowButton(BasicArrowButton.NORTH);
	down = new BasicArrowButton(BasicArrowButton.SOUTH);

	up.addActionListener(this);
	down.addActionListener(this);

	orderButtonsPanel.setLayout(new GridBagLayout());
	GridBagConstraints c = new GridBagConstraints();
	c.fill = GridBagConstraints.NONE;
	c.insets = new Insets(5,5,5,5);
	
	p.setLayout(new GridLayout(2,1,5,5));
	p.add(up);
	p.add(down);
	orderButtonsPanel.add(p, c);

	columnsPanel.add(new JScrollPane(columns), BorderLayout.CENTER);
	columnsPanel.add(orderButtonsPanel, BorderLayout.EAST);

	cellButtonsPanel.setLayout(new GridBagLayout());
	GridBagConstraints c2 = new GridBagConstraints();
	c2.anchor = GridBagConstraints.NORTH;
	c2.fill = GridBagConstraints.BOTH;
	c2.gridwidth = 1;
	c2.gridheight = 1;
	c2.weighty = 1.0;
	c2.weightx = 1.0;
	c2.insets = new Insets(5,0,0,5);
        cellButtonsPanel.add(buttonAdd, c2);
        cellButtonsPanel.add(buttonDelete, c2);
	c2.insets = new Insets(5,0,0,0);
        cellButtonsPanel.add(buttonClear, c2);

        columnsPanel.add(cellButtonsPanel, BorderLayout.SOUTH);

	buttonAdd.addActionListener(this);
	buttonDelete.addActionListener(this);
	buttonClear.addActionListener(this);

	// Runs while the model is still empty, so at this point only Add can be enabled, and only on
	// summary sections.
	setEnabledCellButtons();

	cellTabManager = new CellTabs(section);

	add(columnsPanel, BorderLayout.WEST);
	add(cellTabManager, BorderLayout.EAST);
    }

    // sections whose cells are summary columns
    private boolean isSummaryCellPage() {
	return (section == 4 ||
			section == 1 ||
			section == 3);
    }

    /**
     * Summary sections swap by list position in both the data formats and the summary columns;
     * other sections find the cell by name. Afterwards the row format is set back on the node and
     * a grid event is fired.
     */
    void moveColumn(int direction) {

	// the record section also reorders the matching cells of row format 0
	if (section == 2) {
	    moveColumn(direction, 
			(String)columns.getSelectedValue(),
			getJCHiGridNode().getRowFormat(0));
	}
	if (isSummaryCellPage()) {
	    RowFormat format = getJCHiGridNode().getRowFormat(section);
	    Vector v = format.getDataFormats();
	    JCHiGridNode node = getJCHiGridNode();
	    if (node == null) return;
	    Vector summaryColumns = node.getSummaryColumns(section);

	    if (v != null && summaryColumns != null) {
		moveColumn(direction, columns.getSelectedIndex(),
				format, v, summaryColumns);
	    }
	} else {
	    String selected = (String)columns.getSelectedValue();
	    moveColumn(direction, selected,
		getJCHiGridNode().getRowFormat(section));
	}

	getJCHiGridNode().setRowFormat(
			section, getJCHiGridNode().getRowFormat(section));
	getJCHiGridNode().getGridProperties().fireJCHiGridEvent(new JCHiGridEvent(getJCHiGridNode().getGridProperties(),getJCHiGridNode()));
    }

    /**
     * Builds new vectors with the element at index swapped with its neighbour. With cells [a, b,
     * c], moving index 2 UP adds c then b when i is 1, giving [a, c, b]; moving index 0 DOWN gives
     * [b, a, c]. Moves past either end leave both vectors untouched. A non-null summaryVector is
     * read at the same positions as cellVector.
     */
    void moveColumn(int direction, int index, RowFormat format, 
				Vector cellVector, Vector summaryVector) {
	Vector new_order = null;
	Vector new_order2 = null;

	if (direction == UP && (index > 0 && index < cellVector.size())) {
	    new_order = new Vector();
	    if (summaryVector != null) {
		new_order2 = new Vector();
	    }
	    for (int i = 0; i < cellVector.size(); i++) {
		if (i == index - 1) {
		    new_order.addElement(cellVector.elementAt(i+1));
		    new_order.addElement(cellVector.elementAt(i));
		    if (new_order2 != null) {
		    	new_order2.addElement(summaryVector.elementAt(i+1));
		    	new_order2.addElement(summaryVector.elementAt(i));
		    }
		    // Skips the element that was already added as the second half of the swapped pair.
		    i++;
		} else {
		    new_order.addElement(cellVector.elementAt(i));
		    if (new_order2 != null) {
		    	new_order2.addElement(summaryVector.elementAt(i));
		    }
		}
	    }
	} else if (direction == DOWN && (index >= 0 && index < cellVector.size() - 1)) {
	    new_order = new Vector();
	    if (summaryVector != null) {
		new_order2 = new Vector();
	    }
	    for (int i = 0; i < cellVector.size(); i++) {
		if (i == index) {
		    new_order.addElement(cellVector.elementAt(i+1));
		    new_order.addElement(cellVector.elementAt(i));
		    if (new_order2 != null) {
		    	new_order2.addElement(summaryVector.elementAt(i+1));
		    	new_order2.addElement(summaryVector.elementAt(i));
		    }
		    i++;
		} else {
		    new_order.addElement(cellVector.elementAt(i));
		    if (new_order2 != null) {
		    	new_order2.addElement(summaryVector.elementAt(i));
		    }
		}
	    }
	}
	if (new_order != null) {
	    format.setDataFormats(new_order);
	}
	if (new_order2 != null) {
	    JCHiGridNode node = getJCHiGridNode();
	    if (node != null) {
	    	node.setSummaryColumns(section, new_order2);
	    }
	}
    }

    /**
     * When no cell name matches, index ends at the vector size, which both range checks reject, so
     * nothing moves.
     */
    void moveColumn(int direction, String column_name, RowFormat format) {
	Vector v = format.getDataFormats();
	if (v == null) return;
	int index = 0;
        for (Enumeration e=v.elements(); e.hasMoreElements();) {
	    CellFormat cell = (CellFormat)e.nextElement();
	    if (cell.getName().equals(column_name)) {
		break;
	    }
	    index++;
	}
	moveColumn(direction, index, format, v, null);
    }

    public void setEditor(GridPropertiesEditor editor) {
	super.setEditor(editor);
	if (cellTabManager != null) {
	    cellTabManager.setEditor(editor);
	}
    }

    void setEnabledCellButtons() {
	buttonAdd.setEnabled(isSummaryCellPage());

	int size = columnsModel.getSize();
	// Delete and Clear need at least one entry and a summary section.
	boolean enable = (size > 0 && isSummaryCellPage());

	buttonDelete.setEnabled(enable);
	buttonClear.setEnabled(enable);
    }

    public void setJCHiGridNode(JCHiGridNode node) {
	showValue();
	// showValue reads the node from getJCHiGridNode rather than the argument. Removing the
	// listener before adding it keeps a single registration when the same node is set again.
	cellTabManager.setJCHiGridNode(node, getSelectedCell(), getSelectedSummaryColumn());
	node.removeJCHiGridListener(this);
	node.addJCHiGridListener(this);
    }
  
    public void setSection(int section) {
	this.section = section;

	if (cellTabManager != null) {
	    cellTabManager.setSection(section);
	}
    }

    public void valueChanged() { }

    /**
     * Record section only: when row format 2 has no data formats the editor resets record and
     * header, and an event fires only if cells appeared. Otherwise, when the node asks for all
     * fields, the flag is cleared before the retrieval and an event follows.
     */
    void showRecordValue() {

	JCHiGridNode node = getJCHiGridNode();
	if ((node.getRowFormat(2).getDataFormats()).size() == 0) {

	    editor.resetRecordAndHeader(node, false, true);

	    if ((node.getRowFormat(2).getDataFormats()).size() > 0) {
		node.getGridProperties().fireJCHiGridEvent(new JCHiGridEvent(node.getGridProperties(),node));
	    }
	} else {
	    if (node.getDoRetrieveAllFields()) {

		node.setDoRetrieveAllFields(false);
		editor.retrieveAllFields();

		node.getGridProperties().fireJCHiGridEvent(new JCHiGridEvent(node.getGridProperties(),3,node, node.getNodeProperties()));
	    }
	}
    }

    /**
     * Rebuilds the list from the row format and reselects the previously selected string if it is
     * still present, otherwise the first entry; an empty list disables every cell tab.
     */
    public void showValue() {

	if (section == 2) {
	    showRecordValue();
	}

	// Read before the model is emptied, because emptying it also drops the selection.
	String old_selected_column = (String)columns.getSelectedValue();
	columnsModel.removeAllElements();
	RowFormat format = getJCHiGridNode(). getRowFormat(section);
	Vector v = format.getDataFormats();
	if (v != null) {
	    for (Enumeration e=v.elements(); e.hasMoreElements();) {
		CellFormat cell = (CellFormat)e.nextElement();
		columnsModel.addElement(
			isSummaryCellPage() ?
				cell.getText() : cell.getName());
	    }
	}

	int size = columnsModel.getSize();
	String s[] = new String[size];
	columnsModel.copyInto(s);
	if (size > 0) {
	    int index = 0;
	    if (old_selected_column != null) {
		if (old_selected_column.length() > 0) {
		    for (int i=0; i<s.length; i++) {
			if (s[i].equals(old_selected_column)) {
			    index = i;
			    break;
			}
		    }
		}
	    }
	    columns.setSelectedIndex(index);
	} else {
	    cellTabManager.disableAllTabs();
	}
	setEnabledCellButtons();
	updateUpDownButtons();
    }

    /**
     * Shared refresh after any change to the list: buttons, cell tabs, the node's row format, then
     * a grid event.
     */
    void updateOnColumnListChanged(int index) {
	setEnabledCellButtons();
	updateUpDownButtons();
    	cellTabManager.setSelectedColumn(getSelectedCell(), getSelectedSummaryColumn());
	getJCHiGridNode().setRowFormat(
		section, getJCHiGridNode().getRowFormat(section));
	getJCHiGridNode().getGridProperties().fireJCHiGridEvent(new JCHiGridEvent(getJCHiGridNode().getGridProperties(),getJCHiGridNode()));
    }

    void updateUpDownButtons() {
	int size = columnsModel.getSize();
	// Up is disabled when the first entry is selected and down when the last is; section 0 keeps
	// both disabled.
	up.setEnabled(section != 0
				&& size > 0 && columns.getSelectedIndex() != 0);
	down.setEnabled(section != 0
				&& size > 0 && columns.getSelectedIndex() != size-1);
    }
}
