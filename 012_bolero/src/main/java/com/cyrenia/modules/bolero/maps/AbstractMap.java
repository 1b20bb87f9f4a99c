/*
 * Turns a DOM tree of repository elements into model objects by handing each element to an
 * ElementMap chosen at run time. mapElement runs a pre pass over the children, then
 * processElement, then a post pass. Pre children therefore see the data the element received, and
 * post children see what processElement returned. Maps are found through one properties file
 * shared by all subclasses, keyed by the parent map's name plus a child's tag or short class name,
 * and are created by reflection.
 */
package com.cyrenia.modules.bolero.maps;

import com.cyrenia.modules.bolero.BoleroImport;
import com.cyrenia.openapi.ide.IdeAccess;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractMap implements ElementMap {

    /**
     * Prefix of the property keys getMapFor builds; an empty name makes the child's name the whole
     * key.
     */
    public abstract String getName();

    /**
     * Loaded once at class initialisation; if loading fails it stays empty, so every getMapFor
     * lookup logs and returns null.
     */
    private static Properties myProperties = new Properties();

    static {
        String fileName = IdeAccess.getIdeManager().getHomeDirectory() + "/modules/com/cyrenia/modules/bolero/Map.scheme.properties";
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(fileName);
            myProperties.load(fis);
        } catch (IOException e) {
            BoleroImport.printInformationMessage(3,"Couldn't load scheme file " + fileName +
                    " [" + e.getMessage()+ "]");
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }

    /**
     * By default every child except a RepositoryObject is mapped after processElement under its
     * tag name, e.g. a child tagged Method under ClassMap looks up "ClassMap.Method"; a null
     * element or tag name is logged and the child is skipped.
     */
    public ElementMap getPostElementMap(Element e) {
        if( e == null ) {
            BoleroImport.printInformationMessage(3,"Element is null!!!");
            return null;
        }
        if(e.getTagName() == null) {
            BoleroImport.printInformationMessage(3,"Element tagName is null!!!");
            return null; 
        }
        if(!e.getTagName().equals("RepositoryObject")) {
            return getMapFor(this, e.getTagName());
        }
        else
            return null;
    }

    /**
     * By default only RepositoryObject children are mapped before processElement, under the key
     * "<name>.RepositoryObject".
     */
    public ElementMap getPreElementMap(Element e) {
        if(e.getTagName().equals("RepositoryObject")) {
            return getMapFor(this, e.getTagName());
        }
        else
            return null;
    }

    /**
     * Reduces the Class attribute to a key suffix; an adapter class gets the same name as its
     * base, so both become "Class" or "Interface". A missing or empty attribute is logged and
     * gives "", and an unlisted class falls back to the element's tag name.
     */
    protected String getShortNameForClassOfElement(Element e) {
        String className = null;
        Attr theAttr = e.getAttributeNode("Class");
        if(theAttr != null)     className = theAttr.getValue();

        if (className == null || className.length() < 1) {
            BoleroImport.printInformationMessage(3,"Repository Object has no class specifed " + e);
            return "";
        }

        if (className.equals("com.softwareag.repository.infomodel.project.Project")) {
            return "Project";
        } else if (className.equals("com.softwareag.repository.infomodel.bolero.BoleroClass")) {
            return "Class";
        } else if (className.equals("com.softwareag.repository.infomodel.bolero.BoleroClassAdapter")) {
            return "Class";
        } else if (className.equals("com.softwareag.repository.infomodel.bolero.BoleroInterface")) {
            return "Interface";
        } else if (className.equals("com.softwareag.repository.infomodel.bolero.BoleroInterfaceAdapter")) {
            return "Interface";
        } else if (className.equals("com.softwareag.repository.infomodel.bolero.BoleroMethod")) {
            return "Method";
        } else if (className.equals("com.softwareag.repository.infomodel.bolero.BoleroField")) {
            return "Field";
        } else if (className.equals("com.softwareag.repository.infomodel.bolero.BoleroPackage")) {
            return "Package";
        } else if (className.equals("com.softwareag.repository.infomodel.bolero.BoleroTypeParameter")) {
            return "TypeParameter";
        } else if (className.equals("com.softwareag.repository.infomodel.bolero.BoleroImplicitParameter")) {
            return "ImplicitParameter";
        } else if (className.equals("com.softwareag.repository.infomodel.bolero.BoleroExplicitParameter")) {
            return "ExplicitParameter";
        } else if (className.equals("com.softwareag.repository.infomodel.bolero.BoleroMethodTypeParameter")) {
            return "MethodTypeParameter";
        } else if (className.equals("com.softwareag.repository.infomodel.bolero.BoleroCondition")) {
            return "Condition";
        }  else if (className.equals("com.softwareag.repository.infomodel.bolero.TextDocument")) {
            return "TextDocument";
        } else {
            return e.getTagName();
        }

    }

    /**
     * Final so all maps share the order pre pass, processing, post pass; it always returns null,
     * so results reach children only through mapData.
     */
    public final Object mapElement(Element e, Object mapData) {

        NodeList nodes;
        Node node;
        int i;
        nodes = e.getChildNodes();
        for (i = 0; i < nodes.getLength(); i++) {
            node = nodes.item(i);
            if (node instanceof Element) {

                String Null = null;
                Attr theAttr = ((Element) node).getAttributeNode("Null");
                if(theAttr != null)     Null = theAttr.getValue();


                // Children whose Null attribute is "true", compared case-insensitively, are
                // skipped in both passes.
                if ((Null != null && Null.equalsIgnoreCase("true"))) {
                    // ignore
                } else {
                    ElementMap map = getPreElementMap((Element) node);
                    if (map != null) {
                        map.mapElement((Element) node, mapData);
                    }
                }
            }
        }

        // Usually creates a model object and returns it so post children attach to it; a null
        // return is passed on to them unchanged.
        mapData = processElement(e, mapData);

        nodes = e.getChildNodes();
        for (i = 0; i < nodes.getLength(); i++) {
            node = nodes.item(i);
            if (node instanceof Element) {

                String Null = null;
                Attr theAttr = ((Element) node).getAttributeNode("Null");
                if(theAttr != null)     Null = theAttr.getValue();

                if ((Null != null && Null.equalsIgnoreCase("true"))) {
                    // ignore this
                } else {
                    ElementMap map = getPostElementMap((Element) node);
                    if (map != null) {
                        map.mapElement((Element) node, mapData);
                    }
                }
            }
        }


        return null;
    }

    /**
     * No effect by default, so a map that only routes children hands the parent's data straight
     * through.
     */
    protected Object processElement(Element e, Object mapData) {
        return mapData;
    }

    /**
     * Builds "<parent name>.<propertyName>", reads the map's simple class name from the properties
     * and instantiates that class in this package, a new instance per call. Example: ClassMap and
     * Method give the key "ClassMap.Method"; a value MethodMap loads
     * com.cyrenia.modules.bolero.maps.MethodMap. A missing key, a failed load or a failed cast is
     * logged and returns null.
     */
    protected ElementMap getMapFor(ElementMap parent, String propertyName) {
        ElementMap result = null;

        String prefixName = parent.getName();
        String keyName = prefixName;
        if(keyName.length()>0) {
            keyName = keyName + ".";
        }
        keyName = keyName + propertyName; 
        
        String childMapName = myProperties.getProperty(keyName);
        
        if(childMapName == null) {
            BoleroImport.printInformationMessage(3,"Unsupported element type, no map defined for " + keyName);
        }
        else {
            String classFileName = "com.cyrenia.modules.bolero.maps." + childMapName;
            try {
                Class childMapClass = Class.forName(classFileName);
                // Needs a public no-argument constructor; any failure lands in the catch below.
                result = (ElementMap)(childMapClass.newInstance());
            }
            catch(Exception e) {
                BoleroImport.printInformationMessage(3,"Unsupported element type, no map class found for " 
                                                     + classFileName + " [" + e.getMessage() + "]");
            }
        }
        
        return result;
    }
}
