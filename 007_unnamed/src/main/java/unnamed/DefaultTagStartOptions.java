package unnamed;

import com.cyrenia.together.impl.ask.common.Scaner;

/**
 * The tag parser of a doc comment not edited yet (ProDocComment's fallback): the text is read as a
 * java doc comment, its opening and closing kept as text nodes of their own.
 */
public class DefaultTagStartOptions extends DocCommentScanner {
    public DefaultTagStartOptions() {
        super(new Scaner(new AsteriskRules()));
    }
}
