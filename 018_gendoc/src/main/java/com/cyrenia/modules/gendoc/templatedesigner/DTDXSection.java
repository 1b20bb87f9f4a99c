/*
 * Section that can hold nested sections and handles four insert commands, each placing the new
 * section at index 0. Each insert makes a visual section of a class loaded by name and cached in a
 * static field, inserts it into this section and gives its template the same index, then
 * rearranges the area. Element, folder and property sections are seeded with a static section at
 * their own index 0; a link section is bound instead to the first section of a stock area chosen
 * in a dialog.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplSectionContainer;

import java.awt.event.ActionEvent;

abstract class DTDXSection extends DTDIterSection {

  public DTDXSection(DTDArea area) {
    super(area);
  }

  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    // Unknown, null and empty commands go to the parent class.
    if (cmd == null || cmd.length() < 1) {
      super.actionPerformed(e);
      return;
    }
    if (cmd.equals("insert-nested-elem")) {
      cmdInsertNestedElem(0);
      return;
    }
    else
    if (cmd.equals("insert-nested-prop")) {
      cmdInsertNestedProp(0);
      return;
    }
    else
    if (cmd.equals("insert-nested-link")) {
      cmdInsertNestedLink(0);
      return;
    }
    else
    if (cmd.equals("insert-nested-folder")) {
      cmdInsertNestedFolder(0);
      return;
    }
    else
      super.actionPerformed(e);
  }

  public abstract boolean canInsertNestedElem();

  /* Auxiliary */
  /* --------- */
  static Class elemSectionClass, staticSectionClass, folderSectionClass, propSectionClass,
      linkSectionClass;

  /**
   * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  public void cmdInsertNestedElem(int index) {
    // Nothing happens unless the subclass allows nested elements; a null metatype from the dialog
    // means it was cancelled.
    if (!canInsertNestedElem()) return;
    ChooseMetaTypeDlg dlg = new ChooseMetaTypeDlg(DTDUtils.getFrame(this),
              this.getTmplSectionContainer().getContainerMetaType(), null);
    dlg.show();
    if (dlg.resultMetaType == null)
      return;
    DTDElemSection sec = (DTDElemSection)DTD.newDTDVSection(
        elemSectionClass != null ? elemSectionClass
        : (elemSectionClass = loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDElemSection")),
        dtdArea, (TmplSectionContainer)this.getTmplSection());
    // The chosen metatype is set before the static child is made under the new section's template.
    sec.tmplSection.setMetaType( dlg.resultMetaType);
    DTDStaticSection stat = (DTDStaticSection)DTD.newDTDVSection(
      staticSectionClass != null ? staticSectionClass
      :  (staticSectionClass = loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDStaticSection")),
      dtdArea, sec.tmplSection);
    sec.insertSection(stat, 0);
    this.insertSection(sec, index);
    sec.getTmplSection().setIndex(index);
    dtdArea.rearrange();
  }

  /**
   * Folders need no guard or dialog.
   */
  public void cmdInsertNestedFolder(int index) {
    DTDFolderSection sec = (DTDFolderSection)DTD.newDTDVSection(
        folderSectionClass != null ? folderSectionClass
        : (folderSectionClass = loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDFolderSection")),
        dtdArea, (TmplSectionContainer)this.getTmplSection());
    DTDStaticSection stat = (DTDStaticSection)DTD.newDTDVSection(staticSectionClass != null ? staticSectionClass
                                                          : (staticSectionClass = loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDStaticSection")),
        dtdArea, sec.getTmplSectionContainer());
    sec.insertSection(stat, 0);
    this.insertSection(sec, index);
    sec.getTmplSection().setIndex(index);
    dtdArea.rearrange();
  }

  public void cmdInsertNestedLink(int index) {
    CallToStockDlg dlg = new CallToStockDlg(DTDUtils.getFrame(dtdArea), this.dtd,
                                     (TmplSectionContainer)this.getTmplSection());
    dlg.show();
    // Both an OK result and a chosen area are required; otherwise nothing is created.
    if (!dlg.isResultOk() || dlg.choosed == null)
      return;
    DTDArea choosedforlink;
    DTDLinkSection sec = (DTDLinkSection)DTD.newDTDVSection(linkSectionClass != null ? linkSectionClass
                                                      : (linkSectionClass = loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDLinkSection")),
        dtdArea, (TmplSectionContainer)this.getTmplSection());
    this.insertSection(sec, index);
    sec.getTmplSection().setIndex(index);

    // The link points at the template of the chosen area's first section.
    sec.tmplSection.setStockSection(
      (choosedforlink = dlg.choosed).sectionAt(0).
        getTmplSection());


    dtdArea.rearrange();
  }

  public void cmdInsertNestedProp(int index) {
    // The section is inserted before its dialog runs; if the dialog returns false it is marked for
    // deletion and the area is not rearranged.
    DTDPropSection sec = (DTDPropSection)DTD.newDTDVSection(propSectionClass != null ? propSectionClass
                                                   : (propSectionClass = loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDPropSection")),
        dtdArea, (TmplSectionContainer)this.getTmplSection());
    DTDStaticSection stat = (DTDStaticSection)DTD.newDTDVSection(staticSectionClass != null ? staticSectionClass
                                                       : (staticSectionClass = loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDStaticSection")),
        dtdArea, sec.tmplSection);
    sec.insertSection(stat, 0);
    this.insertSection(sec, index);
    sec.getTmplSection().setIndex(index);

    if (!sec.doPropDlg(false)) {
      sec.willBeDeleted(false);
      return;
    }
    dtdArea.rearrange();
  }
}
