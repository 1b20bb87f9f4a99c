/*
 * A final, named language element whose symbol kind is IdlLanguageSupport.INSTANCE and whose clone
 * copies into a fresh default instance. getMaxLength reports 32768, setIdlLevel ignores its
 * argument, and printName writes a line with the name to standard output.
 */
package unnamed;

/**
 * Token type 0x103 is set in both constructors so a clone matches the original.
 */
public final class AskSupportsIdl extends AskLanguageElement implements Named
{
  public AskSupportsIdl()
  {
    setType( 0x103 );
  }

  public AskSupportsIdl( Model model )
  {
    super( model );
    setType( 0x103 );
  }

  public Object clone()
  {
    return copyTo( new AskSupportsIdl() );
  }

  public void setIdlLevel( int level )
  {
  }

  public int getMaxLength()
  {
    return 32767 + 1;
  }

  private boolean isSuppressed()
  {
    return false;
  }

  public AskLanguageBase getSymbolKind()
  {
    return IdlLanguageSupport.INSTANCE;
  }

  private void applyFlag( int flag )
  {
  }

  public void printName()
  {
    System.out.println( "AskSupportsIdl (name='" + getName() + "')." );
  }
}
