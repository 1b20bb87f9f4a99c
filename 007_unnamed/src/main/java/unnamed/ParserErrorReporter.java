package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;

/**
 * The error handler the symbol caches parse files with: each syntax error goes to the IDE's
 * messages as "file (line:column): message" (severity 1 error, 2 warning), linked to the error in
 * the editor; parsing goes on.
 */
public class ParserErrorReporter implements ParseErrorHandler {
    public static final ParserErrorReporter INSTANCE = new ParserErrorReporter();

    public static ParserErrorReporter getInstance() {
        return INSTANCE;
    }

    public boolean error(int severity, String message, int offset, int line, int column, SourceFileSymbol file) {
        StringBuffer text = new StringBuffer();
        String link = null;
        if (file != null && file.getFile2() != null) {
            text.append(file.getFile2().getFullName()).append(' ');
            // the line opens the editor at the error, as ErrorPolicy's
            link = IdeAccess.getIdeManager().buildEditorURL(file.getFile2().getURL(), offset);
        }
        text.append('(').append(line).append(':').append(column).append("): ").append(message);
        IdeMessageManagerAccess.printMessage(severity == 2 ? 2 : 3, text.toString(), link, null);
        return true;
    }
}
