/*
 * Runs a bean property editor and customizer for a grid's GridProperties. It keeps a tree of
 * DataSourceTreeNode objects, each holding a JCHiGridNode, and builds a parallel meta data tree
 * from it. Walking both trees in step pairs each grid node with its column meta data, which is
 * used to build header and record cell formats. Changes flow as events: setValue or a UI action
 * calls showNewBeanComponent, which rebuilds the meta data tree and outline and then fires a
 * JCHiGridEvent. JCHiGridValueChanged then publishes the value as a property change and updates
 * buttons and tabs. In external mode the meta data tree comes from a bound data source bean, and
 * the target is rebuilt to match its shape.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.datasource.ColumnModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.TreeData;
import com.klg.jclass.datasource.beans.DataSourceBeanInstance;
import com.klg.jclass.datasource.beans.MetaDataCreator;
import com.klg.jclass.datasource.beans.NodeProperties;
import com.klg.jclass.datasource.customizer.CustomizerLauncher;
import com.klg.jclass.datasource.customizer.DataBindingDialog;
import com.klg.jclass.datasource.customizer.DataModelTabs;
import com.klg.jclass.datasource.customizer.EditorTreeNode;
import com.klg.jclass.datasource.customizer.TipsDialog;
import com.klg.jclass.higrid.AfterDetailsFormat;
import com.klg.jclass.higrid.BeforeDetailsFormat;
import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.CellStyleModel;
import com.klg.jclass.higrid.DefaultHeaderCellStyle;
import com.klg.jclass.higrid.DefaultRecordCellStyle;
import com.klg.jclass.higrid.FooterFormat;
import com.klg.jclass.higrid.HeaderFormat;
import com.klg.jclass.higrid.HiGridData;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.LookupTable;
import com.klg.jclass.higrid.RecordFormat;
import com.klg.jclass.higrid.RowFormat;
import com.klg.jclass.higrid.beans.ExternalGridProperties;
import com.klg.jclass.higrid.beans.GridProperties;
import com.klg.jclass.higrid.beans.JCHiGrid;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridNode;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.internal.JClassInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class GridPropertiesEditor extends com.klg.jclass.datasource.customizer.TreeEditor
implements  java.awt.event.ItemListener,
	    com.klg.jclass.higrid.beans.JCHiGridListener,
	    com.klg.jclass.datasource.beans.JCDataListener {
    JTextField dataBinding;
    JButton btnDataBinding;
    JPanel card;
    ButtonGroup sourceGroup;
    /**
     * Static, so it is shared by every editor in the JVM; the constructor starts a thread only
     * while this is null, and nothing shown clears it.
     */
    private static Thread showTipsThread;
    /**
     * Static flag set just before the tips dialog opens, so the dialog appears at most once per
     * JVM however many editors are built.
     */
    private static boolean tipsShowed = false;
    /**
     * Set at the start of showNewBeanComponent and cleared at the end of createTree, so
     * itemStateChanged ignores item events fired while the UI is being refilled by code.
     */
    private boolean initializing = false;
    private boolean externalDS;

    /**
     * Meta data tree built by createMetaDataTree. It is null when the data binding names no known
     * data source or when loading the internal model fails, and every caller checks for that
     * before walking it.
     */
    protected javax.swing.tree.TreeModel tree;

    /**
     * Shared counter that makes generated default model names distinct across editors.
     */
    private static int modelCounter = 0;
    private static int tempFileCounter = 0;
    private static final boolean TRACE = false;

    /**
     * Placeholder text shown in the data binding field when no binding is set;
     * showDataBindingEditor also stores it as the binding itself.
     */
    private static final String NONE = LocaleBundle.string("NONE");
    /**
     * Cached data source type of the root node, starting at 1, the same default
     * JCHiGridValueChanged uses when there is no root. New child nodes inherit it, and a change to
     * it retags the whole tree.
     */
    int rootDataSourceType = 1;

    public GridPropertiesEditor() {
	this(false);
    }

    /**
     * Reads the show-tips setting with true as the fallback. When tips are wanted and not yet
     * shown, it starts a background thread that waits until the editor is open before showing
     * them.
     */
    public GridPropertiesEditor(boolean externalDS) {
	super(LocaleBundle.string("Data Model"), externalDS);
	this.externalDS = externalDS;
	CustomizerLauncher.setDefaultFont(this, new Font("Dialog", Font.PLAIN, 9));
	String s = JClassInfo.getProperty("higrid", "higrid_bean_component.customizer.show_tips_at_start");
	if (JCTypeConverter.toBoolean(s, true) && !tipsShowed && showTipsThread == null) {
	    showTipsThread = new Thread(new ThreadTipsDialog());
	    showTipsThread.start();
	}
    }

    /**
     * Turns a data event into a JCHiGridEvent with code 2 and no node or properties. Because this
     * editor also listens for grid events, that event reaches JCHiGridValueChanged, which takes
     * its no-node branch.
     */
    public void JCDataValueChanged(com.klg.jclass.datasource.beans.JCDataEvent e) {
	GridProperties comp = (GridProperties) e.getSource();
	comp.fireJCHiGridEvent(new JCHiGridEvent(comp, 2, null, null));
    }

    /**
     * Publishes the edited value as a property change named after the mode, then syncs the UI.
     * Serialization IOExceptions are shown to the user; other exceptions from the change listeners
     * are dropped.
     */
    public void JCHiGridValueChanged(JCHiGridEvent e) {
	GridProperties comp = (GridProperties) e.getSource();
	try {
	    support.firePropertyChange( comp.isExternalDS() ? "ExternalGridProperties" : "GridProperties", null, comp);
	} catch (Exception ex) {
	    if (ex instanceof java.io.IOException) {
		ErrorDialog.showError(this, ex+
				      System.getProperty("line.separator")+
				      LocaleBundle.string("Failed to serialize"));
	    }
	}

	// With no root or an empty root this falls back to 1, matching the field's initial value, so
	// an empty model never counts as a type change.
	int dstype = comp.getRoot()!=null && comp.getRoot().getUserObject()!=null ?
	    ((JCHiGridNode)comp.getRoot().getUserObject()).getNodeProperties().getDataSourceType() :
	    1;

	// A new root type is pushed to every node and the editor is rebuilt. The rebuild fires a new
	// event that re-enters this method with matching types and reaches the code below.
	if (dstype!=rootDataSourceType) {
	    rootDataSourceType = dstype;
	    setTreeDataSourceType(comp.getRoot());
	    showNewBeanComponent();
	    return;
	}
	if (e.getJCHiGridNode()!=null) {
	    JCHiGridNode node = e.getJCHiGridNode();
	    // Non-null node properties mean the node's data settings changed, so column meta data is
	    // rebuilt before the tabs are refreshed.
	    if (e.getNodeProperties()!=null) {
		createMetaDataTree();
	    }
	    checkStartEditing(node);

	    ((CustomizeTabs)tabManager).setJCHiGridNode(node, e.getNodeProperties()!=null);
	} else {
	    // With no node in the event, control states are only reset while the outline has no model
	    // yet.
	    if (outliner.getModel()==null) {
		checkStartEditing(null);
	    }

	}
	((CustomizeTabs)tabManager).serializationPage.setSerializedProperties(comp);
    }

    /**
     * Called on every new target, so the editor hears both grid and data events from whatever
     * GridProperties it currently edits.
     */
    private void addBeanEventListeners(GridProperties comp) {
	comp.addJCHiGridListener(this);
	comp.addJCDataListener(this);
    }

    /**
     * Attaches a tree node to the model. A node without a JCHiGridNode gets a new one with the
     * given description. A child takes the cached root data source type, links to its parent's
     * properties and shares the parent's connection. A node with no parent becomes the root with
     * its own connection. The resource-name message is shown, but the node is still added.
     */
    public void addNodeData(DataSourceTreeNode parent,
			    DataSourceTreeNode current,
			    String description) {
	GridProperties comp = (GridProperties)target;
	if (!comp.isResourceNameSpecified()) {
	    ErrorDialog.showError(this, com.klg.jclass.datasource.LocaleBundle.string("Please enter a resource name and save the bean component to a file."));
	}
	JCHiGridNode ogbn = null;
	if (current.getUserObject()==null) {
	    JCHiGridNode new_node = createJCHiGridNode(comp);
	    new_node.getNodeProperties().setDescription(description);
	    current.setUserObject(new_node);
	}
	ogbn = (JCHiGridNode)current.getUserObject();
	if (parent!=null) {
	    ogbn.getNodeProperties().setDataSourceType(rootDataSourceType);
	    ogbn.getNodeProperties().setParentNodeProperties( ((JCHiGridNode)parent.getUserObject()).getNodeProperties());
	    ogbn.getNodeProperties().setUseParentConnection(true);
	    parent.add(current);
	} else {
	    ogbn.getNodeProperties().setUseParentConnection(false);
	    comp.setRoot(current);
	}
	tabManager.setSelectedIndex(1);
    }

    /**
     * Appends one header cell and one record cell for column i. The header is parented to row
     * format 0 and the record to row format 2. The column's Java type picks the record renderer
     * and editor classes through LookupTable, and the cell is editable unless the column model is
     * read-only. If a step throws, the pair is still appended, so both vectors keep equal lengths
     * and matching positions.
     */
    void addRecordAndHeader(Vector record_cells, Vector header_cells, JCHiGridNode hdata, MetaDataModel mdata, int i) {
	CellFormat header_cell = new CellFormat();
	header_cell.copyFromCellStyle(getDefaultHeaderCellStyle());
	CellFormat record_cell = new CellFormat();
	record_cell.copyFromCellStyle(getDefaultRecordCellStyle());
	header_cell.setParent(hdata.getRowFormat(0));
	record_cell.setParent(hdata.getRowFormat(2));
	try {
	    header_cell.setName( mdata.getColumnIdentifier(i) );
	    header_cell.setText( header_cell.getName() );
	    header_cell.setCellRenderer(LookupTable.getDefaultHeaderRenderer() );
	    record_cell.setName(header_cell.getName() );
	    record_cell.setType( mdata.getJavaColumnType(record_cell.getName()) );
	    record_cell.setCellRenderer ( Class.forName( LookupTable.getCellRendererName  (record_cell.getType() ) ) );
	    record_cell.setCellEditor (   Class.forName( LookupTable.getCellEditorName    (record_cell.getType() ) ) );
	    ColumnModel cm = mdata.getColumnObject(record_cell.getName() );
	    record_cell.setEditable(!(cm!=null && cm.isReadOnly()));
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
	header_cell.setDefaultSize( this, true );
	record_cell.setDefaultSize( this, true );
	record_cells.addElement(record_cell);
	header_cells.addElement(header_cell);
    }

    /**
     * Enables controls for the given node. Without a resource name almost everything is off, and
     * external mode also disables editing the tree and tab 1. Meta data counts as valid only when
     * the node maps to a meta node with at least one column.
     */
    public  void checkStartEditing(JCHiGridNode node) {
	GridProperties comp = (GridProperties)target;

	boolean hasResourceName = comp.isResourceNameSpecified();

	setSourceEnabled(hasResourceName);
	btnAdd.setEnabled(hasResourceName && !externalDS);
	btnDelete.setEnabled(node != null && hasResourceName && !externalDS);
	btnDescription.setEnabled( node != null && hasResourceName && !externalDS);
	btnClear.setEnabled(hasResourceName && !externalDS);
	tabManager.setEnabledAt(1 , hasResourceName && !externalDS);

	boolean valid_meta_data = false;

	javax.swing.tree.TreeModel tree = getMetaDataTree();

	if (tree!=null && node !=null) {
	    // Maps the node to its meta data by position in the two trees; see getMetaData.
	    MetaDataModel mdata = getMetaData(node, comp.getRoot(), (DataSourceTreeNode)tree.getRoot());

	    if (mdata != null) {
		int num_of_cols = 0;
		try {
		    num_of_cols = mdata.getColumnCount();
		} catch (Exception ex) {
		    ex.printStackTrace();
		}
		if (num_of_cols>0) {
		    valid_meta_data=true;
		}
	    }
	}
	
	if (((CustomizeTabs)tabManager).formatTabs!=null) {
	    ((CustomizeTabs)tabManager).formatTabs.setEnabled(valid_meta_data);
	}
	tabManager.setEnabledAt(2, valid_meta_data);
	
	// set the selection to table tab for external data source.
	int select = 0;
	if(tabManager.isEnabledAt(tabManager.getSelectedIndex())) {
	    select = tabManager.getSelectedIndex();
	}
	if (valid_meta_data && externalDS) {
	    select = 2;
	}
	tabManager.setSelectedIndex( select );
    }

    /**
     * Rebuilds formats for every node with clear_other_formats set, so all five row formats are
     * replaced, not only header and record.
     */
    public void clearAllFormat() {
	javax.swing.tree.TreeModel tree = getMetaDataTree();
	if (tree==null) return;
	GridProperties comp = (GridProperties)target;
	resetRecordAndHeader(comp.getRoot(), (DataSourceTreeNode)tree.getRoot(), true, true);
    }

    public void clearData() {
	GridProperties comp = (GridProperties)target;
	comp.removeAll();
    }

    /**
     * Takes the text before the first ':' of the data binding as a data source bean name; for
     * example "abc:xyz" looks up "abc". A null binding, or one without ':', leaves the tree null.
     */
    void createExternalMetaDataTree() {
	String db = ((GridProperties)target).getDataBinding();
	DataModel dm = null;
	int index = -1;
	if (db!=null) {
	    index = db.indexOf(":");
	}
	if (index>-1) {
	    dm = (DataModel)DataSourceBeanInstance.getInstance(db.substring(0, index));
	}
	if (dm==null) {
	    tree = null;
	} else {
	    tree = dm.getMetaDataTree();
	}
    }

    protected GridProperties createGridProperties(int type, boolean externalDS) {
	GridProperties comp = null;
	if (externalDS) {
	    comp = new ExternalGridProperties(type, externalDS);
	} else {
	    comp = new GridProperties(type, externalDS);
	}
	return comp;
    }

    protected GridProperties createGridProperties(boolean externalDS) {
	GridProperties comp = null;
	if (externalDS) {
	    comp = new ExternalGridProperties(externalDS);
	} else {
	    comp = new GridProperties(externalDS);
	}
	return comp;
    }

    /**
     * Without a live bean, indicator cells take the default header style, selected colours equal
     * to the normal ones so selection does not change their look, and centered alignment.
     */
    void createIndicatorFormats(RowFormat rowFormat, JCHiGrid bean) {
	rowFormat.createIndicatorFormats(bean);
	if (bean==null) {
	    Enumeration e = rowFormat.getIndicatorFormats().elements();
	    while (e.hasMoreElements()) {
		CellFormat cellFormat = (CellFormat)e.nextElement();
		cellFormat.copyFromCellStyle(getDefaultHeaderCellStyle());
		cellFormat.setSelectedBackground(cellFormat.getBackground());
		cellFormat.setSelectedForeground(cellFormat.getForeground());
		cellFormat.setHorizontalAlignment(SwingConstants.CENTER);
		cellFormat.setVerticalAlignment  (SwingConstants.CENTER);
	    }
	}
    }

    /**
     * Builds a new HiGridData from each node's properties. A DataModelException leaves no meta
     * data tree, while other exceptions propagate to the caller.
     */
    void createInternalMetaDataTree() {
	HiGridData hdata = new HiGridData(new TreeData());

	try {
	    GridProperties comp = (GridProperties)target;
	    loadModelData(hdata, comp.getRoot(), null);
	} catch (com.klg.jclass.datasource.DataModelException ex) {
	    tree = null;
	    return;
	}
	tree = hdata.getMetaDataTree();
    }

    private JCHiGridNode createJCHiGridNode(GridProperties comp) {
	JCHiGridNode node = new JCHiGridNode(comp);
	node.addJCHiGridListener(comp);
	return node;
    }

    /**
     * In external mode the target is also rebuilt to mirror the new meta data tree, so the target
     * object is replaced here.
     */
    void createMetaDataTree() {
	if (externalDS) {
	    createExternalMetaDataTree();
	    synchronize();
	} else {
	    createInternalMetaDataTree();
	}
    }

    public JTabbedPane createTabs() {
	return (JTabbedPane) new CustomizeTabs(this);
    }

    /**
     * Clearing the model first lets buildTree start empty; reload and expand run only if buildTree
     * created a model. This method ends the initializing phase begun in showNewBeanComponent.
     */
    void createTree() {
	GridProperties comp = (GridProperties)target;
	outliner.setModel(null);

	buildTree(null, comp.getRoot());
	if (outliner.getModel()!=null) {
	    ((javax.swing.tree.DefaultTreeModel)outliner.getModel()).reload();
	    expandTree();
	}
	modelName.setText(comp.getModelName());
	initializing = false;
    }

    /**
     * Matches a NodeProperties against the node's properties, or a JCHiGridNode against the node's
     * user object, both with equals; any other kind of object never matches.
     */
    public boolean foundData(Object find_data, DataSourceTreeNode node) {
	if (find_data instanceof NodeProperties) {
	    NodeProperties data_comp = ((JCHiGridNode)node.getUserObject()).getNodeProperties();
	    return find_data.equals(data_comp);
	} else if (find_data instanceof JCHiGridNode) {
	    return find_data.equals(node.getUserObject());
	} else {
	    return false;
	}
    }

    protected MetaDataCreator getCreator() {
	return com.klg.jclass.datasource.jdbc.MetaDataCreator.getCreator();
    }

    protected DataModelTabs getDataModelTabs() {
	return new DataModelTabs(true, this);
    }

    /**
     * Collects names of IDE-type data sources in depth-first preorder, so the root's name comes
     * first.
     */
    void getDataSources(Vector s, DataSourceTreeNode node) {
	if (node==null || node.getUserObject()==null)
	    return;
	NodeProperties data = ((JCHiGridNode)node.getUserObject()).getNodeProperties();
	if (NodeProperties.isIDEDataSourceType(data.getDataSourceType())) {
	    s.addElement(data.getDataSourceName());
	}
	com.klg.jclass.datasource.TreeIterator ti = node.getIterator();
	while (ti.hasMoreElements()) {
	    DataSourceTreeNode child = (DataSourceTreeNode) ti.nextElement();
	    getDataSources(s, child);
	}
    }

    /**
     * Cached styles: with a bean they are reread from it on every call; without one a default
     * style is created once and reused.
     */
    CellStyleModel defaultHeaderCellStyle = null;
    CellStyleModel defaultRecordCellStyle = null;

    CellStyleModel getDefaultHeaderCellStyle() {
	if (bean!=null) {
	    defaultHeaderCellStyle = ((JCHiGrid)bean).getHeaderCellStyle();
	} else {
	    if (defaultHeaderCellStyle==null) defaultHeaderCellStyle = new DefaultHeaderCellStyle();
	}
	return defaultHeaderCellStyle;
    }

    CellStyleModel getDefaultRecordCellStyle() {
	if (bean!=null) {
	    defaultRecordCellStyle = ((JCHiGrid)bean).getRecordCellStyle();
	} else {
	    if (defaultRecordCellStyle==null) defaultRecordCellStyle = new DefaultRecordCellStyle();
	}
	return defaultRecordCellStyle;
    }

    /**
     * Builds a constructor expression for code generation: the base string quoted, then
     * getClass(), then, if IDE data sources exist, the names as a String array and the same names
     * unquoted as an Object array. With sources a and b the arguments end in ,new String[] {"a",
     * "b"},new Object[] {a, b}.
     */
    public String getJavaInitializationString() {
	GridProperties comp = (GridProperties)target;
	String s = new String( '"'+super.getJavaInitializationString()+"\", getClass()" );

	Vector v = new Vector();
	getDataSources(v, comp.getRoot());
	if (v.size()>0) {
	    StringBuffer names = new StringBuffer();
	    StringBuffer objects = new StringBuffer();
	    names.append("new String[] {");
	    objects.append("new Object[] {");
	    for (int i=0; i<v.size(); i++) {
		if (i>0) {
		    names.append(", ");
		    objects.append(", ");
		}
		names.append('"'+(String)v.elementAt(i)+'"');
		objects.append(v.elementAt(i));
	    }
	    names.append("}");
	    objects.append("}");
	    s+=',' + new String(names)+',' + new String(objects);
	}
	if (externalDS) {
	    return new String("new com.klg.jclass.higrid.beans.ExternalGridProperties(" + s + ')');
	}
	return new String("new com.klg.jclass.higrid.beans.GridProperties(" + s + ')');
    }

	/**
	 * Walks the grid tree and meta data tree in step, pairing children by position, and returns
	 * the meta node at the position of the first preorder match. A branch stops at the shorter
	 * child list, so nodes past the end of the meta tree find nothing.
	 */
	public MetaDataModel getMetaData(Object find_data, DataSourceTreeNode start_node, DataSourceTreeNode meta_start) {
	if (start_node==null || meta_start==null) {
            return null;
	}

	if (foundData(find_data, start_node)) {
            return (MetaDataModel) meta_start;
	}
	com.klg.jclass.datasource.TreeIterator hiti = start_node.getIterator();
	com.klg.jclass.datasource.TreeIterator meti = meta_start.getIterator();

	while (hiti.hasMoreElements() && meti.hasMoreElements()) {
            DataSourceTreeNode hichild = (DataSourceTreeNode) hiti.nextElement();
            DataSourceTreeNode mechild = (DataSourceTreeNode) meti.nextElement();
            MetaDataModel meta = getMetaData(find_data, hichild, mechild);
            if (meta!=null) {
                return meta;
            }
	}
	return null;
    }

    public javax.swing.tree.TreeModel getMetaDataTree() {
	return tree;
    }

    public DataSourceTreeNode getModelTreeRoot() {
	return ((GridProperties)target).getRoot();
    }

    /**
     * Both the internal and external panels are built so that both fields exist for
     * setSourceEnabled, but only the one for the requested mode is shown. The fields must be
     * created before setSourceEnabled runs below.
     */
    public Component getNorthComponent(boolean external_DS) {
	final JPanel inp = new JPanel();

	modelName = new JTextField("", 30);
	inp.setLayout(new FlowLayout(FlowLayout.LEFT));
	inp.add(new JLabel(com.klg.jclass.datasource.LocaleBundle.string("Model Name")));
	inp.add(modelName);

	final JPanel exp = new JPanel();
	exp.setLayout(new FlowLayout(FlowLayout.LEFT));
	dataBinding = new JTextField(NONE, 30);
	dataBinding.setEnabled(false);
	btnDataBinding = new JButton("...");
	exp.add(new JLabel(com.klg.jclass.datasource.LocaleBundle.string("Model Name")));
	exp.add(dataBinding);
	exp.add(btnDataBinding);

	JPanel source_panel = new JPanel();

	String datasource = LocaleBundle.string(external_DS?"External":"Internal");

	source_panel.setBorder(new TitledBorder(datasource));

	source_panel.setLayout(new BorderLayout());

	source_panel.add(external_DS ? exp:inp, BorderLayout.CENTER);

	setSourceEnabled(false);

	btnDataBinding.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    showDataBindingEditor();
		}
	    });
	return source_panel;
    }

    public String getResourceName() {
	return ((CustomizeTabs)tabManager).serializationPage.getResourceName();
    }

    /**
     * Casts the superclass value, so callers receive the GridProperties being edited.
     */
    public Object getValue() {
	GridProperties new_comp = (GridProperties)super.getValue();
	return (Object) new_comp;
    }

    protected boolean isExternalDS() {
	return externalDS;
    }

    /**
     * Rebuilds only on a selection, not on the matching deselection, and not while initializing,
     * so one radio switch causes one rebuild.
     */
    public void itemStateChanged(ItemEvent e) {
	if (initializing || (e.getStateChange()==ItemEvent.DESELECTED)) {
	} else {
	    showNewBeanComponent();
	}
    }

    /**
     * Creates meta data in preorder, passing each node's result as the parent of its children, so
     * the meta tree has the same shape as the grid tree.
     */
    void loadModelData(HiGridData hdata, DataSourceTreeNode node, MetaDataModel meta_parent) throws com.klg.jclass.datasource.DataModelException {
	if (node==null || node.getUserObject()==null)
	    return;

	NodeProperties data = ((JCHiGridNode)node.getUserObject()).getNodeProperties();
	MetaDataModel meta = null;

	meta = getCreator().createMetaData(hdata, meta_parent, data);

	com.klg.jclass.datasource.TreeIterator ti = node.getIterator();
	while (ti.hasMoreElements()) {
	    DataSourceTreeNode child = (DataSourceTreeNode) ti.nextElement();
	    loadModelData(hdata, child, meta);
	}
    }

    /**
     * Runs the editor on its own in design-time mode with a new internal GridProperties.
     */
    public static void main(String args[]) {
	JFrame f = new JFrame("GridPropertiesEditor");
	java.beans.Beans.setDesignTime(true);
	GridPropertiesEditor editor = new GridPropertiesEditor();
	editor.setValue(new GridProperties(editor.isExternalDS()));
	f.getContentPane().setLayout(new BorderLayout());
	f.getContentPane().add(editor, BorderLayout.CENTER);
	f.pack();
	f.show();
	f.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    System.exit(0);
		}
	    });
    }

    /**
     * isEmpty is true only for an internal model with nothing selected; only then is tab 0
     * enabled. An outline node wraps a DataSourceTreeNode, which in turn holds the JCHiGridNode.
     */
    public void nodeSelected(EditorTreeNode node) {
	boolean isEmpty = (node==null && !externalDS);

	CustomizeTabs tabs = (CustomizeTabs) tabManager;

	if (tabs.formatTabs != null)
	    tabs.setEnabledAt(0, isEmpty);

	btnClear.setEnabled(!isEmpty);
	btnDelete.setEnabled(!isEmpty);
	btnDescription.setEnabled(!isEmpty);

	GridProperties comp = (GridProperties)target;
	tabs.serializationPage.setSerializedProperties(comp);

	if (node!=null) {
	    JCHiGridNode hgbn = node.getUserObject()==null ? 
                null : (JCHiGridNode)((DataSourceTreeNode)node.getUserObject()).getUserObject();
	    if (hgbn != null)
		tabs.setJCHiGridNode( hgbn);
	    checkStartEditing(hgbn);
	}
    }

    void removeHiGridReferences(DataSourceTreeNode node) {
    }

    public void removeNodeData(DataSourceTreeNode node) {
	GridProperties comp = (GridProperties)target;
	comp.remove(node);
    }

    /**
     * Walks both trees in step by position. With reset, each node's formats are rebuilt from
     * scratch; without it, they are merged with the current columns.
     */
    void resetRecordAndHeader(DataSourceTreeNode higrid_node, DataSourceTreeNode meta_node, boolean clear_other_formats, boolean reset) {
	if (higrid_node==null || meta_node==null)
	    return;

	if (reset) {
	    resetRecordAndHeader((JCHiGridNode)higrid_node.getUserObject(),  (MetaDataModel)meta_node, clear_other_formats);
	} else {
	    updateRecordAndHeader((JCHiGridNode)higrid_node.getUserObject(),  (MetaDataModel)meta_node);
	}

	com.klg.jclass.datasource.TreeIterator hiti = higrid_node.getIterator();
	com.klg.jclass.datasource.TreeIterator meti = meta_node.getIterator();

	while (hiti.hasMoreElements() && meti.hasMoreElements()) {
	    DataSourceTreeNode hichild = (DataSourceTreeNode) hiti.nextElement();
	    DataSourceTreeNode mechild = (DataSourceTreeNode) meti.nextElement();
	    resetRecordAndHeader(hichild, mechild, clear_other_formats, reset);
	}
    }

    /**
     * Replaces the header (0) and record (2) formats. With clear_other_formats it also replaces
     * before details (1), after details (3) and footer (4) with new indicator cells. If the column
     * count cannot be read, the count stays 0 and the header and record formats are left empty.
     */
    public void resetRecordAndHeader(JCHiGridNode hdata,
                                     MetaDataModel mdata, 
                                     boolean clear_other_formats) {

	hdata.setRowFormat(2, new RecordFormat());
	hdata.setRowFormat(0, new HeaderFormat());
	if (clear_other_formats) {
	    hdata.setRowFormat(1, new BeforeDetailsFormat());
	    hdata.setRowFormat(3, new AfterDetailsFormat());
	    hdata.setRowFormat(4, new FooterFormat());
	    createIndicatorFormats(hdata.getRowFormat(1), (JCHiGrid)bean);
	    createIndicatorFormats(hdata.getRowFormat(3), (JCHiGrid)bean);
	    createIndicatorFormats(hdata.getRowFormat(4), (JCHiGrid)bean);
	}

	int num_of_cols = 0;
	try {
	    num_of_cols = mdata.getColumnCount();
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
	Vector record_cells = new Vector(num_of_cols);
	Vector header_cells = new Vector(num_of_cols);

	for (int i = 0; i < num_of_cols; i++) {
	    addRecordAndHeader(record_cells, header_cells, hdata, mdata, i);
	}

	hdata.getRowFormat(2).setDataFormats(record_cells);
	hdata.getRowFormat(0).setDataFormats(header_cells);

	createIndicatorFormats(hdata.getRowFormat(0), (JCHiGrid)bean);
	createIndicatorFormats(hdata.getRowFormat(2), (JCHiGrid)bean);
    }

    /**
     * Finds this node's meta data in the current meta tree and either rebuilds or merges its
     * formats. Without a meta tree or a match, nothing changes.
     */
    public void resetRecordAndHeader(JCHiGridNode hdata, boolean clear_other_formats, boolean reset) {
	GridProperties comp = (GridProperties)target;
		         
	javax.swing.tree.TreeModel tree = getMetaDataTree();
	if (tree==null)
	    return;

	MetaDataModel mdata = getMetaData(hdata, comp.getRoot(), (DataSourceTreeNode)tree.getRoot());

	if (mdata != null) {
	    if (reset) {
		resetRecordAndHeader(hdata, mdata, clear_other_formats);
	    } else {
		updateRecordAndHeader(hdata, mdata);
	    }
	}
    }

    /**
     * Merge mode keeps cells for columns that still exist and adds cells for new ones, leaving the
     * other row formats alone.
     */
    public void retrieveAllFields() {
	javax.swing.tree.TreeModel tree = getMetaDataTree();
	if (tree==null)
	    return;
	GridProperties comp = (GridProperties)target;
	resetRecordAndHeader(comp.getRoot(), (DataSourceTreeNode)tree.getRoot(), false, false);
    }

    /**
     * For a grid bean, the editor edits that grid's own GridProperties.
     */
    public void setBean(Object bean) {
	super.setBean(bean);
	if (bean instanceof JCHiGrid) {
	    setValue( ((JCHiGrid)bean).getGridProperties());
	}
    }

    /**
     * A blank name becomes "HiGridData" plus the shared counter, so the first one is
     * "HiGridData0".
     */
    public void setModelName() {
	GridProperties comp = (GridProperties)target;
	if (modelName.getText()==null || modelName.getText().trim().length()==0) {
	    modelName.setText("HiGridData"+modelCounter++);
	}
	comp.setModelName(modelName.getText());
    }

    /**
     * The model name field applies only to internal mode and the binding button only to external
     * mode.
     */
    void setSourceEnabled(boolean v) {
	modelName.setEnabled( v&&!externalDS);
	btnDataBinding.setEnabled(v&&externalDS);
    }

    /**
     * Sets the cached type on every node in preorder. Each node must hold a JCHiGridNode, since
     * the cast has no null check.
     */
    void setTreeDataSourceType(DataSourceTreeNode node) {
	if (node==null)
	    return;
	NodeProperties data = ((JCHiGridNode)node.getUserObject()).getNodeProperties();
	data.setDataSourceType(rootDataSourceType);
	com.klg.jclass.datasource.TreeIterator ti = node.getIterator();
	while (ti.hasMoreElements()) {
	    DataSourceTreeNode child = (DataSourceTreeNode) ti.nextElement();
	    setTreeDataSourceType(child);
	}
    }

    //throw IllegalArgumentException when it is wrong
    public void setValue(Object value) {
	// A String is taken as a serialization file path. A model whose mode differs from this
	// editor's is refused with a message, and the target stays unchanged.
	if (value instanceof String) {
	    try {
		GridProperties new_model = (GridProperties) com.klg.jclass.datasource.beans.SerializedProperties.fromFile((String)value);
		if (externalDS != new_model.isExternalDS()) {
		    ErrorDialog.showError(this, LocaleBundle.string("WrongDataSourceType"));
		    return;
		}
		Object old_target = target;
		target = new_model;
		addBeanEventListeners(new_model);
		new_model.setSerializationFile((String) value);
		support.firePropertyChange("GridProperties", old_target, target);
	    } catch (Exception ex) {
		if (ex instanceof java.io.FileNotFoundException) {
		    ErrorDialog.showError(this, ex+
					  System.getProperty("line.separator")+
					  LocaleBundle.string("Failed to load because file not found"));
		} else {
		    ErrorDialog.showError(this, ex+
					  System.getProperty("line.separator")+
					  LocaleBundle.string("Failed to deserialize"));
		}
		// Load errors are shown to the user and then rethrown, so the caller also learns the value
		// was rejected.
		throw new IllegalArgumentException( ex.toString());
	    }
	}
	else if (value instanceof GridProperties) {
	    GridProperties comp = null;
	    GridProperties hvalue= (GridProperties) value;
	    comp = hvalue;
	    if (comp.getRoot()!=null && comp.getRoot().getUserObject()!=null) {
		rootDataSourceType = ((JCHiGridNode)comp.getRoot().getUserObject()).getNodeProperties().getDataSourceType();
	    }
	    addBeanEventListeners(comp);
	    try {
		target = (Object) comp;
		showNewBeanComponent();
	    } catch (Exception ex) {
		ErrorDialog.showError(this, ex+
				      System.getProperty("line.separator")+
				      LocaleBundle.string("Failed to serialize"));
	    }
	}
    }

    /**
     * The modal dialog blocks until closed. An empty result is stored as the NONE text, and any
     * accepted result triggers a full rebuild.
     */
    private void showDataBindingEditor() {
	DataBindingDialog d = new DataBindingDialog(null, true, false);
	d.getEditor().setValue(dataBinding.getText());
	d.pack();
	d.setVisible(true);
	if (!d.isCancelled()) {
	    String db = (String)d.getEditor().getValue();
	    if (db==null || db.length()==0) {
		db = NONE;
	    }
	    dataBinding.setText(db);
	    GridProperties comp = (GridProperties) target;
	    comp.setDataBinding(db);
	    showNewBeanComponent();
	}
    }

    /**
     * The meta data tree is built first because external mode replaces the target during
     * synchronize, so comp is read again afterwards. The final event carries the selected node, or
     * null when none is selected, and drives JCHiGridValueChanged.
     */
    public void showNewBeanComponent() {
	initializing = true;

	createMetaDataTree();

	GridProperties comp = (GridProperties)target;
	if (externalDS) {
	    synchronize();
	    comp = (GridProperties)target;
	    if (comp.getDataBinding()==null || comp.getDataBinding().length()==0) {
		dataBinding.setText(NONE);
	    } else {
		dataBinding.setText(comp.getDataBinding());
	    }
	} else {
	    modelName.setText(comp.getModelName());
	}
       
	createTree();

	JCHiGridNode node=null;
	EditorTreeNode editorNode = (EditorTreeNode)outliner.getLastSelectedPathComponent();
	if (editorNode!=null) {
	    DataSourceTreeNode treeNode = (DataSourceTreeNode)editorNode.getUserObject();
	    node = (JCHiGridNode)treeNode.getUserObject();
	}

	comp.fireJCHiGridEvent(new JCHiGridEvent(comp, node));
    }

    /**
     * Builds a new GridProperties with the old settings and a tree shaped like the meta data tree,
     * then makes it the target with listeners attached. Without a meta tree, the new target has no
     * root.
     */
    private void synchronize() {
	GridProperties comp = (GridProperties)target;
	GridProperties new_comp = createGridProperties(externalDS);
	new_comp.setSerializationFile(comp.getSerializationFile());
	new_comp.setResourceName(comp.getResourceName());
	new_comp.setDataSourceType(comp.getDataSourceType());

	new_comp.setModelName(  comp.getModelName());
	new_comp.setDataBinding(comp.getDataBinding());

	if (tree!=null && tree.getRoot() != null) {
	    DataSourceTreeNode root = new DataSourceTreeNode();
	    JCHiGridNode     node = null;
	    node = createJCHiGridNode(new_comp);
	    root.setUserObject(node);
	    new_comp.setRoot( root);
	    synchronize(new_comp, (DataSourceTreeNode)tree.getRoot(), root ,  ((GridProperties)target).getRoot());
	}
	addBeanEventListeners(new_comp);
	target = new_comp;
    }

    /**
     * Reuses old JCHiGridNode objects by position and creates new ones for extra meta children;
     * old children beyond the meta child count are dropped. Every description is overwritten with
     * the meta data description.
     */
    private void synchronize(GridProperties comp, DataSourceTreeNode meta, DataSourceTreeNode new_node,  DataSourceTreeNode old_node) {
	if (meta==null) {
	    return;
	}
	if (old_node!=null) {
	    new_node.setUserObject(            old_node.getUserObject());
	} else {
	    JCHiGridNode hgbn = createJCHiGridNode(comp);
	    new_node.setUserObject( hgbn);
	}
	JCHiGridNode hgbn = (JCHiGridNode)new_node.getUserObject();
	hgbn.getNodeProperties().setDescription(((MetaDataModel)meta).getDescription());
	com.klg.jclass.datasource.TreeIterator ti = meta.getIterator();
	com.klg.jclass.datasource.TreeIterator oti = old_node==null ? null : old_node.getIterator();
	while (ti.hasMoreElements()) {
	    DataSourceTreeNode child = (DataSourceTreeNode) ti.nextElement();
	    DataSourceTreeNode nchild = new DataSourceTreeNode();
	    DataSourceTreeNode ochild = null;
	    if (oti!= null && oti.hasMoreElements()) {
		ochild = (DataSourceTreeNode) oti.nextElement();
	    }
	    new_node.add( nchild );
	    synchronize(comp, child , nchild, ochild);
	}
    }

    /**
     * Keeps existing cell pairs whose names still match a column, in their current order, drops
     * the rest, and then appends new columns in meta order. For example, cells A,B,C with columns
     * C,D,A become A,C,D. Each column name is used once, so a second cell with the same name is
     * dropped.
     */
    public void updateRecordAndHeader(JCHiGridNode hdata, MetaDataModel mdata) {
	Vector record_cells = hdata.getRowFormat(2).getDataFormats();

	// No record cells means nothing to merge, so a plain rebuild of header and record formats is
	// done instead.
	if (record_cells.size()==0) {
	    resetRecordAndHeader(hdata, mdata, false);
	    return;
	}

	int num_of_cols = 0;
	try {
	    num_of_cols = mdata.getColumnCount();
	} catch (Exception ex) {
	    ex.printStackTrace();
	}

	Vector header_cells = hdata.getRowFormat(0).getDataFormats();
	Vector new_record_cells = new Vector(num_of_cols);
	Vector new_header_cells = new Vector(num_of_cols);

	String[] meta_column_names = new String[num_of_cols];

	try {
	    for (int i=0; i<num_of_cols; i++) {
		meta_column_names[i] =  new String(mdata.getColumnIdentifier(i));
	    }
	} catch (Exception ex) {
	    ex.printStackTrace();
	}



	Enumeration enumHeader = header_cells.elements();
	Enumeration enumRecord = record_cells.elements();
	while (enumRecord.hasMoreElements()) {
	    CellFormat record_cell = (CellFormat)enumRecord.nextElement();
	    // The header list is read in step with the record list, so it must have at least as many
	    // cells.
	    CellFormat header_cell = (CellFormat)enumHeader.nextElement();
	    String name = record_cell.getName();
	    for (int i=0; i<num_of_cols; i++) {
		if ( name.equals(meta_column_names[i]) ) {
		    meta_column_names[i] = null;
		    new_record_cells.addElement(record_cell);
		    new_header_cells.addElement(header_cell);
		    break;
		}
	    }
	}
	for (int i=0; i<num_of_cols; i++) {
	    if (meta_column_names[i] != null) {
		addRecordAndHeader(new_record_cells, new_header_cells, hdata, mdata, i);
	    }
	}
	hdata.getRowFormat(2).setDataFormats(new_record_cells);
	hdata.getRowFormat(0).setDataFormats(new_header_cells);
    }

    /**
     * Polls every 500 ms until the editor is no longer closed, then shows the tips once. The loop
     * also ends if another thread sets tipsShowed first.
     */
    class ThreadTipsDialog implements Runnable {
	public void run() {
	    while (!tipsShowed) {
		if (!isClosed()) {
		    showTipsDialog();
		    break;
		} else {
		    try { Thread.sleep(500); } catch (Exception e) { }
		}
	    }
	}

	/**
	 * The modal dialog blocks this thread until it closes. The user's checkbox choice is then
	 * saved to the same property the constructor reads.
	 */
	private void showTipsDialog() {
	    if (tipsShowed) {
		return;
	    }
	    tipsShowed = true;
	    TipsDialog tipsDialog = new TipsDialog(null, LocaleBundle.string("Tips on Property Editor/Customizer"));
	    String tip = LocaleBundle.string("tips_on_customizer")+LocaleBundle.string("tips_on_customizer2");
	    tipsDialog.setShowTipsAtStart(true);
	    tipsDialog.setMessage(tip);
	    tipsDialog.setModal(true);
	    tipsDialog.pack();
	    tipsDialog.setVisible(true);
	    boolean v = tipsDialog.getShowTipsAtStart();
	    JClassInfo.setProperty("higrid", "higrid_bean_component.customizer.show_tips_at_start", (new Boolean(v)).toString());
	    tipsDialog.dispose();
	}
    }
}
