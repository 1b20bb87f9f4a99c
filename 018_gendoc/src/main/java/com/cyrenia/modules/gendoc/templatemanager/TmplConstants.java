/*
 * Integer codes shared by the template classes: alignment, underline, image type, property scope,
 * page orientation, data source, measure base, delimiter, sorting, hyperlink, output style, paper
 * format and style type.
 */
package com.cyrenia.modules.gendoc.templatemanager;

public interface TmplConstants
{
    // plane object alignment
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_HORZ_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int ALIGN_TOP = 0;
    public static final int ALIGN_VERT_CENTER = 16;
    public static final int ALIGN_BOTTOM = 32;
    
    /**
     * Horizontal and vertical alignment take separate bits and can be combined with OR. For
     * example, ALIGN_RIGHT | ALIGN_BOTTOM = 2 | 32 = 34, and then 34 & ALIGN_HORZ_MASK = 2 and 34
     * & ALIGN_VERT_MASK = 32. ALIGN_LEFT and ALIGN_TOP are both 0, so a value of 0 means left and
     * top.
     */
    public static final int ALIGN_HORZ_MASK = 0x3;
    public static final int ALIGN_VERT_MASK = 0x30;
    
    /**
     * UNDERLINE_NONE is what TmplArea reports when neither an override nor an acting style
     * supplies an underline.
     */
    public static final int UNDERLINE_NONE = 0;
    public static final int UNDERLINE_SINGLE = 1;
    public static final int UNDERLINE_DOUBLE = 2;
    
    public static final int IMAGE_TYPE_STATIC = 0;
    public static final int IMAGE_TYPE_DIAGRAM = 1;
    
    public static final int SCOPE_ALL_USERDEF_PROPS = 0;
    public static final int SCOPE_MULTI_PROPERTY = 1;
    public static final int SCOPE_PROPERTY_INSTANCES = 2;
    
    public static final int PAGE_PORTRAIT = 0;
    public static final int PAGE_LANDSCAPE = 1;
    
    // Data source types
    public static final int DS_MTPROPERTY = 0;
    public static final int DS_DGVARIABLE = 1;
    public static final int DS_DOCFIELD   = 2;
    
    // units of measure
    public static final int METRIC_BASE_MM = 0;
    public static final int METRIC_BASE_PT = 1;
    
    // how multi-element/multi-line values are delimited
    public static final int DELIMITER_NEWLINE   = 0;
    public static final int DELIMITER_COMA      = 1;
    public static final int DELIMITER_SEMICOLON = 2;
    
    public static final int SORTING_NONE          = 0;
    public static final int SORTING_BY_PROPERTY   = 1;
    public static final int SORTING_BY_EXPRESSION = 2;
    
    // Hyperlink (href) types
    public static final int HREF_TYPE_INTERNAL = 0;
    public static final int HREF_TYPE_URL      = 1;
    
    // Output styles
    public static final int OUTPUT_STYLE_DEFAULT = 0;
    public static final int OUTPUT_STYLE_DELIMITED_TEXT = 1;
    public static final int OUTPUT_STYLE_TABLE = 2;
    
    // paper formats
    public static final int PAPER_USER   = 0;
    public static final int PAPER_LETTER = 1;
    public static final int PAPER_LEGAL  = 5;
    public static final int PAPER_A3     = 8;
    public static final int PAPER_A4     = 9;
    
    // Types of styles
    public static final int PARAGRAPH_STYLE = 0;
    public static final int CHARACTER_STYLE = 1;

}
