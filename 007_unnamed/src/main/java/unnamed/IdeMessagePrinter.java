/*
 * Sends Logger output to the IDE's default message page; constructing one installs it as the
 * static Logger.instance. Errors and warnings differ only in the level number, and topic and
 * message are joined with no separator.
 */
package unnamed;

import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageView;

public class IdeMessagePrinter extends Logger {
   public IdeMessagePrinter() {
      Logger.instance = this;
   }

   public void writeError(String topic, String message) {
      ((IdeMessageView) IdeMessageManagerAccess.getMessageManager().getDefaultPage()).printMessage(3, topic + message);
   }

   public void writeWarning(String topic, String message) {
      ((IdeMessageView) IdeMessageManagerAccess.getMessageManager().getDefaultPage()).printMessage(1, topic + message);
   }

}
