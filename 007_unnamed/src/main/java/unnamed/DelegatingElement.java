/*
 * Pairs a name and a type node list with a PreprocessorConfig, and hands each evaluate,
 * evaluateRaw and assign call to that config, passing itself and the given scope.
 */
package unnamed;

public class DelegatingElement implements BlueprintMatch {
    public DelegatingElement(String _name, ParseNodeList _type, PreprocessorConfig  _resolver) {
        type = _type;
        name = _name;
        resolver = _resolver;
    }

    public String name;
    public ParseNodeList type;
    public PreprocessorConfig  resolver;

    public String getName() {
        return name;
    }
    public String evaluate(TypeSymbol scope) {
        // The resolver given to the constructor must be non-null for any of these calls.
        return resolver.evaluate(this, scope);
    }
    public String evaluateRaw(TypeSymbol scope)  {
        return resolver.evaluateRaw(this, scope);
    }
    public ParseNodeList getType(){
        return type;
    }
    public void assign(TypeSymbol scope, String value) {
        resolver.assign(this, scope, value);
    }
    public void setType(ParseNodeList _type) {
        type = _type;
    }
}
