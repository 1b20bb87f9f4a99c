/*
 * Builds and runs the right-click menu of a HiGrid, where every entry carries a string action
 * command taken from the commands table at the index given by a POPUP_ constant. Clicks flow
 * through actionPerformed, performAction and performCommand(String), which compares the string
 * against the table and calls the data model, the controller, printing or a tips dialog. Before
 * each display, show rebuilds the Insert and Append submenus from the row tree's node list for the
 * current cell and sets every entry's enabled state. The insertList field links the two: show
 * fills it, and performCommand can match the dynamic "Insert <node>" and "Append <node>" commands
 * only after show has run.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelListener;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.util.swing.JCHTMLPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.MenuElement;

/**
 * Specifies the edit popup menu built into HiGrid. The menu list is chosen
 * with setDefaultMenuList (DEFAULT_SHORT_POPUPMENU_LIST or
 * DEFAULT_LONG_POPUPMENU_LIST), and single menu entries can be enabled or
 * disabled with enableMenuItem.
 */
public class EditPopupMenu extends JPopupMenu implements ActionListener {
  static final long                serialVersionUID                 = 8019952542645451744L;
  /**
   * Values accepted by setDefaultMenuList and passed unchanged to PopupMenuList.setMenu.
   */
  public static final int          DEFAULT_SHORT_POPUPMENU_LIST     = 0;
  public static final int          DEFAULT_LONG_POPUPMENU_LIST      = 1;

  /**
   * Each POPUP_ constant is an index into commands, and getCommand turns it into the action
   * command the entries carry. The numbering and the array order must stay in step, because
   * inserting one string shifts every later constant onto the wrong command. performCommand has no
   * branch for group constants such as POPUP_DELETE, POPUP_CANCEL or POPUP_REQUERY; show uses them
   * only to enable or disable that entry as a whole.
   */
  public static final int          POPUP_INSERT                     = 0;
  public static final int          POPUP_APPEND                     = 1;
  public static final int          POPUP_DELETE                     = 2;

  public static final int          POPUP_DELETE_CURRENT             = 3;
  public static final int          POPUP_DELETE_SELECTED            = 4;

  public static final int          POPUP_CANCEL                     = 5;
  public static final int          POPUP_CANCEL_CURRENT             = 6;
  public static final int          POPUP_CANCEL_SELECTED            = 7;
  public static final int          POPUP_CANCEL_ALL                 = 8;

  public static final int          POPUP_REQUERY                    = 9;
  public static final int          POPUP_REQUERY_RECORD             = 10;
  public static final int          POPUP_REQUERY_RECORD_AND_DETAILS = 11;
  public static final int          POPUP_REQUERY_SELECTED           = 12;
  public static final int          POPUP_REQUERY_SELECTED_AND_DETAILS = 13;
  public static final int          POPUP_REQUERY_TABLE              = 14;
  public static final int          POPUP_REQUERY_ALL                = 15;

  public static final int          POPUP_UPDATE                     = 16;
  public static final int          POPUP_UPDATE_CURRENT             = 17;
  public static final int          POPUP_UPDATE_SELECTED            = 18;
  public static final int          POPUP_UPDATE_ALL                 = 19;

  public static final int          POPUP_SELECT                     = 20;
  public static final int          POPUP_SELECT_CURRENT             = 21;
  public static final int          POPUP_SELECT_ALL_IN_SAME_LEVEL   = 22;
  public static final int          POPUP_SELECT_ALL_IN_SAME_TABLE   = 23;
  public static final int          POPUP_SELECT_ALL                 = 24;

  public static final int          POPUP_MOVE_TO_RECORD             = 25;
  public static final int          POPUP_MOVE_TO_RECORD_FIRST       = 26;
  public static final int          POPUP_MOVE_TO_RECORD_PREVIOUS    = 27;
  public static final int          POPUP_MOVE_TO_RECORD_NEXT        = 28;
  public static final int          POPUP_MOVE_TO_RECORD_LAST        = 29;
  public static final int          POPUP_MOVE_TO_TABLE_RECORD       = 30;
  public static final int          POPUP_MOVE_TO_TABLE_RECORD_FIRST = 31;
  public static final int          POPUP_MOVE_TO_TABLE_RECORD_PREVIOUS = 32;
  public static final int          POPUP_MOVE_TO_TABLE_RECORD_NEXT  = 33;
  public static final int          POPUP_MOVE_TO_TABLE_RECORD_LAST  = 34;
  public static final int          POPUP_MOVE_TO_PARENT             = 35;
  public static final int          POPUP_COLLAPSE_PARENT            = 36;

