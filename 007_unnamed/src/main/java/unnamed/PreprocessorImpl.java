package unnamed;

import com.cyrenia.together.impl.ask.common.Scaner;

/**
 * The preprocessor blueprints of C/C++ sources ("parser.cpp.blueprint.link.*"), scanned with the
 * C++ scanner.
 */
public class PreprocessorImpl extends PreprocessorConfig {
    public PreprocessorImpl() {
    }

    public String[] getBlueprintNames() {
        return buildLinkNames("cpp");
    }

    public Scaner createScanner() {
        return CppScanners.getScanner();
    }
}
