/*
 * Token variant that toTokens creates for elements starting with '='.
 */
package unnamed;

public class Literal extends Token implements LiteralToken {
  public Literal(String name, int childCount){
    super(name,childCount);
  }
}
