package com.cyrenia.together.impl.windowSystem;

import com.cyrenia.util.ui.SplittedPanel;

import java.awt.Component;

public final class WindowManagerImplClosure9 implements Runnable {
    public final WindowManagerImpl manager;
    public final Component component;
    public final SplittedPanel split;

    public WindowManagerImplClosure9(SplittedPanel split, WindowManagerImpl manager, Component component) {
        this.split = split;
        this.manager = manager;
        this.component = component;
    }

        /**
         * The component is removed and the split is laid out again before the manager updates the
         * splits, so updateSplits sees the split without it.
         */
        public void run() {

            split.remove(component);
            split.revalidate();
            split.repaint();

            manager.updateSplits();
        }
    }
