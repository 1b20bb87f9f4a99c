/*
 * Turns query contexts, plain objects, or a file or element owner into an array of IdeElement, and
 * finds the open diagram whose model tree matches the input, then answers IdeContext queries from
 * that array. When a diagram is found, model tree elements become that diagram's elements. Any
 * other item is wrapped in an anonymous IdeElement whose getService reads a table keyed by service
 * interface, filled once from what the item's Context reports. The array getters walk the elements
 * in order and ask each for one service, so their results line up index by index with getElements.
 * User parameters live in a map created on first write.
 */
package com.cyrenia.together.component.ide;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.HashMap;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Sequence;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeElement;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramElement;
import com.cyrenia.openapi.ide.diagram.enum_.IdeDiagramEnumeration;
import com.cyrenia.openapi.ide.util.FileNameService;
import com.cyrenia.openapi.ide.util.RwiElementService;
import com.cyrenia.openapi.ide.util.RwiReferenceService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.together.component.ide.diagram.IdeDiagramEx;
import com.cyrenia.together.component.ide.editor.query.IdeEditorContext;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.query.VirtualFileOwner;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiReferenceOwner;
import com.cyrenia.together.tools.ClassMap;
import com.cyrenia.util.exception.CastNotSupportedException;

import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.EditorFileNameService;
import unnamed.NavigatorQueryContext;
import unnamed.ObjectContext;
import unnamed.VirtualFileName;

/**
 * Implements the IdeContext interface.
 */
public class IdeContextDefault implements IdeContextEx{

    /**
     * Set only when a ModelTree was found in the input and some open diagram's model tree equals
     * it. Otherwise it stays null, and then model tree elements are wrapped instead of being
     * mapped to diagram elements.
     */
    public IdeDiagram myDiagram;
    /**
     * One slot per input item, in input order. Each slot holds either a diagram element or an
     * anonymous service wrapper. It is null after the no-argument constructor or a null input.
     */
    public IdeElement []myElements;

    // Parameters storage
    public HashMap myParameterMap = null;

    /**
     * Leaves every field null, so the array getters return null until the public fields are set
     * directly.
     */
    public IdeContextDefault(){
    }

