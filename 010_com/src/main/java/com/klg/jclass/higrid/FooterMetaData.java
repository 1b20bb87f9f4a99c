package com.klg.jclass.higrid;

import java.io.Serializable;

/**
 * Specifies the metadata format attributes for a footer row.
 * <p>
 * Object Hierarchy:<br>
 * {@link com.klg.jclass.higrid.HiGrid HiGrid} &gt; 
 * {@link com.klg.jclass.higrid.MetaDataNode MetaDataNode} &gt;
 * {@link com.klg.jclass.higrid.MetaData MetaData} &gt; 
 * {@link com.klg.jclass.higrid.RowMetaData RowMetaData} &gt; 
 * {@link com.klg.jclass.higrid.SummaryMetaData SummaryMetaData} &gt;
 * FooterMetaData
 * 
 */
public class FooterMetaData extends SummaryMetaData implements Serializable 
{
	/**
	 * This class adds no members and serves only as a distinct footer type of SummaryMetaData.
	 * Keep this value fixed for serialization.
	 */
	static final long serialVersionUID = 1484595902216445848L;
}
