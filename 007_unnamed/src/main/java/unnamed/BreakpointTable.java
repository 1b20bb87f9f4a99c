/*
 * Shows the breakpoints of a BreakpointModel in a table and builds the actions that act on them.
 * The constructor points the model back at this table, sizes some columns, and fills actionPopup
 * with two groups. The first group holds the bulk actions over all breakpoints; the second holds
 * the actions on the selected row. Callers may then append more groups through addAction or
 * addActions. Row actions read the selection through getSelectedRow and cast it to JdiBreakpoint;
 * their onValueChanged methods set the enabled state and tooltips from the same checks their
 * actionPerformed methods repeat. createPopupMenu builds a separate group of add and bulk actions
 * on each call.
 */
package unnamed;

import com.cyrenia.together.impl.debugger.core.DbgIcons;
import com.cyrenia.together.impl.debugger.core.tables.TblRow;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * ブレークポイント一覧テーブル。<br>
 * 実行内容:<br>
 * <ul>
 * <li>テーブル列の初期化処理</li>
 * <li>ブレークポイント操作アクション群（追加/削除/有効化/無効化/プロパティ/移動）の定義</li>
 * <li>アクションを並べたポップアップメニューの構築</li>
 * </ul>
 */
public class BreakpointTable extends ModelTable {
    /**
     * Built once by createActions during construction and null before that, so addAction and
     * addActions must not run before the constructor has finished.
     */
    public ActionPopupMenu actionPopup;
    public static DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();

    public BreakpointTable(BreakpointModel model) {
        super(model);
        // Set before the actions are built, so the model already refers to this table when any of
        // them fires.
        model.view = this;
        // Columns are configured before createActions, and actionPopup only exists once
        // createActions has returned.
        configureColumns();
        createActions();
    }

    /**
     * Wraps the single action in a group of its own, appended after every group already in
     * actionPopup, so it is kept apart from them.
     */
    public void addAction(DescribedAction action) {
        CommandActionGroup batch = new CommandActionGroup();
        batch.addAction(action);
        actionPopup.addBatch(batch);
    }

    /**
     * All given actions go into one new group, in array order, appended after the existing groups;
     * an empty array appends an empty group, and a null array throws NullPointerException at
     * actions.length.
     */
    public void addActions(DescribedAction[] actions) {
        CommandActionGroup batch = new CommandActionGroup();
        for (int i = 0; i < actions.length; ++i) {
            batch.addAction(actions[i]);
        }
        actionPopup.addBatch(batch);
    }

    /** A breakpoint was edited: its row shows the new values. */
    public void update() {
        refresh();
    }

    /** The breakpoints of that class changed (a class breakpoint was edited): the rows are read again. */
    public void updateClass(String className) {
        reloadView();
    }

    /**
     * The cast holds because the constructor hands a BreakpointModel to the superclass.
     */
    public BreakpointModel getBreakpointModel() {
        return (BreakpointModel) getModel();
    }

