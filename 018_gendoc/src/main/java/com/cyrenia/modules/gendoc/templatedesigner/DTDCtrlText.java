/*
 * Abstract base for text-bearing designer controls. Subclasses supply the template object through
 * getTmplTextControl, and the accessors here read and write its font, colour, strike and
 * underline. The static defaults hold the last values set through any text control. getFont copies
 * them into a template that has no font yet, so a new control starts with the most recent
 * settings.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplTextControl;

import java.awt.Color;
import java.awt.Font;

//========================================

abstract class DTDCtrlText extends DTDVCtrl {
   //--------------------------------------------------
   //  $ Fields

   // - text control defaults
   static public Font defaultFont;
   static public boolean defaultStrike;
   static public int defaultUnderline;

   static {
      // Starting values before any control sets one: plain 8-point SansSerif, no strike, underline
      // 0.
      defaultFont = new Font("SansSerif",Font.PLAIN,8);
      defaultStrike = false;
      defaultUnderline = 0;
   }

   //--------------------------------
   public DTDCtrlText() {
      super();
   }

   //--------------------------------------------------
   //  $ Interface

   //--------------------------------
   public Font getFont() {
      // - control may not be initialized yet
      TmplTextControl tmplControl = this.getTmplTextControl();
      // Until a template control is attached, the component's own Swing font is returned.
      if (tmplControl == null)
         return super.getFont();
      // - init control with a default value
      Font font = tmplControl.getFont();
      // A null font marks an uninitialised template, and all three defaults are copied in
      // together; after setFont with Arial 10 on one label, a fresh label reads Arial 10.
      if (font == null) {
         tmplControl.setFont(defaultFont);
         tmplControl.setStrikethrough(defaultStrike);
         tmplControl.setUnderline(defaultUnderline);
      }
      // - now get it with certainity
      return tmplControl.getFont();
   }

   //--------------------------------
   public Color getFontColor() {
      Color color = this.getTmplTextControl().getFontColor();
      // A missing colour is stored as black in the template, so later reads return the stored
      // value.
      if (color == null)
         this.getTmplTextControl().setFontColor(Color.black);
      return this.getTmplTextControl().getFontColor();
   }

   //--------------------------------
   public boolean getStrikethrough() {
      return this.getTmplTextControl().getStrikethrough();
   }

   //--------------------------------
   public boolean getTAWrap() {
      // Text controls do not wrap, and setTAWrap below ignores its argument.
      return false;
   }

   //--------------------------------
   public abstract TmplTextControl getTmplTextControl();

   //--------------------------------
   public int getUnderline() {
      return this.getTmplTextControl().getUnderline();
   }

   //--------------------------------
   public void setFont(Font font) {
      // Each setter also updates the shared default, so text controls initialised later start with
      // this value.
      defaultFont = font;
      this.getTmplTextControl().setFont(font);
   }

   //--------------------------------
   public void setFontColor(Color color) {
      this.getTmplTextControl().setFontColor(color);
   }

   //--------------------------------
   public void setStrikethrough(boolean val) {
      defaultStrike = val;
      this.getTmplTextControl().setStrikethrough(val);
   }

    //--------------------------------
   public void setTAWrap(boolean val) {
   }

    //--------------------------------
   public void setUnderline(int val) {
      defaultUnderline = val;
      this.getTmplTextControl().setUnderline(val);
   }
}

//========================================
