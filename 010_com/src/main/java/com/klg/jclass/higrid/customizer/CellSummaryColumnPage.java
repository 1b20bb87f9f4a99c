/*
 * Edits one summary column of a hierarchical grid and the cell format that displays it: the column
 * type, source table and column, aggregate type, data type, unbound class name and cell renderer
 * class. showValue copies the model into the widgets and enables only the fields that the current
 * column type uses. valueChanged reads the widgets back, rewrites the summary column and fires one
 * grid event when anything changed. Table and column picks go through a ChooserDialog that has
 * this page as parent, and the tableChooser flag decides which list getChoiceList, getTitle and
 * choiceSelected serve. choiceSelected only stores an index and sets a flag, and the valueChanged
 * call that actionPerformed makes after show returns uses them.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.TreeIterator;
import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.SummaryColumn;
import com.klg.jclass.higrid.beans.JCHiGridConverter;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridNode;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.swing.JCAlignLayout;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreeModel;

public class CellSummaryColumnPage extends CellFormatPage implements ActionListener, ItemListener, ChooserDialogParent {
  JComboBox columnType;
  JTextField datasourceTable;
  JButton datasourceTableButton;
  JTextField datasourceColumn;
  JButton datasourceColumnButton;
  JComboBox aggregateType;
  JComboBox dataType;
  JTextField unboundClass;
  JRadioButton selectCellRenderer;
  JComboBox JCCellRenderer;
  JRadioButton selectCustomCellRenderer;
  JTextField customCellRenderer;
  JLabel labelColumnType;
  JLabel labelDatasourceTable;
  JLabel labelDatasourceColumn;
  JLabel labelAggregateType;
  JLabel labelDataType;
  JLabel labelUnboundClass;
  ButtonGroup cbGroup1;
  transient java.awt.Frame frame;
  transient boolean useOwnFrame;
  /**
   * True while the table chooser is open and false for the column chooser; getTitle, getChoiceList
   * and choiceSelected all branch on it.
   */
  transient boolean tableChooser;
  /**
   * Set by choiceSelected and cleared by valueChanged, so one pick is applied only once.
   */
  transient boolean tableChanged;
  /**
   * Table descriptions shown in the chooser; tableValueVector holds the matching Integer meta IDs
   * at the same positions, and tableIndex indexes both.
   */
  transient Vector tableVector;
  transient Vector tableValueVector;
  transient int tableIndex;
  transient boolean columnChanged;
  /**
   * Column identifiers of the current table, as last built by getChoiceList; columnIndex indexes
   * it.
   */
  transient Vector columnVector;
  transient int columnIndex;
  
  /**
   * The page starts with every control disabled, because init ends with disableAll; showValue
   * enables them once a column is set.
   */
  public CellSummaryColumnPage() {
    super(LocaleBundle.string("CellSummaryColumn"));
    init();
  }
  
	/**
	 * Events that arrive while the page is being filled are ignored. Any other action, including
	 * Enter in the unbound class or custom renderer field, is committed through valueChanged after
	 * any chooser has closed.
	 */
	public void actionPerformed(ActionEvent e) {
	  if(isInitializing()) return;
		if(e.getSource() instanceof JButton) {
		  JButton button = (JButton)e.getSource();
		  if(button.equals(datasourceTableButton))
		    getLevelTable();
		  else if (button.equals(datasourceColumnButton))
		    getColumnField();
		}
		valueChanged();
	}
	
	/********************************************************************************************
	 *
	 * Adds a table description to the list, and its meta ID to the list of values.
	 *
	 ********************************************************************************************/
	
	void addTable(Vector list, Vector tableValueVector, MetaDataModel metaData) {
		// Sometimes getDescription() returns a null string.
    String table = metaData.getDescription();
    if(table == null)
      table = new String(" ");
			// Each call adds exactly one element to each vector, so a list position maps directly
			// to the meta ID at the same position in tableValueVector.
			list.addElement(table);
		tableValueVector.addElement(new Integer(metaData.getMetaID()));
	}
	
	/**
	 * A negative index means the "none" entry was picked. For example, picking table entry 2
	 * stores tableIndex 2 and shows tableVector element 2; valueChanged later applies the meta ID
	 * at tableValueVector element 2.
	 */
	public void choiceSelected(int index) {
	  if(tableChooser) {
	    tableIndex = index;
	    tableChanged = true;
	  }
	  else {
	    columnIndex = index;
	    columnChanged = true;
	  }
	  if(tableChooser) {
      if(index < 0)
  	    datasourceTable.setText(LocaleBundle.string("ChoiceStringNone"));
	    else
	      datasourceTable.setText((String)tableVector.elementAt(index));
	  }
	  else {
      if(index < 0)
  	    datasourceColumn.setText(LocaleBundle.string("ChoiceStringNone"));
	    else
	      datasourceColumn.setText((String)columnVector.elementAt(index));
	  }
	}
	
	/**
	 * Adds the identifiers of every column of the table with this meta ID, in column order. If no
	 * table has that ID, the list stays empty. If the count or an identifier throws, the stack
	 * trace is printed and the list keeps the columns added before the failure.
	 */
	void createColumnList(Vector list, int metaID, MetaDataModel root) {
		MetaDataModel metaTable = getMetaTable(metaID, root);
		if(metaTable != null) {
			int cols = 0;
			try {
				cols = metaTable.getColumnCount();
				for(int i = 0; i < cols; i++)
					list.addElement(metaTable.getColumnIdentifier(i));
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/***********************************************************************************************
	 *
	 * Gets a list of tables from the data model.
	 * Creates a list of all the table descriptions (Strings), and a corresponding list of
	 * their MetaIDs (Integers).
	 *
	 ***********************************************************************************************/
	
	void createTableList(Vector list, Vector tableValueVector, MetaDataModel root) {
		// Walks the tree depth first: each child is added and then its whole subtree before the
		// next sibling. The root itself is not added here, so callers add it first. Every node
		// must be a DataSourceTreeNode for the cast to succeed.
		TreeIterator ti = ((DataSourceTreeNode)root).getIterator();
		while(ti.hasMoreElements()) {
			MetaDataModel metaData = (MetaDataModel)ti.get();
			addTable(list, tableValueVector, metaData);
			createTableList(list, tableValueVector, metaData);
			ti.nextElement();
		}
	}

  /**
   * Only the enabled state changes; the table and column text fields keep their current text.
   */
  void disableAll() {
    labelColumnType.setEnabled(false);
    columnType.setEnabled(false);
    labelDatasourceTable.setEnabled(false);
    datasourceTableButton.setEnabled(false);
    labelDatasourceColumn.setEnabled(false);
    datasourceColumnButton.setEnabled(false);
    labelAggregateType.setEnabled(false);
    aggregateType.setEnabled(false);
    labelDataType.setEnabled(false);
    dataType.setEnabled(false);
    labelUnboundClass.setEnabled(false);
    unboundClass.setEnabled(false);
    selectCellRenderer.setEnabled(false);
    JCCellRenderer.setEnabled(false);
    selectCustomCellRenderer.setEnabled(false);
    customCellRenderer.setEnabled(false);
  }
	
	/****************************************************************************************************
	 *
	 * Returns the table descriptions or the column names of the current table, depending on
	 * which chooser is shown.
	 * 
	 ***************************************************************************************************/
	
	public Vector getChoiceList() {
		// Returns an empty list when the editor has no meta-data tree or root. In table mode both
		// vectors are rebuilt, so indexes from choiceSelected always match the latest list. For
		// example, a root A with children B and D, where B has a child C, gives A, B, C, D.
		Vector v = new Vector();
		TreeModel metaTree = editor.getMetaDataTree();
		if(metaTree == null)
		   return v;
	  MetaDataModel root = (MetaDataModel)metaTree.getRoot();
	  if(root == null)
	    return v;
	    
	  if(tableChooser) {
	    tableValueVector = new Vector();
  		addTable(v, tableValueVector, root);
	  	createTableList(v, tableValueVector, root);
	  	tableVector = v;
	  }
	  else {
	    // With no summary column, the column list is empty and columnVector keeps its previous
	    // contents.
	    if(summaryColumn != null) {
	      int metaID = summaryColumn.getTable();
	      createColumnList(v, metaID, root);
	      columnVector = v;
	    }
	  }
		return v;
	}
	
  void getColumnField() {
    if(editor == null)
      return;
    // Set before the dialog is built so that every callback answers for the column list.
    tableChooser = false;
    ChooserDialog chooser = new ChooserDialog(this);
    chooser.show();
    if(useOwnFrame) {
	    useOwnFrame = false;
      frame.dispose();
    }
  }
	
  void getLevelTable() {
    if(editor == null)
      return;
    // Set before the dialog is built so that every callback answers for the table list.
    tableChooser = true;
    ChooserDialog chooser = new ChooserDialog(this);
    chooser.show();
    if(useOwnFrame) {
	    useOwnFrame = false;
      frame.dispose();
    }
  }
	
	/***************************************************************************************************************
	 *
	 * Finds the table that matches the meta ID passed in, and returns the description of this table.
	 * If none is found, the "none" choice string is returned.
	 *
	 ***************************************************************************************************************/

	String getMetaDataDescription(int metaID) {
		// Starts with the localized "none" string, which is returned when there is no editor, tree
		// or root, or when no table has the meta ID.
		String s = new String(LocaleBundle.string("ChoiceStringNone"));
		if(editor == null)
			return s;
  	TreeModel metaTree = editor.getMetaDataTree();
  	if(metaTree == null)
  	  return s;
	  MetaDataModel root = (MetaDataModel)metaTree.getRoot();
	  if(root == null)
	    return s;
		MetaDataModel metaData = getMetaTable(metaID, root);
		// A table without a description gives null, which shows as an empty field.
		if(metaData != null)
  		s = metaData.getDescription();
		return s;
	}

	/**
	 * Checks the node itself first and then searches the children in order, recursing to any
	 * depth. It returns the first match in pre-order, or null when nothing matches.
	 */
	MetaDataModel getMetaTable(int metaID, MetaDataModel root) {
		if(root.getMetaID() == metaID)
			return root;
		TreeIterator ti = ((DataSourceTreeNode)root).getIterator();
		while(ti.hasMoreElements()) {
			MetaDataModel metaData = getMetaTable(metaID, (MetaDataModel)ti.get());
			if(metaData != null)
				return metaData;
			ti.nextElement();
		}
		return null;
	}
	
	public String getTitle() {
	  if(tableChooser)
	    return LocaleBundle.string("TableChooser");
	  else
	    return LocaleBundle.string("ColumnChooser");
	}
  
  public void init() {
		setLayout(new BorderLayout());
	  // Shared by the unbound class and custom renderer fields, so leaving either field commits
	  // its text just as Enter does.
	  FocusListener fl = new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        if(isInitializing())
        	return;
        valueChanged();
      }
    };
		String stringNone = new String(LocaleBundle.string("ChoiceStringNone"));
    // first group...
    JPanel panel1 = new JPanel();
    columnType = new JComboBox();
    JPanel p1 = new JPanel(new BorderLayout(2, 2));
    datasourceTable = new JTextField(stringNone, 16);
    datasourceTableButton = new JButton("...");
    JPanel p2 = new JPanel(new BorderLayout(2, 2));
    datasourceColumn = new JTextField(stringNone, 16);
    datasourceColumnButton = new JButton("...");
    aggregateType = new JComboBox();
    dataType = new JComboBox();
    unboundClass = new JTextField("", 20);
    labelColumnType = new JLabel(LocaleBundle.string("SummaryColumnType"));
    labelDatasourceTable = new JLabel(LocaleBundle.string("DatasourceTable"));
    labelDatasourceColumn = new JLabel(LocaleBundle.string("DatasourceColumn"));
    labelAggregateType = new JLabel(LocaleBundle.string("AggregateType"));
    labelDataType = new JLabel(LocaleBundle.string("DataType"));
    labelUnboundClass = new JLabel(LocaleBundle.string("UnboundClass"));
    // second group
    JPanel panel2 = new JPanel();
    cbGroup1 = new ButtonGroup();
    selectCellRenderer = new JRadioButton("", true);
    JCCellRenderer = new JComboBox();

    selectCustomCellRenderer = new JRadioButton("", false);
    customCellRenderer = new JTextField("", 30);
    cbGroup1.add(selectCellRenderer);
    cbGroup1.add(selectCustomCellRenderer);
    JPanel group1 = new JPanel();
    group1.setBorder(new TitledBorder(LocaleBundle.string("Renderer")));
    // layout
    group1.setLayout(new JCAlignLayout());
    panel1.setLayout(new JCAlignLayout());
    String [] choicesCT = JCHiGridConverter.getSummaryColumnTypeStrings();
    for(int i = 0; i < choicesCT.length; i++)
      columnType.addItem(choicesCT[i]);
    // The listener is added after the items, so the selection changes made while the box is filled
    // fire no event.
    columnType.addItemListener(this);
    datasourceTable.setEditable(false);
    datasourceTableButton.addActionListener(this);
    p1.add(datasourceTable, BorderLayout.CENTER);
    p1.add(datasourceTableButton, BorderLayout.EAST);
    datasourceColumn.setEditable(false);
    datasourceColumnButton.addActionListener(this);
    p2.add(datasourceColumn, BorderLayout.CENTER);
    p2.add(datasourceColumnButton, BorderLayout.EAST);
    String [] choicesAT = JCHiGridConverter.getAggregateTypeStrings();
    for(int i = 0; i < choicesAT.length; i++)
      aggregateType.addItem(choicesAT[i]);
    aggregateType.addItemListener(this);
    String [] choicesDT = JCHiGridConverter.getMetaDataModelTypeStrings();
    for(int i = 0; i < choicesDT.length; i++)
      dataType.addItem(choicesDT[i]);
    dataType.addItemListener(this);
    unboundClass.addActionListener(this);
    unboundClass.addFocusListener(fl);
    panel1.add(labelColumnType);
    panel1.add(columnType);
    panel1.add(labelDatasourceTable);
    panel1.add(p1);
    panel1.add(labelDatasourceColumn);
    panel1.add(p2);
    panel1.add(labelAggregateType);
    panel1.add(aggregateType);
    panel1.add(labelDataType);
    panel1.add(dataType);
    panel1.add(labelUnboundClass);
    panel1.add(unboundClass);
    add(panel1, BorderLayout.NORTH);

    panel2.setLayout(new BorderLayout());
    selectCellRenderer.addItemListener(this);
    // The combo keeps the order of the shared CellEditPage class list; showValue relies on this
    // when it uses a position in that vector as the combo index.
    if(CellEditPage.cellRendererClasses != null) {
      int size = CellEditPage.cellRendererClasses.size();
      for(int i = 0; i < size; i++)
        JCCellRenderer.addItem((String)CellEditPage.cellRendererClasses.elementAt(i));
    }
    JCCellRenderer.addItemListener(this);
    selectCustomCellRenderer.addItemListener(this);
    customCellRenderer.addActionListener(this);
    customCellRenderer.addFocusListener(fl);
    group1.add(selectCellRenderer);
    group1.add(JCCellRenderer);
    group1.add(selectCustomCellRenderer);
    group1.add(customCellRenderer);
    panel2.add(group1, BorderLayout.NORTH);
    add(panel2, BorderLayout.CENTER);
    // The page stays disabled until showValue receives both a cell format and a summary column.
    disableAll();
  }
	
	/**
	 * Every combo and radio button change is committed at once. Switching radio buttons in the
	 * group fires for both buttons, so valueChanged runs twice, and the second run normally finds
	 * nothing new.
	 */
	public void itemStateChanged(ItemEvent e) {
	  if(isInitializing())
	    return;
		valueChanged();
	}
	
	/************************************************************************************************
	 *
	 * Depending on what data type is passed in, set the choice to the corresponding index.
	 *
	 ************************************************************************************************/

	void setDataType(int data) {
		// Searches the parallel type arrays for the value and uses its position as the combo
		// index. An unknown value gives -1, which is clamped to 0, so the first entry is shown.
		int index = -1;		
		for(int j = 0; j < JCHiGridConverter.metaDataModelTypeStrings.length; j++) {
			if(data == JCHiGridConverter.metaDataModelTypeValues[j]) {
				index = j;
				break;
			}
		}
		index = Math.max(0, index);
		dataType.setSelectedIndex(index);
	}
	
  /**
   * The arguments are not used; the page redisplays the cell format and summary column it already
   * holds.
   */
  public void setJCHiGridNode(JCHiGridNode node, CellFormat cellFormat, SummaryColumn summaryColumn) {
    showValue();
  }
	
  public void setSelectedColumn(CellFormat cellFormat, SummaryColumn summaryColumn) {
    super.setSelectedColumn(cellFormat, summaryColumn);
    // Cleared first because showValue writes this field only when the renderer is not in the
    // standard list; without this, the previous column's custom name would remain.
    customCellRenderer.setText("");
    showValue();
  }
  
  /**
   * Column type 1 uses no table or column, 2 uses a table and column, 3 adds an aggregate, and 4
   * uses a table plus an unbound class name and an editable data type. Each control is toggled
   * only when its state differs from the one it needs.
   */
  public void showValue() {
    if(cellFormat == null || summaryColumn == null) {
      disableAll();
      return;
    }
    if(!columnType.isEnabled()) {
      columnType.setEnabled(true);
      labelColumnType.setEnabled(true);
    }
   	// Column type.
    int type = summaryColumn.getColumnType();
		int index = -1;
		for(int j = 0; j < JCHiGridConverter.summaryColumnTypeStrings.length; j++)
			if(type == JCHiGridConverter.summaryColumnTypeValues[j]) {
				index = j;
				break;
			}
		// An unknown type code falls back to the first combo entry.
		index = Math.max(0, index);
    columnType.setSelectedIndex(index);
    
		// table
    if(type == 1) {
      if(datasourceTableButton.isEnabled()) {
        datasourceTableButton.setEnabled(false);
        labelDatasourceTable.setEnabled(false);
      }
      datasourceTable.setText(LocaleBundle.string("ChoiceStringNone"));
    }
    else {
      if(!datasourceTableButton.isEnabled()) {
        datasourceTableButton.setEnabled(true);
        labelDatasourceTable.setEnabled(true);
      }
      datasourceTable.setText(getMetaDataDescription(summaryColumn.getTable()));
    }
    // column
    if((type == 1 ||
      type == 4)) {
      if(datasourceColumnButton.isEnabled()) {
        datasourceColumnButton.setEnabled(false);
        labelDatasourceColumn.setEnabled(false);
      }
      datasourceColumn.setText(LocaleBundle.string("ChoiceStringNone"));
    }
    else {
      if(!datasourceColumnButton.isEnabled()) {
        datasourceColumnButton.setEnabled(true);
        labelDatasourceColumn.setEnabled(true);
      }
      String s = summaryColumn.getName();
      if(s == null || s.length() == 0)
        s = new String(LocaleBundle.string("ChoiceStringNone"));
      datasourceColumn.setText(s);
    }
		// Aggregate type.
		int aggregate = -1;
		// Only type 3 keeps its stored aggregate; the others display the entry whose value is 0,
		// or the first entry if none has that value.
		if(type == 3) {
  		if(!aggregateType.isEnabled()) {
  		  aggregateType.setEnabled(true);
         labelAggregateType.setEnabled(true);
    	}
			aggregate = summaryColumn.getAggregateType();
		}
		else {
		  if(aggregateType.isEnabled()) {
		    aggregateType.setEnabled(false);
        labelAggregateType.setEnabled(false);
      }
			aggregate = 0;  // Default of first choice
		}
		index = -1;
		for(int j = 0; j < JCHiGridConverter.aggregateTypeStrings.length; j++)
			if(aggregate == JCHiGridConverter.aggregateTypeValues[j]) {
				index = j;
				break;
			}
		index = Math.max(0, index);
    aggregateType.setSelectedIndex(index);
		// Data type.
		int data = -1;
    if(type == 4) {
  		if(!dataType.isEnabled()) {
  		  dataType.setEnabled(true);
        labelDataType.setEnabled(true);
    	}
    }
    else {
      if(dataType.isEnabled()) {
		    dataType.setEnabled(false);
        labelDataType.setEnabled(false);
      }
    }
		// The data type is always displayed, but only type 4 lets the user edit it.
		data = summaryColumn.getDataType();
		setDataType(data);
		// unbound class
		if(type == 4) {
  		if(!unboundClass.isEnabled()) {
  		  unboundClass.setEnabled(true);
        labelUnboundClass.setEnabled(true);
    	}
    	// For type 4 the column name holds the unbound class name; a null name shows as empty
    	// text.
    	String name = summaryColumn.getName();
  		unboundClass.setText((summaryColumn.getName() == null) ? "" : name);
  	}
		else {
		  if(unboundClass.isEnabled()) {
		    unboundClass.setEnabled(false);
        labelUnboundClass.setEnabled(false);
      }
  		unboundClass.setText("");
  	}
  	// The four renderer controls are enabled together the first time a column is shown.
  	if(!selectCellRenderer.isEnabled()) {
      selectCellRenderer.setEnabled(true);
      JCCellRenderer.setEnabled(true);
      selectCustomCellRenderer.setEnabled(true);
      customCellRenderer.setEnabled(true);
    }
  	// Cell renderer
		Class renderer = cellFormat.getCellRenderer();
		// With no renderer or no class list, the radio buttons and combo keep their previous
		// state.
		if(renderer == null || CellEditPage.cellRendererClasses == null) {
			return;
		}
		String rendererName = renderer.getName();
		index = -1;
		int size = CellEditPage.cellRendererClasses.size();
		for(int j = 0; j < size; j++)
			if(rendererName.equals((String)CellEditPage.cellRendererClasses.elementAt(j))) {
				index = j;
				break;
			}
		// A renderer in the standard list is picked in the combo; any other renderer class name
		// goes into the custom field.
		if(index != -1) {
			JCCellRenderer.setSelectedIndex(index);
			selectCellRenderer.setSelected(true);
		}
		else {
		  customCellRenderer.setText(rendererName);
		  selectCustomCellRenderer.setSelected(true);
		}
  }
  
/*****************************************************************************************************************
 *
 * Sets the name of the cell format to the identifier of the summary column.
 * 
 *****************************************************************************************************************/

  void updateColumnIdentifier() {
    // Keeps the cell format's name equal to the summary column's identifier; it is called after
    // each setIdentifier.
    if(cellFormat == null || summaryColumn == null)
      return;
		cellFormat.setName(summaryColumn.getIdentifier());
  }

	/*******************************************************************************************************
	 *
	 * Updates the data type of the summary column: a function column with aggregate type 1
	 * gets data type 1004, otherwise the type of the column in the data model is used.
	 *
	 *******************************************************************************************************/

  void updateDefaultDataType() {
    // Types 1 and 4 keep whatever data type they have, since type 4's data type is set by the
    // user.
    if(summaryColumn.getColumnType() == 1 ||
      summaryColumn.getColumnType() == 4)
      return;
    if(summaryColumn.getColumnType() == 3 &&
      summaryColumn.getAggregateType() == 1) {
      summaryColumn.setDataType(1004);
      // The combo is updated as well. Otherwise valueChanged, which reads the data type combo
      // after this runs, would see the old selection and write it back.
      setDataType(1004);
      return;
    }
		// Otherwise take the data type of the column from the data model.
    if(editor == null)
      return;
  	TreeModel metaTree = editor.getMetaDataTree();
  	if(metaTree == null)
  	  return;
	  MetaDataModel root = (MetaDataModel)metaTree.getRoot();
	  if(root == null)
	    return;
		MetaDataModel metaData = getMetaTable(summaryColumn.getTable(), root);
		if(metaData != null) {
		  try {
				int type = metaData.getJavaColumnType(summaryColumn.getName());
				summaryColumn.setDataType(type);
				setDataType(type);
      }
      catch(Exception e) {
				// If the column cannot be looked up, the data type is left unchanged.
				return;
      }   
    }
  }
  
  /**
   * Commits the widgets in a fixed order: column type, table, column, aggregate, data type,
   * unbound class, then renderer. A change of column type rebuilds the column and returns early,
   * because showValue has already rewritten every other widget.
   */
  public void valueChanged() {
    if(cellFormat == null || summaryColumn == null) {
      disableAll();
      return;
    }
    boolean changed = false;
    // column type
		String s = (String)columnType.getSelectedItem();
    JCTypeConverter conv = new JCTypeConverter();
    // Text that cannot be converted counts as type 1.
    int type = JCHiGridConverter.toSummaryColumnType(conv, s, 1);
  	int prevColumnType = summaryColumn.getColumnType();
    if(prevColumnType != type) {
      // Need to set up a new summary column.
      // Try to preserve as much as possible.
      changed = true;
      // The column name carries over only between types 2 and 3. For example, switching from 3 to
      // 2 keeps the column name with aggregate 0, while switching to 4 clears the name.
      switch (type) {
		    case 2:
          summaryColumn.init(summaryColumn.getTable(), 
            (prevColumnType == 3) ? summaryColumn.getName() : "",
            2, 0, summaryColumn.getDataType());
          break;
		    case 4:
          summaryColumn.init(summaryColumn.getTable(), "",
            4, 0, summaryColumn.getDataType());
          break;
		    case 3:
          summaryColumn.init(summaryColumn.getTable(), 
            (prevColumnType == 2) ? summaryColumn.getName() : "",
            3, summaryColumn.getDefaultAggregateType(summaryColumn.getDataType()),
            summaryColumn.getDataType());
          break;
		    default:
          // Type 1 resets to table 0, aggregate 0 and data type 1005, and takes the cell format's
          // text as its name.
          summaryColumn.init(0, cellFormat.getText(), 1, 0, 1005);
          break;
		  }
      // The data type must be settled before showValue, because showValue copies the data type
      // into the combo.
      updateDefaultDataType();
  		updateColumnIdentifier();
  		showValue();
      getJCHiGridNode().setChanged();
      getJCHiGridNode().getGridProperties().fireJCHiGridEvent(
        new JCHiGridEvent(getJCHiGridNode().getGridProperties(), getJCHiGridNode()));
      return;
    }
  	// table
  	if(tableChanged) {
    	tableChanged = false;
    	changed = true;
    	// Only the setTable call below is inside the else; setIdentifier and the two updates run
    	// in both branches. A negative index ("none") stores table 0.
    	if(tableIndex < 0)
    	  summaryColumn.setTable(0);
    	else
    	  summaryColumn.setTable(((Integer)tableValueVector.elementAt(tableIndex)).intValue());
    	  summaryColumn.setIdentifier();
    	  updateDefaultDataType();
  		  updateColumnIdentifier();
    }
    // column
  	if(columnChanged) {
    	columnChanged = false;
    	changed = true;
    	// As with the table, only setName is inside the else, and a negative index stores an empty
    	// name.
    	if(columnIndex < 0)
    	  summaryColumn.setName("");
    	else
    	  summaryColumn.setName((String)columnVector.elementAt(columnIndex));
    	  summaryColumn.setIdentifier();
    	  updateDefaultDataType();
  		  updateColumnIdentifier();
    }
    // aggregate type
		s = (String)aggregateType.getSelectedItem();
		// Text that cannot be converted counts as aggregate 0. A new aggregate can change both the
		// identifier and the default data type.
		int aggregate = JCHiGridConverter.toAggregateType(conv, s, 0);
		if(summaryColumn.getAggregateType() != aggregate) {
		  changed = true;
 		  summaryColumn.setAggregateType(aggregate);
 		  summaryColumn.setIdentifier();  // In case it's changed.
 		  updateDefaultDataType();
  		updateColumnIdentifier();
		}
    // Data type
		s = (String)dataType.getSelectedItem();
		// Text that cannot be converted counts as data type 1010.
		int data = JCHiGridConverter.toMetaDataModelType(conv, s, 1010);
		if(summaryColumn.getDataType() != data) {
		  changed = true;
      summaryColumn.setDataType(data);
	  }
	  // unbound class
    if(type == 4) {
    	s = unboundClass.getText();
  		if(!s.equals(summaryColumn.getName())) {
  		  changed = true;
       	summaryColumn.setName(s);
        summaryColumn.setIdentifier();
        	  updateDefaultDataType();
      		updateColumnIdentifier();
      }
    }
	  // cell renderer
	  if(selectCellRenderer.isSelected())
	    s = new String((String)JCCellRenderer.getSelectedItem());
	  else
	    s = customCellRenderer.getText();
    // An empty renderer name shows an error each time valueChanged runs, and the cell format's
    // renderer is left as it is.
    if(s != null && !s.equals("")) {
    	try {
    		// Class.forName runs only when the name differs from the current renderer class, or
    		// there is none; a name that cannot be loaded leaves the old renderer and shows the
    		// exception text.
    		Class renderer = cellFormat.getCellRenderer();
    		String name = (renderer == null) ? null : renderer.getName();
        if(!s.equals(name)) {
          changed = true;
          cellFormat.setCellRenderer(Class.forName(s));
    		}
    	}
    	catch(Exception ex) {
    	  ex.printStackTrace();
    	  ErrorDialog.showError(this, ex.toString());
    	}
    }
    else
      ErrorDialog.showError(this, LocaleBundle.string("NoRendererClassSupplied"));
    // At most one event is fired per call, however many fields changed.
    if(changed) {
      getJCHiGridNode().setChanged();
      getJCHiGridNode().getGridProperties().fireJCHiGridEvent(
        new JCHiGridEvent(getJCHiGridNode().getGridProperties(), getJCHiGridNode()));
    }
  }

}
