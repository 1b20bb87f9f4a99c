/*
 * A namespace scope tied to IdlLanguageSupport.INSTANCE that reports no usings and does nothing on
 * detach; clone copies its state into a fresh, default-constructed instance.
 */
package unnamed;

import java.util.Enumeration;

public class AskImportsElement extends NamespaceScope
{
  public AskImportsElement()
  {
    super();
  }

  public AskImportsElement( AskScope scope, int preferedObjectSynchronization )
  {
    super( scope, preferedObjectSynchronization );
  }

  public AskImportsElement( LocalScope lscope )
  {
    super( lscope );
  }

  public Object clone()
  {
    return copyInto( new AskImportsElement() );
  }

  public AskLanguageBase getProject()
  {
    return IdlLanguageSupport.INSTANCE;
  }

  public void onDetach() {}

  public Enumeration usings()
  {
    // Callers get an enumeration with no elements rather than null, so they can iterate it without
    // a check.
    return EmptyEnumeration2.empty();
  }
}
