package unnamed;

import com.cyrenia.together.impl.ask.common.ErrorIgnorer;
import com.cyrenia.together.service.io.VirtualFile;

public class ParserDocumentFactory extends IdlPreprocessor {
  public ParserDocumentFactory(BaseLanguage impl) {
    super(impl);
  }

  /**
   * Creates the file symbol for the given file.
   */
  public SourceFileSymbol createFileSymbol(VirtualFile vfile) {
    // scanned is set before the entries are loaded, on every call.
    scanned = true;
    if (!initialized) {
      refreshEntries();
    }
    return new ComIdlFile(vfile);
  }

  public ContainerSymbol parseSource(String code, ParseErrorHandler traceout) {
    // A null handler is replaced by ErrorIgnorer, so parse errors are dropped.
    if (traceout == null)
      traceout = ErrorIgnorer.getInstance();
    return IdlParser.parseSource(code, traceout);
  }
}
