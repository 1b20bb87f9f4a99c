/*
 * Designer section for an element iteration, backed by a TmplElementIterationSection whose meta
 * type chooses which elements are iterated. Whether nested element sections may be inserted
 * depends on whether that meta type contains other types. It builds the title text for the
 * section's sides and opens a properties dialog with meta type, sort, output style and extension
 * tabs. Only a dialog that returns true leads to a repaint.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.metamodel.MetaType;
import com.cyrenia.modules.gendoc.templatemanager.TmplElementIterationSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplSectionContainer;

import java.util.Enumeration;

//========================================

class DTDElemSection extends DTDXSection {
   //--------------------------------------------------
   //  $ Fields

   TmplElementIterationSection tmplSection;

   //--------------------------------
   public DTDElemSection(DTDArea area) {
      super(area);
   }

   //--------------------------------------------------
   //  $ Interface

   //--------------------------------
   public boolean canChangeMetaType() {
      // Always allows the change and writes a trace line to standard output on each call.
      System.out.println("**** DTDElemSection::canChangeMetaType() ****");
      return true;
   }

   //--------------------------------
   public boolean canInsertNestedElem() {
      MetaType mt = tmplSection.getMetaType();
      // True when the iterated meta type lists at least one contained meta type.
      Enumeration e = mt.getContainedMetaTypes();
      return e.hasMoreElements();
   }

   //--------------------------------
   public void cmdProperties() {
      DTDPropertiesDialog dlg = new DTDPropertiesDialog
                                ( DTDUtils.getFrame(this), false);
      dlg.setTitle("Element Iterator");
      // -- add property pages
      dlg.addTab(new SectMTDlgTab(tmplSection,
                                  tmplSection.getOwner().getContainerMetaType().
                                  getContainedMetaTypes(), dtd));
      dlg.addTab(new ElemSectSortDlgTab(this));
      dlg.addTab(new OutputStyleTab(tmplSection, dtd));
      dlg.addTab(new ElemSectExtDlgTab(this));

      // Returning false leaves both the section and its detail unrepainted.
      if (!dlg.exec())
         return;
      // Both are repainted because the title text shows the chosen meta type.
      detail.repaint();
      this.repaint();
   }

   //--------------------------------
   public MetaType getContainerMetaType() {
      return tmplSection.getContainerMetaType();
   }

   //--------------------------------
   public String getTitleString(char side) {
      String text = null;
      switch (side) {
         case 'L':
            text = "Element iteration";
            break;
         case 'T':
         case 'R':
            text = "Iteration by \"";
            if (tmplSection.getMetaType() != null)
               text += tmplSection.getMetaType().getFullName();
            else
               text += "<none>";
            text += "\"";
            break;
      }
      return text;
   }

   //--------------------------------
   public TmplSection getTmplSection() {
      return tmplSection;
   }
   //--------------------------------
   public TmplSectionContainer getTmplSectionContainer() {
      return tmplSection;
   }

   //--------------------------------
   public void setTmplSection(TmplSection tmpl) {
      tmplSection = (TmplElementIterationSection)tmpl;
   }
}

//========================================
