/*
 * Imports repository XML elements into the SCI model and moves files into and out of the exchange
 * directories. DOM attributes are always read through getAttributes, which first runs decodeNames
 * to replace encoded values with text from BoleroImport.getUnicodeReader. The add*Tags methods
 * then turn those attributes into SciTags through addTag, which folds positive numeric name
 * suffixes to _0 and copies some tags onto model properties or types. createOutOfTheProjectObject
 * finds or builds placeholder packages and classes and caches them by OID in ObjectIndexMap.
 * Shared static state is a cached exchange directory read from BOL_ROOT and a Properties buffer
 * that addProjectProperty fills and storeProjectProperties writes to the ObjectKeyIndex file and
 * then clears.
 */
package com.cyrenia.modules.bolero;

import com.cyrenia.modules.bolero.maps.ObjectIndexMap;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciTagEnumeration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class contains helper methods for import of BOL repository into the
 * project
 */
public class BoleroUtil {
    /**
     * Root directory where BOL repository exchange data is located.
     */
    private static String BOL_EXCHANGE_DIR=null;
    /**
     * All attributes those names starts with listed items should be decoded to
     * take the real name
     */
    private static String[] expandableItemNames={
        "name_",
        "description_",
        "mainClass_",
        "paramOfSuperClass_",
        "paramsOfImplementedInterfaces_",
        "paramsOfSuperInterfaces_",
        "methodBody_",
        "typeName_",
        "initialValue_",
        "exceptions_",
        "typeParameterName_",
        "extendedTypeName_",
        "parameterName_",
        "parameterTypeName_",
        "referenceExpression_",
        "implGet_",
        "implSet_",
        "Predicate_",
        "exception_",
        "fileTypeExtension_",
        "text_"
    };
    /**
     * Additional project properties. These properties are exported into special
     * data file ObjectKeyIndex
     */
    private static Properties additionalProjectProperties=null;

    /**
     * Put all attributes of element as the tags into SciElement
     * @param e Element
     * @param sciElement SciElement where to add tags
     */
    public static void addAllTags(Element e, SciElement sciElement) {
        // getAttributes decodes the encoded values first and returns no attributes at all when the
        // element carries Null="true", so such an element adds no tags.
        Enumeration attrs=getAttributes(e);
        while (attrs.hasMoreElements()) {
            Attr theAttr=(Attr)attrs.nextElement();
            String name=theAttr.getName();
            // A value that cannot be read is treated as an empty string, so the attribute still
            // reaches addTag.
            String value=null;
            try {
                value=theAttr.getValue();
            } catch (Exception ex) {
                value="";
            }
            // Every attribute whose value is exactly "false" is dropped, whatever the element.
            // Unlike addTagsToSciElement, name_0 and visibility are not handled specially here and
            // are stored as ordinary tags.
            if (!value.equals("false")) {
                addTag(sciElement,name,value);
            }
        }
    }

    /**
     * Add one property to project properties file
     * @param name String
     * @param value String
     */
    public static void addProjectProperty(String name,String value) {
        // Shares the one lazily created buffer with getProjectProperties, so the values stay in
        // memory until storeProjectProperties writes them out.
        Properties keys=getProjectProperties();
        String numberedName=name;
        int i=0;
        String prevValue;
        // Finds the first free key, so an existing value is never overwritten. For example, if
        // "key" and "key.1" are already set, the loop tries "key", then "key.1", then "key.2", and
        // stores the value under "key.2".
        do {
            prevValue=keys.getProperty(numberedName);
            if (prevValue!=null) {
                i++;
                numberedName=name+"."+i;
            }
        } while (prevValue!=null);
        keys.setProperty(numberedName,value);
    }

    /**
     * Adds tag to SciElement
     * @param e SciElement
     * @param tagName String
     * @param tagValue String
     */
    public static void addTag(SciElement e,String tagName,String tagValue) {
        // Each guard logs at level 3 and returns without adding anything, so a null argument or a
        // refused value never throws.
        if (e==null) {
            BoleroImport.printInformationMessage(3,"AddTag: SciElement == null");
            return;
        }
        if (tagName==null) {
            BoleroImport.printInformationMessage(3,"AddTag: tagName == null for element "+e.getName());
            return;
        }
        if (tagValue==null) {
            BoleroImport.printInformationMessage(3,"AddTag: tagValue == null for element "+e.getName());
            return;
        }
        SciTagList tagList=e.getTagList();
        if (tagList==null) {
            BoleroImport.printInformationMessage(3,"AddTag: tagList == null for element "+e.getName());
            return;
        }
        // The tag list is asked about the value before any tag is created; a refused value skips
        // the side effects below as well.
        if (tagList.canSetTagValue(tagValue)==false) {
            BoleroImport.printInformationMessage(3,"Unable to set tag value "+tagValue+" to "+e.getName());
            return;
        }
        // New tags always come from the "java" factory of the current model, whatever the language
        // of the element.
        SciModel sciModel=SciModelAccess.getModel();
        SciFactory sciFactory=sciModel.getFactory("java");
        SciTag tag=sciFactory.newTag();
        // Folds a positive numeric suffix after the last underscore to 0. For example,
        // "superInterfaces_3" becomes "superInterfaces_0", while "name_0", "foo_bar" (not a
        // number) and "foo_-2" (not above zero) stay as they are. The checks below use the folded
        // name, so "typeName_2" also updates the type text.
        int underscoreIndex=tagName.lastIndexOf('_');
        if (underscoreIndex>-1) {
            String textnumber=tagName.substring(underscoreIndex+1);
            try {
                int result=Integer.parseInt(textnumber,10);
                if (result>0) {
                    // tagName contains digits at the end, but those digits are >0
                    tagName=tagName.substring(0,underscoreIndex+1)+'0';
                }
            } catch (NumberFormatException ex) {
            }
        }
        // The folded name is the one stored, so several numbered attributes of one element end up
        // as tags that share the same _0 name.
        tag.setName(tagName);
        tag.setValue(tagValue);
        ((SciContainer)tagList).paste(tag,null,false);
        // A tag named "synchronized" (any case) also sets property 17 on the element, but only
        // when the element accepts that property.
        if (tagName.equalsIgnoreCase("synchronized") && e.canSetProperty(17,true)) {
            e.setProperty(17,true);
        }
        // The typeName_0 value is also written as the text of the operation's return type or the
        // attribute's type, when that type exists and accepts the text.
        if (tagName.equalsIgnoreCase("typeName_0")) {
            if (e instanceof SciOperation) {
                SciType type=((SciOperation)e).getReturnType();
                if (type!=null && type.canSetText(tagValue)) {
                    type.setText(tagValue);
                }
            }
            if (e instanceof SciAttribute) {
                SciType type=((SciAttribute)e).getType();
                if (type!=null && type.canSetText(tagValue)) {
                    type.setText(tagValue);
                }
            }
        }
    }

