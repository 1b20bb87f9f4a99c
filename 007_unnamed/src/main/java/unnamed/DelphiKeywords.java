/*
 * Builds the keyword table once, when the class is initialized, by turning each listed word into a
 * char array.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.KeywordTable;

/**
 * The reserved words of Object Pascal (Delphi), in lower case, and their lookup table.
 */
public class DelphiKeywords {
    /**
     * This array must stay declared above KEYWORD_TABLE, because static fields are set in source
     * order. Its elements are strings, so putting a new string in a slot later leaves the table's
     * word arrays unchanged.
     */
    public static final String[] KEYWORDS = {
        "and", "array", "as", "asm", "begin", "case", "class", "const", "constructor",
        "destructor", "dispinterface", "div", "do", "downto", "else", "end", "except", "exports",
        "file", "finalization", "finally", "for", "function", "goto", "if", "implementation", "in",
        "inherited", "initialization", "inline", "interface", "is", "label", "library", "mod",
        "nil", "not", "object", "of", "or", "out", "packed", "procedure", "program", "property",
        "raise", "record", "repeat", "resourcestring", "set", "shl", "shr", "string", "then",
        "threadvar", "to", "try", "type", "unit", "until", "uses", "var", "while", "with", "xor"
    };

    public static final KeywordTable KEYWORD_TABLE = new KeywordTable(toChars(KEYWORDS));

    private static char[][] toChars(String[] words) {
        char[][] chars = new char[words.length][];
        // Keeps index order, so chars[i] is KEYWORDS[i]. An empty list gives an empty outer array.
        for (int i = 0; i < words.length; i++)
            chars[i] = words[i].toCharArray();
        return chars;
    }
}
