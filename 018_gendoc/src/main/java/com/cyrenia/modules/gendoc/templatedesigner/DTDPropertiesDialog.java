/*
 * Builds a properties dialog whose pages are DTDPropDlgTab panels in a tabbed pane. The pane can
 * sit above a DTDExampleCtrl preview in a vertical split, and OK and Cancel sit in a row along the
 * bottom. Callers add tabs with addTab and then call exec, which sizes and centres the window,
 * lets each tab prepare through beforeShow, restores the last chosen tab, shows the dialog and
 * returns resultOk. checkOkButton enables OK from each tab's okEnabled, and canClose lets the
 * dialog close only after every tab agrees, then has each tab commit through done.
 * applyNewTmplStyle pushes a reloaded TmplStyle into all tabs.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DTDPropertiesDialog extends DTDDialog
    implements ChangeListener
{
    JTabbedPane tabbedPane;
    /**
     * Index of the tab the user last selected; stateChanged keeps it current once exec has run,
     * and exec reselects it only if it is within the tab count, so a caller may set it before exec
     * to choose the opening tab.
     */
    public int lastSelectedTabIdx = 0;
    /**
     * Preview control, created only when the constructor gets haveExample true and null otherwise,
     * which exec checks before touching it.
     */
    DTDExampleCtrl example;

    public DTDPropertiesDialog(Frame parframe, boolean haveExample)
    {
        super(parframe);

        getContentPane().setLayout(new BorderLayout());

        tabbedPane = new JTabbedPane();

        if(haveExample){
            example = new DTDExampleCtrl();

            JSplitPane splitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tabbedPane, example);

            getContentPane().add(splitter, BorderLayout.CENTER);
        } else {
            getContentPane().add(tabbedPane, BorderLayout.CENTER);
        }

        JPanel btn_pane = new JPanel();
        GridBagLayout btn_gbl = new GridBagLayout();
        btn_pane.setLayout(btn_gbl);

        GridBagConstraints constr = new GridBagConstraints();
        constr.fill = GridBagConstraints.HORIZONTAL;
        constr.insets = new Insets(2,2,2,2);
        btn_gbl.setConstraints(buttonOk, constr);
        btn_pane.add(buttonOk);
        // REMAINDER makes Cancel the last cell of the row, so OK and Cancel sit side by side in
        // that order.
        constr.gridwidth = GridBagConstraints.REMAINDER;
        btn_gbl.setConstraints(buttonCancel, constr);
        btn_pane.add(buttonCancel);

        getContentPane().add(btn_pane, BorderLayout.SOUTH);
    }
    public void addTab(DTDPropDlgTab panel)
    {
        tabbedPane.add(panel.getTitle(), panel);
    }
    public void applyNewTmplStyle(TmplStyle tmplStyle)
    {//style has been reloaded
        // A null style leaves every tab unchanged.
        if(tmplStyle == null) return;

        int i = tabbedPane.getTabCount();
        // Walks the tabs from last to first; every component of the pane must be a DTDPropDlgTab
        // or the cast fails.
        while(--i >= 0){
            DTDPropDlgTab tab = (DTDPropDlgTab)tabbedPane.getComponent(i);
            tab.reloadFromTmplStyle(tmplStyle);
        }
    }
    public void beforeClose()
    {
    }
    public boolean canClose()
    {
        int cnt;
        int ntabs = tabbedPane.getTabCount();

        // First pass only validates: if any tab refuses, nothing is committed and the dialog stays
        // open.
        for(cnt = 0; cnt < ntabs; cnt++){
            DTDPropDlgTab tab = (DTDPropDlgTab)tabbedPane.getComponent(cnt);
            if(!tab.canClose()) return false;
        }

        // Second pass runs only after all tabs agreed, so done is never called on some tabs while
        // another rejects its input.
        for(cnt = 0; cnt < ntabs; cnt++){
            DTDPropDlgTab tab = (DTDPropDlgTab)tabbedPane.getComponent(cnt);
            tab.done();
        }
        resultOk = true;
        return true;
    }
    public void checkOkButton()
    {
        //check if all panels are ok
        int max = tabbedPane.getTabCount();
        boolean enbl = true;
        // OK stays enabled when there are no tabs, a single tab whose okEnabled is false disables
        // it, and components that are not tabs are skipped.
        for(int i = 0; i < max; i++){
            Component com1 = tabbedPane.getComponentAt(i);
            if(!(com1 instanceof DTDPropDlgTab)) continue;
            DTDPropDlgTab tab = (DTDPropDlgTab)com1;
            if(!tab.okEnabled()){
                enbl = false;
                break;
            }
        }
        buttonOk.setEnabled(enbl);
    }
    public void class__(Frame parframe, boolean haveExample)
    {
        tabbedPane = new JTabbedPane();
        getContentPane().add(tabbedPane, BorderLayout.CENTER);

        JPanel pan = new JPanel();
        getContentPane().add(pan, BorderLayout.SOUTH);

        GridBagLayout grid = new GridBagLayout();
        pan.setLayout(grid);
        GridBagConstraints cs = new GridBagConstraints();
        cs.insets = new Insets(2,2,2,2);

        if(haveExample){
            cs.weightx = 1.0;
            cs.fill = GridBagConstraints.HORIZONTAL;
            cs.gridwidth = GridBagConstraints.REMAINDER;
            example = new DTDExampleCtrl();
            grid.setConstraints(example, cs);
            pan.add(example);
        }

        JPanel btn_pane = new JPanel();
        GridBagLayout btn_gbl = new GridBagLayout();
        btn_pane.setLayout(btn_gbl);

        GridBagConstraints constr = new GridBagConstraints();
        constr.fill = GridBagConstraints.HORIZONTAL;
        constr.insets = new Insets(2,2,2,2);
        btn_gbl.setConstraints(buttonOk, constr);
        btn_pane.add(buttonOk);
        constr.gridwidth = GridBagConstraints.REMAINDER;
        btn_gbl.setConstraints(buttonCancel, constr);
        btn_pane.add(buttonCancel);
        grid.setConstraints(btn_pane, cs);
        pan.add(btn_pane);


    }
    public boolean exec()
    {
        if(example != null){
            // Gives the preview a plain 12-point Dialog font and black text when none were set
            // before the dialog is shown.
            if(example.ta.font == null) example.ta.font = new Font("Dialog", Font.PLAIN, 12);
            if(example.ta.textColor == null) example.ta.textColor = Color.black;
        }
        DTDUtils.fixMinSize(getContentPane());

        // Packing first gives the tab pane its natural size, which then becomes its minimum so the
        // split or window cannot squeeze the tabs below it.
        pack();
        Dimension sz = tabbedPane.getSize();
        tabbedPane.setMinimumSize(sz);
        centerMe();

        int cnt;
        int ntabs = tabbedPane.getTabCount();
        for(cnt = 0; cnt < ntabs; cnt++){
            DTDPropDlgTab tab = (DTDPropDlgTab)tabbedPane.getComponent(cnt);
            tab.beforeShow();
        }

        //restore last selected tab
        if(lastSelectedTabIdx >= 0 && lastSelectedTabIdx < ntabs)
            tabbedPane.setSelectedIndex(lastSelectedTabIdx);

        // Registered after the selection is restored, so only later tab switches update
        // lastSelectedTabIdx.
        tabbedPane.addChangeListener(this);

        checkOkButton();
        show();
        // resultOk becomes true in canClose once every tab has accepted and committed its values.
        return resultOk;
    }
    public void stateChanged(ChangeEvent e)
    {
        lastSelectedTabIdx = tabbedPane.getSelectedIndex();
    }
}
