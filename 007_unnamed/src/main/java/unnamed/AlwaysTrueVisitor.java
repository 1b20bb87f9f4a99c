package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiVisitorAdapter;

/** 
 *  Visitor that accepts every container, diagram and package.
 */
public class AlwaysTrueVisitor  extends RwiVisitorAdapter
{
 
  /**
   * Shared instance; the visitor holds no state, so one object serves all callers.
   */
  public static AlwaysTrueVisitor INSTANCE = new AlwaysTrueVisitor();
  
  public static AlwaysTrueVisitor getInstance()
  {
    return INSTANCE;
  }
  
  /**
   *  @return Always returns <CODE>Boolean.TRUE</CODE>.
   */
  public Object visitContainer(RwiContainer container)
  {
    return Boolean.TRUE;
  }
  
  
  /**
   *  @return Always returns <CODE>Boolean.TRUE</CODE>.
   */
  public Object visitDiagram(RwiDiagram diagram)
  {
    return Boolean.TRUE;
  }
  
  
  /**
   *  @return Always returns <CODE>Boolean.TRUE</CODE>.
   */
  public Object visitPackage(RwiPackage package_)
  {
    return Boolean.TRUE;
  }
  
}
