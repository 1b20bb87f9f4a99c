/*
 * Shows parameter tips for method and constructor calls in documents whose highlighting scheme is
 * "java". TermExtractor parses the call at the caret into a chain of names plus a flag that marks
 * a constructor call, and constructor calls go to showConstructorTip. For other calls, the whole
 * document is parsed into a source-model file, the class and operation around the caret are
 * located, and the qualifier names are resolved to a class. That class's completions whose name
 * matches the final name then supply distinct signatures, each split at commas into one row of the
 * tip popup.
 */
package unnamed;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciGenericFactory;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameterList;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;

import java.util.Vector;

/**
 * Returns true only when a popup was shown. Every failed lookup logs a message and returns false,
 * so no tip appears.
 */
public class JavaMethodTipProvider extends TipCatcherBase
{ public boolean checkShowTip(CodeEditorBase view)
  { if (!tipsEnabled) return false;
    SciModel mm = SciModelAccess.getModel();
    if(mm==null) return false;
    EditorDocument doc = (EditorDocument) view.getDocument();
    TextEditor context = doc.context;
    // Other highlighting schemes get no tip from this provider.
    if(!"java".equals(context.getHighligtingScheme())) return false;
    int maxDir = 3, maxCall = 4, maxTerm = 8;
    int caret = view.getCaretOffset();
    char[] text = doc.getText();
    short[] style = doc.getStyles();
    int len = doc.getTextLength();

    TermExtractor te = new TermExtractor(maxDir,maxCall,maxTerm);
    Object[] oo = null;
    // Any exception while parsing the argument list suppresses the tip rather than propagating.
    try {oo = te.parseArgumentList(text,style,caret,len);} 
    catch (Exception ex)
    { DebugLog2.log("MyJavaTipInfoEventCatcher.checkShowTipInfo():methodItems Exception");
      return false;
    }
    if(oo==null)
    { DebugLog2.log("MyJavaTipInfoEventCatcher.checkShowTipInfo() *** oo==null *** "+(caret>0 ? String.valueOf(text[caret-1]) : ""));
      return false;
    }
    if(oo[0]==null)
    { DebugLog2.log("MyJavaTipInfoEventCatcher.checkShowTipInfo() *** oo[0]==null");
      return false;
    }
    if(oo[1]==null)
    { DebugLog2.log("MyJavaTipInfoEventCatcher.checkShowTipInfo() *** oo[1]==null");
      return false;
    }
    
    Named[] xx1 = (Named[])oo[0];
    if(xx1==null)
    { DebugLog2.log("MyJavaTipInfoEventCatcher.checkShowTipInfo() xx1==null");
      return false;
      }    
    if(xx1.length<1)
    { DebugLog2.log("MyJavaTipInfoEventCatcher.checkShowTipInfo() xx1.length<1");
      return false;
    } 
    DebugLog2.log("MyJavaTipInfoEventCatcher.checkShowTipInfo() OK-1 xx1.length = "+xx1.length); 
    
    // oo[1] holds a Boolean, and when it is true the first extracted name is used as the class
    // name.
    boolean isConstr = ((Boolean)oo[1]).booleanValue();
    if(isConstr)
    { 
      DebugLog2.log("MyJavaTipInfoEventCatcher.checkShowTipInfo() Constructor!!!! "+xx1[0].getName());

      return showConstructorTip(view,xx1[0].getName());
    }
    
    
    String sourceText = DebugLog2.toText(text);

    SciGenericFactory factory = mm.getGenericFactory("java");
    SciFile sciFile = null;
    try
    { sciFile = factory.newFile(new String(text, 0, len), null); } 
    catch (SciGenericFactoryException ex)
    { return false; }
    if(sciFile==null)
    { DebugLog2.log("MyJavaTipInfoEventCatcher.checkShowTipInfo() ERR sciFile");
      return false;
    }

    // The enclosing class and operation give the resolver its context for names that appear at the
    // caret.
    SciClass sciCls = ClassLocator.findClassAt(sciFile,caret);
    JavaExpressionResolver sr = new JavaExpressionResolver();
    sr.sourceText = sourceText;
    sr.file = sciFile;
    sr.rootClass = sciCls;
    sr.operation = ClassLocator.findOperationAt(sciCls,caret);
    if(sr.operation!=null) DebugLog2.log("MyJavaTipInfoEventCatcher.checkShowTipInfo() oper="+((SciElement)sr.operation).getName());


    Named[] xx2 = xx1;   
    // The last name is the method called, and every name before it is its qualifier, so for [list,
    // add] the resolver gets [list] and the method name is "add".
    Named[] xx3 = new Named[xx1.length-1];
    for(int i=0; i<xx1.length-1; i++)
       { xx3[i] = xx1[i];
         }
    // oo2[0] names the resolved type, oo2[1] is the flag passed on to findCompletions, and oo2[2]
    // is the class itself when the resolver found one.
    Object[] oo2 = sr.resolve(xx3,null);
    if (oo2==null) 
      { DebugLog2.log("MyJavaTipInfoEventCatcher.checkShowTipInfo() EE oo==null");
        return false; 
        }
    String sname1 = oo2[0].toString();
    boolean dif = ((Boolean)oo2[1]).booleanValue();
    SciClass scicls = null;
    // A dotted name is looked up as it is. A plain name is first mapped through the resolver's
    // aliases and otherwise qualified by it.
    if(oo2[2]==null)
    { String n1 = sname1;
      if(n1.indexOf(".")<0)
      { String c1 = (String)sr.aliases.get(n1);
        if(c1!=null) n1 = c1;
        else n1 = sr.qualify(n1);
      }
      scicls = JavaExpressionResolver.findClass(n1);
    }
    else scicls = (SciClass)oo2[2];
    if(scicls==null)
    { DebugLog2.log("MyJavaTipInfoEventCatcher.checkShowTipInfo() scicls==null");
      return false;
      }
    else
    { DebugLog2.log("@CP(XI) CLASS = "+((SciElement)scicls).getName());
      
         
    }
    
    Vector vvv = ClassLocator.findCompletions(scicls,sourceText,dif,sciCls);
    if(vvv.size()==0)
         { DebugLog2.log("MyJavaTipInfoEventCatcher.checkShowTipInfo() vvv.size()==0");
           return false;
           }   
    
 
    String names = xx1[xx1.length-1].getName();    
    CompletionItem ci;
    Vector vs = new Vector();    
    for(int i=0; i<vvv.size(); i++)
    { ci = (CompletionItem)vvv.get(i);
      // Only completions of kind 1 whose name matches the method are used; each distinct signature
      // is kept once, compared with equals.
      if(ci.kind==1)
      { { if(true)  DebugLog2.log("MyJavaTipInfoEventCatcher.checkShowTipInfo():NAMES= "+names+" "+ci.name);}
        if(names.equals(ci.name))
        { String s = ci.signature;
          if(s==null) s = "";
          if(vs.indexOf(s)<0)
            { vs.add(s);
            } 
            
        
        }
      }      
    }
    if(vs.size()==0)
    {  DebugLog2.log("MyJavaTipInfoEventCatcher.checkShowTipInfo() vs.size()==0");
       return false;
    }
    
    // Each overload becomes one row, and each of its parameters one column.
    String[][] tipText = new String[vs.size()][];
    for(int i=0; i<vs.size(); i++)
    { String s = vs.get(i).toString();
      tipText[i] = splitCommas(s);
    }   
    showTip(view, tipText);
    return true;
  }
  
