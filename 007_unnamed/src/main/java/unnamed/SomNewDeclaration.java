package unnamed;

/**
 * Object COBOL class section written in the VisualAge (SOM) format, chosen by the
 * "codegen.ocobol.visual_age_format" option; new members are appended to its tokens.
 */
public class SomNewDeclaration extends ClassEditor {

    public SomNewDeclaration(Scope scope, int localID) {
        super(scope, localID);
    }

    public void append(ParseNode node) {
        appendToken(node);
    }
}
