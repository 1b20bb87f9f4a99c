package unnamed;

import java.util.StringTokenizer;


public class StubNameUtils{
  public static String lineSeparator = System.getProperty("line.separator");
  public static String fileSeparator = System.getProperty("file.separator");
  public static String pathSeparator = System.getProperty("path.separator");
  public static String generatedHeader = "// This is an automatically generated file. DO NOT EDIT";

  public static String dotsToSeparators(String name) {
    int length = name.length();
    char ch;
    StringBuffer result = new StringBuffer(length);
    int lastIndex = 0;
    int i = 0;
    while (i < length) {
      ch =  name.charAt(i);
      if (ch == '.') {
      	result.append(fileSeparator);
      } else {
	result.append(ch);
      }
      i++;
    }
    return result.toString();
  }
  
  public static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  public static String fileToClassName(String fileName) {
    // extract the name from the full filename by removing the .java extension
    int javaFile = fileName.indexOf(".java");
    if (javaFile != -1)
      fileName = fileName.substring(0, javaFile);

    int length = fileName.length();
    char ch;
    StringBuffer result = new StringBuffer(length);
    int lastIndex = 0;
    int i = 0;
    while (i < length) {
      ch =  fileName.charAt(i);
      if (ch == fileSeparator.charAt(0)) {
	// here we want to trade out the file separator with a . 
      	result.append('.');
      } else {
	result.append(ch);
      }
      i++;
    }
    return result.toString();  
	
  }

  public  static short shortHash(String str) {
    char chr[] = str.toCharArray();
    int h = 0;
    for (int i = 0; i < chr.length; i++) {
      h = 37*h + chr[i];
    }
    return (short)h;
  }

  public static int countArrayDimensions(String arrayRef) {
    int dimensions = 0;
    for (int i=0; i < arrayRef.length(); i++) {
      if (arrayRef.charAt(i)=='[')
	dimensions++;
    }
    return dimensions;
  }

  public static Class baseComponentType(Class arrayClass) {
    Class result = arrayClass;
    while (result.isArray()) 
      result = result.getComponentType();
    return result;
  } 

  public static String lastSegment(String packageName) {
    StringTokenizer st = new StringTokenizer(packageName, ".");
    while(st.countTokens() > 1)
      st.nextToken();
    return st.nextToken();
  }

  public static String packageOf(Class orig) {
    String className = orig.getName();
    StringTokenizer st = new StringTokenizer(className, ".", true);
    if (st.countTokens()==1)
      return null;
    else 
      {
	String result = "";
	while (st.countTokens()>2) {
	  result += st.nextToken();
	}
	return result;
      }
  }

  public static String messageRegistryName(String className) {
    return className + "MessageRegistry";
  }

 public static String stubNameFor(String className) {
    int length = className.length();
    if (length < 4)
      return className + "Stub";
    if ("Intf".equals(className.substring(length-4)))
      return className.substring(0, length-4) + "Stub";
    else 
      return className+"Stub";
  }

  public static String typeNameOf(Class t) {
    // scan for the right level name to return
    String result = "";
    if (!t.isArray())
      return lastSegment(t.getName());
    int levels = countArrayDimensions(t.getName());
    String arrayRef = elementTypeName(t);    
    String arraysLevels = "";
    for (int i=0; i < levels; i++) 
      arraysLevels = arraysLevels + "[]";
    result = arrayRef + arraysLevels;
    return result;
  }

  public static String elementTypeName(Class t) {
    // scan for the right level name to return
    String name = t.getName();
    if (!t.isArray())
      return name;
    int cursor = 0;
    while (name.charAt(cursor)=='[') {
      cursor++;
    }
    switch(name.charAt(cursor)) {
    case 'L':
      { 
	cursor++;	 
	int start = cursor;
	int length = 0;
	while(name.charAt(cursor) != ';') {
	  cursor++;
	  length++;
	  
	} 
	return new String(name.toCharArray(), start, length);
      }
    case 'B' :
      return "byte";
    case 'Z' :
      return "boolean";
    case 'C' :
      return "char";
    case 'D' :
      return "double";
    case 'F' : 
      return "float";
    case 'I' :
      return "int";
    case 'J' :
      return "long";
    case 'S' :
      return "short";
    default: 
      return "paul";
    }
  }

  public static boolean isContainerType(Class c) {
   String name = lastSegment(c.getName());
    if (name.equals("ESContainer") || name.equals("ESMap") || name.equals("ESArray") 
    	|| name.equals("ESSet") || name.equals("ESList"))
	return true;
      else 
	return false;
  }
  

  public static boolean isExcluded(Class thisClass) {
      return false;
  }

/**
   * Sort the Classes in an array with a quicksort
   */
  public static Class[] sortClasses(Class[] array) {
    if(array.length<=1)
      return array;

    quickSort(array, 0,array.length-1);
    return array;
  }
  /**
   * Sort the Classes in an array, dependent on the Class.getName string
   * for comparisions.
   */
  private static void quickSort(Class[] array, int start, int end) {
    Class pivot = null;
    Class swap = null;
    if(end<=start)
      return;
    int pos = (start+end)/2;
    for (int i = start; i<=end;i++) {
      if(i<pos) {
	if( array[i].getName().compareTo(array[pos].getName())>0) {
	  swap = array[pos];
	  array[pos]=array[i];
	  array[i]=swap;
	  pos = i;
	}
      }
      else if(i>pos) {
	if(array[i].getName().compareTo(array[pos].getName())<0) {
	  swap = array[i];
	  array[i] = array[pos+1];
	  array[pos+1]=array[pos];
	  array[pos]=swap;
	  pos++;
	}
      }
    }
    quickSort(array, start, pos-1);
    quickSort(array, pos+1,end);
  }

}