  public static final int          POPUP_PRINT                      = 37;
  public static final int          POPUP_PRINT_AS_DISPLAYED         = 38;
  public static final int          POPUP_PRINT_AS_EXPANDED          = 39;
  public static final int          POPUP_PRINT_EXPAND_ALL           = 40;
  public static final int          POPUP_PRINT_PREVIEW              = 41;
  public static final int          POPUP_PRINT_PREVIEW_AS_DISPLAYED = 42;
  public static final int          POPUP_PRINT_PREVIEW_AS_EXPANDED  = 43;
  public static final int          POPUP_PRINT_PREVIEW_EXPAND_ALL   = 44;

  public static final int          POPUP_TIPS                       = 45;
  public static final int          POPUP_TIPS_KEYBOARD              = 46;
  public static final int          POPUP_TIPS_MOUSE                 = 47;
  public static final int          POPUP_TIPS_MENU                  = 48;

  /**
   * The range runs from 25 up to but not including 49, so show's loops cover all 24 move,
   * collapse, print and tips commands. The +1 lets the loop's < test still include
   * POPUP_TIPS_MENU.
   */
  protected static final int       NO_RECORDS_START_INDEX           = POPUP_MOVE_TO_RECORD;
  protected static final int       NO_RECORDS_END_INDEX             = POPUP_TIPS_MENU + 1;

  /**
   * Each string is both the action command and the LocaleBundle key for the label, and its
   * position must equal its constant's value: 49 entries for indices 0 to 48.
   */
  protected String                 commands[]                       = { "Insert", "Append",
    "Delete", "DeleteCurrent", "DeleteSelected",
    "Cancel", "CancelCurrent", "CancelSelected", "CancelAll",
    "Requery", "RequeryRecord", "RequeryRecordAndDetails", "RequerySelected", "RequerySelectedAndDetails",
    "RequeryTable", "RequeryAll",
    "Update", "UpdateCurrent", "UpdateSelected", "UpdateAll",
    "Select", "SelectCurrent", "SelectAllSameLevel", "SelectAllSameTable", "SelectAll",
    "MoveToGridRecord", "MoveToGridRecordFirst", "MoveToGridRecordPrevious", "MoveToGridRecordNext", "MoveToGridRecordLast",
    "MoveToTableRecord", "MoveToTableRecordFirst", "MoveToTableRecordPrevious", "MoveToTableRecordNext", "MoveToTableRecordLast",
    "MoveToParent", "CollapseParent",
    "Print", "PrintAsDisplayed", "PrintAsExpanded", "PrintExpandAll",
    "PrintPreview", "PrintPreviewAsDisplayed", "PrintPreviewAsExpanded", "PrintPreviewExpandAll",
    "tips", "tipsKeyboard", "tipsMouse", "tipsMenu"
  };

  /**
   * FormatNode list from the row tree for the current cell, filled by show. It is null before the
   * first show and after dispose, and performCommand then skips the dynamic Insert and Append
   * matching. If show finds a current cell with no row, the list from the previous show is kept.
   */
  protected Vector                 insertList;
  protected HiGrid                 grid;

  /** Constructor.
   * @param grid is the HiGrid object
   */
  public EditPopupMenu(HiGrid grid) {
    super();
    this.grid = grid;

    // Checks only the last index: if the array is too short or shifted at index 48, getCommand
    // returns null or another string and a message is printed. Construction still continues.
    if (!"tipsMenu".equals(getCommand(POPUP_TIPS_MENU)))
      System.out.println("HiGrid : Error in EditPopupMenu command set.");

    // The default menu list type
    setDefaultMenuList(DEFAULT_LONG_POPUPMENU_LIST);
  }

  /** Performs the command triggered by the menu item.
   * @param evt is the triggering event
   */
  public void actionPerformed(ActionEvent evt) {
    // createMenuItem and buildDynamicSubMenu register this menu as the listener, so those clicks
    // all arrive here.
    performAction(evt);
  }

  /**
   * Replaces the children of the given entry with one item per FormatNode in insertList, labelled
   * with the node's unlocalized name. The command joins the prefix and the node's toString with a
   * space, so a node whose toString is "Orders" gives "Insert Orders". performCommand rebuilds the
   * same string to find the node. It needs a non-null insertList, which show checks before
   * calling.
   */
  protected void buildDynamicSubMenu(JMenuItem insertMenu, String command) {
    insertMenu.removeAll();
    for (Enumeration e = insertList.elements(); e.hasMoreElements(); ) {
      FormatNode fn = (FormatNode) e.nextElement();
      JMenuItem mi = new JMenuItem(fn.getName());
      if (mi != null) {
        mi.setActionCommand(command + " " + fn.toString());

        mi.addActionListener(this);
        insertMenu.add(mi);
      }
    }
  }

