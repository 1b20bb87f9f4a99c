/*
 * Declares what a holder of DTDVSection objects provides: its section list, indexed access and
 * insertion, its DTDArea and its MetaType.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.metamodel.MetaType;

import java.util.Vector;

public interface DTDSectionContainer {

    abstract Vector getSections();
    abstract DTDVSection sectionAt(int i);
    abstract DTDArea getDTDArea();
    abstract MetaType getContainerMetaType();
    abstract int insertSection(DTDVSection section, int i);
}
