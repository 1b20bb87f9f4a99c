package unnamed;

/**
 * Parameter with its own stored index; changing it notifies listeners.
 */
public class AskParameterElement extends AskParameter implements SourceBuffer
{
  public int index;

  public AskParameterElement() {}

  public AskParameterElement( AskMethodElement parent, int index )
  {
    super( parent, index );
  }

  public Object clone()
  {
    return copyInto( new AskParameterElement() );
  }

  public TypeRef createEditor()
  {
    return new TypeDeclarationAccessor( this );
  }

  /** The parameter's type, read from its IDL tokens (createEditor), not as a C++ type. */
  public TypeRef getTypeRef()
  {
    return createEditor();
  }

  public void setIndex( int index)
  {
    this.index = index;
    notifyChanged();
  }

  public int getIndex() { return this.index; }

  /** The passing direction the parser read for the parameter (its in/out/inout token or flags). */
  public int mode;

  public void setMode( int mode )
  {
    this.mode = mode;
  }

  /** The name of the parameter: the node its type is read in front of. */
  public TokenText getLastNode()
  {
    return (TokenText)getNameToken();
  }

  /** The file the parameter is declared in: that of its method. */
  public SourceFileSymbol getSourceFile()
  {
    return owner instanceof AskMethodElement ? ((AskMethodElement)owner).getSourceFile() : null;
  }

  /** The source file the parameter is in: that of its method. */
  public AbstractSourceFile getContext()
  {
    return owner instanceof AskMethodElement ? ((AskMethodElement)owner).getContext() : null;
  }

  /** The tokens were edited: they are brought up to date and the method is told. */
  public void updateTokens()
  {
    update();
    notifyChanged();
  }
}