  /** Creates a menu.
   * @param command is the menu to create
   */
  public JMenuItem createMenu(int command) {
    // Returns null for an out-of-range index. The untranslated name becomes the action command, so
    // enableMenuItem and findMenuIndex match it whatever the localized label is. Unlike
    // createMenuItem, no listener is attached.
    String name = getCommand(command);
    if (name == null) return null;

    JMenu menu = new JMenu(LocaleBundle.string(name));
    if (menu != null) {
      menu.setActionCommand(name);
    }
    return menu;
  }

  /** Creates a menu item.
   * @param command is the menu item to create
   */
  public JMenuItem createMenuItem(int command) {
    String name = getCommand(command);
    if (name == null) return null;

    // Out-of-range indices give null. The unlocalized name is the action command, and this menu is
    // registered as the listener so that a click reaches performCommand.
    JMenuItem mi = new JMenuItem(LocaleBundle.string(name));
    if (mi != null) {
      mi.setActionCommand(name);

      mi.addActionListener(this);
    }
    return mi;
  }

  public void dispose() {
    // Detaches the menu from its invoker, drops the grid and node list, and removes all entries;
    // show and performCommand use grid and so need a menu that has not been disposed.
    setInvoker(null);
    grid = null;
    insertList = null;
    removeAll();
  }

  /** Sets the enabled state of the menu item with the given action command.
   * @param menu is the menu containing the menu item
   * @param cmd is the action command of the menu item
   * @param enable is the new enabled state
   * @return true if the menu item was found
   */
  public boolean enableMenuItem(Object menu,
                                String cmd,
                                boolean enable) {
    // The menu must be a JPopupMenu or a JMenu; any other object makes the cast throw
    // ClassCastException. The search is depth-first and stops at the first match, so a second
    // entry with the same command keeps its state. A JMenu's own command is tested before its
    // children.
    MenuElement subElements[] = (menu instanceof JPopupMenu) ?
        ( (JPopupMenu) menu).getSubElements() :
        ( (JMenu) menu).getPopupMenu().getSubElements();

    for (int i = 0, iCount = subElements.length; i < iCount; i++) {
      MenuElement me = subElements[i];
      // JMenu extends JMenuItem, so this test must come before the JMenuItem branch, or submenus
      // would be matched only as leaves and never searched.
      if (me instanceof JMenu) {
        if (((JMenu) me).getActionCommand().equals(cmd)) {
          ((JMenu) me).setEnabled(enable);
          return true;
        }
        // Recurses with the JMenu itself, which takes the getPopupMenu path of the conditional
        // above.
        if (enableMenuItem(me, cmd, enable))
          return true;
      }
      else if (me instanceof JMenuItem) {
        JMenuItem mi = (JMenuItem) me;
        String command = mi.getActionCommand();
        // A submenu is matched by its own action command in the JMenu branch above; here only
        // leaf items are matched.
        if (command.equals(cmd)) {
          mi.setEnabled(enable);
          return true;
        }
      }
    }
    return false;
  }

  /** Finds the index of the top-level menu item whose action command matches the command,
   * or -1 if there is none.
   */
  protected int findMenuIndex(MenuElement subElements[], int cmd) {
    // Looks only at top-level entries without recursing and returns the first match. show relies
    // on -1 to skip rebuilding an Insert or Append entry the current menu list lacks.
    int menuIndex = -1;
    String command = getCommand(cmd);
    for (int i = 0, iCount = subElements.length; i < iCount; i++) {
      // Matches the action command rather than the displayed text, so this works whatever the
      // localized label is.
      if ( ( (JMenuItem) subElements[i]).getActionCommand().equals(command)) {
        menuIndex = i;
        break;
      }
    }
    return menuIndex;
  }

  /** Returns the command associated with the default menu command button.
   * @param cmd is the default menu command button
   */
  public String getCommand(int cmd) {
    // An out-of-range index yields null, and performCommand(String) returns at once on null, so
    // performCommand(-1) does nothing.
    return ( (cmd >= 0 && cmd < commands.length) ?
            commands[cmd] : null);
  }

  /** Performs an action.
   * @param evt is the triggering event
   */
  public void performAction(ActionEvent evt) {
    // The clicked entry's action command is the whole key for the dispatch below.
    performCommand(evt.getActionCommand());
  }

  /** Performs a command.
   * @param cmd is the command to perform
   */
  public void performCommand(int cmd) {
    // Turns the POPUP_ index into its command string, so code can trigger entries without a click.
    performCommand(getCommand(cmd));
  }

