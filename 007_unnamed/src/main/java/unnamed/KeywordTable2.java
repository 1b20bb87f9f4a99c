package unnamed;

import com.cyrenia.together.impl.ask.common.KeywordTable;

/**
 * The Java keyword set of the source parser. A keyword token's type is its index here plus 100
 * (so "public" is 100, "import" 151, "package" 152); keywordChars gives a token's text back from
 * that index. "delegate" and "multicast" are the extended (J++) keywords JavaKeywordTable
 * switches on and off.
 */
public final class KeywordTable2 {
    /** Token type of the first keyword. */
    public static final int FIRST_KEYWORD_TYPE = 100;

    public static final char[] spacedKeyword = "delegate".toCharArray();
    public static final char[] extendedKeyword = "multicast".toCharArray();

    public static final char[][] keywordChars = new char[][] {
        "public".toCharArray(), "protected".toCharArray(), "private".toCharArray(),
        "static".toCharArray(), "final".toCharArray(), "abstract".toCharArray(),
        "native".toCharArray(), "synchronized".toCharArray(), "transient".toCharArray(),
        "volatile".toCharArray(), "strictfp".toCharArray(),
        "boolean".toCharArray(), "class".toCharArray(), "byte".toCharArray(),
        "char".toCharArray(), "double".toCharArray(), "float".toCharArray(),
        "int".toCharArray(), "interface".toCharArray(), "extends".toCharArray(),
        "long".toCharArray(), "short".toCharArray(), "void".toCharArray(),
        "implements".toCharArray(), "throws".toCharArray(), "if".toCharArray(),
        "else".toCharArray(), "for".toCharArray(), "while".toCharArray(),
        "do".toCharArray(), "switch".toCharArray(), "case".toCharArray(),
        "default".toCharArray(), "break".toCharArray(), "continue".toCharArray(),
        "return".toCharArray(), "throw".toCharArray(), "try".toCharArray(),
        "catch".toCharArray(), "true".toCharArray(), "false".toCharArray(),
        "this".toCharArray(), "null".toCharArray(), "super".toCharArray(),
        "new".toCharArray(), "instanceof".toCharArray(), "finally".toCharArray(),
        "const".toCharArray(), "goto".toCharArray(), spacedKeyword, extendedKeyword,
        "import".toCharArray(), "package".toCharArray()
    };

    /** The Java keywords, looked up by text. */
    public static final JavaKeywordTable keywords = new JavaKeywordTable(keywordChars);
    public static final JavaKeywordTable KEYWORDS = keywords;
    public static final JavaKeywordTable keywordIndex = keywords;

    /** Keywords of the design (UML) language: the Java ones. */
    public static final KeywordTable DESIGN_KEYWORDS = new KeywordTable(keywordChars);

    /** The index in keywordChars of the keyword token of the given type. */
    public static int keywordIndex(int type) {
        return type - FIRST_KEYWORD_TYPE;
    }
}
