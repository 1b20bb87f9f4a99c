package com.klg.jclass.higrid;

import com.klg.jclass.cell.validate.JCValidateEvent;
import com.klg.jclass.cell.validate.JCValidateListener;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataModelListener;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.TreeIterator;
import com.klg.jclass.higrid.beans.JCHiGridExternalDS;
import com.klg.jclass.util.JCEnvironment;
import com.klg.jclass.util.JCListenerList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ComponentUI;

/**
 * A grid-like component for displaying master-detail hierarchical datamodels.
 */
public class HiGrid
        extends JComponent
        implements ComponentListener, JCValidateListener {

    static final long serialVersionUID = 2547033485726164720L;
/*
 * Properties
 */
    // Row Selection Modes
    /** Appropriate for a table node. This is the default. */
    public static final int ROW_SELECT_ANY = 0;
    /** Appropriate for a node directly under the root node. */
    public static final int ROW_SELECT_IN_SAME_LEVEL = 1;
    /** Appropriate for a parent-child relationship. */
    public static final int ROW_SELECT_IN_SAME_TABLE = 2;

    // Select Rows Types
    public static final int SELECT_ROWS_CURRENT = 0;
    public static final int SELECT_ROWS_ALL_IN_SAME_LEVEL = 1;
    public static final int SELECT_ROWS_ALL_IN_SAME_TABLE = 2;
    public static final int SELECT_ROWS_ALL = 3;

    // Delete Rows Types
    public static final int DELETE_ROWS_CURRENT = 0;
    public static final int DELETE_ROWS_SELECTED = 1;

    // Cancel Rows Types
    public static final int CANCEL_ROWS_CURRENT = 0;
    public static final int CANCEL_ROWS_SELECTED = 1;
    public static final int CANCEL_ROWS_ALL = 2;

    // Update Rows Types
    public static final int UPDATE_ROWS_CURRENT = 0;
    public static final int UPDATE_ROWS_SELECTED = 1;
    public static final int UPDATE_ROWS_ALL = 2;

    // Requery Rows Types
    public static final int REQUERY_ROWS_RECORD = 0;
    public static final int REQUERY_ROWS_RECORD_AND_DETAILS = 1;
    public static final int REQUERY_ROWS_SELECTED = 2;
    public static final int REQUERY_ROWS_SELECTED_AND_DETAILS = 3;
    public static final int REQUERY_ROWS_ALL = 4;

    // Move To Row Types
    public static final int MOVE_TO_ROW_HIGRID_FIRST = 0;
    public static final int MOVE_TO_ROW_HIGRID_PREVIOUS = 1;
    public static final int MOVE_TO_ROW_HIGRID_NEXT = 2;
    public static final int MOVE_TO_ROW_HIGRID_LAST = 3;
    public static final int MOVE_TO_ROW_TABLE_FIRST = 4;
    public static final int MOVE_TO_ROW_TABLE_PREVIOUS = 5;
    public static final int MOVE_TO_ROW_TABLE_NEXT = 6;
    public static final int MOVE_TO_ROW_TABLE_LAST = 7;
    public static final int MOVE_TO_ROW_PARENT = 8;

    // Print Format Types
    public static final int PRINT_AS_DISPLAYED = 0;
    public static final int PRINT_AS_EXPANDED = 1;
    public static final int PRINT_EXPAND_ALL = 2;

    // EditSize types
    public static final int EDIT_SIZE_TO_CELL = 0;
    public static final int EDIT_ENSURE_MINIMUM_SIZE = 1;
    public static final int EDIT_ENSURE_PREFERRED_SIZE = 2;

    // Header Tip Display Modes
    public static final int HEADER_TIP_DISPLAY_MINIMAL = 0;
    public static final int HEADER_TIP_DISPLAY_LIKE_REPEAT_HEADER = 1;
    public static final int HEADER_TIP_DISPLAY_ALWAYS = 2;

    public static final int INITIAL_NODE_WIDTH = 20;
    public static final int INITIAL_EDIT_STATUS_WIDTH = 20;
    public static final int INITIAL_LEVEL_INDENT = 25;
    public static final int INITIAL_EXTRA_WIDTH = 10;

    protected static final int NODE_INDICATOR_CELL = -10;
    protected static final int EDITSTATUS_INDICATOR_CELL = -11;
    protected static final int NUMBER_OF_INDICATOR_CELLS = 2; // node + status
    protected static final int FIRST_EDITABLE_COLUMN = 0;
    private boolean firstLayout = true;
    //
    // Private members
    //
    protected Controller controller = null;
    protected LookupTable lookupTable = null;
    private JPanel horizontalPanel;
    private JPanel verticalPanel;
    private JPanel cornerPanel;
    private GridScrollbar horizontalScrollbar;
    private GridScrollbar verticalScrollbar;
    private FormatTree formatTree = null;
    private RowTree rowTree = null;
    /** Folder icon style for this grid. */
    protected FolderIconStyle folderIconStyle = null;
    private DataModel dataModel = null;
    private GridArea gridArea = null;
    protected DataModelListener dataModelListener = null;
    protected boolean autoEdit = false;
    protected boolean batched = false;
    protected boolean beep = true;
    protected boolean connectionsVisible = true;
    protected Cursor defaultCursor = null;
    protected boolean editable = true;
    protected boolean editorHidden = false;
    protected int extraWidth = 0;
    protected boolean headerTipVisible;
    protected int headerTipDisplay;
    protected boolean rowHeightResizingAll = false;
    protected boolean sortIconsVisible = true;
    protected boolean trackCursor = true;
    protected int verticalScrollbarConstraints = SwingConstants.EAST;
    protected int horizontalScrollbarConstraints = SwingConstants.SOUTH;
    protected Border editorBorder = null;
    protected CellStyleModel headerCellStyle = null;
    protected CellStyleModel recordCellStyle = null;
    protected CellStyleModel footerCellStyle = null;
    protected CellStyleModel beforeDetailsCellStyle = null;
    protected CellStyleModel afterDetailsCellStyle = null;
    protected boolean scrollOnMoveEvent = true;
    private boolean levelIndented = true;
    private int nodeWidth = INITIAL_NODE_WIDTH;
    private int editStatusWidth = INITIAL_EDIT_STATUS_WIDTH;
    protected HiGridErrorHandler errorHandler = null;
    protected HiGridColumnSelectionListener columnSelectionHandler = null;
    // Event Handlers
    protected JCListenerList hiGridColumnSelectionListeners = null;
    protected JCListenerList hiGridErrorListeners = null;
    protected JCListenerList hiGridExpansionListeners = null;
    protected JCListenerList hiGridFormatNodeListeners = null;
    protected JCListenerList hiGridMoveCellListeners = null;
    protected JCListenerList hiGridPrintListeners = null;
    protected JCListenerList hiGridRepaintListeners = null;
    protected JCListenerList hiGridResizeCellListeners = null;
    protected JCListenerList hiGridRowSelectionListeners = null;
    protected JCListenerList hiGridSortTableListeners = null;
    protected JCListenerList hiGridTraverseListeners = null;
    protected JCListenerList hiGridUpdateListeners = null;
    protected JCListenerList hiGridValidateListeners = null;
    protected AutoTraverseCallback autoTraverseCallback = null;
    // Popup Menu Members
    protected boolean allowPopupMenu = true;
    protected EditPopupMenu popupMenu = null;
    protected boolean allowRowSelection = true;
    protected int rowSelectionMode = 0;
    // Printing Members
    /**
     * Indicates if the print grid is currently printing.
     */
    protected boolean printing = false;
    /** Member which gets set to the PrintGrid instance. */
    protected PrintGrid printGrid = null;
    /**
     * Includes folders and connections in printed output.
     */
    protected boolean printFoldersAndConnections = false;
    /**
     * Specifies how grid output is printed.
     *
     * <ul>
     * <li>PRINT_AS_DISPLAYED
     * <li>PRINT_AS_EXPANDED
     * <li>PRINT_EXPAND_ALL
     * </ul>
     */
    protected int printFormat = PRINT_AS_DISPLAYED;
    protected int[] printMetaID = null;
    /** Sort Fields. */
    protected boolean allowSorting = true;
    
    protected Comparator defaultSortable = null;
    protected Comparator sortable = null;

    protected transient boolean adviseClearAllFormats;

    // Constructors
    public HiGrid() {
        // Construction order matters: the error handler and column selection handler come first,
        // the controller before the grid area so its listeners can be attached there, and the
        // trees after the grid area.
        super();
        // Error Handler (must do this first)
        setErrorHandler(new DefaultErrorHandler(this));
        // Column Selection Handler (must do this second)
        setColumnSelectionHandler(new DefaultColumnSelectionHandler(this));
        // Controller
        setController(new Controller(this));
        // Events to listen for
        setDataModelListener(new DefaultDataModelListener(this));
        // Lookup Table
        setLookupTable(new LookupTable(this));
        // Print Grid
        setPrintGrid(new PrintGrid12(this));

        // Sorting
        defaultSortable = new DefaultSortable();
        sortable = defaultSortable;

        // Popup Menu
        setEditPopupMenu(new EditPopupMenu(this));
        // Scrollbars
        verticalScrollbar = new GridScrollbar(this, JScrollBar.VERTICAL);
        horizontalPanel = new JPanel();
        horizontalPanel.setLayout(new BorderLayout());
        verticalPanel = new JPanel();
        verticalPanel.setLayout(new BorderLayout());
        horizontalScrollbar = new GridScrollbar(this, JScrollBar.HORIZONTAL);
        cornerPanel = new JPanel();
        // The corner is a square whose sides equal the vertical bar's preferred width, matching
        // the bar thickness used in layoutGrid.
        int cornerWidth = verticalScrollbar.getComponent().getPreferredSize().width;
        cornerPanel.setPreferredSize(new Dimension(cornerWidth, cornerWidth));
        // Grid Area
        setGridArea(new GridArea(this));
        // Listen to resize events on ourself
        addComponentListener(this);
        // Rendering Styles
        setHeaderCellStyle(new DefaultHeaderCellStyle());
        setRecordCellStyle(new DefaultRecordCellStyle());
        setFooterCellStyle(new DefaultFooterCellStyle());
        setBeforeDetailsCellStyle(new DefaultBeforeDetailsCellStyle());
        setAfterDetailsCellStyle(new DefaultAfterDetailsCellStyle());
        // EditorBorder
        setEditorBorder(getDefaultEditorBorder());
        // Set Default Header Tips
        setHeaderTipVisible(true);
        setHeaderTipDisplay(HEADER_TIP_DISPLAY_MINIMAL);
        // Set Extra Width
        setExtraWidth(INITIAL_EXTRA_WIDTH);
        // Trees
        setFormatTree(new FormatTree(this));
        setRowTree(new RowTree(this));
        // Folder Icon Style
        folderIconStyle = new FolderIconStyle(this);
        // The trees and the icon style exist before the scrollbars are initialised and the UI is
        // installed.
        folderIconStyle.setStyle(1);
        verticalScrollbar.initValues();
        horizontalScrollbar.initValues();
        setDefaultCursor(Cursor.DEFAULT_CURSOR);
        // Misc
        setDoubleBuffered(true);
        setOpaque(true);

        // The UI class is registered under the key that getUIClassID returns, so that
        // UIManager.getUI in updateUI can resolve it.
        UIManager.getDefaults().put("HiGridUI", "com.klg.jclass.higrid.HiGridUI");
        setUI(HiGridUI.createUI(this));

    }

    // //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Methods
    //
    /* Add multicasting support to HiGrid */
    /** Add a HiGridColumnSelectionListener. */
    public synchronized void addHiGridColumnSelectionListener(HiGridColumnSelectionListener listener) {
        hiGridColumnSelectionListeners = JCListenerList.add(hiGridColumnSelectionListeners, listener);
    }

    /** Add a HiGridErrorListener. */
    public synchronized void addHiGridErrorListener(HiGridErrorListener listener) {
        hiGridErrorListeners = JCListenerList.add(hiGridErrorListeners, listener);
    }

    /** Add a HiGridExpansionListener. */
    public synchronized void addHiGridExpansionListener(HiGridExpansionListener listener) {
        hiGridExpansionListeners = JCListenerList.add(hiGridExpansionListeners, listener);
    }

    /** Add a HiGridFormatNodeListener. */
    public synchronized void addHiGridFormatNodeListener(HiGridFormatNodeListener listener) {
        hiGridFormatNodeListeners = JCListenerList.add(hiGridFormatNodeListeners, listener);
    }

    /** Add a HiGridMoveCellListener. */
    public synchronized void addHiGridMoveCellListener(HiGridMoveCellListener listener) {
        hiGridMoveCellListeners = JCListenerList.add(hiGridMoveCellListeners, listener);
    }

    /** Add a HiGridPrintListener. */
    public synchronized void addHiGridPrintListener(HiGridPrintListener listener) {
        hiGridPrintListeners = JCListenerList.add(hiGridPrintListeners, listener);
    }

    /** Add a HiGridRepaintListener. */
    public synchronized void addHiGridRepaintListener(HiGridRepaintListener listener) {
        hiGridRepaintListeners = JCListenerList.add(hiGridRepaintListeners, listener);
    }

    /** Add a HiGridResizeCellListener. */
    public synchronized void addHiGridResizeCellListener(HiGridResizeCellListener listener) {
        hiGridResizeCellListeners = JCListenerList.add(hiGridResizeCellListeners, listener);
    }

    /** Add a HiGridRowSelectionListener. */
    public synchronized void addHiGridRowSelectionListener(HiGridRowSelectionListener listener) {
        hiGridRowSelectionListeners = JCListenerList.add(hiGridRowSelectionListeners, listener);
    }

    /** Add a HiGridSortTableListener. */
    public synchronized void addHiGridSortTableListener(HiGridSortTableListener listener) {
        hiGridSortTableListeners = JCListenerList.add(hiGridSortTableListeners, listener);
    }

    /** Add a HiGridTraverseListener. */
    public synchronized void addHiGridTraverseListener(HiGridTraverseListener listener) {
        hiGridTraverseListeners = JCListenerList.add(hiGridTraverseListeners, listener);
    }

    /** Add a HiGridUpdateListener. */
    public synchronized void addHiGridUpdateListener(HiGridUpdateListener listener) {
        hiGridUpdateListeners = JCListenerList.add(hiGridUpdateListeners, listener);
    }

    /** Add a HiGridValidateListener. */
    public synchronized void addHiGridValidateListener(HiGridValidateListener listener) {
        hiGridValidateListeners = JCListenerList.add(hiGridValidateListeners, listener);
    }


    /** Add key listener. Repackage to contained component. */
    public void addKeyListener(java.awt.event.KeyListener l) {
        if (gridArea != null) {
            gridArea.addKeyListener(l);
        }
    }
    /** Add mouse listener. Repackage to contained component. */
    public void addMouseListener(java.awt.event.MouseListener l) {
        if (gridArea != null) {
            gridArea.addMouseListener(l);
        }
    }
    /** Add mouse motion listener. Repackage to contained component. */
    public void addMouseMotionListener(java.awt.event.MouseMotionListener l) {
        if (gridArea != null) {
            gridArea.addMouseMotionListener(l);
        }
    }

    public void addNotify() {
        super.addNotify();
    }

    protected static void addUnique(Vector v, Object object) {
        if (!v.contains(object)) {
            v.addElement(object);
        }
    }

    /**
     * Given a formatNode, calculate the width of the header, record, footer, and before and after details formats,
     * taking into account the currently set widths of all cell's which will be rendered in the format.
     */
    protected void calculateWidth(FormatNode node, int index) {
        // The incoming index is an indicator cell type (NODE_INDICATOR_CELL or
        // EDITSTATUS_INDICATOR_CELL), not a position; it is replaced here by that indicator's
        // position in the record format, or -1 when the record format has no such indicator.
        index = getIndicatorIndex(node, index);
        if (index >= 0) {
            // The position found in the record format is applied to all five row formats, so they
            // are assumed to list their indicator cells in the same order; widthChanged skips a
            // format whose indicator list is too short.
            widthChanged(node.getRecordFormat().getIndicatorFormats(), index);
            widthChanged(node.getHeaderFormat().getIndicatorFormats(), index);
            widthChanged(node.getFooterFormat().getIndicatorFormats(), index);
            widthChanged(node.getBeforeDetailsFormat().getIndicatorFormats(), index);
            widthChanged(node.getAfterDetailsFormat().getIndicatorFormats(), index);
        }
    }

    // ////////////////////////////////////////////////////////////////////////////
    // DataModel methods
    //
    /* Cancel all pending changes for the row */
    public void cancelRow(RowNode rowNode) {
        // Ignore call if not editable
        if (!isEditable()) {
            return;
        }
        if (rowNode != null) {
            DataTableModel dataTable = rowNode.getDataTableModel();
            if (dataTable != null) {
                try {
                    dataTable.cancelRowChanges(getDataModelListener(), rowNode.getBookmark());
                } catch (Exception e) {
                    fireHiGridErrorEvent(new HiGridErrorEvent(this, e));
                }
                resetRowSelection();
            }
        }
    }

    /**
     * Cancel pending changes for the rows chosen by the option.
     *
     * @param cancelOption
     *            int [0-2]
     */
    public void cancelRows(int cancelOption) {
        // Ignore call if not editable
        if (!isEditable()) {
            return;
        }
        if (popupMenu == null) {
            return;
        }
        String command = null;
        switch (cancelOption) {
            case CANCEL_ROWS_ALL:
                command = popupMenu.getCommand(8);
                break;
            case CANCEL_ROWS_SELECTED:
                // Ignore call if there are no rows selected
                if (controller.selectedRowNodes.isEmpty()) {
                    return;
                }
                command = popupMenu.getCommand(7);
                break;
            case CANCEL_ROWS_CURRENT:
            default:
                command = popupMenu.getCommand(6);
                break;
        }
        popupMenu.performCommand(command);
    }

    public boolean collapseFolder(RowNode rowNode) {
        return controller.collapseFolder(rowNode);
    }

    public void componentHidden(ComponentEvent event) {}

    public void componentMoved(ComponentEvent event) {}

    public void componentResized(ComponentEvent event) {
        layoutGrid();
        this.rowTree.setGridAreaRows();
        layoutGrid();
        refreshGridArea();
        controller.positionEditor();
        controller.showEditor(true);
    }

    public void componentShown(ComponentEvent event) {}

    //
    // Helper methods
    //
    protected String convertConstraints(int constraints) {
        String s = null;
        switch (constraints) {
            case SwingConstants.NORTH:
                s = BorderLayout.NORTH;
                break;

            case SwingConstants.SOUTH:
                s = BorderLayout.SOUTH;
                break;

            case SwingConstants.EAST:
                s = BorderLayout.EAST;
                break;

            case SwingConstants.WEST:
                s = BorderLayout.WEST;
                break;

            default:
                break;
        }
        return s;
    }

    /**
     * Creates a compound border of the color, insets and border width specified
     */
    public Border createDefaultEditorBorder(java.awt.Color color, int borderWidth, Insets margin) {
        return new CompoundBorder(new LineBorder(color, borderWidth), new EmptyBorder(margin));
    }

    /**
     * Create the tree structures used in the grid view if they do not exist yet.
     */
    public void createDefaultTrees() {
        if (dataModel == null) {
            return;
        }
        if (formatTree.getRoot() == null) {
            formatTree.createFormatTreeFromDataModel(dataModel); // creates it and assigns it
            rowTree.computeTotalWidth();
        }
        if (rowTree.getRoot() == null) {
            rowTree.createRuntimeTree(formatTree);
        }
        if (rowTree.getTopRowNode() == null) {
            rowTree.setTopRowNode((RowNode)rowTree.getRootNode().getFirstChild());
        }
        controller.positionCurrentCell();
    }

    /* Delete the selected row */
    public void deleteRow(RowNode rowNode) {
        // Ignore call if not editable
        if (!isEditable()) {
            return;
        }
        if (rowNode != null) {
            DataTableModel dataTable = rowNode.getDataTableModel();
            if (dataTable != null) {
                try {
                    dataTable.deleteRow(getDataModelListener(), rowNode.getBookmark());
                } catch (Exception e) {
                    fireHiGridErrorEvent(new HiGridErrorEvent(this, e));
                }
                resetRowSelection();
            }
        }
    }

    public void deleteRows(int deleteOption) {
        // Ignore call if not editable
        if (!isEditable()) {
            return;
        }
        if (popupMenu == null) {
            return;
        }
        String command = null;
        switch (deleteOption) {
            case DELETE_ROWS_SELECTED:
                // Ignore call if there are no rows selected
                if (controller.selectedRowNodes.isEmpty()) {
                    return;
                }

                command = popupMenu.getCommand(4);
                break;

            case DELETE_ROWS_CURRENT:
            default:
                command = popupMenu.getCommand(3);
                break;
        }
        popupMenu.performCommand(command);
    }

    /**
     * Perform cleanup tasks to remove all circular references making it ready for garbage collection.
     */
    public void dispose() {
        // Remove handlers
        if (getDataModel() != null) {
            setDataModel(null);
            setDataModelListener(null);
        }
        // Remove the controller and perform circular cleanups
        setController(null);
        // Remove the gridArea and perform circular cleanups
        setGridArea(null);
        setEditPopupMenu(null);
        // The grid area goes last among the handlers, after the controller, so there is no
        // controller left whose listeners need moving.
        ui = null;
    }

    /* Paint the tree structure */
    protected void draw(Graphics gc) {
        // Fill the clip area with the background colour first.
        gc.setColor(getBackground());
        java.awt.Rectangle rect = gc.getClipBounds();
        gc.fillRect(rect.x, rect.y, rect.width, rect.height);
        rowTree.displayRuntimeTree(gc);
        // At design time with no model, the component's name is drawn so the empty component can
        // be seen.
        if ((getDataModel() == null) && JCEnvironment.isDesignTime()) {
            java.awt.Font font = getFont();
            if (font != null) {
                gc.setFont(font);
                gc.setColor(getForeground());
                java.awt.FontMetrics fm = gc.getFontMetrics(font);
                String beanText = (this instanceof JCHiGridExternalDS)
                        ? LocaleBundle.string("JCHiGridExternalDS")
                        : LocaleBundle.string("JCHiGrid");

                gc.drawString(beanText, 0, fm.getHeight());
            }
        }
    }

    public boolean expandFolder(RowNode rowNode) {
        return controller.expandFolder(rowNode);
    }

    /* Does nothing; dispose() has to be called manually. */
    protected void finalize() throws Throwable {
    }

    /**
     * Fire a HiGridColumnSelection event
     */
    protected boolean fireHiGridColumnSelectionEvent(HiGridColumnSelectionEvent event) {
        Enumeration e = JCListenerList.elements(hiGridColumnSelectionListeners);
        while (e.hasMoreElements()) {
            HiGridColumnSelectionListener listener = (HiGridColumnSelectionListener)e.nextElement();
            switch (event.getEventType()) {
                case 1:
                    listener.selectColumn(event);
                    break;
                default:
                    break;
            }
            // Dispatch stops at the first listener that cancels a cancelable event, and false
            // tells the caller to abort the action.
            if (event.getCancelled() && event.isCancelable()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fire a HiGridError event
     */
    protected boolean fireHiGridErrorEvent(HiGridErrorEvent event) {
        Enumeration e = JCListenerList.elements(hiGridErrorListeners);
        while (e.hasMoreElements()) {
            HiGridErrorListener listener = (HiGridErrorListener)e.nextElement();
            listener.processError(event);
        }
        return true;
    }

    /**
     * Fires an event indication an HiGridExpansion. This event gets fired before or after the the folder subtree is
     * cleared.
     */
    protected boolean fireHiGridExpansionEvent(HiGridExpansionEvent event) {
        Enumeration e = JCListenerList.elements(hiGridExpansionListeners);
        while (e.hasMoreElements()) {
            HiGridExpansionListener listener = (HiGridExpansionListener)e.nextElement();
            switch (event.getEventType()) {
                case 1:
                    listener.beforeExpandRow(event);
                    break;
                case 2:
                    listener.beforeCollapseRow(event);
                    break;
                case 3:
                    listener.afterExpandRow(event);
                    break;
                case 4:
                    listener.afterCollapseRow(event);
                    break;
                default:
                    break;
            }
            if (event.getCancelled() && event.isCancelable()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fires an event indicating when any HiGridFormatNode event occurs. This event gets fired before or after a
     * HiGridFormatNode is reset.
     */
    protected boolean fireHiGridFormatNodeEvent(HiGridFormatNodeEvent event) {
        Enumeration e = JCListenerList.elements(hiGridFormatNodeListeners);
        while (e.hasMoreElements()) {
            HiGridFormatNodeListener listener = (HiGridFormatNodeListener)e.nextElement();
            switch (event.getEventType()) {
                case 1:
                    listener.beforeCreateFormatNodeContents(event);
                    break;
                case 2:
                    listener.afterCreateFormatNodeContents(event);
                    break;
                default:
                    break;
            }
            if (event.getCancelled() && event.isCancelable()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fires an event indicating when any move cell event occurs. This event gets fired before or after a cell move.
     */
    protected boolean fireHiGridMoveCellEvent(HiGridMoveCellEvent event) {
        Enumeration e = JCListenerList.elements(hiGridMoveCellListeners);
        while (e.hasMoreElements()) {
            HiGridMoveCellListener listener = (HiGridMoveCellListener)e.nextElement();
            switch (event.getEventType()) {
                case 1:
                    listener.beforeMoveColumn(event);
                    break;
                case 2:
                    listener.afterMoveColumn(event);
                    break;
                default:
                    break;
            }
            if (event.getCancelled() && event.isCancelable()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fire a HiGridPrinter Event.
     *
     * If no listeners are registered, the page footer is printed by the print grid itself.
     */
    protected void fireHiGridPrintEvent(HiGridPrintEvent event) {
        Enumeration e = JCListenerList.elements(hiGridPrintListeners);
        boolean noHandlers = !e.hasMoreElements();
        // Without print listeners, event type 2002 still gets a default page footer from the print
        // grid; header and end events are then dropped.
        if (noHandlers && (event.getEventType() == 2002) && (getPrintGrid() != null)) {
            getPrintGrid().printPageFooter(event);
        }
        while (e.hasMoreElements()) {
            HiGridPrintListener listener = (HiGridPrintListener)e.nextElement();
            switch (event.getEventType()) {
                case 2001:
                    listener.printPageHeader(event);
                    break;
                case 2002:
                    listener.printPageFooter(event);
                    break;
                case 2003:
                    listener.printEnd(event);
                    break;
                default:
                    break;
            }
        }
    }

    /* Fire a HiGridRepaint event */
    protected boolean fireHiGridRepaintEvent(HiGridRepaintEvent event) {
        Enumeration e = JCListenerList.elements(hiGridRepaintListeners);
        while (e.hasMoreElements()) {
            HiGridRepaintListener listener = (HiGridRepaintListener)e.nextElement();
            switch (event.getEventType()) {
                case 1:
                    listener.beforeRepaintRow(event);
                    break;
            }
        }
        return true;
    }

    /**
     * Fires an event indicating when a row has been resized. This event gets fired before or after a row has been
     * resized.
     */
    protected boolean fireHiGridResizeCellEvent(HiGridResizeCellEvent event) {
        Enumeration e = JCListenerList.elements(hiGridResizeCellListeners);
        while (e.hasMoreElements()) {
            HiGridResizeCellListener listener = (HiGridResizeCellListener)e.nextElement();
            switch (event.getEventType()) {
                case 1:
                    listener.beforeResizeRow(event);
                    break;
                case 2:
                    listener.beforeResizeColumn(event);
                    break;
                case 3:
                    listener.afterResizeRow(event);
                    break;
                case 4:
                    listener.afterResizeColumn(event);
                    break;
                default:
                    break;
            }
            if (event.getCancelled() && event.isCancelable()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fires an event indicating when a row has been selected. This event gets fired before or after a row is selected.
     */
    protected boolean fireHiGridRowSelectionEvent(HiGridRowSelectionEvent event) {
        Enumeration e = JCListenerList.elements(hiGridRowSelectionListeners);
        while (e.hasMoreElements()) {
            HiGridRowSelectionListener listener = (HiGridRowSelectionListener)e.nextElement();
            switch (event.getEventType()) {
                case 1:
                    listener.beforeSelectRow(event);
                    break;
                case 2:
                    listener.afterSelectRow(event);
                    break;
                default:
                    break;
            }
            if (event.getCancelled() && event.isCancelable()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fires an event indicating when a table has been sorted. This event gets fired before or after a table has been
     * sorted.
     */
    protected boolean fireHiGridSortTableEvent(HiGridSortTableEvent event) {
        Enumeration e = JCListenerList.elements(hiGridSortTableListeners);
        while (e.hasMoreElements()) {
            HiGridSortTableListener listener = (HiGridSortTableListener)e.nextElement();
            switch (event.getEventType()) {
                case 1:
                    listener.beforeSortTable(event);
                    break;
                case 2:
                    listener.afterSortTable(event);
                    break;
                default:
                    break;
            }
            if (event.getCancelled() && event.isCancelable()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fires an event indicating when an HiGrid has been traversed. This event gets fired after a cell has been
     * traversed.
     */
    protected boolean fireHiGridTraverseEvent(HiGridTraverseEvent event) {
        Enumeration e = JCListenerList.elements(hiGridTraverseListeners);
        while (e.hasMoreElements()) {
            HiGridTraverseListener listener = (HiGridTraverseListener)e.nextElement();
            switch (event.getEventType()) {
                case 1:
                    listener.afterTraverse(event);
                    break;
                default:
                    break;
            }
            if (event.getCancelled() && event.isCancelable()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fire HiGrid Update events.
     */
    protected boolean fireHiGridUpdateEvent(HiGridUpdateEvent event) {
        Enumeration e = JCListenerList.elements(hiGridUpdateListeners);
        while (e.hasMoreElements()) {
            HiGridUpdateListener listener = (HiGridUpdateListener)e.nextElement();
            switch (event.getEventType()) {
                case 1:
                    listener.afterResetFormatData(event);
                    break;
                case 2:
                    listener.afterResetHiGridData(event);
                    break;
                case 3:
                    listener.afterCreateRow(event);
                    break;
                default:
                    break;
            }
            if (event.getCancelled() && event.isCancelable()) {
                return false;
            }
        }
        return true;
    }

    public void generateError() {
        try {
            if (getDataModel() != null) {
                getCurrentRowNode().getDataTableModel()
                        .getResultData(getCurrentRowNode().getBookmark(), "Unknown Field");
            }
        } catch (Exception e) {
            fireHiGridErrorEvent(new HiGridErrorEvent(this, e));
        }
    }

    /**
     * Gets the afterDetailsCellStyle property.
     *
     * @see #setAfterDetailsCellStyle
     */
    public CellStyleModel getAfterDetailsCellStyle() {
        return this.afterDetailsCellStyle;
    }

    public AutoTraverseCallback getAutoTraverseCallback() {
        return autoTraverseCallback;
    }

    /**
     * Gets the beforeDetailsCellStyle property.
     *
     * @see #setBeforeDetailsCellStyle
     */
    public CellStyleModel getBeforeDetailsCellStyle() {
        return this.beforeDetailsCellStyle;
    }
    /**
     * Returns the data at the specified cell.
     *
     * @param cell
     *            CellPosition which must point to a data cell
     */
    public Object getCellData(CellPosition cell) {
        Object data = null;

        // A null CellPosition or an indicator column causes NPEs; catch them.
        try {
            RowNode rowNode = cell.getRowNode();
            String name = cell.getCellFormat().getName();
            DataTableModel dataTable = rowNode.getDataTableModel();
            if (dataTable != null) {
                try {
                    data = dataTable.getResultData(rowNode.getBookmark(), name);
                } catch (DataModelException e) {
                    return null;
                }
            }
        } catch (NullPointerException e) {
           return null;
        }
        return data;
    }

    /**
     * Returns the CellPosition for the given point.
     *
     * @param point
     *            the point to look up
     * @return the CellPosition at the point
     */
    public CellPosition getCellPositionFromPoint(java.awt.Point point) {
        NullGraphics nullgc = controller.getCellFromXY(point);
        return nullgc.cell;
    }
    /**
     * Gets the cells style attribute of the HiGrid
     *
     * @param rowFormatType
     *            RowFormat Object Types are defined in RowFormat
     * @return The cellStyle value
     */
    public CellStyleModel getCellStyle(int rowFormatType) {
        CellStyleModel cellStyle = null;
        switch (rowFormatType) {
            case 1:
                cellStyle = getRecordCellStyle();
                break;
            case 2:
                cellStyle = getHeaderCellStyle();
                break;
            case 3:
                cellStyle = getFooterCellStyle();
                break;
            case 4:
                cellStyle = getBeforeDetailsCellStyle();
                break;
            case 5:
                cellStyle = getAfterDetailsCellStyle();
                break;
            default:
                // Valid types are 1 to 5 (record, header, footer, before details, after details);
                // any other value throws.
                throw new IllegalArgumentException();
        }
        return cellStyle;
    }

    /**
     * Access method for the columnSelectionHandler property.
     *
     * @return the current value of the columnSelectionHandler property
     */
    public HiGridColumnSelectionListener getColumnSelectionHandler() {
        return columnSelectionHandler;
    }

    public Controller getController() {
        return controller;
    }

    /**
     * Gets the currentCell will return null if there are no rows in the grid.
     *
     * @return the current cell
     */
    protected CellPosition getCurrentCell() {
        return controller.getCurrentCell();
    }

    /**
     * Gets the currentCellPosition which will return null if there are no rows in the grid.
     *
     * @return CellPosition The clone of currentCellPosition
     */
    public CellPosition getCurrentCellPosition() {
        CellPosition cell = controller.getCurrentCell();
        // A copy is returned so callers cannot move the current cell by changing the result.
        return (cell == null) ? null : (CellPosition)cell.clone();
    }
    /**
     * Gets the currentRowNode which will return null if there are no rows in the grid.
     *
     * @return The currentRowNode value
     */
    public RowNode getCurrentRowNode() {
        CellPosition cell = controller.getCurrentCell();
        if (cell != null) {
            return cell.row;
        } else {
            return null;
        }
    }
    /**
     * Gets the dataModel property.
     *
     * @see #setDataModel
     */
    public DataModel getDataModel() {
        return dataModel;
    }
    /**
     * Returns the handler for the event listener.
     *
     * @return the data model listener
     */
    public DataModelListener getDataModelListener() {
        return dataModelListener;
    }

    public Cursor getDefaultCursor() {
        return defaultCursor;
    }

    /**
     * Creates a compound border of the default color, insets and border width.
     */
    public Border getDefaultEditorBorder() {
        return createDefaultEditorBorder(java.awt.Color.green, 2, new Insets(2, 2, 2, 2));
    }
    /**
     * Returns the default comparator used for sorting
     */
    public Comparator getDefaultSortable() {
        return defaultSortable;
    }

    /**
     * Gets the popupMenu property.
     *
     * @see #setEditPopupMenu
     */
    public EditPopupMenu getEditPopupMenu() {
        return this.popupMenu;
    }

    /**
     * Returns the width of the edit status indicator cell.
     */
    public int getEditStatusWidth() {
        return editStatusWidth;
    }

    /**
     * Returns the editor border.
     */
    public Border getEditorBorder() {
        return editorBorder;
    }

    /**
     * Access method for the errorHandler property.
     *
     * @return the current value of the errorHandler property
     */
    public HiGridErrorHandler getErrorHandler() {
        return errorHandler;
    }

    /**
     * Returns the extraWidth property
     *
     * @return int
     *
     * @see #setExtraWidth
     */
    public int getExtraWidth() {
        return extraWidth;
    }

    /**
     * Retrieve a folder icon.
     *
     * @param type
     *            the folder icon type
     */
    public Image getFolderIcon(int type) {
        return folderIconStyle.getFolderIcon(type);
    }

    /**
     * Return the current folder icon style.
     *
     * @return the current icon style
     */
    public int getFolderIconStyle() {
        return folderIconStyle.getStyle();
    }

    /**
     * Gets the footerCellStyle property.
     *
     * @see #setFooterCellStyle
     */
    public CellStyleModel getFooterCellStyle() {
        return this.footerCellStyle;
    }

    /**
     * Gets the formatTree property.
     *
     * @see #setFormatTree
     */
    public FormatTree getFormatTree() {
        return formatTree;
    }

    protected static java.awt.Frame getFrame(Component comp) {
        // The search starts at the parent, and null is returned when no ancestor is a Frame.
        do {
            comp = comp.getParent();
            if (comp == null) {
                return null;
            }
        } while (!(comp instanceof java.awt.Frame));

        return (java.awt.Frame)comp;
    }

    public JComponent getGridArea() {
        return this.gridArea;
    }

    /**
     * Gets the headerCellStyle property.
     *
     * @see #setHeaderCellStyle
     */
    public CellStyleModel getHeaderCellStyle() {
        return this.headerCellStyle;
    }

    /**
     * Returns the value of the DisplayHeaderTip property
     */
    public int getHeaderTipDisplay() {
        return headerTipDisplay;
    }

    /**
     * Access method for the horizontalScrollbar property.
     *
     * @return the current value of the horizontalScrollbar property
     */
    public GridScrollbar getHorizontalScrollbar() {
        return horizontalScrollbar;
    }

    /**
     * Returns an integer for use in the BorderLayout manager. Values are one of SwingConstants.NORTH,
     * SwingConstants.SOUTH, SwingConstants.EAST, or SwingConstants.WEST
     *
     * @return The horizontalScrollbarConstraints value
     */
    public int getHorizontalScrollbarConstraints() {
        return horizontalScrollbarConstraints;
    }

    /**
     * Returns the value of the horizontalScrollbarDisplay property
     */
    public int getHorizontalScrollbarDisplay() {
        return horizontalScrollbar.getDisplay();
    }

    /**
     * Find the index of the indicator cell in the node format given its type. Returns -1 if it is not found.
     *
     * @return the index of the indicator cell which matches in type
     */
    protected int getIndicatorIndex(FormatNode formatNode, int cellType) {
        if (formatNode.getRecordFormat() == null) {
            return -1;
        }
        return getIndicatorIndex(formatNode.getRecordFormat().getIndicatorFormats(), cellType);
    }

    // Helper method
    protected int getIndicatorIndex(Vector indicatorFormats, int cellType) {
        if (indicatorFormats != null) {
            if (cellType == NODE_INDICATOR_CELL) {
                // Only the first indicator of the requested class is found; any cell type other
                // than these two constants returns -1.
                for (int i = 0; i < indicatorFormats.size(); i++) {
                    if (indicatorFormats.elementAt(i) instanceof NodeCellFormat) {
                        return i;
                    }
                }
                return -1;
            } else if (cellType == EDITSTATUS_INDICATOR_CELL) {
                for (int i = 0; i < indicatorFormats.size(); i++) {
                    if (indicatorFormats.elementAt(i) instanceof EditStatusCellFormat) {
                        return i;
                    }
                }
                return -1;
            }
        }
        return -1;
    }

    /**
     * Returns the lookupTable property
     *
     * @return The lookupTable value
     *
     * @see #setLookupTable
     */
    public LookupTable getLookupTable() {
        return lookupTable;
    }

    /* Override to enforce a minimum size */
    public java.awt.Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * Returns the width of the node indicator cell.
     */
    public int getNodeWidth() {
        return nodeWidth;
    }

    /**
     * Returns the point of the given cell, or null if it cannot be located.
     *
     * @param cell
     *            CellPosition
     * @return the point of the cell
     */
    public java.awt.Point getPointFromCellPosition(CellPosition cell) {
        if (cell == null) {
            return null;
        }
        NullGraphics nullgc = controller.getXYFromCell(cell);
        if (nullgc.cell == null) {
            return null;
        }
        return nullgc.cell.point;
    }

    /**
     * Returns the index of the current printing column page. If not printing a multi-column page, returns zero.
     *
     * @return the index of the current printing column page
     */
    public int getPrintColumnPageIndex() {
        return (getPrintGrid() == null) ? 0 : getPrintGrid().getColumnPageIndex();
    }

    /**
     * Gets the printFormat property (int) xe The printFormat property value
     *
     * @see #setPrintFormat
     */
    public int getPrintFormat() {
        return printFormat;
    }

    /**
     * Access the print grid.
     */
    public PrintGrid12 getPrintGrid() {
        return (PrintGrid12)printGrid;
    }
    /**
     * Returns the index of the current printing row page. If not printing a multi-row page, returns zero.
     *
     * @return the index of the current printing row page
     */
    public int getPrintRowPageIndex() {
        return (getPrintGrid() == null) ? 0 : getPrintGrid().getRowPageIndex();
    }

    /**
     * returns the record cell style property value
     *
     * @return CellStyleModel
     */
    public CellStyleModel getRecordCellStyle() {
        return this.recordCellStyle;
    }

    /**
     * Returns the row index of a RowNode.
     *
     * @return The rowIndex value
     */
    public int getRowIndex(RowNode rowNode) {
        return rowTree.getRowIndex(rowNode);
    }

    /**
     * Returns the row node at the specified row index.
     *
     * @param index
     *            int
     * @return the RowNode at the index
     */
    public RowNode getRowNode(int index) {
        return rowTree.getRowNode(index);
    }

    /**
     * Find a row node with a particular bookmark.
     *
     * @param bookmark
     *            a bookmark in the RowNode we are looking for
     * @return the RowNode or null if it didn't find it
     */
    public RowNode getRowNode(long bookmark) {
        return rowTree.findRecordRowNode(null, bookmark);
    }

    /**
     * Returns the current row selection mode property value
     *
     * @return int
     * @see #setRowSelectionMode
     */
    public int getRowSelectionMode() {
        return rowSelectionMode;
    }
    /**
     * Gets the rowTree property.
     *
     * @see #setRowTree
     */
    public RowTree getRowTree() {
        return rowTree;
    }

    public Enumeration getSelectedRows() {
        return controller.getSelectedRows().elements();
    }


    /**
     * Access the current sorting function.
     */
    public Comparator getSortable() {
        return sortable;
    }

    /**
     * Returns an array of the record RowNodes in the same table as the given RowNode.
     */
    public RowNode[] getTableRowNodes(RowNode rowNode) {
        if (rowNode == null) {
            return null;
        }
        FormatNode formatNode = rowNode.getFormatNode();
        DataTableModel table = rowNode.getDataTableModel();
        if (table == null) {
            return null;
        }
        int rowCount = table.getRowCount();
        if (rowCount == 0) {
            return null;
        }
        RowNode[] rows = new RowNode[rowCount];

        // A null result means there is no first row at this level, and the method returns null,
        // the same as for an empty table.
        CellPosition firstPosition = controller.goLevelHome(rowNode);
        if (firstPosition == null) {
            return null;
        }

        rowNode = firstPosition.row;
        if (rowNode == null) {
            return null;
        }
        int i = 0;

        // The first row from goLevelHome is stored without checking its format. Later siblings are
        // stored only when they are record rows of the same format node; header, footer and detail
        // rows are skipped.
        rows[i++] = rowNode;
        while (rowNode != null) {
            rowNode = (RowNode)rowNode.getNextSibling();
            if (rowNode == null) {
                break;
            }
            if (rowNode.getRowFormat() instanceof RecordFormat) { // skip non-record rows
                // A record row with a different format node means the walk has left this table, so
                // collection stops.
                if (rowNode.getFormatNode() != formatNode) {
                    break; // went out of our table
                }
                rows[i++] = rowNode;
            }
        }
        // The array is sized from the table's row count, so its last slots stay null when fewer
        // record rows are in the tree than the table reports.
        return rows;
    }

    /**
     * Access method for the topRowIndex property.
     *
     * @return the current value of the topRowIndex property
     */
    public int getTopRowIndex() {
        return getVerticalScrollbar().getValue();
    }

    /**
     * Access method for the topRowNode property.
     *
     * @return the current value of the topRowNode property
     */
    public RowNode getTopRowNode() {
        return rowTree.getTopRowNode();
    }

    public HiGridUI getUI() {
        return (HiGridUI)(ui);
    }

    /**
     * Implement this method so that we always use the HiGridUI.
     */
    public String getUIClassID() {
        return "HiGridUI";
    }
    /**
     * Access method for the verticalScrollbar property.
     *
     * @return the current value of the verticalScrollbar property
     */
    public GridScrollbar getVerticalScrollbar() {
        return verticalScrollbar;
    }


    /**
     * Returns an integer for use in the BorderLayout manager. Values are one of SwingConstants.NORTH,
     * SwingConstants.SOUTH, SwingConstants.EAST, or SwingConstants.WEST
     *
     * @return The verticalScrollbarConstraints value
     */
    public int getVerticalScrollbarConstraints() {
        return verticalScrollbarConstraints;
    }

    /**
     * Returns the value of the verticalScrollbarDisplay property
     */
    public int getVerticalScrollbarDisplay() {
        return verticalScrollbar.getDisplay();
    }

    /* Insert a row into the table. */
    public void insertRow(RowNode rowNode) {
        // Ignore call if not editable
        if (!isEditable()) {
            return;
        }
        if (rowNode != null) {
            DataTableModel dataTable = rowNode.getDataTableModel();
            if (dataTable != null) {
                try {
                    dataTable.addRow(getDataModelListener());
                } catch (Exception e) {
                    fireHiGridErrorEvent(new HiGridErrorEvent(this, e));
                }
                resetRowSelection();
            }
        }
    }

    /**
     * Determines whether to allow a default popup menu on this HiGrid. If false, it is assumed that the Controller will
     * handle any events that would invoke the menu.
     */

    public boolean isAllowPopupMenu() {
        return allowPopupMenu;
    }

    /**
     * Access method for the allowRowSelection property.
     *
     * @return the current value of the allowRowSelection property
     */
    public boolean isAllowRowSelection() {
        return allowRowSelection;
    }

    public boolean isAllowSorting() {
        return allowSorting;
    }

    /**
     * Access method for the autoEdit property.
     *
     * @return the current value of the autoEdit property
     */
    public boolean isAutoEdit() {
        return autoEdit;
    }

    /**
     * Access method for the batched property.
     *
     * @return the current value of the batched property
     */
    public boolean isBatched() {
        return batched;
    }


    /**
     * Should the grid beep when an invalid cell value is specified
     *
     * @return The boolean value
     */
    public boolean isBeepOnInvalid() {
        return beep;
    }



    /**
     * Access method for the connectionsVisible property.
     *
     * @return the current value of the connectionsVisible property
     */
    public boolean isConnectionsVisible() {
        return connectionsVisible;
    }

    /**
     * Return true if folders and connections should be drawn.
     *
     * @return true if they should be drawn
     */
    protected boolean isDrawingFoldersAndConnections() {
        // Not drawn when printing without printFoldersAndConnections
       if (isPrinting() && !isPrintFoldersAndConnections()) {
            return false;
        }
        return true;
    }
    /**
     * Gets the editable in the HiGrid
     *
     * @return The editable value
     * @see #setEditable
     */
    public boolean isEditable() {
        return this.editable;
    }

    /**
     * Access method for the editorHidden property.
     *
     * @return the current value of the editorHidden property
     */
    public boolean isEditorHidden() {
        return editorHidden;
    }

    /**
     * Overrides the isFocusTraversable in Swing to indicate that this component can handle focus traversal.
     */
    public boolean isFocusTraversable() {
        return true;
    }
    /**
     * Access method for the headerTipVisible property.
     *
     * @return the current value of the headerTipVisible property
     */
    public boolean isHeaderTipVisible() {
        return headerTipVisible;
    }
    /**
     * Returns the current level indented property value
     *
     * @return boolean
     * @see #setLevelIndented
     */
    public boolean isLevelIndented() {
        return levelIndented;
    }

    /**
     * Accessor for instance var.
     */
    public boolean isPrintFoldersAndConnections() {
        return this.printFoldersAndConnections;
    }

    /**
     * Accessor for instance var.
     */
    public boolean isPrinting() {
        return this.printing;
    }

    protected boolean isPrintingSubsequentColumnPages() {
        return (isPrinting() && (getPrintColumnPageIndex() != 0));
    }
    public boolean isRowHeightResizingAll() {
        return rowHeightResizingAll;
    }
    /**
     * Access method for the rowtipVisible property.
     *
     * @return the current value of the rowtipVisible property
     */
    public boolean isRowtipVisible() {
        return verticalScrollbar.isRowtipVisible();
    }

    /**
     * Accessor for instance var.
     */
    public boolean isScrollOnMoveEvent() {
        return this.scrollOnMoveEvent;
    }

    /**
     * Access method for the sortIconsVisible property.
     *
     * @return the current value of the sortIconsVisible property
     */
    public boolean isSortIconsVisible() {
        return sortIconsVisible;
    }
    /**
     * Whether HiGrid should try to update the status bar and tool tip with information about the cell under the mouse.
     * False may improve performance. The default is True.
     */
    public boolean isTrackCursor() {
        return trackCursor;
    }
    /**
     * Lays out the grid area and shows, hides and sizes the scrollbars as needed.
     */
    protected void layoutGrid() {
        // The first doLayout gives gridArea a current size, which all the fit checks below rely
        // on.
        super.doLayout();
        int preferredWidth = verticalScrollbar.getComponent().getPreferredSize().width;
        // With no data model both bars are hidden, and the layout is redone after each change so
        // gridArea takes over the freed space.
        if (dataModel == null) {
            if (verticalScrollbar.isVisible()) {
                verticalScrollbar.setVisible(false);
                super.doLayout();
            }
            if (horizontalPanel.isVisible()) {
                horizontalPanel.setVisible(false);
                super.doLayout();
            }
            return;
        }
        // A grid-area row count of 0 means the row tree has not computed its visible state yet; it
        // is updated here because the vertical bar's range depends on it.
        if (rowTree.getGridAreaRows() == 0) {
            rowTree.updateGridState();
        }

        // Display mode 2 is off, 1 is always on
        boolean checkHSB = horizontalScrollbar.getDisplay() != 2;
        boolean checkVSB = verticalScrollbar.getDisplay() != 2;
        boolean alwaysHSB = horizontalScrollbar.getDisplay() == 1;
        boolean alwaysVSB = verticalScrollbar.getDisplay() == 1;
        boolean showHSB = false;
        boolean showVSB = false;
        boolean enableHSB = true;
        boolean enableVSB = true;

        java.awt.Dimension gridarea_size = gridArea.getSize();
        int displayWidth = gridarea_size.width;
        int displayHeight = gridarea_size.height;
        int prevDisplayWidth = displayWidth;
        int prevDisplayHeight = displayHeight;

        if (checkHSB) {
            enableHSB = rowTree.getGridAreaWidth() > displayWidth;
            if (enableHSB || alwaysHSB) {
                showHSB = true;
                if (!horizontalPanel.isVisible()) {
                    // The bar's thickness is taken from the vertical scrollbar's preferred width
                    // and used for both bars. Space is only subtracted when the panel is currently
                    // hidden, because a visible panel is already excluded from the grid area's
                    // size.
                    displayHeight = Math.max(0, displayHeight - preferredWidth);
                }
            } else if (horizontalPanel.isVisible()) {
                showHSB = false;
                // Hiding a bar that is visible gives its thickness back to the grid area, so the
                // vertical check below sees the taller area.
                displayHeight += preferredWidth;
            }
        }
        if (checkVSB) {
            // The vertical decision uses displayHeight after the horizontal bar's effect, so
            // showing the horizontal bar can make the vertical one necessary.
            enableVSB = rowTree.getScrollableRowsHeight() > displayHeight;
            if (enableVSB || alwaysVSB) {
                showVSB = true;
                if (!verticalScrollbar.isVisible()) {
                    displayWidth = Math.max(0, displayWidth - preferredWidth);
                }
            } else if (verticalScrollbar.isVisible()) {
                showVSB = false;
                displayWidth += preferredWidth;
            }
        }

        // Some more checks in case of interactions
        if (checkHSB && (prevDisplayWidth != displayWidth)) { // HSB adjusted
            // display pixels for VSB
            if (rowTree.getGridAreaWidth() > displayWidth || alwaysHSB) {
                if (!showHSB) {
                    showHSB = true;
                    if (!horizontalPanel.isVisible()) {
                        displayHeight = Math.max(0, displayHeight - preferredWidth);
                    }
                }
            } else if (horizontalPanel.isVisible() && showHSB) {
                showHSB = false;
                displayHeight += preferredWidth;
            }
        }
        // Same re-check in the other direction: a change in available height from the horizontal
        // pass may now require, or no longer need, the vertical bar.
        if (checkVSB && (prevDisplayHeight != displayHeight)) { // VSB adjusted
            // display pixels for HSB
            if (rowTree.getScrollableRowsHeight() > displayHeight || alwaysVSB) {
                if (!showVSB) {
                    showVSB = true;
                    if (!verticalScrollbar.isVisible()) {
                        displayWidth = Math.max(0, displayWidth - preferredWidth);
                    }
                }
            } else if (verticalScrollbar.isVisible() && showVSB) {
                showVSB = false;
                displayWidth += preferredWidth;
            }
        }
        // When both bars are visible and neither is forced on, both are dropped if the content
        // fits in the full area with both thicknesses given back. This avoids two bars that only
        // exist because of each other.
        if (showVSB && showHSB) {
            if (!alwaysHSB && !alwaysVSB) {
                // Hide both if the content fits once neither scrollbar takes up space
                if (horizontalPanel.isVisible() && verticalScrollbar.isVisible()) {
                    if (rowTree.getGridAreaWidth() <= (displayWidth + preferredWidth)
                        && rowTree.getScrollableRowsHeight() <= (displayHeight + preferredWidth)) {
                            showHSB = false;
                            showVSB = false;
                    }
                }
            }
        }

        // The first layout always re-runs the Swing layout so the panels get real sizes, even when
        // no visibility changed.
        boolean redoLayout = firstLayout;
        if (firstLayout) {
            firstLayout = false;
        }
        if (showHSB != horizontalPanel.isVisible()) { // HBar preferences changed
            horizontalPanel.setVisible(showHSB);
            if (!showHSB) {
                // Reset the scroll offset when a bar is hidden, so the content cannot stay shifted
                // with no way to scroll it back.
                horizontalScrollbar.setValue(0);
            }
            redoLayout = true;
        }
        if (showVSB != verticalScrollbar.isVisible()) { // VBar preferences changed
            verticalScrollbar.setVisible(showVSB);
            if (!showVSB) {
                // Hiding the vertical bar also resets the top row to 0 for the same reason.
                rowTree.setTopRow(0);
            }
            redoLayout = true;
        }

        if (showHSB) {
            horizontalPanel.setSize(new java.awt.Dimension(getSize().width, preferredWidth));
            // The horizontal range is the full content width against the visible grid-area width,
            // both in pixels.
            horizontalScrollbar.adjustValues(rowTree.getGridAreaWidth(),
                    gridArea.getSize().width);
            horizontalScrollbar.setSize(new java.awt.Dimension(gridArea.getSize().width, preferredWidth));
        }
        if (redoLayout) {
            // The layout is redone before sizing the vertical bar, because gridArea's height
            // depends on whether the horizontal panel is shown.
            super.doLayout();
        }

        if (showVSB) {
            // The vertical bar counts rows, not pixels: total scrollable rows against the rows
            // that fit in the grid area.
            verticalScrollbar.adjustValues(rowTree.getTotalNumberOfScrollableRows(),
                    rowTree.getGridAreaRows());
            verticalScrollbar.setSize(new java.awt.Dimension(preferredWidth, gridArea.getSize().height));
        }
        if (redoLayout) {
            super.doLayout();
        }

        if (!enableVSB) {
            // Setting all four values to 0 empties the bar's range; setEnabled on its own would
            // leave the previous range in place.
            verticalScrollbar.setValues(0, 0, 0, 0); // force disabled
        }
        verticalScrollbar.getComponent().setEnabled(enableVSB);
        if (!enableHSB) {
            horizontalScrollbar.setValues(0, 0, 0, 0);
        }

        horizontalScrollbar.getComponent().setEnabled(enableHSB);

        // Place a "corner panel" visible in the corner to fill the gap between the
        // horizontal and  vertical scrollbars if both of them are displayed.
        cornerPanel.setVisible(verticalScrollbar.isVisible() && horizontalScrollbar.isVisible());

    }

    /**
     * Helper function to make a CellPosition given a rownode and a type of indicator cell (one of NODE_INDICATOR_CELL
     * or EDITSTATUS_INDICATOR_CELL.
     */
    protected CellPosition makeCellPosition(RowNode rowNode, int cellType) {
        FormatNode formatNode = rowNode.getFormatNode();
        int index = getIndicatorIndex(formatNode, cellType);
        if (index < 0) {
            return null;
        }
        return new CellPosition(rowNode, index, true);
    }

    /**
     * Make a validate event.
     */
    protected HiGridValidateEvent makeValidateEvent(int eventID, JCValidateEvent event) {
        RowNode row = null;
        String column = "";
        CellPosition curCell = getCurrentCell();
        if (curCell != null) {
            row = curCell.row;
            column = curCell.format.getName();
        }
        try {
            // If building the event fails, the error is reported and null is returned.
            return new HiGridValidateEvent(this, eventID, event, row, column);
        } catch (DataModelException ex) {
            fireHiGridErrorEvent(new HiGridErrorEvent(this, ex));
            return null;
        }
    }

    /**
     * Move the cell editor to the given column of a record row.
     */
    public boolean moveCellEditor(RowNode rowNode, int column) {
        // Only record rows can host the editor; other rows return false without moving.
        if (rowNode.getRowFormat() instanceof RecordFormat) {
            CellPosition newPosition = new CellPosition(rowNode, column);
            if (controller.validateAndTraverse(newPosition, column, null)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Move to another row, as chosen by the option.
     *
     * @param moveToRowOption
     *            int [0 - 8]
     */
    public void moveToRow(int moveToRowOption) {
        if (popupMenu == null) {
            return;
        }
        String command = null;
        switch (moveToRowOption) {
            case MOVE_TO_ROW_HIGRID_FIRST:
                command = popupMenu.getCommand(26);
                break;
            case MOVE_TO_ROW_HIGRID_PREVIOUS:
                command = popupMenu.getCommand(27);
                break;
            case MOVE_TO_ROW_HIGRID_LAST:
                command = popupMenu.getCommand(29);
                break;
            case MOVE_TO_ROW_TABLE_FIRST:
                command = popupMenu.getCommand(31);
                break;
            case MOVE_TO_ROW_TABLE_PREVIOUS:
                command = popupMenu.getCommand(32);
                break;
            case MOVE_TO_ROW_TABLE_NEXT:
                command = popupMenu.getCommand(33);
                break;
            case MOVE_TO_ROW_TABLE_LAST:
                command = popupMenu.getCommand(34);
                break;
            case MOVE_TO_ROW_PARENT:
                command = popupMenu.getCommand(35);
                break;
            case MOVE_TO_ROW_HIGRID_NEXT:
            default:
                command = popupMenu.getCommand(28);
                break;
        }
        popupMenu.performCommand(command);
    }

    /**
     * Move to the row with the given bookmark. If that row is not present, nothing happens.
     *
     * @param bookmark
     *            the bookmark of the row
     */
    public void moveToRow(long bookmark) {
        RowNode newNode = getRowTree().findRecordRowNode(null, bookmark);
        moveToRow(newNode);
    }

    /**
     * Move to the first visible cell of the given row.
     *
     * @param newNode
     *            the row to move to
     */
    public void moveToRow(RowNode newNode) {
        if (newNode == null) {
            return;
        }
        int columnIndex = newNode.getRowFormat().getFirstVisibleCell();
        CellPosition newPosition = new CellPosition(newNode, columnIndex);
        controller.validateAndTraverse(newPosition, columnIndex, null);
    }

    /** Call this method to print the HiGrid to a printer. */
    public void print() {
        print(null, false, null);
    }

    /**
     * Call this method to print the HiGrid in the given print format.
     *
     * @param printFormat
     *            int [0 -2]
     */
    public void print(int printFormat) {
        if (popupMenu == null) {
            return;
        }
        String command = null;
        switch (printFormat) {
            case PRINT_AS_EXPANDED:
                command = popupMenu.getCommand(39);
                break;
            case PRINT_EXPAND_ALL:
                command = popupMenu.getCommand(40);
                break;
            case PRINT_AS_DISPLAYED:
            default:
                command = popupMenu.getCommand(38);
                break;
        }
        popupMenu.performCommand(command);
    }

    /** Call this method to print the HiGrid to a printer. */
    public void print(java.awt.print.PageFormat pageFormat) {
        print(null, false, pageFormat);
    }

    /** Call this method to print the HiGrid. */
    public void print(java.awt.print.PrinterJob job, boolean displayPrintDialog,
            java.awt.print.PageFormat pageFormat) {
        if (job == null) {
            job = java.awt.print.PrinterJob.getPrinterJob();
        }
        if (displayPrintDialog) {
            if (!job.printDialog()) {
                return;
            }
        }

        if (pageFormat == null) {
            pageFormat = job.defaultPage();
        }
        getPrintGrid().initialize(pageFormat);
        setPrinting(true);
        job.setPrintable(getPrintGrid(), pageFormat);
        try {
            job.print();
        } catch (Exception e) {
            fireHiGridErrorEvent(new HiGridErrorEvent(this, e));
        } finally {
            setPrinting(false);
        }
    }

    /** Call this method to print the grid, optionally with the printer settings dialog. */
    public void print(boolean displayPrintDialog) {
        print(null, displayPrintDialog, null);
    }

    /**
     * Print a preview of the grid using an instance of PrintPreview.
     */
    public void printPreview() {
        java.awt.Frame frame = getFrame(this);
        boolean useOwnFrame = false;
        if (frame == null) {
            useOwnFrame = true;
            // Without an owning Frame, a temporary one is created for the preview and disposed of
            // afterwards.
            frame = new java.awt.Frame();
        }

        PrintPreview preview = new PrintPreview(frame, LocaleBundle.string("PrintPreview"), this);
        if (preview != null) {
            preview.show();
        }

        if (useOwnFrame) {
            frame.dispose();
        }
    }

    protected void printStackTrace() {}

    /**
     * Recalculate the widths of the indicator cells of the given type in all row formats.
     */
    protected void recalculateRowFormats(int index) {
        if ((formatTree == null) || (formatTree.getRoot() == null)) {
            return;
        }
        walkFormatTree((FormatNode)formatTree.getRoot(), index);
    }

    /* Recalculate the grid and refresh the grid  and the editor.*/
    public void refresh() {
        refresh(true, true);
    }

    /**
     * The pixel variant scrolls the existing buffer by the given amount and redraws only the newly
     * exposed area. Like the other refresh variants, it does nothing while batched.
     */
    protected void refresh(int pixels) {
        if (isBatched()) {
            return;
        }
        controller.showEditor(false);
        rowTree.updateGridState();
        layoutGrid();
        refreshGridArea(pixels);
        controller.showEditor(true);
    }

    protected void refresh(RowNode oldTopRow, RowNode newTopRow, boolean scrollDown) {
        if (oldTopRow != newTopRow) {
            // The walk counts the pixels between the old and new top rows, limited by the
            // grid-area height; the sign gives the scroll direction for the partial refresh.
            PixelCountWalk w = new PixelCountWalk(newTopRow, gridArea.getSize().height, scrollDown);
            rowTree.walk(oldTopRow, w);
            refresh(scrollDown ? w.getPixelCount() : -(w.getPixelCount()));
        }
    }

    /**
     * Recalculate the grid and refresh the grid and the editor if necessary.
     *
     * @param rebuildDoubleBuffer
     *            flag if the grid needs to be rebuilt
     */
    protected void refresh(boolean rebuildDoubleBuffer) {
        refresh(rebuildDoubleBuffer, true);
    }

    /**
     * Recalculate the grid and refresh the grid if necessary.
     *
     * @param rebuildDoubleBuffer
     *            flag if the grid needs to be rebuilt
     * @param positionEditor
     *            flag if the editor needs to be repositioned
     */
    protected void refresh(boolean rebuildDoubleBuffer, boolean positionEditor) {
        // While batched, every refresh is skipped; setBatched(false) refreshes once and
        // re-initialises the editor.
        if (isBatched()) {
            return;
        }
        controller.showEditor(false);
        // Without a rebuild only a repaint is requested, so layout and grid state are not
        // recalculated.
        if (rebuildDoubleBuffer) {
            rowTree.updateGridState();
            layoutGrid();
            refreshGridArea();
        } else {
            gridArea.repaint();
        }
        if (positionEditor) {
            controller.positionEditor();
        }
        controller.showEditor(true);
    }

    /* Refresh the given cell without flushing the double buffer. */
    protected void refreshCell(CellPosition cell) {
        NullGraphics nullgc = controller.getXYFromCell(cell);

        // When the operation did not finish, the cell could not be placed (for example, it is off
        // screen), and nothing is repainted.
        if (!nullgc.finishedOperation) {
            return;
        }

        // note that nullgc.cell.point has the cell's top-left coordinate
        // but nullgc.cell (stored within itself!) has the cell's rect

        cell = nullgc.cell;
        // Use width and height for better repainting
        java.awt.Rectangle rect = cell.format.getTotalArea();
        refreshGridArea(cell.point.x, cell.point.y, rect.width, rect.height);

    }

    protected void refreshChildrenRows(RowNode firstRow) {
        if (firstRow == null) {
            refresh();
            return;
        }

        RowNode row = (RowNode)firstRow.getParent();
        // A row whose parent is the root, or a row with no parent, has no parent row to refresh
        // below, so the whole grid is refreshed.
        if ((row == null) || (row.getParent() == null)) {
            refresh();
            return;
        }

        NullGraphics nullgc = controller.getXYFromCell(makeCellPosition(row, NODE_INDICATOR_CELL));
        if (nullgc.finishedOperation) {
            // The repaint starts just below the parent row and runs to the bottom of the grid
            // area.
            int firstRowOffset = nullgc.cell.point.y + row.getHeight();
            refreshRows(firstRowOffset, gridArea.getSize().height - firstRowOffset);
        } else {
            refresh();
        }
    }

    /* Refresh the edit status cell of the given cell's row. */
    protected void refreshEditStatus(CellPosition cell, boolean refresh) {
        if (refresh && (cell != null)) {
            refreshEditStatus(cell.row);
        }
    }

    protected void refreshEditStatus(RowNode row) {
        CellPosition statusCell = makeCellPosition(row, EDITSTATUS_INDICATOR_CELL);
        // If the cell is off-screen when we try to repaint, the repaint is ignored.
        if (statusCell != null) {
            refreshCell(statusCell);
        }
    }

    /* Refresh the grid area. */
    protected void refreshGridArea() {
        gridArea.refresh();
        gridArea.repaint();
    }

    protected void refreshGridArea(int pixels) {
        gridArea.refresh(pixels);
        gridArea.repaint();
    }
    protected void refreshGridArea(int x, int y, int width, int height) {
        gridArea.refresh(x, y, width, height);
        // gridArea.refresh takes content coordinates, while repaint takes component coordinates,
        // so x is shifted by the horizontal scroll offset first.
        x -= getHorizontalScrollbar().getValue(); // need coords for repaint()
        gridArea.repaint(x, y, width, height);
    }

    protected void refreshRow(RowNode row) {
        NullGraphics nullgc = controller.getXYFromCell(makeCellPosition(row, NODE_INDICATOR_CELL));

        if (nullgc.finishedOperation) {
            refreshRows(nullgc.cell.point.y, row.getHeight());
        }
    }

    /** Possibly refresh just this row, and certainly, all rows after it. */
    protected void refreshRowAndBelow(RowNode row, int currentState) {
        // use vertical scrollbar's value (not the actual top row node) for
        // calculating widths in case the top row node's rect is bad
        int topRow = verticalScrollbar.getValue();
        // State 1 closes the folder and state 0 opens it; any other value throws.
        if (currentState == 1) {
            rowTree.closeFolder(row);
        } else if (currentState == 0) {
            rowTree.openFolder(row);
        } else {
            throw new HiGridException("Bad current state: " + currentState + " for rowNode " + row);
        }

        // When the top row moved, every visible row has shifted, and a full refresh is needed
        // instead of a partial one.
        if (topRow != verticalScrollbar.getValue()) { // need to scroll
            refresh();
        } else {
            NullGraphics nullgc = controller.getXYFromCell(makeCellPosition(row, NODE_INDICATOR_CELL));
            if (nullgc.finishedOperation) {
                // refresh the bottom half only
                refreshRows(nullgc.cell.point.y, gridArea.getSize().height - nullgc.cell.point.y);
            }
        }
    }

    protected void refreshRowWithoutEditor(RowNode row) {
        NullGraphics nullgc = controller.getXYFromCell(makeCellPosition(row, NODE_INDICATOR_CELL));
        if (nullgc.finishedOperation) {
            refreshRowsWithoutEditor(nullgc.cell.point.y, row.getHeight());
        }
    }

    protected void refreshRows(int top, int height) {
        controller.showEditor(false);
        refreshRowsWithoutEditor(top, height);
        controller.positionEditor();
        controller.showEditor(true);
    }

    protected void refreshRowsWithoutEditor(int top, int height) {
        java.awt.Dimension gridarea_size = gridArea.getSize();
        // The repaint width is the larger of the content width and the viewport width, so rows
        // wider than the view are also covered.
        refreshGridArea(0, top, Math.max(rowTree.getGridAreaWidth(), gridarea_size.width), height);
    }

    /* Remove Multicasting Support from HiGrid */
    public synchronized void removeHiGridColumnSelectionListener(HiGridColumnSelectionListener listener) {
        hiGridColumnSelectionListeners = JCListenerList.remove(hiGridColumnSelectionListeners, listener);
    }

    public synchronized void removeHiGridErrorListener(HiGridErrorListener listener) {
        hiGridErrorListeners = JCListenerList.remove(hiGridErrorListeners, listener);
    }

    public synchronized void removeHiGridExpansionListener(HiGridExpansionListener listener) {
        hiGridExpansionListeners = JCListenerList.remove(hiGridExpansionListeners, listener);
    }

    public synchronized void removeHiGridFormatNodeListener(HiGridFormatNodeListener listener) {
        hiGridFormatNodeListeners = JCListenerList.remove(hiGridFormatNodeListeners, listener);
    }

    public synchronized void removeHiGridMoveCellListener(HiGridMoveCellListener listener) {
        hiGridMoveCellListeners = JCListenerList.remove(hiGridMoveCellListeners, listener);
    }

    public synchronized void removeHiGridPrintListener(HiGridPrintListener listener) {
        hiGridPrintListeners = JCListenerList.remove(hiGridPrintListeners, listener);
    }

    public synchronized void removeHiGridRepaintListener(HiGridRepaintListener listener) {
        hiGridRepaintListeners = JCListenerList.remove(hiGridRepaintListeners, listener);
    }

    public synchronized void removeHiGridResizeCellListener(HiGridResizeCellListener listener) {
        hiGridResizeCellListeners = JCListenerList.remove(hiGridResizeCellListeners, listener);
    }

    public synchronized void removeHiGridRowSelectionListener(HiGridRowSelectionListener listener) {
        hiGridRowSelectionListeners = JCListenerList.remove(hiGridRowSelectionListeners, listener);
    }

    public synchronized void removeHiGridSortTableListener(HiGridSortTableListener listener) {
        hiGridSortTableListeners = JCListenerList.remove(hiGridSortTableListeners, listener);
    }

    public synchronized void removeHiGridTraverseListener(HiGridTraverseListener listener) {
        hiGridTraverseListeners = JCListenerList.remove(hiGridTraverseListeners, listener);
    }

    public synchronized void removeHiGridUpdateListener(HiGridUpdateListener listener) {
        hiGridUpdateListeners = JCListenerList.remove(hiGridUpdateListeners, listener);
    }

    public synchronized void removeHiGridValidateListener(HiGridValidateListener listener) {
        hiGridValidateListeners = JCListenerList.remove(hiGridValidateListeners, listener);
    }

    /** Remove key listener. Repackage to contained component. */
    public void removeKeyListener(java.awt.event.KeyListener l) {
        if (gridArea != null) {
            gridArea.removeKeyListener(l);
        }
    }

    /** Remove mouse listener. Repackage to contained component. */
    public void removeMouseListener(java.awt.event.MouseListener l) {
        if (gridArea != null) {
            gridArea.removeMouseListener(l);
        }
    }

    /** Remove mouse motion listener. Repackage to contained component. */
    public void removeMouseMotionListener(java.awt.event.MouseMotionListener l) {
        if (gridArea != null) {
            gridArea.removeMouseMotionListener(l);
        }
    }
    /**
     * Remove any old references for garbage collection
     */
    protected void removeOldReferences() {
        if (horizontalScrollbar != null) {
            horizontalScrollbar.removeOldReferences();
        }
        if (verticalScrollbar != null) {
            verticalScrollbar.removeOldReferences();
        }
    }
    /* Requery the selected row */
    public void requeryRow(RowNode rowNode) {
        if (rowNode != null) {
            DataTableModel dataTable = rowNode.getDataTableModel();
            if (dataTable != null) {
                try {
                    dataTable.requeryRow(getDataModelListener(), rowNode.getBookmark());
                } catch (Exception e) {
                    fireHiGridErrorEvent(new HiGridErrorEvent(this, e));
                }
                resetRowSelection();
            }
        }
    }

    /**
     * Requery row(s), as chosen by the option.
     *
     * @param requeryOption
     *            int [0 - 4 ]
     */
    public void requeryRows(int requeryOption) {
        if (popupMenu == null) {
            return;
        }
        String command = null;
        switch (requeryOption) {
            case REQUERY_ROWS_ALL:
                command = popupMenu.getCommand(15);
                break;
            case REQUERY_ROWS_RECORD_AND_DETAILS:
                command = popupMenu.getCommand(11);
                break;
            case REQUERY_ROWS_SELECTED:
                // Ignore call if there are no rows selected
                if (controller.selectedRowNodes.isEmpty()) {
                    return;
                }
                command = popupMenu.getCommand(12);
                break;
            case REQUERY_ROWS_SELECTED_AND_DETAILS:
                // Ignore call if there are no rows selected
                if (controller.selectedRowNodes.isEmpty()) {
                    return;
                }
                command = popupMenu.getCommand(13);
                break;
            case REQUERY_ROWS_RECORD:
            default:
                command = popupMenu.getCommand(10);
                break;
        }
        popupMenu.performCommand(command);
    }

    /**
     * Recreate the format tree from the current data model.
     */
    public void resetDesignTimeGrid() {
        formatTree.createFormatTreeFromDataModel(dataModel);
    }

    /** Reset the current row selection. */
    public void resetRowSelection() {
        resetRowSelection(true);
    }

    public void resetRowSelection(boolean refresh) {
        controller.resetRowSelection(refresh);
    }

    /**
     * Regenerate grid runtime structures with a (new) DataModel which is assigned. The new grid will attempt to
     * position on the data model's current row, or failing that, on one of its ancestors.
     */
    public void resetRunTimeGrid() {
        // The editor is hidden and the current cell cleared while the old row and format trees
        // still exist, because both steps read them.
        controller.showEditor(false); // needs the meta and row tree
        controller.setCurrentCell(null); // also needs the meta and row tree
        rowTree.setTopRowNode(null);
        formatTree.resetRuntimeInfo(); // easiest way to reset it
        rowTree.createRuntimeTree(formatTree);
        // Repositioning only happens when a model exists and the new row tree has at least one
        // row. Otherwise only the horizontal offset is reset.
        if ((getDataModel() != null) && (rowTree.getRoot() != null) && (rowTree.getRootNode().getChildCount() > 0)) {
            RowNode rowToTry = null;
            // At design time the model's current bookmark is ignored, and the grid starts at the
            // top.
            if (!JCEnvironment.isDesignTime()) {
                rowToTry = rowTree.findRecordRowNode(null, dataModel.getCurrentGlobalBookmark());
                if (rowToTry == null) { // fall back to the nearest ancestor row
                    DataTableModel globalTable = dataModel.getCurrentGlobalTable();
                    if (globalTable != null) {
                        java.util.Vector v = new java.util.Vector();
                        globalTable.getAncestors(v);
                        // The ancestors are searched from the end of the vector to the start; the
                        // first bookmark that has a row node in the tree is used.
                        for (int i = v.size() - 1; i >= 0; i--) {
                            rowToTry = rowTree.findRecordRowNode(null, ((Long)v.elementAt(i)).longValue());
                            if (rowToTry != null) {
                                break;
                            }
                        }
                    }
                }
            }
            if (rowToTry == null) {
                rowTree.setTopRow(0);
                controller.positionCurrentCell();
                controller.createEditor();
                controller.positionEditor();
            } else {
                // When the target is the first record row, setting top row index 0 also keeps any
                // header rows above it in view.
                if (rowToTry == rowTree.getFirstRecordRowNode()) {
                    rowTree.setTopRow(0);
                } else {
                    rowTree.setTopRow(rowToTry);
                }
                controller.repositionCurrentCell(rowToTry, false, true);
            }

        }
        horizontalScrollbar.setValue(0);

    }

    /**
     * Set the scrollbar's layout manager placement. Values are one of SwingConstants.NORTH, SwingConstants.SOUTH,
     * SwingConstants.EAST, or SwingConstants.WEST (vertical scrollbar only).
     */
    protected void resetScrollbarConstraints() {
        remove(verticalPanel);
        remove(horizontalPanel);
        verticalPanel.removeAll();
        horizontalPanel.removeAll();
        add(verticalPanel, convertConstraints(verticalScrollbarConstraints));
        verticalPanel.add(verticalScrollbar.getComponent());
        add(horizontalPanel, convertConstraints(horizontalScrollbarConstraints));
        horizontalPanel.add(horizontalScrollbar.getComponent());
        // The corner panel sits inside the horizontal panel on the same side as the vertical bar,
        // so it lines up under or over that bar.
        horizontalPanel.add(cornerPanel, convertConstraints(verticalScrollbarConstraints));
    }

    protected void resetSortIndications(long bookmark, boolean checkChildren) {
        RowNode node = getRowTree().findRecordRowNode(null, bookmark);

        resetSortIndications(node, checkChildren);
    }
    /**
     * Reset the HiGridInternalData sort indications.
     *
     * @param rowNode
     *            A row node (if null, all top level rows are reset)
     * @param checkChildren
     *            If true then sort indications are reset for the child rows as well
     */
    public void resetSortIndications(RowNode rowNode, boolean checkChildren) {
        if (rowNode == null) {
            // A null row resets every direct child of the root, recursing further only when
            // checkChildren is set.
            TreeIterator ti = ((RowNode) rowTree.getRoot()).getIterator();
            for (; ti.hasMoreElements();) {
                rowNode = (RowNode) ti.get();
                resetSortIndicationsInternal(rowNode, checkChildren);
                ti.nextElement();
            }
        } else {
            resetSortIndicationsInternal(rowNode, checkChildren);
        }
    }

    protected void resetSortIndicationsInternal(RowNode rowNode, boolean checkChildren) {
        // Only record rows carry sort data; other rows are skipped along with their subtrees.
        if (rowNode == null || !(rowNode.getRowFormat() instanceof RecordFormat)) {
            return;
        }
        HiGridInternalData internalData = (HiGridInternalData)
            rowNode.getDataTableModel().getInternalData(this);
        if (internalData != null) {
            internalData.setSortData(null);
        }

        // Recurse into the child row nodes
        if (checkChildren) {
            TreeIterator ti = rowNode.getIterator();
            for (; ti.hasMoreElements();) {
                RowNode rn = (RowNode) ti.get();
                resetSortIndicationsInternal(rn, checkChildren);
                ti.nextElement();
            }
        }
    }


    /**
     * Select row(s), as chosen by the option.
     *
     * @param selectOption
     *            int [0 - 3]
     */
    public void selectRows(int selectOption) {
        if (popupMenu == null) {
            return;
        }
        String command = null;
        switch (selectOption) {
            case SELECT_ROWS_ALL:
                command = popupMenu.getCommand(24);
                break;

            case SELECT_ROWS_ALL_IN_SAME_LEVEL:
                command = popupMenu.getCommand(22);
                break;

            case SELECT_ROWS_ALL_IN_SAME_TABLE:
                command = popupMenu.getCommand(23);
                break;

            case SELECT_ROWS_CURRENT:
            default:
                command = popupMenu.getCommand(21);
                break;
        }
        popupMenu.performCommand(command);
    }


    /**
     * Sets the afterDetailsCellStyle property.
     *
     * @see #getAfterDetailsCellStyle
     */
    protected void setAfterDetailsCellStyle(CellStyleModel cellStyle) {
        this.afterDetailsCellStyle = cellStyle;
    }

    /**
     * Determines whether to allow a default popup menu on this HiGrid. If false, it is assumed that the Controller will
     * handle any events that would invoke the menu.
     */
    public void setAllowPopupMenu(boolean allow) {
        allowPopupMenu = allow;
    }

    /**
     * Access method for the allowRowSelection property.
     *
     * @param aAllowRowSelection
     *            the new value of the allowRowSelection property
     */
    public void setAllowRowSelection(boolean aAllowRowSelection) {
        // Turning selection off clears the existing selection first, so no selected rows remain.
        if (this.allowRowSelection && !aAllowRowSelection) {
            resetRowSelection();
        }
        this.allowRowSelection = aAllowRowSelection;
    }

    public void setAllowSorting(boolean allowSorting) {
        this.allowSorting = allowSorting;
    }

    /**
     * Access method for the autoEdit property.
     *
     * @param aAutoEdit
     *            the new value of the autoEdit property
     */
    public void setAutoEdit(boolean aAutoEdit) {
        autoEdit = aAutoEdit;
    }

    public void setAutoTraverseCallback(AutoTraverseCallback autoTraverseCallback) {
        this.autoTraverseCallback = autoTraverseCallback;
    }

    /**
     * Sets the background of the grid and of the corner panel.
     */
    public void setBackground(java.awt.Color c) {
        cornerPanel.setBackground(c);
        super.setBackground(c);
    }

    /**
     * Access method for the batched property.
     *
     * @param aBatched
     *            the new value of the batched property
     */
    public void setBatched(boolean aBatched) {
        batched = aBatched;
        // If not batching then refresh editor
        if (!aBatched) {
            controller.initializeEditor();
            refresh();
        }

    }


    /**
     * Should the grid beep when an invalid cell value is specified
     *
     * @param beep
     *            The boolean value
     */
    public void setBeepOnInvalid(boolean beep) {
        this.beep = beep;
    }

    protected void setBeforeDetailsCellStyle(CellStyleModel cellStyle) {
        this.beforeDetailsCellStyle = cellStyle;
    }

    /**
     * set method for the columnSelectionHandler property.
     *
     * @param aColumnSelectionHandler
     *            the new value of the columnSelectionHandler property
     */
    public void setColumnSelectionHandler(HiGridColumnSelectionListener aColumnSelectionHandler) {
        // The old handler is removed from the listener list before it is replaced, so a handler is
        // never registered twice. In the constructor the old value is null.
        removeHiGridColumnSelectionListener(columnSelectionHandler);
        columnSelectionHandler = aColumnSelectionHandler;
        addHiGridColumnSelectionListener(columnSelectionHandler);
    }

    /**
     * Access method for the connectionsVisible property.
     *
     * @param aConnectionsVisible
     *            the new value of the connectionsVisible property
     */
    public void setConnectionsVisible(boolean aConnectionsVisible) {
        connectionsVisible = aConnectionsVisible;
        refresh();
    }

    /**
     * Sets the controller property for this grid. The controller implements the functionality of keyboard and mouse
     * input, and is registered as mouse, mouse motion and key listener.
     *
     * @param aController
     *            The controller property value
     */
    public void setController(Controller aController) {

        // Remove existing mouse and keyboard listeners if the controller for this
        // HiGrid is being changed or being disabled (null).
        removeMouseListener(controller);
        removeMouseMotionListener(controller);
        removeKeyListener(controller);

        if (controller != null) {
            // The outgoing controller's current cell and actions are cleared before it is dropped.
            controller.setCurrentCell(null);
            controller.removeAllActions();
        }

        controller = aController;

        addMouseListener(controller);
        addMouseMotionListener(controller);
        addKeyListener(controller);
    }

    /**
     * Sets the dataModel property.
     *
     * @see #getDataModel
     */
    public void setDataModel(DataModel aDataModel) {
        // Remove old data model references and listener
        removeOldReferences();
        // Treat a data model without meta data as no data model
        if ( (aDataModel == null)
        || (aDataModel.getMetaDataTree() == null)
        || (aDataModel.getMetaDataTree().getRoot() == null)) {
            aDataModel = null;
        }
        // The listener is added if there was no previous data model or the data model changed
        boolean addListener = (this.dataModel == null);

        // Attempt to use external dataModel as is.
        if ((aDataModel == null) || (aDataModel instanceof HiGridData)) {
            if (this.dataModel != null) {
                this.dataModel.removeDataModelListener(getDataModelListener());
                this.dataModel.clearDataTableTreeInternalData(HiGrid.this);
                addListener = true;
            }
            this.dataModel = aDataModel;
        } else if (aDataModel instanceof DataModel) {
            if (this.dataModel != null) {
                if (this.dataModel instanceof HiGridData) {
                    // When the current model is a wrapper, the incoming raw model is compared with
                    // the wrapped model, not with the wrapper itself.
                    if (!((HiGridData)this.dataModel).dataModel.equals(aDataModel)) {
                        this.dataModel.removeDataModelListener(getDataModelListener());
                        this.dataModel.clearDataTableTreeInternalData(HiGrid.this);
                        addListener = true;
                    }
                } else {
                    if (!this.dataModel.equals(aDataModel)) {
                        this.dataModel.removeDataModelListener(getDataModelListener());
                        this.dataModel.clearDataTableTreeInternalData(HiGrid.this);
                        addListener = true;
                    }
                }
            }

            // A new wrapper is created even when the same model is set again; the listener is then
            // not added a second time, because addListener stays false.
            this.dataModel = new HiGridData(aDataModel);
        }
        if (this.dataModel != null) {
            if (addListener) {
                this.dataModel.addDataModelListener(getDataModelListener());
            }
        }

        if (this.dataModel != null) {
            // The format tree is rebuilt before resetRunTimeGrid, because the runtime row tree is
            // created from it.
            formatTree.createFormatTreeFromDataModel(this.dataModel);
        }
        // Order matters here: runtime reset, then default trees, then refresh, which relayouts and
        // repaints.
        resetRunTimeGrid();
        createDefaultTrees();
        refresh();
    }

    /**
     * Sets the handler for the event listener.
     *
     * @param listener
     *            the data model listener
     */
    protected void setDataModelListener(DataModelListener listener) {
        dataModelListener = listener;
    }

    /**
     * Sets the default cursor from a predefined cursor type.
     */
    public void setDefaultCursor(int cursor) {
        setDefaultCursor(java.awt.Cursor.getPredefinedCursor(cursor));
    }

    public void setDefaultCursor(java.awt.Cursor cursor) {
        defaultCursor = cursor;
    }

    /**
     * Sets the popupMenu property, disposing the previous menu.
     *
     * @see #getEditPopupMenu
     */
    public void setEditPopupMenu(EditPopupMenu aEditPopupMenu) {
        if ((popupMenu != aEditPopupMenu) && (popupMenu != null)) {
            popupMenu.dispose();
        }
        popupMenu = aEditPopupMenu;
    }

    /**
     * Sets the editStatusWidth
     *
     * @param width
     *            the width of the edit status indicator cell
     */
    public void setEditStatusWidth(int width) {
        editStatusWidth = width;
        recalculateRowFormats(EDITSTATUS_INDICATOR_CELL);
        refresh();
    }

    /**
     * Sets the editable in the HiGrid
     *
     * @param editable
     *            The editable value
     * @see #isEditable
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Sets the editorBorder property (javax.swing.border.Border) xe The editorBorder property value
     */
    public void setEditorBorder(Border editorBorder) {
        this.editorBorder = editorBorder;
    }

    /**
     * Access method for the editorHidden property.
     *
     * @param aEditorHidden
     *            the new value of the editorHidden property
     */
    public void setEditorHidden(boolean aEditorHidden) {
        editorHidden = aEditorHidden;
    }

    /**
     * set method for the errorHandler property.
     *
     * @param aErrorHandler
     *            the new value of the errorHandler property
     */
    public void setErrorHandler(HiGridErrorHandler aErrorHandler) {
        removeHiGridErrorListener(errorHandler);
        errorHandler = aErrorHandler;
        addHiGridErrorListener(errorHandler);
    }

    /**
     * Sets the extraWidth property.
     *
     * @param width
     *            the extra width
     */
    public void setExtraWidth(int width) {
        extraWidth = width;
    }

    /**
     * Set a folder icon to be used for the given folder icon type.
     *
     * @param icon
     *            the new icon to use.
     */
    public void setFolderIcon(Image icon, int type) {
        folderIconStyle.setFolderIcon(icon, type);
        refresh();
    }

    /**
     * Set the current folder icon style.
     *
     * @param style
     *            icon style to use
     */
    public void setFolderIconStyle(int style) {
        folderIconStyle.setStyle(style);
        refresh();
    }

    /**
     * Sets the footerCellStyle property.
     *
     * @see #getFooterCellStyle
     */
    protected void setFooterCellStyle(CellStyleModel cellStyle) {
        this.footerCellStyle = cellStyle;
    }

    /**
     * Sets the formatTree property.
     *
     * @see #getFormatTree
     */
    public void setFormatTree(FormatTree aFormatTree) {
        formatTree = aFormatTree;
    }

    /**
     * Sets the grid area and moves the controller's listeners to it.
     *
     * @param newGrid
     *            the new grid area
     */
    public void setGridArea(GridArea newGrid) {
        // Remove the controller's mouse and keyboard listeners from the
        // grid area that is being replaced.
        removeMouseListener(controller);
        removeMouseMotionListener(controller);
        removeKeyListener(controller);

        if (gridArea != null) {
            remove(gridArea);
            /* for garbage collection */
            gridArea.removeAll();
            gridArea.setToolTipText(null);
            gridArea.toolTip.dispose();
            gridArea.toolTip = null;
            gridArea.dispose();
        }
        this.gridArea = newGrid;

        addMouseListener(controller);
        addMouseMotionListener(controller);
        addKeyListener(controller);

        if (newGrid != null) {
            // setLayout ignores its argument: it always installs a BorderLayout, adds gridArea at
            // the centre and places the scrollbar panels again.
            setLayout(null);
            layoutGrid();
        }
    }

    /**
     * Sets the headerCellStyle property.
     *
     * @see #getHeaderCellStyle
     */
    protected void setHeaderCellStyle(CellStyleModel cellStyle) {
        this.headerCellStyle = cellStyle;
    }

    /**
     * Sets the value of the DisplayHeaderTip property. Should be one of HEADER_TIP_DISPLAY_MINIMAL,
     * HEADER_TIP_DISPLAY_LIKE_REPEAT_HEADER or HEADER_TIP_DISPLAY_ALWAYS.
     */
    public void setHeaderTipDisplay(int newValue) {
        headerTipDisplay = newValue;
    }
    /**
     * Access method for the headerTipVisible property.
     *
     * @param aHeaderTipVisible
     *            the new value of the headerTipVisible property
     */
    public void setHeaderTipVisible(boolean aHeaderTipVisible) {
        headerTipVisible = aHeaderTipVisible;
        // The tooltip text only turns tips on or off; a non-null value is needed for Swing to ask
        // for tips at all, and the text shown comes from elsewhere.
        getGridArea().setToolTipText(aHeaderTipVisible ? "1" : null);
    }

    /**
     * Sets the horizontal scrollbar's layout manager placement. Values should be one of SwingConstants.NORTH,
     * SwingConstants.SOUTH
     */
    public void setHorizontalScrollbarConstraints(int constraints) {
        // Only NORTH and SOUTH are accepted; any other value is ignored and the current placement
        // stays.
        switch (constraints) {
            case SwingConstants.NORTH:
            case SwingConstants.SOUTH:
                horizontalScrollbarConstraints = constraints;
                resetScrollbarConstraints();
                break;

            default:
                break;
        }
    }

    /**
     * Sets the value of the horizontalScrollbarDisplay property
     */
    public void setHorizontalScrollbarDisplay(int newValue) {
        horizontalScrollbar.setDisplay(newValue);
        refresh();
    }

    /** Removing and adding the gridarea screws up the layout. Make it right. */
    public final void setLayout(LayoutManager manager) {
        // This method is final so that subclasses cannot replace the fixed BorderLayout
        // arrangement that layoutGrid depends on.
        super.setLayout(new BorderLayout());
        add(gridArea, BorderLayout.CENTER);
        resetScrollbarConstraints();
    }

    /**
     * Sets the current level indented property value
     *
     * @param indent
     *            The new level indented property value
     * @see #isLevelIndented
     */
    public void setLevelIndented(boolean indent) {
        levelIndented = indent;
        recalculateRowFormats(NODE_INDICATOR_CELL);
        refresh();
    }

    /**
     * Sets the lookupTable property
     *
     * @param lookupTable
     *            The lookupTable value
     * @see #getLookupTable
     */
    public void setLookupTable(LookupTable lookupTable) {
        this.lookupTable = lookupTable;
    }

    /**
     * Sets the nodeWidth of the HiGrid
     *
     * @param width
     *            the width of the node indicator cell
     */
    public void setNodeWidth(int width) {
        nodeWidth = width;
        recalculateRowFormats(NODE_INDICATOR_CELL);
        refresh();
    }

    /**
     * Accessor for instance var.
     */
    public void setPrintFoldersAndConnections(boolean printFoldersAndConnections) {
        this.printFoldersAndConnections = printFoldersAndConnections;
    }

    /**
     * Sets the printFormat property (int) xe The printFormat property value
     *
     * @see #getPrintFormat
     */
    public void setPrintFormat(int printFormat) {
        this.printFormat = printFormat;
    }

    /**
     * Set the print grid. Use public methods to access this object later.
     */
    protected void setPrintGrid(PrintGrid grid) {
        printGrid = grid;
    }

    /**
     * resets the printing property value.
     */
    public void setPrinting(boolean printing) {
        this.printing = printing;
    }

    protected void setRecordCellStyle(CellStyleModel cellStyle) {
        this.recordCellStyle = cellStyle;
    }
    /**
     * Access method for the rowHeightResizingAll property.
     *
     * @param aRowHeightResizingAll
     *            the new value of the rowHeightResizingAll property
     */
    public void setRowHeightResizingAll(boolean aRowHeightResizingAll) {
        rowHeightResizingAll = aRowHeightResizingAll;
    }
    /**
     * Sets the row selection mode property to one of the row selection mode options.
     *
     * @param rowSelectionMode
     *            the row selection mode
     * @see #getRowSelectionMode
     */
    public void setRowSelectionMode(int rowSelectionMode) {
        this.rowSelectionMode = rowSelectionMode;
    }
    /**
     * Sets the rowTree property.
     *
     * @see #getRowTree
     */
    public void setRowTree(RowTree aRowTree) {
        rowTree = aRowTree;
    }
    /**
     * Access method for the rowtipVisible property.
     *
     * @param aRowtipVisible
     *            the new value of the rowtipVisible property
     */
    public void setRowtipVisible(boolean aRowtipVisible) {
        verticalScrollbar.setRowtipVisible(aRowtipVisible);
    }
    /**
     * Sets the scrollOnMoveEvent property (boolean) xe The scrollOnMoveEvent property value
     *
     * @see #isScrollOnMoveEvent
     */
    public void setScrollOnMoveEvent(boolean scrollOnMoveEvent) {
        this.scrollOnMoveEvent = scrollOnMoveEvent;
    }
    /**
     * Access method for the sortIconsVisible property.
     *
     * @param aSortIconsVisible
     *            the new value of the sortIconsVisible property
     */
    public void setSortIconsVisible(boolean aSortIconsVisible) {
        sortIconsVisible = aSortIconsVisible;
        refresh();
    }
    /**
     * Change the behaviour of column sorting.
     *
     * @param sortable
     *            Comparator to use.
     */
    public void setSortable(Comparator sortable) {
        this.sortable = sortable;
    }
    /**
     * Set the row at the provided bookmark as top row.
     *
     * @param bookmark
     *            the bookmark of the row
     */
    public void setTopRowBookmark(long bookmark) {
        RowNode node = rowTree.findRecordRowNode(null, bookmark);
        setTopRowNode(node);
    }

    /**
     * Set the index of the top row.
     *
     * @param index
     *            the row index
     */
    public void setTopRowIndex(int index) {
        rowTree.setTopRow(index);
        refresh();
    }

    /**
     * set method for the topRowNode property.
     *
     * @param aTopRowNode
     *            the new value of the topRowNode property
     */
    public void setTopRowNode(RowNode aTopRowNode) {
        rowTree.setTopRow(aTopRowNode);
        refresh();
    }

    /**
     * Sets whether HiGrid should try to update the status bar and tool tip with information about the cell under the
     * mouse. False may improve performance. The default is True.
     */
    public void setTrackCursor(boolean trackCursor) {
        this.trackCursor = trackCursor;
        setCursor(getDefaultCursor());
    }

    public void setUI(ComponentUI newUI) {
        super.setUI(newUI);
    }

    /**
     * Sets the vertical scrollbar's layout manager placement. Values should be one of SwingConstants.EAST,
     * SwingConstants.WEST
     */
    public void setVerticalScrollbarConstraints(int constraints) {
        // Only EAST and WEST are accepted; any other value is ignored.
        switch (constraints) {
            case SwingConstants.EAST:
            case SwingConstants.WEST:
                verticalScrollbarConstraints = constraints;
                resetScrollbarConstraints();
                break;

            default:
                break;
        }
    }

    /**
     * Sets the value of the verticalScrollbarDisplay property
     */
    public void setVerticalScrollbarDisplay(int newValue) {
        verticalScrollbar.setDisplay(newValue);
        refresh();
    }

    /** Support the sorting of a data table and update appropriate status indicators. */
    public void sortDataTable(CellPosition sortCell, boolean sortAll) {
        java.awt.Cursor old = gridArea.getCursor();
        // The wait cursor is restored without a finally block, so an exception during the sort
        // leaves it in place.
        gridArea.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        SortGrid sortGrid = new SortGrid(this, sortAll);
        sortGrid.sortColumn(sortCell, !sortAll);
        gridArea.setCursor(old);
        // With sortAll, the whole grid is refreshed; otherwise only the rows under the sorted
        // row's parent are repainted.
        refreshChildrenRows(sortAll ? null : sortCell.row);
    }

    public void sortDataTable(RowNode nodeToSort, String fieldName, int sortType, boolean makeDefault) {
        FormatNode node = nodeToSort.getFormatNode(); // the format node holds the sort properties
        if (makeDefault) {
            // Remember this sort as the format node's default
            node.setDefaultSortData(new SortData(fieldName, sortType));
        }
        java.awt.Cursor old = gridArea.getCursor();
        gridArea.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        SortGrid sortGrid = new SortGrid(this, false);
        sortGrid.sortColumn(node, nodeToSort, new SortData(fieldName, sortType));

        gridArea.setCursor(old);
        refreshChildrenRows(nodeToSort);
    }

    public void stateIsInvalid(JCValidateEvent event) {
        Enumeration e = JCListenerList.elements(hiGridValidateListeners);
        while (e.hasMoreElements()) {
            HiGridValidateListener listener = (HiGridValidateListener)e.nextElement();
            // A new validate event is built for each listener, and every listener is called; the
            // beep follows afterwards only when this grid, the event and the validity check all
            // call for it.
            HiGridValidateEvent higridEvent = makeValidateEvent(3003, event);
            listener.stateIsInvalid(higridEvent);
        }
        if (isBeepOnInvalid() && event.getBeep()) {
            if (!event.isValid()) {
                getToolkit().beep();
            }
        }
    }

    /** Toggle the selection of the reference rowNode. */
    public void toggleRowSelection(RowNode selectedRow, boolean extendedSelection) {
        toggleRowSelection(selectedRow, extendedSelection, true);
    }

    public void toggleRowSelection(RowNode selectedRow, boolean extendedSelection, boolean refresh) {
        // A non-extended selection clears the previous selection before the row is toggled.
        if (!extendedSelection) {
            resetRowSelection(refresh);
        }
        controller.doRowSelection(selectedRow, rowSelectionMode, false, refresh);
    }

    /* Update the selected row */
    public void updateRow(RowNode rowNode) {
        // Ignore call if not editable
        if (!isEditable()) {
            return;
        }
        if (rowNode != null) {
            DataTableModel dataTable = rowNode.getDataTableModel();
            if (dataTable != null) {
                try {
                    dataTable.commitRow(getDataModelListener(), rowNode.getBookmark());
                } catch (Exception e) {
                    fireHiGridErrorEvent(new HiGridErrorEvent(this, e));
                }
                resetRowSelection();
            }
        }
    }

    /* Update row(s) */
    /**
     * @param updateOption
     *            int [0 - 2]
     */
    public void updateRows(int updateOption) {
        // Ignore call if not editable
        if (!isEditable()) {
            return;
        }
        if (popupMenu == null) {
            return;
        }
        String command = null;
        switch (updateOption) {
            case UPDATE_ROWS_ALL:
                command = popupMenu.getCommand(19);
                break;
            case UPDATE_ROWS_SELECTED:
                // Ignore call if there are no rows selected
                if (controller.selectedRowNodes.isEmpty()) {
                    return;
                }
                command = popupMenu.getCommand(18);
                break;
            case UPDATE_ROWS_CURRENT:
            default:
                command = popupMenu.getCommand(17);
                break;
        }
        popupMenu.performCommand(command);
    }

    public void updateUI() {
        setUI((HiGridUI)UIManager.getUI(this));
    }

    /**
     * Fire valueChangedBegin method if any listeners are registered with this UI component.
     *
     * @param event
     *            event to be fired
     */
    public void valueChangedBegin(JCValidateEvent event) {
        Enumeration e = JCListenerList.elements(hiGridValidateListeners);
        while (e.hasMoreElements()) {
            HiGridValidateListener listener = (HiGridValidateListener)e.nextElement();

            HiGridValidateEvent higridEvent = makeValidateEvent(3001, event);
            if (higridEvent == null) {
                return;
            }
            listener.valueChangedBegin(higridEvent);
            // The first listener that marks the value invalid stops the notification of the
            // remaining listeners.
            if (!higridEvent.getValidateEvent().isValid()) {
                return;
            }
        }
    }

    /**
     * Fire valueChangedEnd method if any listeners are registered with this UI component.
     *
     * @param event
     *            event to be fired
     */
    public void valueChangedEnd(JCValidateEvent event) {
        Enumeration e = JCListenerList.elements(hiGridValidateListeners);
        while (e.hasMoreElements()) {
            HiGridValidateListener listener = (HiGridValidateListener)e.nextElement();
            HiGridValidateEvent higridEvent = makeValidateEvent(3002, event);
            listener.valueChangedEnd(higridEvent);
        }
    }

    /**
     * Given a starting format, walk down the format tree, calculating the width of all formats, taking into account the
     * currently set widths of all cell's which will be rendered in the format.
     */
    protected void walkFormatTree(FormatNode node, int index) {
        if (node == null) {
            return;
        }
        FormatNode child;
        // The parent's widths are recalculated before its children, in depth-first order.
        calculateWidth(node, index);
        TreeIterator ti = node.getIterator();
        for (; ti.hasMoreElements();) {
            child = (FormatNode)ti.get();
            walkFormatTree(child, index);
            ti.nextElement();
        }
    }

    protected void widthChanged(Vector v, int index) {
        // A format whose indicator list is shorter than the position is skipped.
        if (index < v.size()) {
            ((CellFormat)v.elementAt(index)).widthChanged();
        }
    }

}
