package unnamed;

/**
 * The return type of a C++ function (Mergeable.getSuperType): the type tokens in front of its name,
 * read and edited as TypeDeclarationAccessor does for the IDL methods.
 */
public class TypeRefImpl extends TypeDeclarationAccessor implements AskTypeRef
{
  public TypeRefImpl(final Mergeable method)
  {
    super(new SourceBuffer() {
      public SourceFile2 getSourceFile() {
        return method.getSourceFile();
      }

      public TokenText getLastNode() {
        return (TokenText)method.getNameObject();
      }

      public NodeList2 getTokenList() {
        return method.tokens();
      }

      public AbstractSourceFile getContext() {
        return method.getFileRef();
      }

      // The signature is worked out again from the edited tokens.
      public void updateTokens() {
        method.cachedSignature = null;
        method.markDirty();
      }

      public String toString() {
        return method.getName();
      }
    });
  }
}
