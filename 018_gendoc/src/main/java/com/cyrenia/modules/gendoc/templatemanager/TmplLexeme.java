/*
 * Holds the string tokens of the template file format, kept in one package-private interface so
 * that reading and writing use the same spellings. TmplManager.parse compares the reader's current
 * lexeme against these constants to choose what to build, and TmplManager.write passes the same
 * constants to the writer as block tags. Values in angle brackets open or close nested blocks
 * (areas, controls, sections, style tables). Bare uppercase words are attribute keys or their
 * fixed values. Interface fields are implicitly public, static and final, so the modifiers written
 * here add nothing.
 */
package com.cyrenia.modules.gendoc.templatemanager;

interface TmplLexeme
{
    /**
     * Generic area block pair; the opening tag's closing counterpart is END_AREA, while the four
     * specific area tags below have no matching end constants here.
     */
    static final String    B_AREA = "<AREA>";
    static final String    END_AREA = "</AREA>";
  
    /**
     * TmplManager.parse creates and parses the page footer area when it meets this tag, replacing
     * any page footer read earlier in the same file.
     */
    static final String    B_AREA_PAGE_FOOTER  = "<PAGE_FOOTER_AREA>";

    static final String    B_AREA_PAGE_HEADER  = "<PAGE_HEADER_AREA>";

    /**
     * The report header and footer tags, like the page ones, map one-to-one onto the four area
     * slots that TmplManager writes in the order report header, report footer, page header, page
     * footer.
     */
    static final String    B_AREA_REPORT_FOOTER  = "<REPORT_FOOTER_AREA>";

    static final String    B_AREA_REPORT_HEADER  = "<REPORT_HEADER_AREA>";

    
    static final String    B_AREA_SEC_FOOTER  = "<SEC_FOOTER_AREA>";

    
    static final String    B_AREA_SEC_HEADER  = "<SEC_HEADER_AREA>";

    /**
     * Opening tags for the five control kinds; each matches one of the create...Control factory
     * methods on TmplManager.
     */
    static final String    B_CONTROL_DATA  = "<DATA_CTRL>";

    static final String    B_CONTROL_FORMULA  = "<FORMULA_CTRL>";

    static final String    B_CONTROL_IMAGE  = "<IMAGE_CTRL>";

    static final String    B_CONTROL_LABEL  = "<LABEL_CTRL>";

    static final String    B_CONTROL_PANEL  = "<PANEL_CTRL>";

    /**
     * Opening tags for the section kinds; a stock section call refers by name to a section kept in
     * the stock section store rather than holding its own content.
     */
    static final String    B_SEC_ELEMENT_ITERATION  = "<ELEMENT_SEC>";

    static final String    B_SEC_FOLDER  = "<FOLDER_SEC>";

    static final String    B_SEC_PROPERTY_ITERATION  = "<PROPERTY_SEC>";

    static final String    B_SEC_STATIC  = "<STATIC_SEC>";

    static final String    B_SEC_STOCK_SECTION_CALL  = "<STOCK_SEC_CALL>";

    /**
     * Keys used inside a stock section call: STOCK_SECTION_NAME carries the referenced name, and
     * RECURSIVE is a flag key.
     */
    static final String    RECURSIVE  = "RECURSIVE";
    static final String    STOCK_SECTION_NAME  = "SS_NAME";

    /**
     * Style blocks: a <STYLES> table holds any number of <STYLE> entries, each closed by </STYLE>.
     */
    static final String    B_STYLE = "<STYLE>";
    static final String    END_STYLE = "</STYLE>";
    static final String    B_STYLE_TABLE = "<STYLES>";
    static final String    END_STYLE_TABLE = "</STYLES>";
    
