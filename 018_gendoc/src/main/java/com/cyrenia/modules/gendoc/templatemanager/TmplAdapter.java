/*
 * Factory for template objects: one method creates an area for an area owner, five create controls
 * in a control container, and five create sections in a section container. Each method receives
 * the container that the new object belongs to.
 */
package com.cyrenia.modules.gendoc.templatemanager;

/**
 * TmplAdapter.
 */
public interface TmplAdapter
{
   // Tmpl factory
   TmplArea createArea(TmplAreaOwner areaOwner);
   TmplDataControl createDataControl(TmplControlContainer parent);
   TmplFormulaControl createFormulaControl(TmplControlContainer parent);
   TmplImageControl createImageControl(TmplControlContainer parent);
   TmplLabelControl createLabelControl(TmplControlContainer parent);
   TmplPanelControl createPanelControl(TmplControlContainer parent);

   TmplElementIterationSection createElementIterationSection(TmplSectionContainer parent);
   TmplFolderSection createFolderSection(TmplSectionContainer parent);
   TmplPropertyIterationSection createPropertyIterationSection(TmplSectionContainer parent);
   TmplStaticSection createStaticSection(TmplSectionContainer parent);
   TmplStockSectionCall createStockSectionCall(TmplSectionContainer parent);
}