  /** Performs a command.
   * @param command is the command to perform
   */
  public void performCommand(String command) {
    // Resolves the target first. A current cell with a row gives that row's table and bookmark. No
    // cell but a data model gives the root of the data table tree with bookmark 0. A cell without
    // a row, or no data model, leaves dataTable null and nothing runs. So inside the block, a
    // non-null cell always has a non-null row.
    if (command == null) return;

    CellPosition cell = grid.getCurrentCell();
    DataTableModel dataTable = null;
    long bookmark = 0L;

    DataModel dataModel = grid.getDataModel();
    if (cell != null && cell.row != null) {
      dataTable = cell.row.getDataTableModel();
      bookmark = cell.row.getBookmark();
    }
    else if (cell == null && dataModel != null) {
      dataTable = (DataTableModel) dataModel.getDataTableTree().getRoot();
    }
    if (dataTable != null && dataModel != null) {
      // actionPerformed becomes false only when no fixed command matched, which starts the dynamic
      // Insert/Append search. Branches set resetSelectedRows to have the selection reset once the
      // command is done.
      boolean actionPerformed = true;
      boolean resetSelectedRows = false;
      Enumeration en = null;
      Vector cloneSelected = null;
      Controller controller = grid.getController();
      try {
        // Deletes the current row through the grid's data model listener; with no current cell
        // this is the root table with bookmark 0.
        if (command.equals(getCommand(POPUP_DELETE_CURRENT))) { // delete
          dataTable.deleteRow(grid.getDataModelListener(), bookmark);
          resetSelectedRows = true;
        }
        else if (command.equals(getCommand(POPUP_DELETE_SELECTED))) { // delete all selected

          // The grid's batched flag is saved, forced on for the loop and restored afterwards. The
          // inner catch reports a failing row as an error event and ends the loop there, and the
          // restore still runs. Rows deleted before the failure stay deleted.
          boolean batched = grid.isBatched();
          grid.setBatched(true);
          // The selection is copied before resetRowSelection(false), so the loop still has every
          // selected row after the live selection is reset; the other "selected" branches below
          // use the same pattern.
          cloneSelected = (Vector) controller.selectedRowNodes.clone();
          controller.resetRowSelection(false);
          try {
            for (en = cloneSelected.elements(); en.hasMoreElements(); ) {
              RowNode rn = (RowNode) en.nextElement();
              if (rn != null) {
                DataTableModel dataTableSelected = rn.getDataTableModel();
                if (dataTableSelected != null) {
                  dataTableSelected.deleteRow(grid.getDataModelListener(), rn.getBookmark());
                }
              }
            }
          }
          catch (Exception e) {
            grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, e));
          }
          grid.setBatched(batched);
        }
        else if (command.equals(getCommand(POPUP_CANCEL_CURRENT))) { // cancel
          // Closes the open cell editor before cancelling the row's changes, so no pending edit is
          // left once the row is reverted.
          controller.cancelCellEditing();
          dataTable.cancelRowChanges(grid.getDataModelListener(), bookmark);
          resetSelectedRows = true;
        }
        else if (command.equals(getCommand(POPUP_CANCEL_SELECTED))) { // cancel all selected
          // Reads the current row again, so the editor is cancelled only when one of the selected
          // rows is the current row. With no current cell, cell.row throws, and the outer catch
          // reports it as an error event.
          bookmark = cell.row.getBookmark();
          cloneSelected = (Vector) controller.selectedRowNodes.clone();
          controller.resetRowSelection(false);
          for (en = cloneSelected.elements(); en.hasMoreElements(); ) {
            RowNode rn = (RowNode) en.nextElement();
            if (rn != null) {
              DataTableModel dataTableSelected = rn.getDataTableModel();
              if (dataTableSelected != null) {
                dataTableSelected.cancelRowChanges(grid.getDataModelListener(), rn.getBookmark());
                if (bookmark == rn.getBookmark()) {
                  controller.cancelCellEditing();
                }
              }
            }
          }
        }
        else if (command.equals(getCommand(POPUP_CANCEL_ALL))) { // cancel all
          // Clears the selection and the editor, then cancels changes across the whole data model,
          // not just the current table.
          controller.resetRowSelection(false);
          controller.cancelCellEditing();
          dataModel.cancelAll(grid.getDataModelListener());
        }
        else if (command.equals(getCommand(POPUP_REQUERY_RECORD))) { //requery row
          dataTable.requeryRow(grid.getDataModelListener(), bookmark);
          resetSelectedRows = true;
        }
        else if (command.equals(getCommand(POPUP_REQUERY_SELECTED))) { // requery all selected
          cloneSelected = (Vector) controller.selectedRowNodes.clone();
          controller.resetRowSelection(false);
          for (en = cloneSelected.elements(); en.hasMoreElements(); ) {
            RowNode rn = (RowNode) en.nextElement();
            if (rn != null) {
              DataTableModel dataTableSelected = rn.getDataTableModel();
              if (dataTableSelected != null) {
                dataTableSelected.requeryRow(grid.getDataModelListener(), rn.getBookmark());
              }
            }
          }
        }
        else if (command.equals(getCommand(POPUP_REQUERY_RECORD_AND_DETAILS))) { //requery row and details
          dataTable.requeryRowAndDetails(grid.getDataModelListener(), bookmark);
          resetSelectedRows = true;
        }
        else if (command.equals(getCommand(POPUP_REQUERY_SELECTED_AND_DETAILS))) { // requery all selected and details
          cloneSelected = (Vector) controller.selectedRowNodes.clone();
          controller.resetRowSelection(false);
          for (en = cloneSelected.elements(); en.hasMoreElements(); ) {
            RowNode rn = (RowNode) en.nextElement();
            if (rn != null) {
              DataTableModel dataTableSelected = rn.getDataTableModel();
              if (dataTableSelected != null) {
                dataTableSelected.requeryRowAndDetails(grid.getDataModelListener(), rn.getBookmark());
              }
            }
          }
        }
        else if (command.equals(getCommand(POPUP_REQUERY_TABLE))) {   // requery table
          dataTable.requeryTable(grid.getDataModelListener());
          resetSelectedRows = true;
        }
        else if (command.equals(getCommand(POPUP_REQUERY_ALL))) { // requery all
          dataModel.requeryAll(grid.getDataModelListener());
          resetSelectedRows = true;
        }
        else if (command.equals(getCommand(POPUP_UPDATE_CURRENT))) { // commit
          dataTable.commitRow(grid.getDataModelListener(), bookmark);
          resetSelectedRows = true;
        }
        else if (command.equals(getCommand(POPUP_UPDATE_SELECTED))) { // commit all selected
          // Commits rows while iterating the live selection, not a copy; the selection is reset
          // only at the end through resetSelectedRows.
          for (en = controller.selectedRowNodes.elements(); en.hasMoreElements(); ) {
            RowNode rn = (RowNode) en.nextElement();
            if (rn != null) {
              DataTableModel dataTableSelected = rn.getDataTableModel();
              if (dataTableSelected != null) {
                dataTableSelected.commitRow(grid.getDataModelListener(), rn.getBookmark());
              }
            }
          }
          resetSelectedRows = true;
        }
        else if (command.equals(getCommand(POPUP_UPDATE_ALL))) { // commit all

          controller.resetRowSelection(false);
          // Commits every pending change in the data model after resetting the selection.
          dataModel.updateAll(grid.getDataModelListener());
        }
        else if (command.equals(getCommand(POPUP_SELECT_CURRENT))) { // select current
          // Clears any earlier selection, then selects the current row using the grid's own row
          // selection mode.
          controller.resetRowSelection();
          controller.doRowSelection(cell.row, grid.getRowSelectionMode(), false);
        }
        else if (command.equals(getCommand(POPUP_SELECT_ALL_IN_SAME_LEVEL))) { // select all in same level
          // Passes the fixed values 1, 2 and 0 for same level, same table and all. show's switch
          // checks the same values against getRowSelectionMode.
          controller.doRowSelection(cell.row, 1);
        }
        else if (command.equals(getCommand(POPUP_SELECT_ALL_IN_SAME_TABLE))) {// select all in same table
          controller.doRowSelection(cell.row, 2);
        }
        else if (command.equals(getCommand(POPUP_SELECT_ALL))) { // select all
          controller.doRowSelection(cell.row, 0);
        }
        else if (command.equals(getCommand(POPUP_MOVE_TO_RECORD_FIRST))) { // move to first
          // Each move asks the controller for the target position and hands it to traverse with
          // the controller's desired column, so the cursor keeps its column across rows.
          CellPosition newPosition = controller.goHome();
          traverse(newPosition, controller.getDesiredColumn());
          resetSelectedRows = true;
        }
        else if (command.equals(getCommand(POPUP_MOVE_TO_RECORD_PREVIOUS))) { // move to previous
          CellPosition newPosition = controller.goUp();
          traverse(newPosition, controller.getDesiredColumn());
          resetSelectedRows = true;
        }
        else if (command.equals(getCommand(POPUP_MOVE_TO_RECORD_NEXT))) { // move to next
          CellPosition newPosition = controller.goDown();
          traverse(newPosition, controller.getDesiredColumn());
          resetSelectedRows = true;
        }
        else if (command.equals(getCommand(POPUP_MOVE_TO_RECORD_LAST))) { // move to last
          CellPosition newPosition = controller.goEnd();
          traverse(newPosition, controller.getDesiredColumn());
          resetSelectedRows = true;
        }
        else if (command.equals(getCommand(POPUP_MOVE_TO_TABLE_RECORD_FIRST))) { // move to first record in table

          CellPosition newPosition = controller.goLevelHome();
          traverse(newPosition, controller.getDesiredColumn());
          resetSelectedRows = true;
        }
        else if (command.equals(getCommand(POPUP_MOVE_TO_TABLE_RECORD_PREVIOUS))) { // move to previous record in table
          CellPosition newPosition = controller.goLevelUp();
          traverse(newPosition, controller.getDesiredColumn());
          resetSelectedRows = true;
        }
        else if (command.equals(getCommand(POPUP_MOVE_TO_TABLE_RECORD_NEXT))) { // move to next record in table
          CellPosition newPosition = controller.goLevelDown();
          traverse(newPosition, controller.getDesiredColumn());
          resetSelectedRows = true;
        }
        else if (command.equals(getCommand(POPUP_MOVE_TO_TABLE_RECORD_LAST))) { // move to last record in table
          CellPosition newPosition = controller.goLevelEnd();
          traverse(newPosition, controller.getDesiredColumn());
          resetSelectedRows = true;
        }

        else if (command.equals(getCommand(POPUP_MOVE_TO_PARENT))) { // move to parent
          // Moves only when a parent position exists and its row differs from the current one;
          // otherwise nothing moves but the selection is still reset.
          CellPosition newPosition = controller.goLevelParent();
          if (newPosition != null && cell.row != newPosition.row) {
            traverse(newPosition, controller.getDesiredColumn());
          }
          resetSelectedRows = true;
        }
        else if (command.equals(getCommand(POPUP_COLLAPSE_PARENT))) { // collapse parent
          // Fires an expansion event with type 2 for the parent row; a listener returning false
          // vetoes it, and the early return also skips the selection reset. After moving to the
          // parent, the grid is refreshed from that row down when its state is 1.
          CellPosition newPosition = controller.goLevelParent();
          if (newPosition != null && cell.row != newPosition.row) {
            RowNode rn = newPosition.row;
            if (!grid.fireHiGridExpansionEvent(new HiGridExpansionEvent(grid, 2, rn))) {
              return;
            }
            traverse(newPosition, controller.getDesiredColumn());
            if (rn.getState() == 1) {
              grid.refreshRowAndBelow(rn, 1);
            }
          }
          resetSelectedRows = true;
        }

        else if (command.equals(getCommand(POPUP_PRINT_AS_DISPLAYED))) { // print
          // Printing clears the selection and sets the print format before printing: 0 as
          // displayed, 1 as expanded, 2 expand all; the preview branches use the same codes.
          controller.resetRowSelection();
          grid.setPrintFormat(0);
          grid.print();
        }
        else if (command.equals(getCommand(POPUP_PRINT_AS_EXPANDED))) { // print
          controller.resetRowSelection();
          grid.setPrintFormat(1);
          grid.print();
        }
        else if (command.equals(getCommand(POPUP_PRINT_EXPAND_ALL))) { // print
          controller.resetRowSelection();
          grid.setPrintFormat(2);
          grid.print();
        }
        else if (command.equals(getCommand(POPUP_PRINT_PREVIEW_AS_DISPLAYED))) { // print preview

          controller.resetRowSelection();
          grid.setPrintFormat(0);
          grid.printPreview();
        }
        else if (command.equals(getCommand(POPUP_PRINT_PREVIEW_AS_EXPANDED))) { // print preview

          controller.resetRowSelection();
          grid.setPrintFormat(1);
          grid.printPreview();
        }
        else if (command.equals(getCommand(POPUP_PRINT_PREVIEW_EXPAND_ALL))) { // print preview

          controller.resetRowSelection();
          grid.setPrintFormat(2);
          grid.printPreview();
        }
        else if (command.equals(getCommand(POPUP_TIPS_KEYBOARD))) {
          // Each tips command passes a LocaleBundle key for the dialog title and one for its HTML
          // body.
          showTips("tipsKeyboard", "tipsKeyboardText");
        }
        else if (command.equals(getCommand(POPUP_TIPS_MOUSE))) {
          showTips("tipsMouse", "tipsMouseText");
        }
        else if (command.equals(getCommand(POPUP_TIPS_MENU))) {
          showTips("tipsMenu", "tipsMenuText");
        }
        else
          actionPerformed = false;

        // Reached only when no fixed command matched. Each node's toString is compared with the
        // command under both prefixes. The first matching node wins, so two nodes with the same
        // toString always resolve to the first. An unknown command matches nothing and is silently
        // ignored.
        if (!actionPerformed && insertList != null) {
          // dynamic "Insert <node>" and "Append <node>" commands
          for (en = insertList.elements(); en.hasMoreElements(); ) {
            FormatNode fn = (FormatNode) en.nextElement();

            String name = fn.toString();
            boolean isInsert = command.equals("Insert " + name);
            boolean isAppend = command.equals("Append " + name);

            if (isInsert || isAppend) {

              actionPerformed = true;
              DataTableModel dataTableInsert = null;

              // A node other than the current row's own format node means inserting into a child
              // table of the current row. With no current cell, the row goes into the root table
              // found earlier.
              boolean isSubTable = cell != null && (cell.row.getFormatNode() != fn);
              if (!isSubTable)
                dataTableInsert = dataTable;
              else {
                RowTree rt = grid.getRowTree();
                // A row in state 0 is first opened: listeners may veto the type 1 expansion event,
                // which returns without inserting. The default data model listener is told which
                // row was opened.
                if (cell.row.getState() == 0) {
                  if (!grid.fireHiGridExpansionEvent(new HiGridExpansionEvent(grid, 1, cell.row))) {
                    return;
                  }
                  rt.openFolder(cell.row);
                  DataModelListener dml = grid.getDataModelListener();
                  if (dml instanceof DefaultDataModelListener) {
                    ( (DefaultDataModelListener) dml).setLastOpenedRowNode(cell.row);
                  }
                }

                // Looks for the child table in the row tree and falls back to the data table's
                // child table for the current bookmark and the node's metadata.
                dataTableInsert = rt.getDataTableModel(fn, cell.row);
                if (dataTableInsert == null)
                  dataTableInsert = dataTable.getTable(bookmark, fn.getRecordFormat().getMetaData());
              }
              if (dataTableInsert != null) {
                // In a child table, Insert uses index 0 and Append uses -1. At the same level,
                // Insert goes at the current row's index and Append one past it: a current row at
                // index 3 gives 3 or 4. With no current cell both use 0. The new row is then added
                // with the fixed value 2.
                int rowIndex;
                if (isSubTable)
                  rowIndex = isInsert ? 0 : -1;
                else
                  rowIndex = (cell == null) ? 0 : isInsert ?
                      dataTableInsert.getRowIndex(cell.row.getBookmark()) :
                      dataTableInsert.getRowIndex(cell.row.getBookmark()) + 1;
                dataTableInsert.addRow(grid.getDataModelListener(),
                                       dataTableInsert.createNewRow(),
                                       2,
                                       rowIndex);
              }
              resetSelectedRows = true;
              // Stops at the first matching node, so one click adds exactly one row.
              break;
            }
          }
        }

        // Runs with the default reset, unlike the resetRowSelection(false) calls used before the
        // bulk operations.
        if (resetSelectedRows)
          controller.resetRowSelection();
      }

