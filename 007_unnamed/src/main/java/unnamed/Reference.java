/*
 * Token variant that toTokens creates for elements without an '=' prefix.
 */
package unnamed;

public class Reference extends Token implements ReferenceToken {
  public Reference(String name, int childCount){
    super(name,childCount);
  }
}
