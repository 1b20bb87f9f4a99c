/*
 * Designer control for a fixed text label, backed by a TmplLabelControl whose caption is the text
 * it draws. Font, colour, strike and underline handling come from DTDCtrlText through
 * getTmplTextControl, which returns the same template object. showPropertiesDialog opens a modal
 * dialog with six tabs and remembers the last one chosen.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplLabelControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplTextControl;

//========================================

class DTDCtrlLabel extends DTDCtrlText  {
   //--------------------------------------------------
   //  $ Fields

   public TmplLabelControl tmplControl;
   /**
    * Shared by all label controls and kept apart from the image and panel counters.
    */
   static  int lastSelectedTabIdx;

   //--------------------------------
   public DTDCtrlLabel() {
      super();
   }

   //--------------------------------------------------
   //  $ Interface

   //--------------------------------
   public void applyTipLineText() {
      getDTD().setStatusText("Label Control" + getTipLineText());
   }

   //--------------------------------
   public String getDrawText() {
      // An empty caption is drawn as "?" so the label stays visible on the canvas.
      if (getLabelText().length() == 0)
         return "?";
      else
         return getLabelText();
   }

   //--------------------------------
   public String getLabelText() {
      return tmplControl.getCaption();
   }

   //--------------------------------
   public TmplControl getTmplControl() {
      return tmplControl;
   }

   //--------------------------------
   public TmplTextControl getTmplTextControl() {
      // Same object as getTmplControl, typed for DTDCtrlText's font and colour accessors.
      return tmplControl;
   }

   //--------------------------------
   public void setLabelText(String text) {
      tmplControl.setCaption(text);
   }

   //--------------------------------
   public void setTmplControl(TmplControl tmpl) {
      // Requires a TmplLabelControl; unlike the image control, nothing has to be reloaded.
      tmplControl = (TmplLabelControl)tmpl;
   }

   //--------------------------------
   public boolean showPropertiesDialog() {
      DTDPropertiesDialog dlg = new DTDPropertiesDialog
                                ( DTDUtils.getFrame(this), true);
      dlg.setTitle("Label Control");
      dlg.example.ta = new DTDCtrlAppearance();
      this.toCtrlAppearance(dlg.example.ta);
      dlg.example.text = "Example Text";
      // Only the label preview gets the parent colour, so its background matches the container.
      dlg.example.parentColor = this.getParentColor();
      // -- add property pages
      dlg.addTab(new CtrlLabelDlgTab(this, dlg.example));
      dlg.addTab(new FontDlgTab(this, getDTD(), dlg.example));
      dlg.addTab(new TextColorDlgTab(this, getDTD(), dlg.example));
      dlg.addTab(new TextBorderDlgTab(this, getDTD(), dlg.example));
      dlg.addTab(new HypertextLinkDlgTab(this));
      dlg.addTab(new CtrlLabelOtherDlgTab(this));
      dlg.lastSelectedTabIdx = this.lastSelectedTabIdx;
      boolean rc = dlg.exec();
      // Saved even on cancel, so the next dialog opens on the same tab.
      this.lastSelectedTabIdx = dlg.lastSelectedTabIdx;
      if (!rc)
         return false;
      this.repaint();
      return true;
   }
}

//========================================
