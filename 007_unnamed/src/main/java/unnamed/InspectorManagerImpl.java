/*
 * Registers itself as the IDE inspector manager on construction, then builds inspectors by
 * chaining builders. Each builder gets the previous builder's result, the first gets null, and the
 * last result is returned.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManager;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;

import java.util.Vector;

public class InspectorManagerImpl
	extends IdeInspectorManagerAccess
	implements IdeInspectorManager{

   public Vector builders = new Vector();
   
   public InspectorManagerImpl(){
	   // Order matters: tabbed, then hyperlink, then property builder; builders added later run
	   // after these.
	   builders.add(new TabbedInspectorBuilder());
	   builders.add(new HyperlinkInspectorBuilder());
	   builders.add(new PropertyInspectorBuilder());
	   IdeInspectorManagerAccess.setInspectorManager(this);
   }
	
	
	public void addInspectorBuilder(IdeInspectorBuilder builder){
   	   builders.add(builder);
	}
	
	public IdeInspector buildInspector(final IdeContext context){
		IdeInspector result = null;
		for(int i = 0; i < builders.size(); i ++){
	    	result = ((IdeInspectorBuilder)builders.elementAt(i)).buildInspector(context, result);
		}
		return result;
	}
}
