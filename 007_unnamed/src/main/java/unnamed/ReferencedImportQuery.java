/*
 * Query function "referencedImport" that imports elements referenced by a selection into the
 * diagram shown in the model tree. execute gathers the RWI elements from the sequence and fills a
 * per-call options table. It then checks that the tree root is a diagram and passes list, diagram
 * and options to a ref importer from RefImporterFactory, which runs importReferenced. Registration
 * adds a sequence form, a single-owner form wrapped in SingleSequenceQuery and a validation form,
 * and all three require a ModelTree in the context.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.Sequence;
import com.cyrenia.component.query.SingleSequenceQuery;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.ide.util.RwiElementService;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.service.refSearcher.RefImporterFactory;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Registration and implementation of the referenced import query.
 */
public class ReferencedImportQuery extends VoidQuery {
  
  public Query innerQuery;


  public ReferencedImportQuery(Query innerQuery) {
    this.innerQuery = innerQuery;
  }


  public Object execute(Context context) {
    Sequence sequence = (Sequence) innerQuery.execute(context);
    if (sequence == null) {
      return null;
    }
    
    // Each row holds four strings: a number written with String.valueOf, a key, a display label
    // and a "true" or "false" switch. The table is built anew on each call, so setting a switch
    // below affects only this import.
    String[][] options = new String[][] {
      {
        String.valueOf(1),
        "reference", "References", "true"
      },
      {
        String.valueOf(48),
        "superclass", "Super Classes/Interfaces", "true"
      },
      {
        String.valueOf(6),
        "subclass", "Sub Classes/Interfaces", "true"
      },
      {
        String.valueOf(64),
        "implemifaces", "Implemented Interfaces", "false"
      }
    };
    
    // Null owners and owners without an element are skipped. hasClassElement becomes true as soon
    // as one kept element lacks the $interface property; an empty or interface-only selection
    // leaves it false.
    boolean hasClassElement = false;
    Vector<RwiPropertyMap> rwiElementList = new Vector<RwiPropertyMap>();
    for (Enumeration e = sequence.elements(); e.hasMoreElements();) {
      RwiElementService value = (RwiElementOwner)e.nextElement();
      if ((value != null) &&
          (value.getRwiElement() != null)) {
        RwiPropertyMap rwiElement = value.getRwiElement();
        rwiElementList.addElement(rwiElement);
        if (!rwiElement.hasProperty("$interface")) {
          hasClassElement = true;
        }
      }
    }
    
    // The registrations list ModelTree among the context types, which this lookup relies on. A
    // root that is not a diagram ends the query with nothing imported, even after the elements
    // were collected.
    ModelTree modelTree = (ModelTree)context.getInstanceOf(
        ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
    RwiElement elem = modelTree.getRwiRoot();
    RwiDiagram diagram = null;
    if (elem instanceof RwiDiagram) {
      diagram = (RwiDiagram)elem;
    } else {
      return null;
    }
    
    // classes among the selection also import their implemented interfaces
    if (hasClassElement) {
      // Example: one class and one interface selected turn the last row's switch from "false" to
      // "true", while two interfaces keep it "false".
      options[3][3] = "true";
    }
    
    RefImporterFactory.getInstance().createRefImporter(
      rwiElementList,
      diagram,
      options
      ).importReferenced();
    
    return null;
  }
  
  /**
   * Cache for the String class used in the argument signatures, filled on first use. classForName
   * turns a missing class into NoClassDefFoundError.
   */
  public static Class stringClass;
  
  public static Class classForName(String s)
  {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Each form declares a String as its second argument, but the builders only read queries[0], so
   * that String query is never evaluated here.
   */
  public static void registerReferencedImport() {
    QueryManager.getInstance().registerFunction(new QueryBuilder()
      {
      public Query execute(Query[] queries) throws QueryException {
        return new ReferencedImportQuery(
          new SingleSequenceQuery(queries[0]));
      }
      },
      "referencedImport",
      new Class[] {
        ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"),
        ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree")
      },
      new Class[] {
        ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"),
        (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))
      }
      );
    
    QueryManager.getInstance().registerFunction(new QueryBuilder()
      {
      public Query execute(Query[] queries) throws QueryException {
        return new ReferencedImportQuery(queries[0]);
      }
      },
      "referencedImport",
      new Class[] {
        ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"),
        ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree")
      },
      new Class[] {
        ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementSequence"),
        (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))
      }
      );
    
    QueryManager.getInstance().registerFunction(new QueryBuilder()
      {
      public Query execute(Query[] queries) throws QueryException {
        return new ReferencedImportValidationQuery(queries[0]);
      }
      },
      "referencedImport",
      new Class[] {
        ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext"),
        ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree")
      },
      new Class[] {
        ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"),
        (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))
      }
      );
  }
  
}