  /**
   * Re-parses the document and qualifies name through a fresh resolver. It returns false if the
   * class or its operation list cannot be found, and otherwise always shows a popup and returns
   * true.
   */
  public boolean showConstructorTip(CodeEditorBase view, String name)
  { SciModel mm = SciModelAccess.getModel();
    EditorDocument doc = (EditorDocument) view.getDocument();
    TextEditor context = doc.context;
    String sourceText = name;
    int len = doc.getTextLength();
    char[] text = doc.getText();
    String s = new String(text, 0, len);
    SciGenericFactory factory = mm.getGenericFactory("java");
    SciFile sciFile = null;
    try
      { sciFile = factory.newFile(s, null); } 
    catch (SciGenericFactoryException ex)
      { return false; }
    if(sciFile==null) return false;
    JavaExpressionResolver sr = new JavaExpressionResolver();
    sr.file = sciFile;
    String n1 = sr.qualify(sourceText);
    SciClass sciClass = JavaExpressionResolver.findClass(n1);
    if(sciClass==null) return false;
    SciOperationEnumeration sOp = sciClass.operations();
    if(sOp==null) return false;
    if(!sOp.hasMoreElements()) return false;
    SciOperation sciO = null;
    SciParameterList sPar;
    SciParameterEnumeration sPen;
    Vector par = new Vector();
    Vector vsf = new Vector(); String[] ssr; 
    int rr = 0;
    while(sOp.hasMoreElements())  
      { try
        { sciO = sOp.nextSciOperation();
          // keep only constructors
          if(!sciO.hasProperty(9))continue;
          sPar = ((SciFunction)sciO).getParameterList();
          // An operation whose parameter list is null is skipped, with no row at all.
          if(sPar==null)
          { continue;
            }
          sPen = sPar.parameters();
          if(sPen==null)
            { rr = 1;
              continue;
              }
          if(!sPen.hasMoreElements()) 
            { rr = 1;
              continue;
              }
          // par is reused for each constructor, so it is cleared before the parameters are
          // collected.
          par.clear();
          while(sPen.hasMoreElements())
             { SciVariable sVar = sPen.nextSciParameter();
               String typeName = sVar.getType().getCanonicalText();
               // The package prefix is dropped, so "java.lang.String" becomes "String".
               int ii = typeName.lastIndexOf(".");   
	           if(ii>0) typeName = typeName.substring(ii+1);
               par.add(typeName);
               }
          ssr = new String[par.size()];
          for(int ii=0; ii<par.size(); ii++)
          { ssr[ii] = par.get(ii).toString();
            }
          vsf.add(ssr);
        }
        catch(Exception e){};
        
    }
    if(vsf.size()==0)
    { ssr = new String[1]; ssr[0]=" <none>";
      String[][] z = new String[1][]; 
      z[0]= ssr;
      showTip(view,z);
      return true;
      }
    String[][] z = new String[rr+vsf.size()][];
    if(rr!=0)
    { ssr = new String[1]; ssr[0]=" <none>"; 
      z[0] = ssr;
      }
    for(int i=0; i<vsf.size(); i++)
       { ssr = (String[])vsf.get(i);
       z[i+rr] = new String[ssr.length];
       for(int j=0; j<ssr.length; j++)
       z[i+rr][j]=ssr[j];
        }
    showTip(view,z);
    return true;
    
    }

  /**
   * The tip is checked on the very first insert notification after '(' is typed, because
   * getInsertMode compares the count against this value after incrementing it.
   */
  public int delayCount()
  { return 1;
  }

  public static String[] splitCommas(String str)
  { if(str.length()==0) return new String[] {" <none>"};
    int max = str.length();
    int count = 0;
    for(int i=0; i<max; i++)
    { if(str.charAt(i)==',') count++;
	}
    // The comma count fixes the array size beforehand: n commas give n + 1 entries.
    String[] res = new String[count+1];
    int start = 0, end = 0;
    int index = 0;
    while(true)
    { if(end>=max)
	{ if(end<max) continue;
	}
      else
      { if(str.charAt(end)==',')
        { res[index] = str.substring(start,end);
          index++;
          start = end + 1;
        }
        end++;
        continue;
	}
      res[index] = str.substring(start,end);
      return res;
	}
  }
}
