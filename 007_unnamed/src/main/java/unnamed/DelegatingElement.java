package unnamed;

/**
 * Holds a name and type and hands evaluation and assignment to its resolver, passing itself.
 */
public class DelegatingElement implements BlueprintMatch {
    public DelegatingElement(String _name, NodeList2 _type, PreprocessorConfig  _resolver) {
        type = _type;
        name = _name;
        resolver = _resolver;
    }

    public String name;
    public NodeList2 type;
    public PreprocessorConfig  resolver;

    public String getName() {
        return name;
    }
    public String evaluate(TypeSymbol scope) {
        return resolver.evaluate(this, scope);
    }
    public String evaluateRaw(TypeSymbol scope)  {
        return resolver.evaluateRaw(this, scope);
    }
    public NodeList2 getType(){
        return type;
    }
    public void assign(TypeSymbol scope, String value) {
        resolver.assign(this, scope, value);
    }
    public void setType(NodeList2 _type) {
        type = _type;
    }
}
