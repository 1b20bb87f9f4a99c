/*
 * Lets a TmplArea consult its owner: the meta type controls must match, the template manager,
 * available fields, stock section rules, removal and trace location.
 */
package com.cyrenia.modules.gendoc.templatemanager;

import com.cyrenia.modules.gendoc.metamodel.MetaType;

import java.util.Enumeration;

/**
 * TmplAreaOwner.
 */
public interface TmplAreaOwner
{
   boolean canRemoveArea(TmplArea area);
   MetaType getAreaMetaType();
   Enumeration getDGFields(TmplArea area);
   TmplManager getTmplManager();
   boolean isStockSectionAllowed(TmplArea area, TmplSection stockSection);
   void removeArea(TmplArea area);
   String traceAreaLocation(TmplArea area);
}
