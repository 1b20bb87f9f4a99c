package unnamed;

import com.cyrenia.together.impl.ask.common.Scaner;

public class CobolScannerConfig extends PreprocessorConfig {

    public String[] getBlueprintNames() {
        // The blueprint links come from the ocobol language settings.
        return buildLinkNames("ocobol");
    }

    public Scaner createScanner() {
        return (Parser.scanner);
    }
}
