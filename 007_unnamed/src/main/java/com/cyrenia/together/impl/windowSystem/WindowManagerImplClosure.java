package com.cyrenia.together.impl.windowSystem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class WindowManagerImplClosure extends AbstractAction {

        /**
         * This runs a full garbage collection on the calling thread and logs it to standard
         * output.
         */
        public void actionPerformed(ActionEvent e) {
            System.out.println("Garbage Collection -- Start");
            System.gc();
            System.out.println("Garbage Collection -- End");
        }
    }
