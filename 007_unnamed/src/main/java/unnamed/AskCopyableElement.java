/*
 * Defines a declaration whose three constructors pass straight to DeclarationBase and whose clone
 * copies its state into a fresh, empty instance.
 */
package unnamed;

public class AskCopyableElement extends DeclarationBase
{
  public AskCopyableElement()
  {
    super();
  }

  public AskCopyableElement( Scope scope, int tokenSynchronization )
  {
    super( scope, tokenSynchronization );
  }

  public AskCopyableElement( LocalScope lscope )
  {
    super( lscope );
  }

  public Object clone()
  {
    return copyInto( new AskCopyableElement() );
  }
}