    /**
     * Put all attributes of element as the tags into SciElement
     * @param e Element
     * @param sciElement SciElement where to add tags
     */
    public static void addTagsToSciElement(Element e, SciElement sciElement) {
        // The attributes come from getAttributes, so they are already decoded, limited to
        // specified ones, and empty when Null="true".
        Enumeration attrs=getAttributes(e);
        while (attrs.hasMoreElements()) {
            Attr theAttr=(Attr)attrs.nextElement();
            String name=theAttr.getName();
            String value=null;
            try {
                value=theAttr.getValue();
            } catch (Exception ex) {
                value="";
            }
            // name_0 becomes the element's name and is not kept as a tag.
            if (name.equals("name_0")) {
                sciElement.setName(value);
            } else {
                // The visibility attribute never becomes a tag. For a SciMember its value picks
                // one property: "3" sets property 1, "0" sets 4, "2" sets 3, and any other value
                // sets 2. Elements that are not members get nothing from it.
                if (name.equals("visibility")) {
                    name="boleroVisibility";
                    // Visibility is set as a property,
                    // but it can be used as property only for SciMember.
                    if (sciElement instanceof SciMember) {
                        if (value.equals("3")) {
                            sciElement.setProperty(1,true);
                        } else {
                            if (value.equals("0")) {
                                sciElement.setProperty(4,true);
                            } else {
                                if (value.equals("2")) {
                                    sciElement.setProperty(3,true);
                                } else {
                                    sciElement.setProperty(2,true);
                                }
                            }
                        }
                    }
                } else {
                    // A "false" value is dropped only when the XML element is named Boolean
                    // (case-insensitive). On other elements, "false" values are stored as tags,
                    // unlike in addAllTags.
                    if (e.getTagName().equalsIgnoreCase("Boolean") && value.equalsIgnoreCase("false")) {
                        continue;
                    }
                    addTag(sciElement,name,value);
                }
            }
        }
    }

    /**
     * Put all attributes of element as the tags into
     * SciParameter as the tags of the operation
     * @param e Element
     * @param sciElement SciParameter where to add tags
     */
    public static void addTagsToSciParameter(Element e, SciParameter sciElement) {
        // The attributes are stored as tags on the parameter's containing class, not on the
        // parameter. copyTagsFromParamToOperation later reads parameterName_0,
        // parameterTypeName_0, referenceExpression_0, modifiability and nullable back from that
        // class and deletes them.
        Enumeration attrs=getAttributes(e);
        SciClass contClass=getContainingClass(sciElement);
        // Without an enclosing class there is nowhere to park the tags, so the whole element is
        // skipped with a level 2 message.
        if (contClass==null) {
            BoleroImport.printInformationMessage(2,"Add tag for parameter of method: containing class is not defined yet");
            return;
        }
        String paramTags="";
        while (attrs.hasMoreElements()) {
            Attr theAttr=(Attr)attrs.nextElement();
            String name=theAttr.getName();
            String value=null;
            try {
                value=theAttr.getValue();
            } catch (Exception ex) {
                value="";
            }
            // Name and type are applied to the parameter itself as well as being stored as tags by
            // the addTag call below.
            if (name.equals("parameterName_0")) {
                ((SciElement)sciElement).setName(value);
            } else {
                // The raw type text is adjusted to a legal-looking type first. For example, "#my
                // type" becomes "my_type".
                if (name.equals("parameterTypeName_0")) {
                    String fakeParameterType=makeJavaCompatibleType(value);
                    ((SciVariable)sciElement).getType().setText(fakeParameterType);
                }
            }
            // Every attribute, name and type included, is added to the class, with suffixes folded
            // by addTag.
            addTag(contClass,name,value);
        }
    }

    /**
     * Find all tags with names start with the same base word and make one tag
     * of them
     * @param combinedTagName String Name of the combined tag
     * @param elementFrom SciElement
     * @param elementTo SciElement
     */
    public static void copyCombinedTags(String combinedTagName, SciElement elementFrom,SciElement elementTo) {
        // Joins every tag of the source into one string of the form "name"="value"; with no
        // separator between entries. For example, tags a=1 and b=2 give
        // "\"a\"=\"1\";\"b\"=\"2\";". Names and values are inserted exactly as they are.
        String combined="";
        SciTagList from=elementFrom.getTagList();
        SciTagEnumeration enumeration=from.tags();
        while (enumeration.hasMoreElements()) {
            SciTag theTag=enumeration.nextSciTag();
            combined+='\"'+theTag.getName()+"\"=\""+theTag.getValue()+"\";";
        }
        // An empty source list still produces one call, with an empty value, which addTag may
        // accept or refuse.
        addTag(elementTo,combinedTagName,combined);
    }

    /**
     * Copy all tags from one SciElement to another
     * @param elementFrom SciElement
     * @param elementTo SciElement
     */
    public static void copyTags(SciElement elementFrom,SciElement elementTo) {
        // Each tag goes through addTag, so on the target the suffixes are folded again and the
        // synchronized and typeName_0 side effects apply.
        SciTagList from=elementFrom.getTagList();
        SciTagEnumeration enumeration=from.tags();
        while (enumeration.hasMoreElements()) {
            SciTag theTag=enumeration.nextSciTag();
            addTag(elementTo,theTag.getName(),theTag.getValue());
        }
    }

