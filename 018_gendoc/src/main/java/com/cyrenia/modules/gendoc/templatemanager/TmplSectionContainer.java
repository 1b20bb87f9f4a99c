package com.cyrenia.modules.gendoc.templatemanager;

import com.cyrenia.modules.gendoc.metamodel.MetaType;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A holder of ordered template sections; TmplSection adds itself to getContainedSections when
 * constructed and removes itself on delete.
 */
public interface TmplSectionContainer {
    /**
     * Checks whether a section can be inserted in the container, without inserting it.
     * @return boolean : true if the container can contain such section
     */
    public boolean canContainSection(TmplSection parTmplSection);

    /**
     * Returns an enumeration of the contained fields
     */
    public Enumeration getDGFields();

    /**
     * @return The containing template
     */
    public TmplManager getTmplManager();

    /**
     * Returns the contained sections
     */
    public Vector getContainedSections();

    /**
     * Returns the container's metaType
     */
    public MetaType getContainerMetaType();

    /**
     * Inserts a section in the container.
     * @param parTmplSection : the section to insert
     * @param parIndex : the position where to insert it
     * @return boolean : true if the section has been inserted (if the insertion was refused, return false)
     */
    public boolean insertSection(TmplSection parTmplSection, int parIndex);

    /**
     * @return A string indicating the location in the template file (for
     * error reporting)
     */
    public String traceLocation();
}
