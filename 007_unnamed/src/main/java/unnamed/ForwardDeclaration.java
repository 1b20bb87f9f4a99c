/*
 * Represents a forward declaration as a local scope that each constructor tags with type code 210,
 * keeping its name as an identifier token.
 */
package unnamed;

/**
 * A forward declaration in code.
 */

public class ForwardDeclaration extends LocalScope
                                implements ForwardDecl {

    public ForwardDeclaration() {
        super() ;
        setType(210);
    }

    public ForwardDeclaration( Scope scope, int startMarker ) {
        super( scope, startMarker );
        setType(210);
    }
    
    public ForwardDeclaration (LocalScope scope){
        super (scope);
        setType(210);
    }

    /**
     * Copies this object's state into a fresh instance through copyInto.
     */
    public Object clone() {
        return copyInto( new ForwardDeclaration() );
    }

    public String getClassName() {
        return getName();
    }

    public void dump() {
        System.out.println("AskFwdDeclarationCpp (" + getName() + ") begin:");
        tokens.updateAll();
        System.out.println("AskFwdDeclarationCpp end.");
    }

    public void setName( String name ) {
        // Routes plain string names through setClassName so they are always wrapped in an
        // IdentToken.
        setClassName( name );
    }

    public void setClassName( String className ) {
        // The cast selects the AskName overload, so this does not recurse back into
        // setName(String).
        setName( (AskName) new IdentToken( className ) );
    }
}