    /**
     * Checks tags of parameter
     * On the base of tag values creates appropriate tag
     * @param explicit boolean
     * @param client SciOperation
     * @param parameter SciParameter
     */
    public static void copyTagsFromParamToOperation(SciParameter parameter,SciOperation client,boolean explicit) {
        // Reads the tags that addTagsToSciParameter parked on the containing class and deletes
        // each one after use, so they do not stay behind on the class.
        SciClass cls=BoleroUtil.getContainingClass(parameter);
        if (cls==null) {
            BoleroImport.printInformationMessage(1,"Add tag for parameter of method: containing class is not defined yet");
            return;
        }
        String tagName;
        // The operation tag is explicitParameter or implicitParameter, depending on the flag.
        if (explicit)
            tagName="explicitParameter";
        else
            tagName="implicitParameter";
        String combined="";
        SciTagList from=cls.getTagList();
        // An explicit parameter yields "Name = <name> Type = <type>". If parameterName_0 is
        // missing nothing is added. If only parameterTypeName_0 is missing, the name tag has
        // already been deleted before the method returns.
        if (explicit) {
            combined="Name = ";
            SciTag tag=from.getTag("parameterName_0");
            if (tag==null) {
                BoleroImport.printInformationMessage(3,"Explicit parameter doesn't have parameterName_0 statement");
                return;
            }
            combined+=tag.getValue();
            tag.delete();
            combined+=" Type = ";
            tag=from.getTag("parameterTypeName_0");
            if (tag==null) {
                BoleroImport.printInformationMessage(3,"Explicit parameter doesn't have parameterTypeName_0 statement");
                return;
            }
            combined+=tag.getValue();
            tag.delete();
        } else {
            // An implicit parameter has no name. Its text starts with a space and holds only the
            // reference expression as its type.
            combined=" Type = ";
            SciTag tag=from.getTag("referenceExpression_0");
            if (tag==null) {
                BoleroImport.printInformationMessage(3,"Implicit parameter doesn't have referenceExpression_0 statement");
                return;
            }
            combined+=tag.getValue();
            tag.delete();
        }
        // The modifiability tag is always consumed. Text is added only for a non-empty value other
        // than "2": "0" gives modifiable, and any other value gives immutable.
        String modifiability=from.getTagValue("modifiability");
        SciTag consumed=from.getTag("modifiability");
        if (consumed!=null)
            consumed.delete();
        if (modifiability!=null && modifiability.length()>0 && modifiability.equals("2")==false) {
            combined+=" modifiability = ";
            if (modifiability.equals("0"))
                combined+="modifiable";
            else
                // Modifiable=0, immutable=1, variable=2
                combined+="immutable";
        }
        // nullable is consumed and appended with its raw value whenever present. For example, an
        // explicit parameter named count of type int with modifiability 1 and nullable false gives
        // "Name = count Type = int modifiability = immutable nullable = false".
        String nullable=from.getTagValue("nullable");
        consumed=from.getTag("nullable");
        if (consumed!=null)
            consumed.delete();
        if (nullable!=null) {
            combined+=" nullable = "+nullable;
        }
        // addTag normalizes nothing here, because neither tag name ends in a number.
        addTag(client,tagName,combined);
    }

    /**
     * Copy XML file to the directory of Bolero exchange data
     * @param e Element
     */
    public static void copyXML(Element e) {
        // Only the ExtFile attribute is used; getAttributes is not called, so no decoding takes
        // place.
        String roFile=null;
        Attr theAttr=e.getAttributeNode("ExtFile");
        if (theAttr!=null)
            roFile=theAttr.getValue();
        // A missing or empty ExtFile logs a level 3 message and copies nothing.
        if (roFile==null || roFile.length()<1) {
            BoleroImport.printInformationMessage(3,
                "Element does not have ExtFile specified: "+e+", XML file would not be copied");
            return;
        }
        // The name is resolved against the project's exchange directory, and
        // putIntoExportDirectory refuses names that lead outside it.
        putIntoExportDirectory(roFile);
    }

