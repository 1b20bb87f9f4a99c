package com.klg.jclass.higrid;

/**
 * Specifies the format attributes to paint the grid footers.
 * <p>
 * Object Hierarchy:<br>
 * {@link com.klg.jclass.higrid.HiGrid HiGrid} &gt; 
 * {@link com.klg.jclass.higrid.FormatNode FormatNode} &gt;
 * {@link com.klg.jclass.higrid.FooterFormat FooterFormat}<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;&lt; 
 * {@link com.klg.jclass.higrid.ShowableRowFormat ShowableRowFormat}
 * 
 */
public class FooterFormat extends ShowableRowFormat 
{

    /**
     * Changing this value breaks reading of earlier serialized footer formats. The class adds only
     * the name "Footer" returned by toString.
     */
    static final long serialVersionUID = -7114471822899824886L;

	/**
     * Returns the name for this format type.
     */
    public String toString() { return "Footer"; }
}
