/*
 * Declares a serializable SummaryMetaData with no members of its own.
 */
package com.klg.jclass.higrid;

import java.io.Serializable;

public class DetailsMetaData
    extends SummaryMetaData
    implements Serializable
{
    static final long serialVersionUID = 6049985084183365848L;

}
