/*
 * Lays out a panel with a tabbed pane in the center and a GridPanel of four toolbar buttons to the
 * west; the buttons drive the debugger session of the DebuggerEnvironment singleton. The tabbed
 * pane holds the breakpoint table and the skip-class table. Both tables take their models from the
 * ConfigBinder of the settings reached through that singleton. The constructor also appends four
 * add-breakpoint actions to the breakpoint table's popup, and a change listener refreshes
 * whichever table becomes visible.
 */
package unnamed;

import com.cyrenia.together.impl.debugger.core.DbgIcons;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * ブレークポイント/スキップクラスのタブとデバッガ操作ボタンを持つパネル。<br>
 * 実行内容:<br>
 * <ul>
 * <li>初期化処理（BorderLayout設定、ConfigBinder取得）</li>
 * <li>ブレークポイント追加アクション（行ブレークポイント、例外ブレークポイント、クラスブレークポイント、メソッドブレークポイント）の定義と追加</li>
 * <li>スキップクラステーブルの構築</li>
 * <li>タブ（ブレークポイント/スキップクラス）の追加</li>
 * <li>タブ変更時のリフレッシュリスナーの登録</li>
 * <li>操作ボタン群の配置（Run in Debugger, Attach to remote process, Step over, Step into）</li>
 * </ul>
 */
public class BreakpointsPanel extends JPanel {
    /**
     * Tab indexes, in the order the tabs are added below; refreshSelectedTab switches on them.
     */
    public static final int BREAKPOINTS_TAB = 0;
    public static final int SKIP_TAB = 1;
    public JTabbedPane tabs = new JTabbedPane(JTabbedPane.TOP);

    public ChangeListener tabChangeListener;
    /**
     * Static, so every panel shares one value; the constructor opens on this tab.
     */
    public static int selectedTab = BREAKPOINTS_TAB;
    public BreakpointTable breakpointTable;
    public SkipClassTable skipClassTable;