    /**
     * Returns SciModelElement for objects those are not defined in current project,
     * but defined in other projects or in Java libs
     * @param e Element
     * @return Object
     */
    public static Object createOutOfTheProjectObject(Element e) {
        // OID is the cache key in ObjectIndexMap and may stay null if the attribute is absent.
        String OID=null;
        {
            Attr theAttr=e.getAttributeNode("OID");
            if (theAttr!=null)
                OID=theAttr.getValue();
        }
        // Check, maybe this element was already created
        Object before=null;
        // A failing lookup is treated the same as "not registered yet".
        try {
            before=ObjectIndexMap.getObject(OID);
        } catch (Exception ex) {
        }
        // An object already registered under this OID is returned unchanged, whatever its type, so
        // repeated references share one model object.
        if (before!=null)
            return before;
        SciModel sciModel=SciModelAccess.getModel();
        SciFactory sciFactory=sciModel.getFactory("java");
        String className=null;
        {
            Attr theAttr=e.getAttributeNode("Class");
            if (theAttr!=null)
                className=theAttr.getValue();
        }
        // The project class never gets a placeholder, so the result is null.
        if (className.equals("com.softwareag.repository.infomodel.bolero.BoleroProject")) {
            return before;
        } else {
            // A package reference takes its name from the TJKey child when there is one, otherwise
            // from the residingPackage_0 attribute.
            if (className.equals("com.softwareag.repository.infomodel.bolero.BoleroPackage")) {
                // Package name is taken from TJKey name, or from variable residingPackage_0
                TJKey key=loadKey(e);
                String pkgName;
                if (key!=null) {
                    pkgName=key.getName();
                } else {
                    pkgName=null;
                    Attr theAttr=e.getAttributeNode("residingPackage_0");
                    if (theAttr!=null)
                        pkgName=theAttr.getValue();
                }
                if (pkgName!=null && pkgName.length()>0) {
                    try {
                        if (before==null) {
                            // An existing package in the "model" scope is reused. Otherwise
                            // createPackage builds every missing level of the dotted name. Either
                            // way the package is registered under the OID.
                            SciPackage pkg=sciModel.findPackage(pkgName,"model");
                            if (pkg!=null) {
                                ObjectIndexMap.addObject(OID,pkg,false);
                                before=pkg;
                            } else {
                                // Package is not found, create it
                                pkg=createPackage(pkgName);
                                ObjectIndexMap.addObject(OID,pkg,false);
                                before=pkg;
                            }
                        } else {
                            if ((before instanceof SciPackage)==false) {
                                BoleroImport.printInformationMessage(3,"OutOfTheProjectObject OID ["+OID+"] is referenced as residingPackage, but created as not a package");
                            }
                        }
                    } catch (Exception ex) {
                        BoleroImport.printInformationMessage(3,"Internal error, SciFactoryException "+ex.getMessage());
                        System.out.println("SciFactoryException "+ex.getMessage());
                        ex.printStackTrace();
                    }
                } else {
                    BoleroImport.printInformationMessage(3,"Reference to OutOfTheProject package is not residingPackage_0: "+pkgName);
                }
            } else {
                // Class and class-adapter references produce a placeholder class named after
                // superClass_0 and placed in the root package.
                if (className.equals("com.softwareag.repository.infomodel.bolero.BoleroClass") ||
                    className.equals("com.softwareag.repository.infomodel.bolero.BoleroClassAdapter")) {
                    String supClassName=null;
                    {
                        Attr theAttr=e.getAttributeNode("superClass_0");
                        if (theAttr!=null)
                            supClassName=theAttr.getValue();
                    }
                    if (supClassName!=null && supClassName.length()>0) {
                        try {
                            if (before==null) {
                                BoleroImport.printInformationMessage(1,
                                    "Declaration file for OID "+OID+" (superClass_0 = \""+supClassName+"\") is not"+
                                    " defined, create OutOfTheProject object");
                                SciClass cls=sciFactory.newClass();
                                cls.setName(supClassName);
                                SciPackage sciPackage=sciModel.findPackage("","model");
                                // Without a root package, the new class is returned without being
                                // pasted or registered.
                                if (sciPackage==null) {
                                    BoleroImport.printInformationMessage(3,
                                        "Internal error, root package is not found!");
                                    return cls;
                                }
                                // Define if java.* or javax.* class.
                                // Java classes should never be initiated as OutOfTheProject
                                TJKey key2=loadKey(e);
                                if (key2!=null) {
                                    String val=key2.getName();
                                    if (val!=null) {
                                        val=val.toLowerCase();
                                        if (val.startsWith("java")==false) {
                                            addTag(cls,"OutOfTheProject","");
                                        } else {
                                            BoleroImport.printInformationMessage(1,
                                                "Java class for OID "+OID+" (superClass_0 = \""+supClassName+"\") "+
                                                "should not be declared as OutOfTheProject object");
                                        }
                                    }
                                }
                                // Every placeholder is tagged readOnly and with its short name.
                                // The full name is added only when a TJKey exists, then all
                                // non-"false" attributes of the element are added.
                                addTag(cls,"readOnly","true");
                                addTag(cls,"Name",supClassName);
                                TJKey key=loadKey(e);
                                if (key!=null)
                                    addTag(cls,"FullQualifiedName",key.getName());
                                addAllTags(e,cls);
                                // The object returned by paste is the one registered and returned,
                                // not the freshly built instance.
                                cls=(SciClass)((SciContainer)sciPackage).paste(cls,null,false);
                                ObjectIndexMap.addObject(OID,cls,false);
                                before=cls;
                            } else {
                                if ((before instanceof SciClass)==false) {
                                    BoleroImport.printInformationMessage(3,
                                        "OutOfTheProjectObject OID ["+OID+"] is referenced as superclass, but created"+
                                        " as not a class");
                                }
                            }
                        } catch (Exception ex) {
                            BoleroImport.printInformationMessage(3,"Internal error, SciFactoryException "+ex.getMessage());
                            System.out.println("SciFactoryException "+ex.getMessage());
                            ex.printStackTrace();
                        }
                    } else {
                        BoleroImport.printInformationMessage(3,"Reference to OutOfTheProject class is not superClass_0: "+className);
                    }
                } else {
                    // Interface references follow the same steps as classes, but take their name
                    // from the first non-empty superInterfaces_N or implementedInterfaces_N for N
                    // from 0 to 9.
                    if (className.equals("com.softwareag.repository.infomodel.bolero.BoleroInterface") ||
                        className.equals("com.softwareag.repository.infomodel.bolero.BoleroInterfaceAdapter")) {
                        String supClassName=null;
                        // Take the first non-empty superInterfaces_N or implementedInterfaces_N
                        for (int suffix=0;suffix<10;suffix++) {
                            supClassName=null;
                            Attr theAttr=e.getAttributeNode("superInterfaces_"+suffix);
                            if (theAttr!=null)
                                supClassName=theAttr.getValue();
                            if (supClassName==null || supClassName.length()<1) {
                                theAttr=e.getAttributeNode("implementedInterfaces_"+suffix);
                                if (theAttr!=null)
                                    supClassName=theAttr.getValue();
                            }
                            if (supClassName!=null && supClassName.length()>0)
                                break;
                        }
                        if (supClassName!=null && supClassName.length()>0) {
                            try {
                                if (before==null) {
                                    BoleroImport.printInformationMessage(1,
                                        "Declaration file for OID "+OID+" (superInterface_0 = \""+supClassName+"\") is not"+
                                        " defined, create OutOfTheProject object");
                                    SciClass cls=sciFactory.newClass();
                                    cls.setName(supClassName);
                                    // Property 8 is set here, which the class branch does not do;
                                    // this is the only difference between the two placeholders.
                                    cls.setProperty(8,true);
                                    SciPackage sciPackage=sciModel.findPackage("","model");
                                    if (sciPackage==null) {
                                        BoleroImport.printInformationMessage(3,
                                            "Internal error, root package is not found!");
                                        return cls;
                                    }
                                    // Define if java.* or javax.* class.
                                    // Java classes should never be initiated as OutOfTheProject
                                    TJKey key2=loadKey(e);
                                    if (key2!=null) {
                                        String val=key2.getName();
                                        if (val!=null) {
                                            val=val.toLowerCase();
                                            if (val.startsWith("java")==false) {
                                                addTag(cls,"OutOfTheProject","");
                                            } else {
                                                BoleroImport.printInformationMessage(1,
                                                    "Java interface for OID "+OID+" (superInterface_0 = \""+supClassName+"\") "+
                                                    "should not be declared as OutOfTheProject object");
                                            }
                                        }
                                    }
                                    addTag(cls,"readOnly","true");
                                    addTag(cls,"Name",supClassName);
                                    TJKey key=loadKey(e);
                                    if (key!=null)
                                        addTag(cls,"FullQualifiedName",key.getName());
                                    addAllTags(e,cls);
                                    cls=(SciClass)((SciContainer)sciPackage).paste(cls,null,false);
                                    ObjectIndexMap.addObject(OID,cls,false);
                                    before=cls;
                                } else {
                                    if ((before instanceof SciClass)==false) {
                                        BoleroImport.printInformationMessage(3,
                                            "OutOfTheProjectObject OID ["+OID+"] is referenced as superinterface, but created"+
                                            " as not an interface");
                                    }
                                }
                            } catch (Exception ex) {
                                BoleroImport.printInformationMessage(3,"Internal error, SciFactoryException "+ex.getMessage());
                                System.out.println("SciFactoryException "+ex.getMessage());
                                ex.printStackTrace();
                            }
                        } else {
                            BoleroImport.printInformationMessage(3,"Reference to OutOfTheProject class is not superInterface_0: "+supClassName);
                        }
                    } else {
                        // Any other element class is logged and gives a null result.
                        BoleroImport.printInformationMessage(3,
                        "createOutOfTheProjectObject doesn't support elements of class: "+className);
                    }
                }
            }
        }
        // Returns the cached, found or created object, or null when no branch produced one.
        return before;
    }

