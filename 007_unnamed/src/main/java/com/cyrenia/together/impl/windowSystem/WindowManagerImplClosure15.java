package com.cyrenia.together.impl.windowSystem;

import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.util.ui.SplittedPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import unnamed.SettingsStore;

/**
 * Builds the main split layout of the window manager.
 */
public final class WindowManagerImplClosure15 implements Runnable {
    public final WindowManagerImpl manager;
    public final ConfigCore configs;

    public WindowManagerImplClosure15(ConfigCore configs, WindowManagerImpl manager) {
        this.configs = configs;
        this.manager = manager;
    }

    /**
     * This builds the nested splits. Messages sit below everything else, and the explorer column
     * sits beside the diagram/editor panel.
     */
    public void run() {

                int proportion;

                // explorer/editor
                proportion = PropertyUtil.getInt(((IPropertiesRO) configs).getProperty("window.explorer_editor.proportion", null), 25);
                manager.myMainSplit = new SplittedPanel();
                manager.myMainSplit.setSplitType(2);
                manager.myMainSplit.setSplitPosition(proportion);
                manager.myMainSplit.setSplitterType(0);
                manager.myMainSplit.setSplitterComponent(new SplittedPanel.EmptySplitter(4));
                manager.myMainSplit.setName("Resource/Diagram+Editor");

                // explorer/inspector
                manager.myLeftSplit = new SplittedPanel();
                manager.myLeftSplit.setSplitType(1);
                // The explorer/inspector position is fixed at 100 and is not read from
                // configuration.
                manager.myLeftSplit.setSplitPosition(100);
                manager.myLeftSplit.setSplitterComponent(new SplittedPanel.EmptySplitter(4));
                manager.myLeftSplit.setName("Explorer/Inspector");

                // diagram/editor
                proportion = PropertyUtil.getInt(((IPropertiesRO) configs).getProperty("window.diagram_editor.proportion", null), 60);
                manager.myRightSplit = new SplittedPanel();
                manager.myRightSplit.setSplitType(1);
                manager.myRightSplit.setSplitPosition(proportion);
                manager.myRightSplit.setSplitterComponent(new SplittedPanel.EmptySplitter(4));
                manager.myRightSplit.setName("Diagram/Editor");

                manager.myRightPanel = new JPanel(new BorderLayout());
                manager.myRightPanel.add(manager.myRightSplit, BorderLayout.CENTER);
                manager.leftDiagramToolBarPanel = new JPanel(new BorderLayout());
                // The diagram toolbar panel sits to the left of the diagram/editor split, inside
                // the right panel.
                manager.myRightPanel.add(manager.leftDiagramToolBarPanel, BorderLayout.WEST);

                // editor/message
                proportion = PropertyUtil.getInt(((IPropertiesRO) configs).getProperty("window.editor_message.proportion", null), 80);
                manager.myBottomSplit = new SplittedPanel();
                manager.myBottomSplit.setSplitType(1);
                manager.myBottomSplit.setSplitPosition(proportion);
                manager.myBottomSplit.setSplitterComponent(new SplittedPanel.EmptySplitter(4));
                manager.myBottomSplit.setName("Resource+Diagram+Editor/Message");

                manager.myMainSplit.add(manager.myLeftSplit, SplittedPanel.ADD_LEFT);
                manager.myMainSplit.add(manager.myRightPanel, SplittedPanel.ADD_RIGHT);

                // Only the left side of the bottom split is filled here. The message area is
                // expected to be added later.
                manager.myBottomSplit.add(manager.myMainSplit, SplittedPanel.ADD_LEFT);

                // manager.myContentPane must already exist and use a BorderLayout, because of the
                // CENTER and SOUTH constraints.
                manager.myContentPane.add(manager.myBottomSplit, BorderLayout.CENTER);

                // status-bar
                manager.myStatusBar = SettingsStore.getInstance().getUIComponent();
                // The status bar is optional, so nothing is added to SOUTH when there is none.
                if (manager.myStatusBar != null) {
                    manager.myContentPane.add(manager.myStatusBar, BorderLayout.SOUTH);
                }
    }
}
