/*
 * Runnable that hands the dialog's document, with a page size built from its printer options'
 * width and height, to the dialog's preview through setDocument.
 */
package unnamed;

import java.awt.Dimension;

public final class DocumentUpdater
  implements Runnable
{
  public final PrintFileDialog controller;

  public DocumentUpdater(PrintFileDialog controller)
  {
    this.controller = controller;
  }

  public void run()
  {
    PrintFileDialog.getPreview(this.controller).setDocument(PrintFileDialog.getDocument(this.controller), new Dimension(PrintFileDialog.getPrinterOptions(this.controller).getPageWidth(), PrintFileDialog.getPrinterOptions(this.controller).getPageHeight()));
  }
}
