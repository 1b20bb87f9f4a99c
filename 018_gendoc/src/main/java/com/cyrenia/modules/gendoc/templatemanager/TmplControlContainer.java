package com.cyrenia.modules.gendoc.templatemanager;

import com.cyrenia.modules.gendoc.metamodel.MetaType;

import java.util.Enumeration;
import java.util.Vector;

/**
 * TmplControlContainer is an interface implemented by visual parents of controls
 * under the Control/Container pattern.
 * 
 * Note: Throughout this file "ancestor" refers to ancestor sections and bands.
 * 
 */
public interface TmplControlContainer {

    /**
     * Determines if this container may contain the specified control in itself
     * 
     * @param control
     *            Control to be added
     */
    boolean canContainControl(TmplControl control);

    /**
     * Gets collection of controls contained in the target container
     * 
     * @return Vector of contained controls
     */
    Vector controls();

    /**
     * Gets container MetaType
     * 
     * @return MetaType that this container can contain
     */
    MetaType getContainerMetaType();

    /**
     * Gets enumerated list of data fields in the ancestor section and its
     * direct ancestors up to - and including - the top-level section
     * 
     * Data fields are visible at all descendants of a section owning them, such
     * as folder partitions
     * 
     * @return enumerated collection of DGField objects
     */
    Enumeration getDGFields();

    /**
     * Obtains the hierarchy of formatting styles of which this container is
     * descendant of. The parent container formatting style refers to the last
     * element of the returned vector. The vector returned can be obtained
     * empty.
     * 
     * @return Vector list of TmplStyle objects
     */
    Vector getFormattingStyles();

    /**
     * Get the TmplManager involved for this container If no TmplManager is
     * associated, just return null
     * 
     * @return TmplManager instance
     */
    TmplManager getTmplManager();

    /**
     * Inserts a control to the list of controls then returns flag indicating
     * result if the control was or not inserted
     * 
     * @param control
     *            Control to be added
     */
    boolean insertControl(TmplControl control);

    /**
     * Determines if the container specified is allowed to have a stock section
     * in itself
     * 
     * @param section
     *            Section to nest within this container
     * @return Flag indicating if the section may be nested within the container
     */
    boolean isStockSectionAllowed(TmplSection section);

    /**
     * trace debug location for error messages
     */
    String traceLocation();
}