    /**
     * Walks a dotted name one segment at a time from the root package and reuses or creates each
     * level. For example, "a.b.c" looks up "a", then "a.b", then "a.b.c", pasting any missing
     * level into the one before it, and returns the package for "a.b.c".
     */
    private static SciPackage createPackage(String qualifiedName) throws Exception {
        SciModel sciModel=SciModelAccess.getModel();
        SciFactory sciFactory=sciModel.getFactory("java");
        String fqn=new String(qualifiedName);
        SciPackage root=sciModel.findPackage("","model");
        int indexOfDot;
        do {
            indexOfDot=fqn.indexOf('.');
            String newPackageName;
            if (indexOfDot!=-1) {
                newPackageName=fqn.substring(0,indexOfDot);
                fqn=fqn.substring(indexOfDot+1);
            } else {
                newPackageName=fqn;
            }
            // The root's qualified name is empty, so the first segment gets no leading dot.
            String newRootFQN=root.getQualifiedName();
            if (newRootFQN.length()>0)
                newRootFQN+=".";
            newRootFQN+=newPackageName;
            SciPackage foundPkg=sciModel.findPackage(newRootFQN,"model");
            if (foundPkg==null) {
                // This package hasn't found, create it
                foundPkg=sciFactory.newPackage();
                foundPkg.setName(newPackageName);
                foundPkg=(SciPackage)((SciContainer)root).paste(foundPkg,null,false);
            }
            root=foundPkg;
        } while (indexOfDot!=-1);
        return root;
    }

    /**
     * If the name of an attribute starts with one of expandableItemNames,
     * its value is replaced by the text read through BoleroImport.getUnicodeReader
     * @param e Element
     */
    public static void decodeNames(Element e) {
        // Changes the element in place. Matching names are collected first and their values
        // replaced in a second pass, so the NamedNodeMap is not being updated while it is indexed.
        NamedNodeMap attrs=e.getAttributes();
        Vector toDo=new Vector();
        if (attrs.getLength()!=0) {
            for (int nodeCounter=0;nodeCounter<attrs.getLength();nodeCounter++) {
                Node node=attrs.item(nodeCounter);
                if (node instanceof Attr) {
                    Attr theAttr=(Attr)node;
                    String name=theAttr.getName();
                    // A plain prefix test. For example, "description_12" and "typeName_0" match,
                    // while "superClass_0" matches none of the listed prefixes and keeps its
                    // value.
                    for (int i=0;i<expandableItemNames.length;i++) {
                        String attrName=expandableItemNames[i];
                        if (name.startsWith(attrName)) {
                            toDo.addElement(name);
                            break;
                        }
                    }
                }
            }
        }
        for (int i=0;i<toDo.size();i++) {
            String value=null;
            Attr theAttr=e.getAttributeNode((String)toDo.elementAt(i));
            if (theAttr!=null)
                value=theAttr.getValue();
            // Missing or empty values are left untouched.
            if (value!=null && value.length()>0) {
                String resolvedName="";
                try {
                    // The decoded lines are joined with the platform line separator, with no
                    // trailing separator. For example, lines "a" and "b" give "a"+separator+"b".
                    BufferedReader reader=BoleroImport.getUnicodeReader(value);
                    String oneLine=reader.readLine();
                    while (oneLine!=null) {
                        resolvedName+=oneLine;
                        oneLine=reader.readLine();
                        if (oneLine!=null)
                            resolvedName+=System.getProperty("line.separator");
                    }
                    reader.close();
                } catch (Exception ex) {
                }
                e.setAttribute((String)toDo.elementAt(i),resolvedName);
            }
        }
    }

    /**
     * Returns SciPackage object which is returned from OID stored in
     * the propertyName Relationship of the Element
     * If OID is not found, returns root package
     * If there is no such relationship, returns root package
     * @param e Element
     * @return SciPackage
     */
    static private SciPackage findRelatedPackageFor(Element e,String propertyName) {
        // Only direct child elements named Relationship are examined, and the first one that
        // carries a usable propertyName attribute decides the result.
        NodeList nodes=e.getChildNodes();
        SciModel sciModel=SciModelAccess.getModel();
        // The root package of the "model" scope is the default result for every path that does not
        // find a registered package.
        SciPackage result=sciModel.findPackage("","model");
        for (int nodeCounter=0;nodeCounter<nodes.getLength();nodeCounter++) {
            Node node=nodes.item(nodeCounter);
            if (node instanceof Element) {
                if (((Element)node).getTagName().equals("Relationship")) {
                    Element child=(Element)node;
                    String nullValue=null;
                    {
                        Attr theAttr=child.getAttributeNode("Null");
                        if (theAttr!=null)
                            nullValue=theAttr.getValue();
                    }
                    // Relationships marked Null="true" are skipped entirely.
                    if (nullValue==null || nullValue.equalsIgnoreCase("true")==false) {
                        String packageName=null;
                        {
                            Attr theAttr=child.getAttributeNode(propertyName);
                            if (theAttr!=null)
                                packageName=theAttr.getValue();
                        }
                        // A relationship that lacks the requested attribute, or has it empty, lets
                        // the scan go on to the next child.
                        if (packageName==null || packageName.length()<=0)
                            continue;
                        // The literal text "null" (any case) means the root package.
                        if (packageName.equalsIgnoreCase("null")) {
                            // Treated as the root package
                            return result;
                        }
                        String OID=null;
                        {
                            Attr theAttr=child.getAttributeNode("OID");
                            if (theAttr!=null)
                                OID=theAttr.getValue();
                        }
                        // The package itself is found through the relationship's OID in
                        // ObjectIndexMap, not through its name. A missing OID falls back to the
                        // root package.
                        if (OID!=null && OID.length()>=1) {
                            Object registeredObject=null;
                            try {
                                registeredObject=ObjectIndexMap.getObject(OID);
                            } catch (Exception ex) {
                            }
                            // A lookup that fails or finds something other than a package also
                            // falls back to the root package, with a level 3 message.
                            if ((registeredObject instanceof SciPackage)==false) {
                                BoleroImport.printInformationMessage(3,
                                "Registered object for OID: " + OID + " is not SciPackage, but "+registeredObject+", using root package");
                                return result;
                            } else {
                                result=(SciPackage)registeredObject;
                                return result;
                            }
                        } else {
                            BoleroImport.printInformationMessage(3,
                            "residingPackage relationship doesn't define OID of the parent package: " + packageName+", using root package");
                            return result;
                        }
                    }
                }
            }
        }
        // No matching relationship at all gives the root package.
        return result;
    }

