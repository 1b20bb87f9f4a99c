/*
 * Designer section for a folder, backed by a TmplFolderSection. Whether nested elements may be
 * inserted is decided by the nearest enclosing element section, found by walking up the parent
 * chain, and is allowed when there is none. The properties dialog offers a meta type tab only when
 * the folder is not intrinsic to a property iterator. For stock folders that tab lists the owner's
 * contained meta types, otherwise its descendants. Titles combine the folder's comment and meta
 * type.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.metamodel.MetaType;
import com.cyrenia.modules.gendoc.templatemanager.TmplFolderSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplSectionContainer;

import java.awt.Container;

//========================================

class DTDFolderSection extends DTDXSection {
   //--------------------------------------------------
   //  $ Fields

   TmplFolderSection tmplSection;

   //--------------------------------
   public DTDFolderSection(DTDArea area) {
      super(area);
   }

   //--------------------------------------------------
   //  $ Interface

   //--------------------------------
   public boolean canInsertNestedElem() {
      DTDElemSection es = this.getParentElemSection();
      // With no enclosing element section, nested elements are always allowed.
      if (es != null)
         return es.canInsertNestedElem();
      return true;
   }

   //--------------------------------
   public void cmdProperties() {
      DTDPropertiesDialog dlg = new DTDPropertiesDialog
                                ( DTDUtils.getFrame(this), false);
      dlg.setTitle("Folder Section");
      // -- add property pages
      if (!tmplSection.isPropIteratorIntrinsic()) {
         MetaType ownerMetaType = tmplSection.getOwner().getContainerMetaType();
         if (this.isStock())
            dlg.addTab(new SectMTDlgTab(tmplSection,
                                  ownerMetaType.getContainedMetaTypes(), dtd));
         else if (ownerMetaType.hasDescendants()) {
               dlg.addTab(new SectMTDlgTab(tmplSection, ownerMetaType.
                                        getDescendants(true), dtd));
         }
      }
      dlg.addTab(new OutputStyleTab(tmplSection, dtd));
      dlg.addTab(new FoldSectOtherDlgTab(this));
      // A cancelled dialog returns before either repaint.
      if (!dlg.exec())
         return;
      detail.repaint();
      this.repaint();
   }

   //--------------------------------
   public MetaType getContainerMetaType() {
      return tmplSection.getContainerMetaType();
   }

   //--------------------------------
   public DTDElemSection getParentElemSection() {
      // Starts at the parent and climbs to the top, so the nearest enclosing element section is
      // the one returned.
      for (Container con = this.getParent(); con != null;
           con = con.getParent()) {
         if (con instanceof DTDElemSection)
            return (DTDElemSection)con;
      }
      return null;
   }

   //--------------------------------
   public String getTitleString(char side) {
      // 'L' and any other side keep "Folder Section". Comment "Docs" with meta type X gives Folder
      // "Docs" for "X" metatype; an empty comment gives Folder Section for "X" metatype.
      String title = "Folder Section";
      switch (side) {
         case 'T':
         case 'R':
            String s = tmplSection.getComment();
            if (s != null && s.length() > 0)
               title = "Folder \"" + s + "\"";
            if (tmplSection.hasMetaType())
               title += " for \"" + tmplSection.getMetaType().getFullName()
                        + "\" metatype";
            else {
               // This suffix is added only when there is no meta type and the folder is both stock
               // and intrinsic.
               if (this.isStock() && tmplSection.isPropIteratorIntrinsic())
                  title += " (intrinsic to Property Iterator)";
            }
            break;
      }
      return title;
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
      // Requires a TmplFolderSection, otherwise a ClassCastException is thrown.
      tmplSection = (TmplFolderSection)tmpl;
   }
}

//========================================
