package com.cyrenia.util.ui.plaf.metal;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * Table UI of the OI metal look and feel, based on javax.swing.plaf.basic.BasicTableUI
 */
public class OIMetalTableUI extends BasicTableUI {
    /**
     * Each table gets its own instance, because the key listener keeps a reference to its own
     * table.
     */
    public OIMetalTableUI() {
        super();
    }

    protected KeyListener createKeyListener() {
        // The basic listener is wrapped, not replaced: key presses go to OIMetalKeyUtil, and only
        // keyTyped is passed on to the basic listener.
        return new MyKeyAdapter(table, super.createKeyListener());
    }

    /**
     * Called through the "TableUI" entry in OIMetalLookAndFeel.
     */
    public static ComponentUI createUI(JComponent c) {
        return new OIMetalTableUI();
    }

    /**
     * Hands key presses to OIMetalKeyUtil while the table is not editing;
     * key typed events go to the default table key listener.
     */
    public class MyKeyAdapter implements KeyListener {
        private KeyListener muKeyListener;
        private JTable myTable;

        public MyKeyAdapter(JTable table, KeyListener superKeyListener) {
            this.myTable = table;
            this.muKeyListener = superKeyListener;
        }

        /**
         * While a cell editor is active, key presses are left alone so the editor's own key
         * handling is not disturbed.
         */
        public void keyPressed(java.awt.event.KeyEvent e) {
            if (myTable.isEditing()) {
                return;
            }
            OIMetalKeyUtil.processKey(e, myTable);
        }

        public void keyReleased(java.awt.event.KeyEvent e) {
            // empty body
        }

        /**
         * The basic listener is called only when the superclass returned one, since it may be
         * null.
         */
        public void keyTyped(java.awt.event.KeyEvent e) {
            if (null != muKeyListener) {
                muKeyListener.keyTyped(e);
            }
        }
    }
}
