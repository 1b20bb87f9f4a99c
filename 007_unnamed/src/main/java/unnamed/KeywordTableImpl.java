package unnamed;

import com.cyrenia.together.impl.ask.common.KeywordTable;

/**
 * The keyword table of the IDL languages, whose keywords (TRUE, FALSE, Object, ValueBase) may
 * start with capitals: its index covers 'A' through 'z' instead of '_' through 'z'.
 */
public class KeywordTableImpl extends KeywordTable {
    public KeywordTableImpl(char[][] keywords) {
        super(keywords, 'A', 'z' - 'A' + 1);
    }
}
