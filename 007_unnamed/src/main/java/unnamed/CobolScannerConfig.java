package unnamed;

import com.cyrenia.together.impl.ask.common.Scaner;

public class CobolScannerConfig extends PreprocessorConfig {

    public String[] getFileExtensions() {
        // Extensions come from the ocobol language settings.
        return getExtensionsFor("ocobol");
    }

    public Scaner getScanner() {
        return (Parser.SCANNER);
    }
}
