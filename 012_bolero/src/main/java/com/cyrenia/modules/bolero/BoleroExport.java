package com.cyrenia.modules.bolero;

import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageView;

/**
 * Messages of the export to Bolero (project name prompt and the export maps), printed to the
 * IDE's default message page.
 */
public class BoleroExport {

    /**
     * Prints a message of the given type (1 information, 2 warning, 3 error).
     */
    public static void printInformationMessage( int type, String msg ) {
        ( ( IdeMessageView )IdeMessageManagerAccess.getMessageManager().getDefaultPage()).printMessage( type, msg );
    }
}