    /**
     * BORDER_STYLE is the key and the BS_ values are its allowed values; BORDER_COLOR is a
     * separate key.
     */
    static final String    BORDER_COLOR  = "BORDER_COLOR";
    static final String    BORDER_STYLE_NONE   = "BS_NONE";
    static final String    BORDER_STYLE_SINGLE = "BS_SINGLE";
    static final String    BORDER_STYLE_DOUBLE = "BS_DOUBLE";
    static final String    BORDER_STYLE_SOLID = "BS_SOLID";
    static final String    BORDER_STYLE  = "BORDER_STYLE";

    static final String    CHARACTER_STYLE  = "CHARACTER";
    static final String    DESCRIPTION  = "DESCR";
    /**
     * HREF_TYPE is the key whose value is HREF_TYPE_INTERNAL or HREF_TYPE_URL.
     */
    static final String    HREF_TYPE_INTERNAL = "INTERNAL";
    static final String    HREF_TYPE_URL = "URL";
    static final String    HREF_TYPE  = "HREF_IS_URL";
    static final String    IMAGE_TYPE  = "IMAGE_TYPE";
    static final String    IMAGE_TYPE_DIAGRAM  = "DIAGRAM";
    static final String    IMAGE_TYPE_STATIC   = "STATIC";
    /**
     * Same spelling as HREF_TYPE_URL, so a lexeme equal to "URL" matches both constants and cannot
     * be told apart from the string alone.
     */
    static final String    IMAGE_URL  = "URL";
    static final String    FONT_COLOR  = "FONT_COLOR";
    static final String    FONT  = "FONT";
    static final String    FONT_STYLE_ITALIC  = "ITALIC";
    static final String    FONT_STYLE_BOLD  = "BOLD";
    static final String    FONT_STYLE_PLAIN  = "PLAIN";
    
    /**
     * UNDERLINE is the key and SINGLE, DOUBLE and NONE are its values; the same words appear
     * elsewhere in this table, so matching depends on which key came before.
     */
    static final String    UNDERLINE_SINGLE  = "SINGLE";
    static final String    UNDERLINE_DOUBLE  = "DOUBLE";
    static final String    UNDERLINE_NONE  = "NONE";
    static final String    UNDERLINE  = "UNDERLINE";
    static final String    STRIKETHROUGH  = "STRIKETHROUGH";
    static final String    SUPPRES_FORMATTING  = "SUPPRES_FORMATTING";
    static final String    HONOR_HTML_TAGS  = "HONOR_HTML_TAGS";
    
    static final String    HORZ_PADDING  = "HORZ_PADDING";
    static final String    VERT_PADDING  = "VERT_PADDING";

    static final String    EXPRESSION  = "EXPR";
    /**
     * Lowercase, unlike the other keyword values; comparisons against it are case-sensitive when
     * made with String.equals, as TmplManager.parse does for lexemes.
     */
    static final String    NONE  = "none";
    /**
     * Boolean values are written as the lowercase words true and false.
     */
    static final String    TRUE  = "true";
    static final String    FALSE  = "false";
    static final String    BOUNDS  = "BOUNDS";
    static final String    COLLAPSED  = "COLLAPSED";
    static final String    EXCLUDE_PASSED  = "EXCL_PASSED";
    /**
     * Values of DELIMITER; note that the comma value is spelled COMA.
     */
    static final String    DELIMITER_COMA  = "COMA";
    static final String    DELIMITER_SEMICOLON  = "SEMICOLON";
    static final String    SET_AS_DEFAULT = "SET_AS_DEFAULT";
    static final String    DELIMITER_NEWLINE  = "NEWLINE";
    static final String    DELIMITER_UNDERLINE  = "DELIMITER_UNDERLINE";
    static final String    DELIMITER_FONT = "DELIMITER_FONT";
    static final String    DELIMITER  = "DELIMITER";
    static final String    DEFAULT_OPTIONS  = "DEFAULT_OPTIONS";
    static final String    DEFAULT_TEXT  = "DEFAULT_TEXT";
    static final String    INCLUDE_IMPORTED  = "INCLUDE_IMPORTED";
    static final String    ONLY_UNKNOWN  = "ONLY_UNKN";
    static final String    ELIMINATE_BLANKS  = "ELIMINATE_BLANKS";
    /**
     * Values of the SCOPE key.
     */
    static final String    SCOPE_ALL_PROPERTIES  = "ALL_PROPERTIES";
    static final String    SCOPE_ALL_USERDEF_PROPS  = "ALL_USERDEF_PROPS";
    static final String    SCOPE_MULTI_PROPERTY  = "MULTI_PROPERTY";
    static final String    SCOPE_PROPERTY_INSTANCES  = "PROPERTY_INSTANCES";
    static final String    SCOPE  = "SCOPE";
    static final String    FILTER_EXPRESSION  = "FILTER_EXPR";
    static final String    CAPTION  = "CAPTION";
    static final String    COMMENT  = "COMMENT";
    static final String    DISABLED  = "DISABLED";
    static final String    DGFIELD  = "DGFIELD";
    static final String    DGVARIABLE  = "DGVARIABLE";
    /**
     * Values of the PAGE_ORIENT key.
     */
    static final String    PAGE_LANDSCAPE  = "LANDSCAPE";
    static final String    PAGE_PORTRAIT  = "PORTRAIT";
    static final String    PAGE_ORIENT  = "PAGE_ORIENT";
    
