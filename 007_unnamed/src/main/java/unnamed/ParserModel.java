package unnamed;

/**
 * The blueprint parser a language hands out (getParser()): resolves, enumerates and binds the
 * blueprint links of its sources.
 */
public interface ParserModel extends BlueprintScope {
}
