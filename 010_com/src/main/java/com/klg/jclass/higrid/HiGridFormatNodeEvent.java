/*
 * An event carrying a FormatNode and its MetaDataModel along with the grid and an event type. It
 * does not override isCancelable, so the base class returns false and cancelProposedAction never
 * sets the cancelled flag.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.datasource.MetaDataModel;

/**
 * HiGridFormatNodeEvent, fired before and after the contents of a
 * FormatNode are created. It carries the FormatNode and its MetaDataModel.
 */

public class HiGridFormatNodeEvent extends HiGridEvent {

    static final long serialVersionUID = -4734985617365653844L;
    public static final int BEFORE_CREATE_FORMAT_NODE_CONTENTS  = 1;
    public static final int AFTER_CREATE_FORMAT_NODE_CONTENTS = 2;

    protected FormatNode formatNode;
    protected MetaDataModel metaData;

    // ---------------------------------------------------------------
    public
    HiGridFormatNodeEvent(
        HiGrid grid,
        int dirOrPos,
        FormatNode format_node,
        MetaDataModel metaData
    ) 
    // ---------------------------------------------------------------
    {
        // The row node is passed as null, so getRowNode returns null for this event, and getColumn
        // returns "".
        super(grid, dirOrPos, null, "");
        formatNode = format_node;
        this.metaData = metaData;
    }

    public
    FormatNode getFormatNode() {
	    return formatNode;
    }

    public
    MetaDataModel getMetaData() {
	    return metaData;
    }
}
