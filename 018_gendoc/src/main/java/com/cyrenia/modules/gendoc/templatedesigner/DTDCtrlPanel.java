/*
 * Designer control for a panel that can hold other controls. Its context menu has a properties
 * item, an insert submenu built by the designer, and edit and align menus. Insert commands reach
 * actionPerformed, which maps each command string to a control class, loads that class by name
 * once into a static cache and passes it to commandInsertCtrl. Empty commands and commands it does
 * not recognise go to the inherited handler.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplPanelControl;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

//========================================

class DTDCtrlPanel extends DTDVCtrl {
   //--------------------------------------------------
   //  $ Fields

   public TmplPanelControl tmplControl;
   /**
    * Static, so all panels share the last properties tab chosen.
    */
   static  int lastSelectedTabIdx;

   //--------------------------------
   // - cached control classes

   static Class labelCtrlClass;
   static Class panelCtrlClass;
   static Class imageCtrlClass;
   static Class formulaCtrlClass;
   static Class dataCtrlClass;

   //--------------------------------
   public DTDCtrlPanel() {
      super();
   }

   //--------------------------------------------------
   //  $ Interface

   //--------------------------------
   public void actionPerformed(ActionEvent e) {
      String cmd = e.getActionCommand();
      // Null or empty commands are left entirely to the inherited handler.
      if (cmd == null || cmd.length() < 1) {
         super.actionPerformed(e);
         return;
      }
      if (cmd.equals("insert-label")) {
         // On the first "insert-label" the conditional assignment looks the class up and stores
         // it; later calls skip the lookup.
         commandInsertCtrl(labelCtrlClass != null ? labelCtrlClass :
            (labelCtrlClass = classForName("com.cyrenia.modules.gendoc." +
            "templatedesigner.DTDCtrlLabel")));
         return;
      }
      if (cmd.equals("insert-panel")) {
         commandInsertCtrl(panelCtrlClass != null ? panelCtrlClass :
            (panelCtrlClass = classForName("com.cyrenia.modules.gendoc." +
            "templatedesigner.DTDCtrlPanel")));
         return;
      }
      if (cmd.equals("insert-image")) {
         commandInsertCtrl(imageCtrlClass != null ? imageCtrlClass :
            (imageCtrlClass = classForName("com.cyrenia.modules.gendoc." +
            "templatedesigner.DTDCtrlImage")));
         return;
      }
      if( cmd.equals("insert-formula") ){
         commandInsertCtrl(formulaCtrlClass != null ? formulaCtrlClass :
            (formulaCtrlClass = classForName("com.cyrenia.modules.gendoc." +
            "templatedesigner.DTDCtrlFormula")));
         return;
      }
      // The string here is "insert-datctrl", not "insert-data"; a menu command must match it
      // exactly to reach this branch.
      if( cmd.equals("insert-datctrl") ){
         commandInsertCtrl(dataCtrlClass != null ? dataCtrlClass :
            (dataCtrlClass = classForName("com.cyrenia.modules.gendoc." +
            "templatedesigner.DTDCtrlData")) );
         return;
      }

      // Anything unmatched, such as the "properties" command from makeMyMenu, is handled by the
      // superclass.
      super.actionPerformed(e);
   }

   //--------------------------------
   public void applyTipLineText() {
      getDTD().setStatusText("Panel Control" + getTipLineText());
   }

   //--------------------------------
   static Class classForName(String name) {
      // Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError with the
      // same message, so callers need no try block and a wrong class name fails the first time its
      // command runs.
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException ex) {
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }

   //--------------------------------
   public String getDrawText() {
      // Panels draw no text of their own.
      return "";
   }

   //--------------------------------
   public TmplControl getTmplControl() {
      return tmplControl;
   }

   //--------------------------------
   public void makeMyMenu(JComponent menu) {
      // Menu order: Properties, separator, insert submenu, edit items, align submenu.
      DTDUtils.addMenuItem(menu,this,"Properties...","properties");
      DTDUtils.addMenuSeparator(menu);
      DTDUtils.addSubMenu(menu, getDTD().makeInsertMenu(this));
      this.createEditMenu(menu);
      menu.add(this.createAlignMenu());
   }

   //--------------------------------
   public void setTmplControl(TmplControl tmpl) {
      // Requires a TmplPanelControl, otherwise a ClassCastException is thrown.
      tmplControl = (TmplPanelControl)tmpl;
   }

   //--------------------------------
   public boolean showPropertiesDialog() {
      DTDPropertiesDialog dlg = new DTDPropertiesDialog
                                ( DTDUtils.getFrame(this), true);
      dlg.setTitle("Panel Control");
      dlg.example.ta = new DTDCtrlAppearance();
      this.toCtrlAppearance(dlg.example.ta);
      dlg.example.text = "(panel)";
      dlg.example.ta.align = 17;
      // -- add property pages
      dlg.addTab(new CtrlPanelDlgTab(this));
      dlg.addTab(new FillColorDlgTab(this, dlg.example));
      dlg.addTab(new TextBorderDlgTab(this, getDTD(), dlg.example));
      dlg.addTab(new CtrlPanelOtherDlgTab(this));
      dlg.lastSelectedTabIdx = this.lastSelectedTabIdx;
      boolean rc = dlg.exec();
      // Saved even when the dialog is cancelled.
      this.lastSelectedTabIdx = dlg.lastSelectedTabIdx;
      if (!rc)
         return false;
      this.repaint();
      return true;
   }
}

//========================================