    public BreakpointsPanel() {
        super(new BorderLayout());
        ConfigBinder binder = getSettings().getBinder();
        // Created first, because the anonymous actions below reach the model through
        // breakpointTable.
        breakpointTable = new BreakpointTable(binder.getBreakpointModel());

        // Each action asks the model for a default breakpoint of one kind, given by a letter, with
        // the main window as parent. Their onValueChanged methods are empty, so their enabled
        // state is never changed here.
        DescribedAction[] addBreakpoints = new DescribedAction[]{
            new DescribedAction() {
                public void actionPerformed(ActionEvent prm1) {
                    breakpointTable.getBreakpointModel().addDefaultBreakpoint(DebuggerEnvironment.getInstance().getMainWindow(), 'L');
                }

                public void onValueChanged(Object prm1) {
                }
            },
            new DescribedAction() {
                public void actionPerformed(ActionEvent prm1) {
                    breakpointTable.getBreakpointModel().addDefaultBreakpoint(DebuggerEnvironment.getInstance().getMainWindow(), 'E');
                }

                public void onValueChanged(Object prm1) {
                }
            },
            new DescribedAction() {
                public void actionPerformed(ActionEvent prm1) {
                    breakpointTable.getBreakpointModel().addDefaultBreakpoint(DebuggerEnvironment.getInstance().getMainWindow(), 'C');
                }

                public void onValueChanged(Object prm1) {
                }
            },
            new DescribedAction() {
                public void actionPerformed(ActionEvent prm1) {
                    breakpointTable.getBreakpointModel().addDefaultBreakpoint(DebuggerEnvironment.getInstance().getMainWindow(), 'M');
                }

                public void onValueChanged(Object prm1) {
                }
            }};

        // "ShortDescription" and "SmallIcon" are the string values of Swing's
        // Action.SHORT_DESCRIPTION and Action.SMALL_ICON, so these lines set the tooltip and icon.
        addBreakpoints[0].putValue("ShortDescription", "Add Line Breakpoint");
        addBreakpoints[0].putValue("SmallIcon", DbgIcons.iconLineBreakpoint);

        addBreakpoints[1].putValue("ShortDescription", "Add Exception Breakpoint");
        addBreakpoints[1].putValue("SmallIcon", DbgIcons.iconExceptionBreakpoint);

        addBreakpoints[2].putValue("ShortDescription", "Add Class Breakpoint");
        addBreakpoints[2].putValue("SmallIcon", DbgIcons.iconClassBreakpoint);

        addBreakpoints[3].putValue("ShortDescription", "Add Method Breakpoint");
        addBreakpoints[3].putValue("SmallIcon", DbgIcons.iconMethodBreakpoint);
        // Appended as one group after the two groups BreakpointTable builds for itself.
        breakpointTable.addActions(addBreakpoints);

        skipClassTable = new SkipClassTable(binder.getClassFilterModel());

        tabs.addTab("Breakpoints", DbgIcons.iconBreakpoints, breakpointTable.getComponent(), "Breakpoints");
        tabs.addTab("Skip classes", DbgIcons.iconSkipClasses, skipClassTable.getComponent(), "Classes with no stepping");
        // Selected before the listener is attached, so this first selection does not trigger a
        // refresh.
        tabs.setSelectedIndex(getSelectedTab());
        tabs.addChangeListener(tabChangeListener = new ChangeListener() {
            public void stateChanged(ChangeEvent prm1) {
                refreshSelectedTab();
            }
        });

        // add with no constraint places the tabs in BorderLayout's center; the button grid below
        // goes west.
        add(tabs);
        add(new GridPanel(2) {
            {
                add(new ToolbarPanel(getDebuggerSession(), new DescribedAction("Run in Debugger", '\0', "", DbgIcons.iconRunInDebugger) {
                    public void actionPerformed(ActionEvent prm1) {
                        // Each button checks its can... condition again before acting, because the
                        // session may have changed since onValueChanged last set the enabled flag.
                        if (getDebuggerSession().canRun()) {
                            // false: the program runs until a breakpoint stops it.
                            getDebuggerSession().startSession(false);
                        }
                    }
                    public void onValueChanged(Object prm1) {
                        setEnabled(getDebuggerSession().canRun());
                    }
                }));
                add(new ToolbarPanel(getDebuggerSession(), new DescribedAction("Attach to remote process", '\0', "", DbgIcons.iconAttach) {
                    public void actionPerformed(ActionEvent prm1) {
                        if (getDebuggerSession().canAttach()) {
                            getDebuggerSession().attachProcess();
                        }
                    }
                    public void onValueChanged(Object prm1) {
                        setEnabled(getDebuggerSession().canAttach());
                    }
                }));
                add(new ToolbarPanel(getDebuggerSession(), new DescribedAction("Step over", '\0', "Step over", DbgIcons.iconStepOver) {
                    public void actionPerformed(ActionEvent prm1) {
                        if (getDebuggerSession().canStepOver()) {
                            getDebuggerSession().stepOver();
                        }
                    }
                    public void onValueChanged(Object prm1) {
                        setEnabled(getDebuggerSession().canStepOver());
                    }
                }));
                add(new ToolbarPanel(getDebuggerSession(), new DescribedAction("Step into", '\0', "Step into", DbgIcons.iconStepInto) {
                    public void actionPerformed(ActionEvent prm1) {
                        if (getDebuggerSession().canStepInto()) {
                            getDebuggerSession().stepInto();
                        }
                    }
                    public void onValueChanged(Object prm1) {
                        setEnabled(getDebuggerSession().canStepInto());
                    }
                }));
            }
        }, BorderLayout.WEST);
    }

    public DebuggerEnvironment getDebuggerSession() {
        return DebuggerEnvironment.getInstance();
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public DebuggerSettings getSettings() {
        return getDebuggerSession().getSessionState();
    }

    public void selectTab(int tab) {
        tabs.setSelectedIndex(tab);
    }

    private void refreshSelectedTab() {
        // Refreshes only the table of the tab now selected; any other index, such as -1 when no
        // tab is selected, does nothing.
        switch (tabs.getSelectedIndex()) {
            case BREAKPOINTS_TAB:
                breakpointTable.refresh();
                break;
            case SKIP_TAB:
                skipClassTable.refresh();
                break;
            default:break;
        }
    }
}