    /**
     * Returns SciPackage object which is returned from OID stored in
     * the 'residingPackage_0' Relationship of the Element
     * If OID is not found, returns root package
     * If there is no residingPackage_0 relationship, returns root package
     * @param e Element
     * @return SciPackage
     */
    static public SciPackage findResidingPackageFor(Element e) {
        // Finds the package named by the residingPackage_0 relationship, with the same
        // root-package fallbacks as findRelatedPackageFor.
        return findRelatedPackageFor(e,"residingPackage_0");
    }
    /**
     * Returns SciPackage object which is returned from OID stored in
     * the 'superPackage_0' Relationship of the Element
     * If OID is not found, returns root package
     * If there is no superPackage_0 relationship, returns root package
     * @param e Element
     * @return SciPackage
     */
    static public SciPackage findSuperPackageFor(Element e) {
        // Finds the package named by the superPackage_0 relationship, with the same root-package
        // fallbacks.
        return findRelatedPackageFor(e,"superPackage_0");
    }

    /**
     * Returns all attributes as enumeration
     * Calls decodeNames at the beginning
     */
    public static Enumeration getAttributes(Element e) {
        // Every call decodes the element's attributes in place before collecting them, so all
        // callers see decoded values.
        Vector resultVector=new Vector();
        decodeNames(e);
        NamedNodeMap attrs=e.getAttributes();
        if (attrs.getLength()!=0) {
            for (int i=0;i<attrs.getLength();i++) {
                Node node=attrs.item(i);
                if (node instanceof Attr) {
                    Attr theAttr=(Attr)node;
                    String name=theAttr.getName();
                    String value=null;
                    try {
                        value=theAttr.getValue();
                    } catch (Exception ex) {
                    }
                    // Only attributes written in the document are returned; attributes filled in
                    // by default from a DTD are skipped.
                    if (((Attr)node).getSpecified()) {
                        // The Null attribute itself is never returned. Null="true" throws away
                        // everything collected so far and stops the scan, so the enumeration is
                        // empty.
                        if (name.equals("Null")) {
                            if (value.equalsIgnoreCase("true")) {
                                resultVector.removeAllElements();
                                break;
                            }
                        } else {
                            resultVector.addElement(node);
                        }
                    }
                }
            }
        }
        // The enumeration holds Attr nodes, which callers cast back to Attr.
        return resultVector.elements();
    }