      catch (Exception e) {
        // Any exception from a branch is reported to the grid's error listeners and not rethrown.
        // Actions already done before the failure are not undone.
        grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, e));

      }
    }
  }

  /** Sets a new menu list.
   * @param menuList is the menu list to use (DEFAULT_SHORT_POPUPMENU_LIST or DEFAULT_LONG_POPUPMENU_LIST)
   */
  public void setDefaultMenuList(int menuList) {
    // Creates a new PopupMenuList, with this menu passed as both arguments, each time this is
    // called and lets its setMenu build the entries for the chosen list.
    PopupMenuList popupMenuList = new PopupMenuList(this, this);
    popupMenuList.setMenu(menuList);
  }

  /** Shows the popup menu in the grid area.
   * @param x is the x position of the menu
   * @param y is the y position of the menu
   */
  public void show(int x, int y) {
    // The top-level elements are read once. Rebuilding the submenus changes only their children,
    // so the indices found here stay valid.
    MenuElement subElements[] = getSubElements();

    int insertMenuIndex = findMenuIndex(subElements, POPUP_INSERT);
    int appendMenuIndex = findMenuIndex(subElements, POPUP_APPEND);

    CellPosition cell = grid.getCurrentCell();
    if (cell != null && cell.row != null) {
      // The node list depends on the current row, so the Insert and Append choices change with the
      // cell the menu opens on.
      insertList = grid.getRowTree().getNodeLevelList(cell.row);
    }
    else if (cell == null && grid.getDataModel() != null) {
      insertList = grid.getRowTree().getNodeLevelList(null);
    }
    if (insertList != null) {
      if (insertMenuIndex != -1) {
        JMenuItem insertMenu = (JMenuItem) subElements[insertMenuIndex];
        buildDynamicSubMenu(insertMenu, "Insert");
      }
      if (appendMenuIndex != -1) {
        JMenuItem appendMenu = (JMenuItem) subElements[appendMenuIndex];
        buildDynamicSubMenu(appendMenu, "Append");
      }
    }

    // set the enable/disable states of the popup menu
    boolean editable = grid.isEditable();
    // Insert and Append follow the grid's editable flag. When there is no node list, their
    // previous enabled state is kept.
    if (insertList != null) {
      enableMenuItem(this, getCommand(POPUP_INSERT), editable);
      enableMenuItem(this, getCommand(POPUP_APPEND), editable);
    }

    // With no current cell, every navigation, print and tips command and the Delete, Cancel,
    // Update, Select and Requery groups are disabled. Insert and Append keep the state set above.
    if (cell == null) {
      for (int i = NO_RECORDS_START_INDEX; i < NO_RECORDS_END_INDEX; i++) {
        enableMenuItem(this, getCommand(i), false);
      }
      enableMenuItem(this, getCommand(POPUP_DELETE), false);
      enableMenuItem(this, getCommand(POPUP_CANCEL), false);
      enableMenuItem(this, getCommand(POPUP_UPDATE), false);
      enableMenuItem(this, getCommand(POPUP_SELECT), false);
      enableMenuItem(this, getCommand(POPUP_REQUERY), false);
    }
    else {
      // With a current cell, all commands in the range are enabled again and Requery always is.
      // Delete, Cancel and Update follow the editable flag, and each "selected" command is enabled
      // only while the controller holds at least one selected row.
      for (int i = NO_RECORDS_START_INDEX; i < NO_RECORDS_END_INDEX; i++) {
        enableMenuItem(this, getCommand(i), true);
      }
      enableMenuItem(this, getCommand(POPUP_REQUERY), true);

      enableMenuItem(this, getCommand(POPUP_DELETE), editable);
      enableMenuItem(this, getCommand(POPUP_CANCEL), editable);
      enableMenuItem(this, getCommand(POPUP_UPDATE), editable);

      boolean selection = !grid.getController().selectedRowNodes.isEmpty();
      enableMenuItem(this, getCommand(POPUP_DELETE_SELECTED), selection);
      enableMenuItem(this, getCommand(POPUP_CANCEL_SELECTED), selection);
      enableMenuItem(this, getCommand(POPUP_REQUERY_SELECTED), selection);
      enableMenuItem(this, getCommand(POPUP_REQUERY_SELECTED_AND_DETAILS), selection);
      enableMenuItem(this, getCommand(POPUP_UPDATE_SELECTED), selection);

      // The Select group follows isAllowRowSelection. Mode 1 disables Select All but keeps Same
      // Level; mode 2 disables both; any other mode enables both. Select Current and Same Table
      // are not changed here.
      enableMenuItem(this, getCommand(POPUP_SELECT), grid.isAllowRowSelection());
      switch (grid.getRowSelectionMode()) {
        case 1:
          enableMenuItem(this, getCommand(POPUP_SELECT_ALL), false);
          enableMenuItem(this, getCommand(POPUP_SELECT_ALL_IN_SAME_LEVEL), true);
          break;
        case 2:
          enableMenuItem(this, getCommand(POPUP_SELECT_ALL), false);
          enableMenuItem(this, getCommand(POPUP_SELECT_ALL_IN_SAME_LEVEL), false);
          break;
        default:
          enableMenuItem(this, getCommand(POPUP_SELECT_ALL), true);
          enableMenuItem(this, getCommand(POPUP_SELECT_ALL_IN_SAME_LEVEL), true);
      }
    }
    // x and y are in the grid area's coordinate space, since the menu is shown relative to that
    // component.
    super.show(grid.getGridArea(), x, y);
  }

  protected void showTips(String title, String msg) {

    // Every call opens a new non-modal dialog that is disposed when closed. setSize after pack
    // replaces the packed size with 600 by 400.
    JDialog dlg = new JDialog();
    dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    dlg.setTitle(LocaleBundle.string(title));
    dlg.setModal(false);

    JCHTMLPane textArea = new JCHTMLPane();
    textArea.setText(LocaleBundle.string(msg));
    JScrollPane scrollPane = new JScrollPane(textArea);
    dlg.getContentPane().add(scrollPane);

    dlg.pack();
    dlg.setSize(600, 400);
    dlg.setVisible(true);
  }

  private void traverse(CellPosition newPosition, int column) {
    // Passes null as the third argument; the controller validates and moves the cursor to the
    // given position and column.
    grid.getController().validateAndTraverse(newPosition, column, null);
  }
}
