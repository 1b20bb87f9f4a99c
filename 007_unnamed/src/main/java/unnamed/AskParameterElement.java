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

  public void setIndex( int index)
  {
    this.index = index;
    notifyChanged();
  }

  public int getIndex() { return this.index; }
}