    /**
     * Returns Bolero directory of current project
     * It is "BoleroExchange" directory, located as the subdirectory of project directory
     * Exported data will be copied into this directory
     */
    public static String getBoleroDirectory() {
        // The directory sits next to the active project's file. Every failure path returns an
        // empty string rather than null.
        try {
            IdeProject activeProject=IdeProjectManagerAccess.getProjectManager().getActiveProject();
            if (activeProject==null) {
                BoleroImport.printInformationMessage(
                3,
                "There is no open project");
                return "";
            }
            String homeDirectory="";
            // Keeps everything up to and including the last separator. For example,
            // "/work/p/app.prj" gives "/work/p/BoleroExchange". A file name with no separator
            // gives the relative path "BoleroExchange".
            String prjFileName=activeProject.getFileName();
            int pathSep=prjFileName.lastIndexOf(File.separatorChar);
            if (pathSep!=-1) {
                homeDirectory=prjFileName.substring(0,pathSep+1);
            }
            String result=homeDirectory+"BoleroExchange";
            File exchangeDirectory=new File(result);
            // mkdir creates only this last level; the project directory must already exist.
            if (exchangeDirectory.exists()==false) {
                // Create it
                exchangeDirectory.mkdir();
            }
            // The path is returned only when it really is a directory; if a plain file has that
            // name, the method logs and returns "".
            if (exchangeDirectory.isDirectory()) {
                return result;
            } else {
                // A file, not a directory, exists with this name
                BoleroImport.printInformationMessage(
                3,
                "Unable to create "+result+", file (not directory) already exists");
            }
        } catch (Exception e) {
            BoleroImport.printInformationMessage(
            3,
            "Error on creation of temporary directory to collect files for export ["+e.getMessage()+"]");
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns directory where Bolero Exchange data is located
     */
    public static String getBoleroExchangeDirectory() {
        // A non-empty cached value is returned immediately, so the shell command and the
        // properties file are used only until a value has been found once.
        if (BOL_EXCHANGE_DIR!=null && BOL_EXCHANGE_DIR.length()>0) {
            return BOL_EXCHANGE_DIR;
        }
        boolean exception=false;
        try {
            // Reads BOL_ROOT by asking the command shell to echo it. If the variable is unset, the
            // shell echoes the literal text "%BOL_ROOT%", which the checks below treat as not
            // found.
            Process proc=Runtime.getRuntime().exec("cmd /C echo %BOL_ROOT%");
            Reader isr=new InputStreamReader(proc.getInputStream());
            try {
                // Takes at most 512 characters from a single read and trims them.
                char[] arr=new char[512];
                int amount=isr.read(arr);
                BOL_EXCHANGE_DIR=new String(arr,0,amount).trim();
            } finally {
                isr.close();
                proc.getErrorStream().close();
                proc.getOutputStream().close();
                proc.destroy();
            }
        } catch (IOException e) {
            BoleroImport.printInformationMessage(2,"Impossible to retrieve system environement variable BOL_ROOT. The variable is used ONLY in MS WindowsNT environement");
            BoleroImport.printInformationMessage(2,"The used command was 'cmd /C echo %BOL_ROOT%'. Please, create appropriate cmd.bat file to use it with MS Windows 9x, or use BoleroHome.properties file");
            // The flag keeps the same two messages from being logged again in the fallback below.
            exception=true;
        }
        if (BOL_EXCHANGE_DIR==null || BOL_EXCHANGE_DIR.length()==0 || BOL_EXCHANGE_DIR.equals("%BOL_ROOT%")) {
            if (exception==false) {
                BoleroImport.printInformationMessage(2,"Impossible to retrieve system environement variable BOL_ROOT. The variable is used ONLY in MS WindowsNT environement");
                BoleroImport.printInformationMessage(2,"The used command was 'cmd /C echo %BOL_ROOT%'. Please, create appropriate cmd.bat file to use it with MS Windows 9x, or use BoleroHome.properties file");
            }
            // As a fallback, BOL_ROOT is read from a properties file under the IDE home directory.
            String propName=IdeAccess.getIdeManager().getHomeDirectory()+
                                     "/modules/com/cyrenia/modules/bolero/"+
                                     "BoleroHome.properties";
            BoleroImport.printInformationMessage(1,
                "Using alternative way to get BOL_ROOT: Trying to read BOL_ROOT variable from "+propName);
            try {
                Properties props=new Properties();
                FileInputStream in=new FileInputStream(propName);
                try {
                    props.load(in);
                } finally {
                    in.close();
                }
                String specified=props.getProperty("BOL_ROOT");
                // Only a non-blank value is used, trimmed.
                if (specified!=null && specified.trim().length()!=0) {
                    BOL_EXCHANGE_DIR=specified.trim();
                    specified="Found ["+BOL_EXCHANGE_DIR+"] value of BOL_ROOT";
                } else {
                    specified="BOL_ROOT is not defined";
                }
                BoleroImport.printInformationMessage(1,specified);
                File exchangeDir=new File(BOL_EXCHANGE_DIR);
                // A directory that does not exist clears the cache and returns null, so the next
                // call tries every source again.
                if (exchangeDir.exists()==false) {
                    BoleroImport.printInformationMessage(3,"The specified directory '"+
                    BOL_EXCHANGE_DIR + "' is not existing. Please correct BoleroHome.properties and restart Together");
                    BOL_EXCHANGE_DIR=null;
                    return null;
                }
            } catch (FileNotFoundException e) {
                BoleroImport.printInformationMessage(2,propName+" not found");
            } catch (Exception exc) {
                System.out.println("Exception on loading of BoleroHome.properties: "+exc);
                exc.printStackTrace();
            }
        }
        // When neither source gave a usable value, the cache stays null and null is returned;
        // callers must handle null.
        if (BOL_EXCHANGE_DIR==null || BOL_EXCHANGE_DIR.length()==0 ||
            BOL_EXCHANGE_DIR.equals("%BOL_ROOT%")) {
            BoleroImport.printInformationMessage(3,
            "BOL_ROOT system environement variable not found, "+
                "please setup this variable to point to your Bolero installation root directory");
            BOL_EXCHANGE_DIR=null;
            return null;
        }
        // Appends the fixed subdirectory path and a trailing separator, so callers can add a file
        // name directly. The result is cached in full, suffix included.
        BOL_EXCHANGE_DIR+=File.separatorChar+"exchange"+
                     File.separatorChar+"together"+
                     File.separatorChar;
        return BOL_EXCHANGE_DIR;
    }

    /**
     * Returns the class containing specified element
     * @param o SciObject - element for search
     * @return SciClass Requested class. If class is not found, null is returned
     */
    public static SciClass getContainingClass(SciObject o) {
        // Walks up the containing scopes until one is a SciClass. Reaching a null scope means no
        // enclosing class, and null is returned. Each scope on the way is cast to SciObject in
        // order to climb.
        SciScope parent=o.getContainingScope();
        while (parent!=null && (parent instanceof SciClass)==false)
            parent=((SciObject)parent).getContainingScope();
        return (parent!=null) ? (SciClass)parent : null;
    }

    /**
     * Returns the object, where to write additional project information
     */
    public static Properties getProjectProperties() {
        // Created lazily on first use. storeProjectProperties sets it back to null, so the next
        // call starts with an empty buffer.
        if (additionalProjectProperties==null)
            additionalProjectProperties=new Properties();
        return additionalProjectProperties;
    }

    /**
     * Checks whether the file belongs to one of CDF formats
     * @param extension String
     */
    public static boolean isTogetherFileExtension(String extension) {
        // The extension is compared without a dot and ignoring case. For example, "DFCLASS" is
        // accepted, while ".dfClass" and an empty or null string are not.
        if (extension==null || extension.length()<=0)
            return false;
        if (extension.equalsIgnoreCase("dfUseCase") ||
            extension.equalsIgnoreCase("dfState") ||
            extension.equalsIgnoreCase("dfClass") ||
            extension.equalsIgnoreCase("dfActivity") ||
            extension.equalsIgnoreCase("dfBusinessProcess") ||
            extension.equalsIgnoreCase("dfDeployment") ||
            extension.equalsIgnoreCase("dfSequence") ||
            extension.equalsIgnoreCase("dfER") ||
            extension.equalsIgnoreCase("dfComponent")
           ) {
            return true;
        }
        return false;
    }

    /**
     * Look through all nodes of element and load external key if such key is present
     */
    public static TJKey loadKey(Element e) {
        // Only direct children are searched, and the first TJKey element found is wrapped; a TJKey
        // nested deeper is not seen. Null means the element has no key.
        NodeList nodes=e.getChildNodes();
        for (int i=0;i<nodes.getLength();i++) {
            Node node=nodes.item(i);
            if (node instanceof Element) {
                if (((Element)node).getTagName().equals("TJKey"))
                    return new TJKey((Element)node);
            }
        }
        return null;
    }

    /**
     * Loads project properties from the special data file ObjectKeyIndex
     */
    public static Properties loadProjectProperties() {
        // Returns a new Properties object read from ObjectKeyIndex. It does not fill the buffer
        // that addProjectProperty and storeProjectProperties use.
        String outDirectory=BoleroUtil.getBoleroDirectory();
        Properties keys=new Properties();
        try {
            FileInputStream in=new FileInputStream(outDirectory+File.separatorChar+"ObjectKeyIndex");
            try {
                keys.load(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // A missing or unreadable file gives an empty Properties and only a level 2 message,
            // since a new project has no index yet.
            BoleroImport.printInformationMessage(2,"Unable to load ObjectKeyIndex file. If the project is new - it's ok");
        }
        return keys;
    }

    /**
     * Check string for illegal java characters and substitute them with
     * legal java chars if they are illegal
     * @param value String
     * @return String
     */
    public static String makeJavaCompatibleType(String value) {
        // Null is treated as an empty string.
        String result=value;
        if (result==null)
            result="";
        // Removes a single leading '#' only.
        if (result.startsWith("#"))
            result=result.substring(1);
        // Only spaces and braces are replaced; other characters stay. For example, "#{List of}"
        // becomes "{List of}", then "{List_of}", then "_List_of_".
        result=result.replace(' ','_');
        result=result.replace('{','_');
        result=result.replace('}','_');
        // An empty result becomes "dummy", so a type text is never empty.
        if (result.length()<1)
            result="dummy";
        return result;
    }

    /**
     * Copy external file (for example from BAR file) to the BoleroExchange
     * directory
     * @param fileName String File name (without path!)
     */
    public static void putIntoExportDirectory(String fileName) {
        int curCharIndex;
        // The file name is appended to the project's exchange directory; when no such directory is
        // available, the base is just a separator.
        String directory=getBoleroDirectory()+File.separatorChar;
        String fqn=directory+fileName;
        try {
            // Canonical paths resolve ".." and links, so a name such as "../x" that points outside
            // the directory is refused with a level 3 message.
            if (!isInsideDirectory(directory,fqn)) {
                BoleroImport.printInformationMessage(3,"File is located outside of the BoleroExchange directory: "+fqn);
                return;
            }
            // The source stream comes from BoleroImport.extractFile for the same name.
            InputStream is=BoleroImport.extractFile(fileName);
            try {
                FileOutputStream os=new FileOutputStream(fqn);
                try {
                    // Copies one byte at a time and stops as soon as available() reports 0 bytes.
                    while (is.available()!=0) {
                        curCharIndex=is.read();
                        os.write(curCharIndex);
                    }
                    os.flush();
                } finally {
                    os.close();
                }
            } finally {
                is.close();
            }
        } catch (Exception ioe) {
            BoleroImport.printInformationMessage(3,"Error of copying file: "+fqn);
            ioe.printStackTrace();
        }
    }

    /**
     * Checks whether the file path lies within the specified directory
     */
    private static boolean isInsideDirectory(String directory,String fqn) throws IOException {
        // Both paths are made canonical, so "." and ".." parts and links are resolved before they
        // are compared.
        String base=new File(directory).getCanonicalPath();
        String target=new File(fqn).getCanonicalPath();
        // A trailing separator is added so that a sibling directory that shares the prefix does
        // not match. For example, "/a/BoleroExchange2/x" is not inside "/a/BoleroExchange".
        if (!base.endsWith(File.separator))
            base+=File.separator;
        return target.startsWith(base);
    }

    /**
     * Extracts all attribute-value pairs from specified text
     */
    public static Properties scanProperties(String sourceString) {
        // Splits text of the form "key = value key2 = value two" into properties with upper-cased
        // keys. A value runs up to the last space before the next '=', and the word after that
        // space becomes the next key.
        int equalIndex;
        String remaining=new String(sourceString);
        Properties result=new Properties();
        while ((equalIndex=remaining.indexOf('='))!=-1) {
            String keyName=remaining.substring(0,equalIndex).trim();
            remaining=remaining.substring(equalIndex+1);
            String value;
            int indexOfNextEqual=remaining.indexOf('=');
            // For example, "Name = count Type = int" gives NAME=count and TYPE=int. Multi-word
            // values are kept: "x = one two y = 3" gives X="one two" and Y=3.
            if (indexOfNextEqual!=-1) {
                String temp=remaining.substring(0,indexOfNextEqual).trim();
                int indexOfNextKeyStart=temp.lastIndexOf(' ');
                if (indexOfNextKeyStart!=-1) {
                    value=temp.substring(0,indexOfNextKeyStart).trim();
                    remaining=remaining.substring(indexOfNextKeyStart+1);
                } else {
                    value="";
                }
            } else {
                // The last key takes the rest of the text, trimmed.
                value=remaining.trim();
            }
            // Keys are upper-cased, so a later key that differs only in case replaces the earlier
            // one.
            result.setProperty(keyName.toUpperCase(), value);
        }
        return result;
    }

    /**
     * Write keys object to the special data file ObjectKeyIndex
     */
    static public void storeProjectProperties() {
        try {
            if (additionalProjectProperties==null)
                throw new IOException("No project properties to store");
            // Replaces ObjectKeyIndex in the project's exchange directory with the current buffer
            // contents. Properties.store adds the given comment line and a timestamp line at the
            // top.
            FileOutputStream out=new FileOutputStream(getBoleroDirectory()+File.separatorChar+"ObjectKeyIndex");
            try {
                additionalProjectProperties.store(out,"Do not delete this file!!!");
                out.flush();
            } finally {
                out.close();
            }
        } catch (Exception ioe) {
            BoleroImport.printInformationMessage(3,"Error on creation of ObjectKeyIndex file");
            ioe.printStackTrace();
        }
        // Cleared even when writing failed, so unsaved properties are then lost. A store without
        // any prior addProjectProperty call fails before the file is opened and is reported
        // through the catch.
        additionalProjectProperties=null;
    }

    /**
     * Writes string to the file fileName in the BoleroExchange directory
     * @param fileName String
     * @param contents String
     */
    public static void writeToFile(String fileName,String contents) {
        // Uses the same directory and containment check as putIntoExportDirectory.
        String directory=getBoleroDirectory()+File.separatorChar;
        String fqn=directory+fileName;
        try {
            if (!isInsideDirectory(directory,fqn)) {
                BoleroImport.printInformationMessage(3,"File is located outside of the BoleroExchange directory: "+fqn);
                return;
            }
            FileOutputStream os=new FileOutputStream(fqn);
            try {
                // Java's "Unicode" charset writes UTF-16 with a byte-order mark. The writer is
                // flushed before the underlying stream is closed in the finally block.
                OutputStreamWriter osw=new OutputStreamWriter(os,"Unicode");
                osw.write(contents);
                osw.flush();
            } finally {
                os.close();
            }
        } catch (Exception ioe) {
            // Any failure, including a missing directory or an unsupported charset, is logged and
            // printed without being passed to the caller.
            BoleroImport.printInformationMessage(3,"Error of writing file: "+fqn);
            ioe.printStackTrace();
        }
    }
}