    /**
     * Each call makes new action objects and a new group owned by the caller; nothing is stored in
     * actionPopup. The four add actions come first, then the three bulk actions nested as one
     * entry.
     */
    public CommandActionGroup createPopupMenu() {
        CommandActionGroup popup = new CommandActionGroup();
        AbstractAction[] addBps = new AbstractAction[]{
            new AbstractAction() {
                public void actionPerformed(ActionEvent prm1)
                {
                    // The empty name, line -1 and null are the starting arguments for the new line
                    // breakpoint; the other three add actions likewise pass empty strings.
                    getBreakpointModel().addLineBreakpoint(getComponent(), "", -1, null);
                }
            },
            new AbstractAction() {
                public void actionPerformed(ActionEvent prm1)
                {
                    getBreakpointModel().addExceptionBreakpoint(getComponent(), "", true, false);
                }
            },
            new AbstractAction() {
                public void actionPerformed(ActionEvent prm1)
                {
                    getBreakpointModel().addClassBreakpoint(getComponent(), "");
                }
            },
            new AbstractAction() {
                public void actionPerformed(ActionEvent prm1)
                {
                    getBreakpointModel().addMethodBreakpoint(getComponent(), "", "", "");
                }
            }
        };

        addBps[0].putValue(AbstractAction.SHORT_DESCRIPTION, "Add Line Breakpoint");
        addBps[0].putValue(AbstractAction.SMALL_ICON, DbgIcons.iconLineBreakpoint);
        addBps[0].setEnabled(true);

        addBps[1].putValue(AbstractAction.SHORT_DESCRIPTION, "Add Exception Breakpoint");
        addBps[1].putValue(AbstractAction.SMALL_ICON, DbgIcons.iconExceptionBreakpoint);
        addBps[1].setEnabled(true);

        addBps[2].putValue(AbstractAction.SHORT_DESCRIPTION, "Add Class Breakpoint");
        addBps[2].putValue(AbstractAction.SMALL_ICON, DbgIcons.iconClassBreakpoint);
        addBps[2].setEnabled(true);

        addBps[3].putValue(AbstractAction.SHORT_DESCRIPTION, "Add Method Breakpoint");
        addBps[3].putValue(AbstractAction.SMALL_ICON, DbgIcons.iconMethodBreakpoint);
        addBps[3].setEnabled(true);

        popup.addAction(addBps[0]);
        popup.addAction(addBps[1]);
        popup.addAction(addBps[2]);
        popup.addAction(addBps[3]);
        CommandActionGroup all = new CommandActionGroup();

        AbstractAction[] editAll = new AbstractAction[]{ new AbstractAction() {
            public void actionPerformed(ActionEvent prm1)
            {
                getBreakpointModel().setAllEnabled(false);
            }
        },
        new AbstractAction() {
            public void actionPerformed(ActionEvent prm1)
            {
                getBreakpointModel().setAllEnabled(true);
            }
        },
        new AbstractAction() {
            public void actionPerformed(ActionEvent prm1)
            {
                getBreakpointModel().removeAll();
            }
        }};

        editAll[0].putValue(AbstractAction.SHORT_DESCRIPTION, "Disable All");
        editAll[0].putValue(AbstractAction.SMALL_ICON, DbgIcons.iconDisableAll);
        // Enabled state is read once here, from hasBreakpoints, and is not updated by this group
        // afterwards; for example, a group built over an empty model has all three bulk actions
        // disabled.
        editAll[0].setEnabled(getBreakpointModel().hasBreakpoints());

        editAll[1].putValue(AbstractAction.SHORT_DESCRIPTION, "Enable All");
        editAll[1].putValue(AbstractAction.SMALL_ICON, DbgIcons.iconEnableAll);
        editAll[1].setEnabled(getBreakpointModel().hasBreakpoints());

        editAll[2].putValue(AbstractAction.SHORT_DESCRIPTION, "Remove All");
        editAll[2].putValue(AbstractAction.SMALL_ICON, DbgIcons.iconRemoveAll);
        editAll[2].setEnabled(getBreakpointModel().hasBreakpoints());

        all.addAction(editAll[0]);
        all.addAction(editAll[1]);
        all.addAction(editAll[2]);

        // The bulk group goes in as a single entry of popup, after the four add actions.
        popup.addAction(all);
        return popup;
    }

    public ActionPopupMenu getPopupMenu() {
        return actionPopup;
    }

    /**
     * getColumn(7) needs at least eight columns in the model. Only columns 1, 2 and 7 get
     * preferred widths; the others keep their defaults.
     */
    private void configureColumns() {
        TableColumnModel columnModel = getColumnModel();
        columnModel.setColumnSelectionAllowed(false);
        columnModel.getColumn(1).setPreferredWidth(150);
        columnModel.getColumn(2).setPreferredWidth(280);
        columnModel.getColumn(7).setPreferredWidth(120);
    }

