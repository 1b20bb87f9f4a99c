package com.cyrenia.together.impl.windowSystem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import unnamed.MemoryStatusFactoryRegistry;

public final class WindowManagerImplClosure2 extends AbstractAction {
        /**
         * This prints a log line to standard output, then shows the memory status window from the
         * registry.
         */
        public void actionPerformed(ActionEvent e) {

            System.out.println("Memory");
            MemoryStatusFactoryRegistry.getInstance().getMemoryStatusWindow().show();
        }
    }
