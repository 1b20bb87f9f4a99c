/*
 * Maps keyword token codes, starting at 100, to their spellings. Each code minus 100 is the row
 * index into KEYWORD_CHARS, and that array also builds the shared keyword table. A code and its
 * spelling stay paired only while the constants run consecutively from KW_DIM and the rows appear
 * in the same order. Adding a keyword therefore means adding both the constant and its row at the
 * matching position.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.KeywordTable;

public class VbKeywords {
    /**
     * Base code. Every other keyword code is this value plus its row index.
     */
    public static final int KW_DIM = 100;
    public static final int KW_AS = 101;
    public static final int KW_PRIVATE = 102;
    public static final int KW_PUBLIC = 103;
    public static final int KW_SUB = 104;
    public static final int KW_FUNCTION = 105;
    public static final int KW_END = 106;
    public static final int KW_BYVAL = 107;
    public static final int KW_BYREF = 108;
    public static final int KW_ATTRIBUTE = 109;
    public static final int KW_REDIM = 110;
    public static final int KW_VB_NAME = 111;
    public static final int KW_PROPERTY = 112;
    public static final int KW_EVENT = 113;
    public static final int KW_ENUM = 114;
    public static final int KW_TYPE = 115;
    public static final int KW_STATIC = 116;
    public static final int KW_OPTION = 117;
    public static final int KW_WITHEVENTS = 118;
    public static final int KW_NEW = 119;
    /**
     * The codes from KW_BOOLEAN to KW_STRING spell the eleven type names Boolean through String,
     * rows 20 to 30.
     */
    public static final int KW_BOOLEAN = 120;
    public static final int KW_BYTE = 121;
    public static final int KW_CURRENCY = 122;
    public static final int KW_DATE = 123;
    public static final int KW_DOUBLE = 124;
    public static final int KW_INTEGER = 125;
    public static final int KW_LONG = 126;
    public static final int KW_SINGLE = 127;
    public static final int KW_VARIANT = 128;
    public static final int KW_OBJECT = 129;
    public static final int KW_STRING = 130;
    public static final int KW_IMPLEMENTS = 131;
    public static final int KW_FRIEND = 132;
    public static final int KW_DECLARE = 133;
    public static final int KW_CONST = 134;
    public static final int KW_GET = 135;
    public static final int KW_LET = 136;
    public static final int KW_SET = 137;
    /**
     * Last code with a spelling: 138 - 100 = 38, the final row "Rem" of the 39 rows.
     */
    public static final int KW_REM = 138;
    /**
     * 139 and 140 have no spelling row; passing them to VbKeywordToken would index past the table.
     */
    public static final int KW_RESERVED_139 = 139;
    public static final int KW_RESERVED_140 = 140;

    /**
     * Converts a keyword code to its row in KEYWORD_CHARS. For example, KW_SUB 104 gives 4, the
     * row "Sub", and KW_DIM 100 gives 0, "Dim". No range check is made, so codes below 100 give
     * negative indexes.
     */
    public static int toIndex(int t) {
        return t - KW_DIM;
    }

    /**
     * Rows are listed in code order, with mixed-case spellings such as "ReDim", "VB_Name" and
     * "WithEvents". The order of this array must match the constants above, row for row.
     */
    public static char[][] KEYWORD_CHARS = new char[][]{new char[]{'D', 'i', 'm'},
            new char[]{'A', 's'},
            new char[]{'P', 'r', 'i', 'v', 'a', 't', 'e'},
            new char[]{'P', 'u', 'b', 'l', 'i', 'c'},
            new char[]{'S', 'u', 'b'},
            new char[]{'F', 'u', 'n', 'c', 't', 'i', 'o', 'n'},
            new char[]{'E', 'n', 'd'},
            new char[]{'B', 'y', 'V', 'a', 'l'},
            new char[]{'B', 'y', 'R', 'e', 'f'},
            new char[]{'A', 't', 't', 'r', 'i', 'b', 'u', 't', 'e'},
            new char[]{'R', 'e', 'D', 'i', 'm'},
            new char[]{'V', 'B', '_', 'N', 'a', 'm', 'e'},
            new char[]{'P', 'r', 'o', 'p', 'e', 'r', 't', 'y'},
            new char[]{'E', 'v', 'e', 'n', 't'},
            new char[]{'E', 'n', 'u', 'm'},
            new char[]{'T', 'y', 'p', 'e'},
            new char[]{'S', 't', 'a', 't', 'i', 'c'},
            new char[]{'O', 'p', 't', 'i', 'o', 'n'},
            new char[]{'W', 'i', 't', 'h', 'E', 'v', 'e', 'n', 't', 's'},
            new char[]{'N', 'e', 'w'},
            new char[]{'B', 'o', 'o', 'l', 'e', 'a', 'n'},
            new char[]{'B', 'y', 't', 'e'},
            new char[]{'C', 'u', 'r', 'r', 'e', 'n', 'c', 'y'},
            new char[]{'D', 'a', 't', 'e'},
            new char[]{'D', 'o', 'u', 'b', 'l', 'e'},
            new char[]{'I', 'n', 't', 'e', 'g', 'e', 'r'},
            new char[]{'L', 'o', 'n', 'g'},
            new char[]{'S', 'i', 'n', 'g', 'l', 'e'},
            new char[]{'V', 'a', 'r', 'i', 'a', 'n', 't'},
            new char[]{'O', 'b', 'j', 'e', 'c', 't'},
            new char[]{'S', 't', 'r', 'i', 'n', 'g'},
            new char[]{'I', 'm', 'p', 'l', 'e', 'm', 'e', 'n', 't', 's'},
            new char[]{'F', 'r', 'i', 'e', 'n', 'd'},
            new char[]{'D', 'e', 'c', 'l', 'a', 'r', 'e'},
            new char[]{'C', 'o', 'n', 's', 't'},
            new char[]{'G', 'e', 't'},
            new char[]{'L', 'e', 't'},
            new char[]{'S', 'e', 't'},
            new char[]{'R', 'e', 'm'}};

    /**
     * Built once from KEYWORD_CHARS when the class loads. Replacing the array afterwards does not
     * change this table.
     */
    public static KeywordTable KEYWORD_TABLE = new KeywordTable(KEYWORD_CHARS);
}