    /**
     * Builds two groups: one with the bulk Disable/Enable/Remove All actions, and one with the row
     * actions Properties, Go to, toggle and Remove.
     */
    private void createActions() {
        CommandActionGroup batch = new CommandActionGroup();
        DescribedAction[] managerActions = new DescribedAction[]{
            new DescribedAction() {
                public void actionPerformed(ActionEvent prm1)
                {
                    getBreakpointModel().setAllEnabled(false);
                }
                // Empty here and in the Enable All action, so neither changes its own enabled
                // state on selection changes.
                public void onValueChanged(Object prm1)
                {
                }
            },
            new DescribedAction() {
                public void actionPerformed(ActionEvent prm1)
                {
                    getBreakpointModel().setAllEnabled(true);
                }
                public void onValueChanged(Object prm1)
                {
                }
            },
            new DescribedAction() {
                public void actionPerformed(ActionEvent prm1)
                {
                    getBreakpointModel().removeAll();
                }
                public void onValueChanged(Object selected)
                {
                    // Remove All is enabled only with two or more rows; for example, getRowCount()
                    // of 1 gives false and the action is disabled.
                    setEnabled(getModel().getRowCount() >= 2);
                }
            }};
        managerActions[0].putValue(DescribedAction.SHORT_DESCRIPTION, "Disable All");
        managerActions[0].putValue(DescribedAction.SMALL_ICON, DbgIcons.iconDisableAll);
        managerActions[1].putValue(DescribedAction.SHORT_DESCRIPTION, "Enable All");
        managerActions[1].putValue(DescribedAction.SMALL_ICON, DbgIcons.iconEnableAll);
        managerActions[2].putValue(DescribedAction.SHORT_DESCRIPTION, "Remove All");
        managerActions[2].putValue(DescribedAction.SMALL_ICON, DbgIcons.iconRemoveAll);
        batch.addAction(managerActions[0]);
        batch.addAction(managerActions[1]);
        batch.addAction(managerActions[2]);
        CommandActionGroup subBatch = new CommandActionGroup();

        DescribedAction[] editActions = new DescribedAction[]{
            new DescribedAction() {
                public void actionPerformed(ActionEvent prm1)  // Properties
                {
                    // A null selection means no row is chosen, and the click does nothing.
                    JdiBreakpoint bp = (JdiBreakpoint) getSelectedRow();
                    if (bp != null) {
                        bp.attachUi(DebuggerEnvironment.getInstance().getMainWindow(), "Breakpoint Properties");
                    }
                }
                public void onValueChanged(Object selected)
                {
                    JdiBreakpoint bp = (JdiBreakpoint) getSelectedRow();
                    // Enabled only for a selected breakpoint whose isEditable is true, whereas
                    // actionPerformed tests only for null.
                    setEnabled(bp != null && bp.isEditable());
                }
            },
            new DescribedAction() {
                public void actionPerformed(ActionEvent prm1)  // Navigate
                {
                    JdiBreakpoint bp = (JdiBreakpoint) getSelectedRow();
                    // The same test as onValueChanged below, repeated here so a click after the
                    // selection changed only acts on a read-only breakpoint.
                    if (bp != null && bp.isReadOnly()) {
                        bp.onUpdate();
                    }
                }
                public void onValueChanged(Object selected)
                {
                    JdiBreakpoint bp = (JdiBreakpoint) getSelectedRow();
                    if (bp == null || !bp.isReadOnly()) {
                        setEnabled(false);
                        return;
                    }
                    setEnabled(true);
                }
            },
            new DescribedAction() {
                public void actionPerformed(ActionEvent prm1)
                {
                    JdiBreakpoint bp = (JdiBreakpoint) getSelectedRow();
                    if (bp != null) {
                        // Flips the toggled state, then the breakpoint brings its markers up to date.
                        bp.setEnabledAll(!bp.isToggled());
                        bp.onUpdate();
                    }
                }
                public void onValueChanged(Object selected)
                {
                    JdiBreakpoint bp = (JdiBreakpoint) getSelectedRow();
                    // The tooltip is reset to Enable first, and only the toggled branch replaces
                    // it. Example: a selected, supported breakpoint with isToggled true shows
                    // Disable Breakpoint, and a click calls setEnabledAll(false).
                    putValue(DescribedAction.SHORT_DESCRIPTION, "Enable Breakpoint");
                    // Disabled when nothing is selected or when the breakpoint does not support
                    // the model's virtual machine; the icon is still reset to the Enable icon.
                    if (bp == null || !bp.supports(getBreakpointModel().getVirtualMachine())) {
                        putValue(DescribedAction.SMALL_ICON, DbgIcons.iconEnableBreakpoint);
                        setEnabled(false);
                        return;
                    }
                    setEnabled(true);
                    if (bp.isToggled()) {
                        putValue(DescribedAction.SHORT_DESCRIPTION, "Disable Breakpoint");
                        putValue(DescribedAction.SMALL_ICON, DbgIcons.iconDisableBreakpoint);
                    } else {
                        putValue(DescribedAction.SMALL_ICON, DbgIcons.iconEnableBreakpoint);
                    }
                }
            },
            new DescribedAction() {
                public void actionPerformed(ActionEvent prm1)
                {
                    JdiBreakpoint bp = (JdiBreakpoint) getSelectedRow();
                    // isMenuEnabled is checked again here, as in onValueChanged, before the model
                    // removes the breakpoint.
                    if (bp != null && bp.isMenuEnabled()) {
                        getBreakpointModel().removeBreakpoint(bp);
                    }
                }
                public void onValueChanged(Object selected)
                {
                    JdiBreakpoint bp = (JdiBreakpoint) getSelectedRow();
                    if (bp == null || !bp.isMenuEnabled()) {
                        setEnabled(false);
                        return;
                    }
                    setEnabled(true);
                }
            }
        };

        // The indexes must match the order of the anonymous classes above: 0 Properties, 1 Go to,
        // 2 toggle, 3 Remove. The text and icon of entry 2 are only starting values, since its
        // onValueChanged rewrites them.
        editActions[0].putValue(DescribedAction.SHORT_DESCRIPTION, "Breakpoint Properties");
        editActions[0].putValue(DescribedAction.SMALL_ICON, DbgIcons.iconBreakpointProperties);
        editActions[1].putValue(DescribedAction.SHORT_DESCRIPTION, "Go to Breakpoint");
        editActions[1].putValue(DescribedAction.SMALL_ICON, DbgIcons.iconGoToBreakpoint);
        editActions[2].putValue(DescribedAction.SHORT_DESCRIPTION, "Enable Breakpoint");
        editActions[2].putValue(DescribedAction.SMALL_ICON, DbgIcons.iconEnableBreakpoint);
        editActions[3].putValue(DescribedAction.SHORT_DESCRIPTION, "Remove Breakpoint");
        editActions[3].putValue(DescribedAction.SMALL_ICON, DbgIcons.iconRemoveBreakpoint);

        subBatch.addAction(editActions[0]);
        subBatch.addAction(editActions[1]);
        subBatch.addAction(editActions[2]);
        subBatch.addAction(editActions[3]);

        // The bulk group is added before the selection group; groups added later through addAction
        // or addActions follow both.
        actionPopup = new ActionPopupMenu(DebuggerEnvironment.getInstance());
        actionPopup.addBatch(batch);
        actionPopup.addBatch(subBatch);
    }

    /**
     * A click does what Go to Breakpoint does: only a selected read-only breakpoint gets onUpdate,
     * and the event itself is not read.
     */
    public void handleMouseClick(MouseEvent event) {
        JdiBreakpoint bp = (JdiBreakpoint) getSelectedRow();
        if (bp != null && bp.isReadOnly()) {
            bp.onUpdate();
        }
    }

    public void removeRow(TblRow row) {
        // The cast assumes that every row in this table is a JdiBreakpoint. A null row is ignored.
        JdiBreakpoint bp = (JdiBreakpoint) row;
        // Applies the same isMenuEnabled guard as the Remove Breakpoint action, so a row that
        // action refuses is refused here too.
        if (bp != null && bp.isMenuEnabled()) {
            getBreakpointModel().removeBreakpoint(bp);
        }
    }

    public void updateRemoveTooltip() {
        // Replaces any tooltip on the action returned by getRemoveAction with the fixed Remove
        // Breakpoint text.
        getRemoveAction().putValue(DescribedAction.SHORT_DESCRIPTION, "Remove Breakpoint");
    }
}