    /**
     * Read by TmplManager.parse through reader.parseMetricBase and written first by
     * TmplManager.write; its values are METRIC_BASE_MM and METRIC_BASE_PT.
     */
    static final String    METRIC_BASE  = "METRIC_BASE";
    static final String    BREAK_PAGE  = "BREAK_PAGE";
    static final String    START_FROM_NEW_PAGE  = "START_FROM_NEW_PAGE";
    static final String    HAS_SPEC_HEADER_BORDER  = "HAS_SPEC_HDR_BRDR";
    static final String    HORZ_INSIDE_BORDER  = "HORZ_INSIDE_BRDR";
    static final String    VERT_INSIDE_BORDER  = "VERT_INSIDE_BRDR";
    static final String    HEIGHT  = "HEIGHT";
    static final String    PAGE_HEIGHT  = "PAGE_HEIGHT";
    static final String    PAGE_WIDTH  = "PAGE_WIDTH";
    static final String    PAGE_MARG_BOTTOM  = "BOTTOM_MARG";
    static final String    PAGE_MARG_LEFT  = "LEFT_MARG";
    static final String    PAGE_MARG_RIGHT  = "RIGHT_MARG";
    static final String    PAGE_MARG_TOP  = "TOP_MARG";
    /**
     * PAPER_FORMAT is the key; PAPER_USER and the named sizes are its values.
     */
    static final String    PAPER_FORMAT  = "PAPER";
    static final String    METRIC_BASE_MM  = "MM";
    static final String    METRIC_BASE_PT  = "PT";
    static final String    PAPER_USER  = "USER";
    static final String    PAPER_LETTER  = "LETTER";
    static final String    PAPER_LEGAL  = "LEGAL";
    static final String    PAPER_A4  = "A4";
    static final String    PAPER_A3  = "A3";
    static final String    REPEAT_HEADER  = "REPEAT_HDR";
    static final String    USE_CELL_BORDERS  = "USE_CELL_BORDERS";
    static final String    TABLE_BORDER  = "TABLE_BRDR";
    static final String    HREF_EXPR =  "HREF_EXPR";
    static final String    ENABLE_CONDITION  = "ENABLE_CONDITION";
    static final String    KEEP_ROW  = "KEEP_ROW";
    static final String    KEEP_INTACT  = "KEEP_INTACT";
    static final String    KEEP_WITH_NEXT  = "KEEP_WITH_NEXT";
    /**
     * OUTPUT_STYLE key and its three values.
     */
    static final String    OUTPUT_STYLE  = "OUTPUT_STYLE";
    static final String    OUTPUT_STYLE_DEFAULT  = "DEFAULT";
    static final String    OUTPUT_STYLE_TABLE  = "TABLE";
    static final String    OUTPUT_STYLE_DELIMITED_TEXT  = "DELIMITED_TEXT";
    static final String    PARAMETER_EXPRESSION  = "PARAM_EXPR";
    /**
     * Starts the root section list; TmplManager.parse hands it to reader.parseSectionContainer.
     * Its closing tag is END_SECTION_CONTAINER, which is also used for STOCK_SECTIONS and
     * SUBSECTIONS.
     */
    static final String    ROOT_SECTIONS  = "<ROOT_SECS>";
    /**
     * Control list pair; unlike the section list, its opening and closing spellings match.
     */
    static final String    CONTROLS  = "<CTRLS>";
    static final String    END_CONTROL_CONTAINER  = "</CTRLS>";
    static final String    END_SECTION_CONTAINER  = "</SECS>";
    static final String    END_CONTROL  = "</CTRL>";
    static final String    END_SECTION  = "</SEC>";
    /**
     * SECTION_NAME and STYLE_NAME are both "NAME", so the same lexeme serves as the name key of
     * sections and of styles.
     */
    static final String    SECTION_NAME  = "NAME";
    static final String    SORTING_EXPRESSION  = "SORTING_EXPR";
    static final String    SORTING_PROPERTY  = "SORTING_PROPERTY";
    static final String    STOCK_SECTIONS  = "<STOCK_SECS>";
    static final String    SUBSECTIONS  = "<SUBSECS>";
    static final String    STYLE  = "STYLE";
    static final String    STYLE_NAME  = "NAME";
    static final String    STYLE_NAME_EXPR  = "STYLE_NAME_EXPR";
    static final String    STYLE_REF_NAME  = "REF_NAME";
    static final String    STYLE_TYPE  = "TYPE";

