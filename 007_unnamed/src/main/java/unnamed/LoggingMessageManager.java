package unnamed;

import com.cyrenia.together.component.ide.message.IdeMessageManagerEx;

/**
 * Message manager that builds LoggingMessage objects from a type and text, optionally tagged with
 * module and category names.
 */
public interface LoggingMessageManager extends IdeMessageManagerEx {
    LoggingMessage createMessage(int type, String messageText);

    LoggingMessage createMessage(int type, String messageText, String moduleName, String categoryName);
}
