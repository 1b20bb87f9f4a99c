// Replaces com.sun.java.swing.plaf.windows.WindowsButtonUI (the Windows look and feel's button UI,
// not in the JDK outside Windows): a stand-in that is Swing's basic button UI
// (javax.swing.plaf.basic.BasicButtonUI), which has every member this project calls.
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicButtonUI;

/**
 * A button UI: Swing's basic one, in place of the Windows look.
 */
public class WindowsButtonUI extends BasicButtonUI {
}
