/*
 * Sections the generator can test for an enable condition, check or estimate for output, and print
 * at a given left indent.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic;

public interface GnrSection
{

    public abstract boolean checkSectionOutput(GnrContext gnrcontext);

    public abstract int estimateSectionOutput(GnrContext gnrcontext)
        throws CancelException;

    public abstract void printSection(GnrContext gnrcontext, double d)
        throws CancelException;

    public abstract boolean testEnableCondition(GnrContext gnrcontext);
}
