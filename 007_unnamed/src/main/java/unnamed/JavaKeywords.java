package unnamed;

import com.cyrenia.together.impl.ask.common.KeywordTable;

/**
 * The Java keyword set of the source parser. A keyword token's type is its index here plus 100,
 * in the order the parsers test them (class 100, throws 112, final 118, else 126, if 127,
 * super 141, this 143, new 144, while 145, do 146, instanceof 147); keywordChars gives a token's
 * text back from that index.
 * "delegate" and "multicast" are the extended (J++) keywords JavaKeywordTable switches on and off.
 */
public final class JavaKeywords {
    /** Token type of the first keyword. */
    public static final int FIRST_KEYWORD_TYPE = 100;

    public static final char[] spacedKeyword = "delegate".toCharArray();
    public static final char[] extendedKeyword = "multicast".toCharArray();

    public static final char[][] keywordChars = new char[][] {
        "class".toCharArray(), "implements".toCharArray(), "extends".toCharArray(),
        "import".toCharArray(), "interface".toCharArray(), "static".toCharArray(),
        "public".toCharArray(), "private".toCharArray(), "protected".toCharArray(),
        "package".toCharArray(), "abstract".toCharArray(), "boolean".toCharArray(),
        "throws".toCharArray(), "byte".toCharArray(), "char".toCharArray(),
        "short".toCharArray(), "int".toCharArray(), "long".toCharArray(),
        "final".toCharArray(), "volatile".toCharArray(), "float".toCharArray(),
        "double".toCharArray(), "void".toCharArray(), "native".toCharArray(),
        "synchronized".toCharArray(), "transient".toCharArray(), "else".toCharArray(),
        "if".toCharArray(), "for".toCharArray(), "return".toCharArray(),
        "switch".toCharArray(), "case".toCharArray(), "default".toCharArray(),
        "break".toCharArray(), "continue".toCharArray(), "try".toCharArray(),
        "catch".toCharArray(), "finally".toCharArray(), "throw".toCharArray(),
        "true".toCharArray(), "false".toCharArray(), "super".toCharArray(),
        "null".toCharArray(), "this".toCharArray(), "new".toCharArray(),
        "while".toCharArray(), "do".toCharArray(), "instanceof".toCharArray(),
        "strictfp".toCharArray(), spacedKeyword, extendedKeyword,
        "const".toCharArray(), "goto".toCharArray()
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