    /**
     * Values of STYLE_TYPE are PARAGRAPH_STYLE and CHARACTER_STYLE.
     */
    static final String    PARAGRAPH_STYLE  = "PARAGRAPH";
    static final String    ALIGNMENT  = "ALIGNMENT";
    static final String    ALIGN_TOP = "TOP";
    static final String    ALIGN_LEFT = "LEFT";
    static final String    ALIGN_BOTTOM = "BOTTOM";
    static final String    ALIGN_RIGHT = "RIGHT";
    static final String    ALIGN_HORZ_CENTER = "HORZCENTER";
    static final String    ALIGN_VERT_CENTER = "VERTCENTER";
    static final String    FILL_COLOR  = "FILL_COLOR";
    static final String    INDENT  = "INDENT";
    static final String    PARAGRAPH_LEVEL  = "PAR_LEVEL";
    static final String    TITLE_EXPRESSION  = "TITLE_EXPR";
    
    /**
     * Keys naming a class and a method for a custom scope.
     */
    static final String    CUSTOM_SCOPE_CLASS = "CUST_SCOPE_CLASS";
    static final String    CUSTOM_SCOPE_METHOD = "CUST_SCOPE_METHOD";
    
    /**
     * METATYPE is the key; MT_PROPERTY and MT_PROPERTY_LIST are its values.
     */
    static final String    METATYPE = "METATYPE";
    static final String    METATYPE_PROPERTY = "MT_PROPERTY";
    static final String    METATYPE_PROPERTY_LIST = "MT_PROPERTY_LIST";
    
    static final String    ALWAYS_PRINT_HDR_FTR = "ALWAYS_PRINT_HDR_FTR";
    /**
     * Spelled PROP_SEC_INTRINSIC; TmplManager refuses root placement of a folder section whose
     * isPropIteratorIntrinsic() is true.
     */
    static final String    PROP_ITERATOR_INTRINSIC = "PROP_SEC_INTRINSIC";
}
