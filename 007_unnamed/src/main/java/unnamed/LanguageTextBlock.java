/*
 * Builds text blocks from a language string read once from the configuration and cached in a
 * static field, which a configuration listener clears so the next block rereads it.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.AskConfigAccess;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public final class LanguageTextBlock extends TextBlock {

  public static String language = null;

  // Resets the cached language whenever the configuration changes
  public static PropertyChangeListener configListener = new PropertyChangeListener() {
    {
      // The listener registers itself when the class is initialized.
      AskConfig config = AskConfigAccess.getConfig();
      config.addPropertyChangeListener(new ConfigKey(), this);
    }

    public void propertyChange(PropertyChangeEvent aEvent) {
      setLanguage(null);
    }
  };

	public static String getLanguage() {
		return language;
	}

  public static void setLanguage(String language) {
    LanguageTextBlock.language = language;
  }

  public static String resolveLanguage() {
    if (language == null) {
      language = AskConfigAccess.getConfig().getIndentString("java");
    }
    return language;
  }

	public LanguageTextBlock() {
		super(resolveLanguage());
	}

	/**
	 * Creates a new instance
	 */
	public Object clone() {
		// Builds a fresh block from the currently resolved language instead of copying this one.
		return new LanguageTextBlock();
	}

}
