package unnamed;

import com.cyrenia.together.impl.ask.common.Scaner;
import com.cyrenia.together.impl.ask.java.ControlTableJava;

/**
 * The blueprint parser of Java sources: the blueprints "parser.java.blueprint.link.*", scanned
 * with the Java scanner.
 */
public class ParserScope extends PreprocessorConfig implements ParserModel {
    public ParserScope() {
    }

    public String[] getBlueprintNames() {
        return buildLinkNames("java");
    }

    public Scaner createScanner() {
        return new Scaner(ControlTableJava.getInstance());
    }
}
