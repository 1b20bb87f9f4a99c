package unnamed;

public class CompiledConstructorDeclaration extends MemberDeclaration {
    public CompiledConstructorDeclaration(DeclarationSource source, ClassSymbol element) {
        super(source, element);
        // The type name copied from the source is discarded and the name is taken from the
        // element, after the super constructor has filled both.
        this.typeName = null;
        this.name = element.getName();

        // Sets bit 0x4000 on top of the copied modifiers, leaving all other bits unchanged.
        this.modifiers |= 0x4000;
    }
}
