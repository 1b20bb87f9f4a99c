/*
 * Edits a control's default text in a scrollable multi-line area, filled from the control's
 * template. done writes the text back only when it changed, and then marks the project touched.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

//
//  Control Default Text
//
class CtrlDataDefTextDlgTab extends DTDPropDlgTab {
    DTDCtrlData srcCtrl;
    JTextArea defText;

    public CtrlDataDefTextDlgTab (DTDCtrlData srcCtrl) {
        
        setLayout (new BorderLayout());
        
        this.srcCtrl = srcCtrl;
        // Preferred size of 4 rows by 30 columns.
        defText = new JTextArea (srcCtrl.tmplControl.getDefaultText(),4,30);
        JScrollPane scroller = new JScrollPane(defText);
        add (scroller, BorderLayout.CENTER);
    }
    

    public void beforeShow() {
        DTDDialog dlg = (DTDDialog )DTDUtils.getJDialog(this);
        JComponent pan = (JComponent )dlg.getContentPane();
        // Removes the content pane's registered keystroke actions and then restores only the
        // Escape binding through useEscapeKey.
        pan.resetKeyboardActions();
        dlg.useEscapeKey();
    }
    
    public void done () {
        String new_text = defText.getText();

        String old_text = srcCtrl.tmplControl.getDefaultText();
        // Unchanged text returns early, so the project is not marked touched.
        if (new_text.equals(old_text)) return;
        srcCtrl.tmplControl.setDefaultText (new_text);

        srcCtrl.getDTD().touchProject();
    }

    public String getTitle () {
        return "Default Text";
    }

}  // class CtrlDataDefTextDlgTab
