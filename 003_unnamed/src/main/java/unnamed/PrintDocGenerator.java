package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;

/**
 * Starts Print Documentation: builds the document printer from the project's documentation
 * settings and opens the print dialog, which previews and prints or writes the PDF.
 */
public class PrintDocGenerator {

  public IdeContext context;

  public PrintDocGenerator(IdeContext context) {
    this.context = context;
  }

  public void generate() {
    if (IdeAccess.getProjectManager().getActiveProject() == null) {
      IdeAccess.getWindowManager().showMessageDialog("Print Doc", 3, "No open project");
      return;
    }
    DocletOptions docletOptions = new DocTagFilter(new DocConfig(true));
    new PrintDocDialog(new ProjectDocumentPrinter(docletOptions), context).initialize();
  }
}