    /**
     * A Sequence is unpacked so each of its items becomes one element. Any other Context goes to
     * init(Context[]) as a one-element array.
     */
    public IdeContextDefault(Context context){
        if(context == null) return;
        if(context.isInstanceOf(ClassMap.forName("com.cyrenia.component.query.Sequence"))) {
            // The diagram lookup runs only for a context that is both a Sequence and a ModelTree.
            // The first diagram whose model tree is equal to it is used.
            if(context.isInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"))) {
                ModelTree tree = (ModelTree)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
                // Scans the open diagrams from the diagram manager. The cast to IdeDiagramEx is
                // needed for getModelTree and, later, getIdeDiagramElement.
                IdeDiagramEnumeration diagramEnum = IdeAccess.getDiagramManager().diagrams();
                while(diagramEnum.hasMoreElements()) {
                    IdeDiagramEx diagram = (IdeDiagramEx) diagramEnum.nextIdeDiagram();
                    if(diagram.getModelTree().equals(tree)) {
                        myDiagram = diagram;
                        break;
                    }
                }
            }

            // Unpack
            Enumeration elementEnum = ((Sequence)context.getInstanceOf(ClassMap.forName("com.cyrenia.component.query.Sequence"))).elements();
            // Items are first gathered into a growable list because the enumeration gives no
            // count, and myElements must be sized before it is filled.
            Array array = new Array();
            while(elementEnum.hasMoreElements()) {
                array.add(elementEnum.nextElement());
            }

            myElements = new IdeElement[array.size()];
            for(int i = 0; i < array.size(); i++) {
                final Object o = array.at(i);
                // A ModelTreeElement is swapped for the matching element of the found diagram.
                // With no diagram it falls through and is wrapped like any other item.
                if(myDiagram != null && o instanceof ModelTreeElement) {
                    ModelTreeElement element = (ModelTreeElement)o;
                    IdeDiagramElement diagramElement = ((IdeDiagramEx)myDiagram).getIdeDiagramElement(element);
                    myElements[i] = diagramElement;
                    continue;
                }

                // The wrapper registers its services once, in the instance initializer, so the set
                // of services is fixed when the wrapper is built.
                myElements[i] = new IdeElement() {

                    // Keyed by service interface Class. Keys come from loadClass, which never
                    // returns null, and every value is either null-checked or newly created;
                    // Hashtable rejects null keys and values.
                    Hashtable services = new Hashtable(10);

                    {
                        // A plain object is wrapped in ObjectContext so the same Context queries
                        // can be asked of it.
                        if (o instanceof Context) {
                            registerServices((Context) o);
                        } else {
                            registerServices(new ObjectContext(o));
                        }
                    }

                    // Returns null for any service not in the table, and the getters below leave
                    // that slot null.
                    public Object getService(Class service) {
                        return services.get(service);
                    }

                    // The two owner checks are independent, so one item may register both the
                    // element and the reference service. Only one file name source is used: a
                    // navigator context takes precedence over an editor context.
                    private void registerServices(Context context) {
                        if(context.isInstanceOf(ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"))) {
                            RwiElementOwner owner = (RwiElementOwner)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"));
                            if(owner != null) {
                                // The owner itself is stored as the service, since the owner type
                                // is assignable to the service interface.
                                RwiElementService service = owner;
                                services.put(rwiElementServiceClass != null ? rwiElementServiceClass : (rwiElementServiceClass = loadClass("com.cyrenia.openapi.ide.util.RwiElementService")), service);
                            }
                        }
                        if(context.isInstanceOf(ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiReferenceOwner"))) {
                            RwiReferenceOwner owner = (RwiReferenceOwner)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiReferenceOwner"));
                            if(owner != null) {
                                RwiReferenceService service = owner;
                                services.put(rwiReferenceServiceClass != null ? rwiReferenceServiceClass : (rwiReferenceServiceClass = loadClass("com.cyrenia.openapi.ide.util.RwiReferenceService")), service);
                            }
                        }
                        // Only the first navigator element supplies the file. If castTo throws
                        // CastNotSupportedException, or the file is null, no file name service is
                        // registered.
                        if(context.isInstanceOf(ClassMap.forName("com.cyrenia.component.navigator.query.NavigatorContext"))) {
                            NavigatorQueryContext navigatorContext = (NavigatorQueryContext)context.getInstanceOf(ClassMap.forName("com.cyrenia.component.navigator.query.NavigatorContext"));
                            try {
                                VirtualFileOwner virtualFileOwner = (VirtualFileOwner)navigatorContext.getElements()[0].castTo(ClassMap.forName("com.cyrenia.together.service.io.query.VirtualFileOwner"));
                                VirtualFile vf = virtualFileOwner.getVirtualFile();
                                if(vf != null) {
                                    services.put(fileNameServiceClass != null ? fileNameServiceClass : (fileNameServiceClass = loadClass("com.cyrenia.openapi.ide.util.FileNameService")), new VirtualFileName(vf));
                                }
                            } catch (CastNotSupportedException e) {
                                // ignore - not VirtualFileOwner expected
                            }
                        }
                        else if(context.isInstanceOf(ClassMap.forName("com.cyrenia.together.component.ide.editor.query.IdeEditorContext"))) {
                            // An editor item gets a file name service built from the editor
                            // context itself rather than from a file.
                            IdeEditorContext editorContext = (IdeEditorContext)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.component.ide.editor.query.IdeEditorContext"));
                            services.put(fileNameServiceClass != null ? fileNameServiceClass : (fileNameServiceClass = loadClass("com.cyrenia.openapi.ide.util.FileNameService")), new EditorFileNameService(editorContext));
                        }
                    }
                };
            }
        } else {
            // The array literal has static type Context[], so this calls init(Context[]) and not
            // init(Object). The result is a one-element context that can still map to a diagram
            // element.
            init(new Context[]{context});
        }
    }


    public IdeContextDefault(Context[] contexts) {
        // A null array leaves every field null; an empty array gives an empty context.
        if(contexts == null) return;
        init(contexts);
    }

    /**
     * Resolves to init(Object). A null owner leaves every field null; any other owner gives a
     * single element.
     */
    public IdeContextDefault(VirtualFileOwner source) {
        init(source);
    }

    /**
     * Also resolves to init(Object), with the same single-element result as the file owner
     * constructor.
     */
    public IdeContextDefault(RwiElementOwner source) {
        init(source);
    }

    public IdeDiagram getDiagram() {
        return myDiagram;
    }

    /**
     * The result has the same length as getElements, and slots holding a wrapper stay null. For
     * example, elements [a diagram element, a wrapper] give [that diagram element, null].
     */
    public IdeDiagramElement[] getDiagramElements() {
        if(myElements == null) {
            return null;
        }
        IdeDiagramElement[] diagramElements = new IdeDiagramElement[myElements.length];
        for(int i = 0; i < myElements.length; i++) {
            if(myElements[i] instanceof IdeDiagramElement) {
                diagramElements[i] = (IdeDiagramElement)myElements[i];
            }
        }
        return diagramElements;
    }

    /**
     * Returns the stored array itself, so a caller's changes to it show in later getter results.
     */
    public IdeElement[] getElements() {
        return myElements;
    }

    /**
     * Each slot gets the element's FileNameService result. It is null when the slot is null or the
     * element lacks that service. For example, three elements where only the second has the
     * service give [null, name, null].
     */
    public String[] getFileNames() {
        if(myElements == null) {
            return null;
        }
        String[] fileNames = new String[myElements.length];
        for(int i = 0; i < myElements.length; i++) {
            // A null slot in myElements, such as an unmapped diagram element, stays null.
            if(myElements[i] == null) {
                continue;
            }
            // The ternary fills the shared static cache on first use, so later calls skip the name
            // lookup.
            FileNameService service = (FileNameService) myElements[i].getService(fileNameServiceClass != null ? fileNameServiceClass : (fileNameServiceClass = loadClass("com.cyrenia.openapi.ide.util.FileNameService")));
            if(service != null) {
                fileNames[i] = service.getFileName();
            }
        }
        return fileNames;
    }

    /**
     * Same walk as getFileNames, reading RwiElementService. Diagram elements answer through their
     * own getService, wrappers through their table.
     */
    public RwiElement[] getRwiElements() {
        if(myElements == null) {
            return null;
        }
        RwiElement[] rwiElements = new RwiElement[myElements.length];
        for(int i = 0; i < myElements.length; i++) {
            if(myElements[i] == null) {
                continue;
            }
            RwiElementService service = (RwiElementService) myElements[i].getService(rwiElementServiceClass != null ? rwiElementServiceClass : (rwiElementServiceClass = loadClass("com.cyrenia.openapi.ide.util.RwiElementService")));
            if(service != null) {
                rwiElements[i] = service.getRwiElement();
            }
        }

        return rwiElements;
    }

    /**
     * Same walk again, reading RwiReferenceService, so slot i here matches slot i of
     * getRwiElements and getFileNames.
     */
    public RwiReference[] getRwiReferences() {
        if(myElements == null) {
            return null;
        }
        RwiReference[] rwiRefs = new RwiReference[myElements.length];
        for(int i = 0; i < myElements.length; i++) {
            if(myElements[i] == null) {
                continue;
            }
            RwiReferenceService service = (RwiReferenceService) myElements[i].getService(rwiReferenceServiceClass != null ? rwiReferenceServiceClass : (rwiReferenceServiceClass = loadClass("com.cyrenia.openapi.ide.util.RwiReferenceService")));
            if(service != null) {
                rwiRefs[i] = service.getRwiReference();
            }
        }

        return rwiRefs;
    }

    /**
     * Returns null both when nothing was ever stored and when the name is absent.
     */
    public Object getUserParameter(String parameterName) {
        if(myParameterMap == null) {
            return null;
        }
        return myParameterMap.get(parameterName);
    }

    /**
     * The map is created on the first call, even when that call only removes a name.
     */
    public void setUserParameter(String parameterName, Object value) {
        if(myParameterMap == null) {
            myParameterMap = new HashMap();
        }
        // A null value removes the name, so storing null reads back the same as never storing it.
        if(value != null) {
            myParameterMap.put(parameterName, value);
        } else {
            myParameterMap.remove(parameterName);
        }
    }

    /**
     * Builds a single-element context from any object and is used by the two owner constructors.
     */
    private void init(Object source) {
        // A null source leaves myElements and myDiagram null, so the getters return null.
        if(source == null) return;

        myElements = new IdeElement[1];

        // Unlike the Context paths, the diagram here is found from the element's own tree. A lone
        // ModelTreeElement can therefore be mapped without a ModelTree in the input.
        if(source instanceof ModelTreeElement){
            ModelTreeElement element = (ModelTreeElement) source;
            ModelTree tree = element.getTree();
            IdeDiagramEnumeration diagramEnum = IdeAccess.getDiagramManager().diagrams();
            while(diagramEnum.hasMoreElements()) {
                IdeDiagramEx diagram = (IdeDiagramEx) diagramEnum.nextIdeDiagram();
                if(diagram.getModelTree().equals(tree)) {
                    myDiagram = diagram;
                    break;
                }
            }
        }

        if(myDiagram != null && source instanceof ModelTreeElement) {
            ModelTreeElement element = (ModelTreeElement)source;
            IdeDiagramElement diagramElement = ((IdeDiagramEx)myDiagram).getIdeDiagramElement(element);
            myElements[0] = diagramElement;
            return;
        }

        // Copied into a final local so the anonymous class below can capture it.
        final Object o = source;
        // Same service registration as the wrappers in the Sequence constructor, applied to the
        // single source.
        myElements[0] = new IdeElement() {

            Hashtable services = new Hashtable(10);

            {
                // A source that is itself a Context is queried directly; anything else goes
                // through ObjectContext.
                if (o instanceof Context) {
                    registerServices((Context) o);
                } else {
                    registerServices(new ObjectContext(o));
                }
            }

            public Object getService(Class service) {
                return services.get(service);
            }

            private void registerServices(Context context) {
                if(context.isInstanceOf(ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"))) {
                    RwiElementOwner owner = (RwiElementOwner)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"));
                    if(owner != null) {
                        RwiElementService service = owner;
                        services.put(rwiElementServiceClass != null ? rwiElementServiceClass : (rwiElementServiceClass = loadClass("com.cyrenia.openapi.ide.util.RwiElementService")), service);
                    }
                }
                if(context.isInstanceOf(ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiReferenceOwner"))) {
                    RwiReferenceOwner owner = (RwiReferenceOwner)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiReferenceOwner"));
                    if(owner != null) {
                        RwiReferenceService service = owner;
                        services.put(rwiReferenceServiceClass != null ? rwiReferenceServiceClass : (rwiReferenceServiceClass = loadClass("com.cyrenia.openapi.ide.util.RwiReferenceService")), service);
                    }
                }
                if(context.isInstanceOf(ClassMap.forName("com.cyrenia.component.navigator.query.NavigatorContext"))) {
                    NavigatorQueryContext navigatorContext = (NavigatorQueryContext)context.getInstanceOf(ClassMap.forName("com.cyrenia.component.navigator.query.NavigatorContext"));
                    try {
                        VirtualFileOwner virtualFileOwner = (VirtualFileOwner)navigatorContext.getElements()[0].castTo(ClassMap.forName("com.cyrenia.together.service.io.query.VirtualFileOwner"));
                        VirtualFile vf = virtualFileOwner.getVirtualFile();
                        if(vf != null) {
                            services.put(fileNameServiceClass != null ? fileNameServiceClass : (fileNameServiceClass = loadClass("com.cyrenia.openapi.ide.util.FileNameService")), new VirtualFileName(vf));
                        }
                    } catch (CastNotSupportedException e) {
                        // ignore - not VirtualFileOwner expected
                    }
                }
                else if(context.isInstanceOf(ClassMap.forName("com.cyrenia.together.component.ide.editor.query.IdeEditorContext"))) {
                    IdeEditorContext editorContext = (IdeEditorContext)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.component.ide.editor.query.IdeEditorContext"));
                    services.put(fileNameServiceClass != null ? fileNameServiceClass : (fileNameServiceClass = loadClass("com.cyrenia.openapi.ide.util.FileNameService")), new EditorFileNameService(editorContext));
                }
            }
        };
    }

    /**
     * Expects a non-null array: the Context[] constructor returns early on null, and the
     * single-context constructor always passes one element.
     */
    private void init(Context[] contexts) {

        // An empty array gives an empty element array and no diagram.
        myElements = new IdeElement[contexts.length];

        // Only the first context can name the model tree. A ModelTree later in the array is not
        // used to pick the diagram.
        if(contexts.length > 0 && contexts[0].isInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"))) {
            ModelTree tree = (ModelTree)contexts[0].getInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
            IdeDiagramEnumeration diagramEnum = IdeAccess.getDiagramManager().diagrams();
            while(diagramEnum.hasMoreElements()) {
                IdeDiagramEx diagram = (IdeDiagramEx) diagramEnum.nextIdeDiagram();
                if(diagram.getModelTree().equals(tree)) {
                    myDiagram = diagram;
                    break;
                }
            }
        }

        // Slot i is filled from contexts[i], so indexes match the input array.
        for(int i = 0; i < contexts.length; i++) {
            final Context context = contexts[i];
            // Matching uses the Context query rather than instanceof, so a context that reports a
            // ModelTreeElement is mapped through the element it returns.
            if(myDiagram != null && context.isInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTreeElement"))) {
                ModelTreeElement element = (ModelTreeElement)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTreeElement"));
                IdeDiagramElement diagramElement = ((IdeDiagramEx)myDiagram).getIdeDiagramElement(element);
                myElements[i] = diagramElement;
                continue;
            }

            // Same service registration as the other wrappers, capturing this loop's context.
            myElements[i] = new IdeElement() {

                Hashtable services = new Hashtable(10);

                {
                    if (context instanceof Context) {
                        registerServices(context);
                    } else {
                        registerServices(new ObjectContext(context));
                    }
                }

                public Object getService(Class service) {
                    return services.get(service);
                }

                // The parameter shadows the captured context but receives that same entry, so the
                // queries are asked of it.
                private void registerServices(Context context) {
                    if(context.isInstanceOf(ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"))) {
                        RwiElementOwner owner = (RwiElementOwner)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"));
                        if(owner != null) {
                            RwiElementService service = owner;
                            services.put(rwiElementServiceClass != null ? rwiElementServiceClass : (rwiElementServiceClass = loadClass("com.cyrenia.openapi.ide.util.RwiElementService")), service);
                        }
                    }
                    if(context.isInstanceOf(ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiReferenceOwner"))) {
                        RwiReferenceOwner owner = (RwiReferenceOwner)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiReferenceOwner"));
                        if(owner != null) {
                            RwiReferenceService service = owner;
                            services.put(rwiReferenceServiceClass != null ? rwiReferenceServiceClass : (rwiReferenceServiceClass = loadClass("com.cyrenia.openapi.ide.util.RwiReferenceService")), service);
                        }
                    }
                    if(context.isInstanceOf(ClassMap.forName("com.cyrenia.component.navigator.query.NavigatorContext"))) {
                        NavigatorQueryContext navigatorContext = (NavigatorQueryContext)context.getInstanceOf(ClassMap.forName("com.cyrenia.component.navigator.query.NavigatorContext"));
                        try {
                            VirtualFileOwner virtualFileOwner = (VirtualFileOwner)navigatorContext.getElements()[0].castTo(ClassMap.forName("com.cyrenia.together.service.io.query.VirtualFileOwner"));
                            VirtualFile vf = virtualFileOwner.getVirtualFile();
                            if(vf != null) {
                                services.put(fileNameServiceClass != null ? fileNameServiceClass : (fileNameServiceClass = loadClass("com.cyrenia.openapi.ide.util.FileNameService")), new VirtualFileName(vf));
                            }
                        } catch (CastNotSupportedException e) {
                            // ignore - not VirtualFileOwner expected
                        }
                    }
                    else if(context.isInstanceOf(ClassMap.forName("com.cyrenia.together.component.ide.editor.query.IdeEditorContext"))) {
                        IdeEditorContext editorContext = (IdeEditorContext)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.component.ide.editor.query.IdeEditorContext"));
                        services.put(fileNameServiceClass != null ? fileNameServiceClass : (fileNameServiceClass = loadClass("com.cyrenia.openapi.ide.util.FileNameService")), new EditorFileNameService(editorContext));
                    }
                }
            };

        }
    }

    // ******************
    // * Various helpers
    // ******************
    private static Class rwiElementServiceClass;
    /**
     * The three Class fields cache the service interface classes shared by every instance and
     * wrapper. Each lookup site fills its field on first use through loadClass.
     */
    private static Class rwiReferenceServiceClass;
    private static Class fileNameServiceClass;

    /**
     * Resolves a class with Class.forName and turns ClassNotFoundException into
     * NoClassDefFoundError. Lookup sites inside expressions then need no try block, and a missing
     * service class still stops the caller.
     */
    private static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException cnfEx) {
            throw new NoClassDefFoundError(cnfEx.getMessage());
        }
    }

}
