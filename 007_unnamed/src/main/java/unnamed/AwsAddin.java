/*
 * Startup installs an AwsManagerImpl as the Aws manager, then one handler each for the close,
 * select, undo, copy, paste, search, delete, tab and show-properties actions, all through the
 * static setters of AwsAccess, which this addin also extends.
 */
package unnamed;

import com.cyrenia.together.component.aws.AwsAccess;

/**
 * Starts up the implementation for the Aws component.
 */
public class AwsAddin extends AwsAccess implements Addin
{
  public String addinClassName = "com.cyrenia.together.addin.AwsAddin";

  public AwsAddin() {
    super();
  }

  public void startup() {
    AwsAccess.setAwsManager(new AwsManagerImpl());
    AwsAccess.setCloseActionProvider(new CloseActionHandler());
      AwsAccess.setSelectActionProvider(new SelectActionHandler());
      AwsAccess.setUndoActionProvider(new UndoActionHandler());
      AwsAccess.setCopyActionProvider(new CopyActionHandler());
      AwsAccess.setPasteActionProvider(new PasteActionHandler());
      AwsAccess.setSearchActionProvider(new SearchActionHandler());
      AwsAccess.setDeleteActionProvider(new DeleteActionHandler());
      AwsAccess.setTabActionProvider(new TabActionHandler());
      AwsAccess.setShowPropertiesActionProvider(new ShowPropertiesActionHandler());
  }
}
