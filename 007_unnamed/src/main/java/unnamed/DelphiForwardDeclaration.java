package unnamed;

/**
 * A Delphi forward declaration: a routine or class header closed by ';' with no body; it takes the
 * place of the body node the parser had opened for the header.
 */
public class DelphiForwardDeclaration extends ForwardDeclaration {
    public DelphiForwardDeclaration() {
        super();
    }

    public DelphiForwardDeclaration(LocalScope body) {
        super(body);
    }

    public Object clone() {
        return copyInto(new DelphiForwardDeclaration());
    }
}
