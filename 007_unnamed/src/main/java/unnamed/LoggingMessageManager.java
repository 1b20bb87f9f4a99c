package unnamed;

import com.cyrenia.together.component.ide.message.IdeMessageManagerEx;

/**
 * Message manager that builds ListEntry objects from a type and text, optionally tagged with
 * module and category names.
 */
public interface LoggingMessageManager extends IdeMessageManagerEx {
    ListEntry createMessage(int type, String messageText);

    ListEntry createMessage(int type, String messageText, String moduleName, String categoryName);
}
