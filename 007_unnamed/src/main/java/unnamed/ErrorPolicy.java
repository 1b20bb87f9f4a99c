/*
 * Reports parse errors to the IDE message manager, one message per call, and removes them again
 * for a file. error builds the text from the "parser" resource prefix, the diagnosis and, when a
 * file is given, a trailer and the file URL, plus an editor link at the offset. clearMessages
 * matches messages by that same prefix and trailer, so both methods depend on the same resource
 * strings. A single shared instance is handed out by getInstance.
 */
package unnamed;

import com.cyrenia.component.i18n.ResourceManager;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.together.service.io.VirtualFile;

import java.util.Vector;

public final class ErrorPolicy implements ParseErrorHandler {
    public static ParseErrorHandler instance = new ErrorPolicy();
    public final static String RESOURCE_CATEGORY = "parser";

    public boolean error(int errorSeverity, String diagnose, int offset, int length, int line, SourceFileSymbol file) {
        // Severity 2 maps to message type 2, and every other severity, including 1, keeps type 3.
        int type = 3;
        String link = null;
        String error = null;
        switch(errorSeverity) {
        case 1:
            type = 3;
            break;
        case 2:
            type = 2;
            break;
        }
        error = ResourceManager.getMessage(RESOURCE_CATEGORY, "error.msg_prefix");
        error = new StringBuffer(String.valueOf(error)).append(diagnose).toString();
        if(file != null) {
            String fileName = file.getFile2().getURL();
            // The link opens the file's editor at the error's character offset; line and length
            // are not used.
            link = IdeAccess.getIdeManager().buildEditorURL(fileName, offset);
            String trailer = ResourceManager.getMessage(RESOURCE_CATEGORY, "error.at_file");
            error = new StringBuffer(String.valueOf(error)).append(trailer).append(fileName).toString();
        }
        if(!InstanceHolder.getInstance().isEnabled())
            type |= 0x1000;
        IdeMessageManagerAccess.printMessage(type, error, link, null);
        // Returns true for every input.
        return true;
    }

    public boolean shouldReport(int i, String s, int j, SourceFileSymbol file) {
        return true;
    }

    public static ParseErrorHandler getInstance() {
        return instance;
    }

    public static void clearMessages(VirtualFile vf) {
        String prefix = ResourceManager.getMessage(RESOURCE_CATEGORY, "error.msg_prefix");
        String trailer = new StringBuffer(String.valueOf(ResourceManager.getMessage(RESOURCE_CATEGORY, "error.at_file"))).append(vf.getURL()).toString();
        Vector toRemove = new Vector();
        MessageSystem pg = (MessageSystem)IdeMessageManagerAccess.getMessageManager().getDefaultPage();
        for(int i = 0; i < pg.getMessageCount(); i++) {
            ListEntry mr = pg.getMessage(i);
            // Matches the text error() built for this file: it must start with the resource prefix
            // and end with the trailer plus this file's URL.
            if(mr.getKey().endsWith(trailer) && mr.getKey().startsWith(prefix))
                toRemove.add(mr);
        }

        // Removal happens after the scan, so removing entries does not shift the indices the first
        // loop still reads.
        for(int i = 0; i < toRemove.size(); i++)
            pg.removeMessage((ListEntry)toRemove.elementAt(i));

    }
}
