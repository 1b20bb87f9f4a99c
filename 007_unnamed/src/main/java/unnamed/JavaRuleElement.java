package unnamed;

/**
 * A blueprint of the Java token rules: a DelegatingElement that also remembers the nesting depth
 * (JavaTokenRules.kind) it was read at, which the rules take back before matching it.
 */
public class JavaRuleElement extends DelegatingElement {
    public int depth;

    public JavaRuleElement(String name, ParseNodeList rules, JavaTokenRules resolver, int depth) {
        super(name, rules, resolver);
        this.depth = depth;
    }

    public int getDepth() {
        return depth;
    }
}
