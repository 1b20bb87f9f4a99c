package unnamed;

import java.util.Enumeration;

/**
 * Converts an Enumeration to an ItemEnumeration that only returns the
 * ListEntry (message) elements.
 *
 */
public class EnumerationIterator implements ItemEnumeration {
  public Enumeration  source;
  public boolean      hasPending = false;
  public Object       pending    = null;

  public EnumerationIterator( Enumeration source ) {
    this.source = source;
    // Priming the first match lets hasMoreElements answer without reading ahead.
    hasPending = advance( );
  }

  /**
   * Skips elements that are not ListEntry. When the source runs out, pending becomes null and
   * this returns false.
   */
  private boolean advance( ) {
    do {
      if ( !source.hasMoreElements( ) ) {
        pending = null;
        return false;
      }
      pending = source.nextElement( );
    } while ( !( pending instanceof ListEntry ) );
    return true;
  }

  public boolean hasMoreElements( ) {
    return hasPending;
  }

  /**
   * Once exhausted, this returns null instead of throwing.
   */
  public Object nextElement() {
    Object result = pending;
    hasPending = advance();
    return result;
  }

  public ListEntry nextMessage( ) {
    return ( ListEntry ) nextElement( );
  }
}
