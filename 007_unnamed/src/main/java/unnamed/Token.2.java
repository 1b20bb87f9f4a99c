package unnamed;

/**
 * A named token with a fixed-size argument slot array.
 */
public class Token implements Named{
  public String name="";
  public Object[] args=null;
  public Token(String name, int count) {
    this.name=name;  args=new Object[count];
  }
  public Object[] getArgs(){  return args;  }
  public String getName(){  return name;  }
}
