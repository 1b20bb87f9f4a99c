package moduletests;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiDiagramReference;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiVisitor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A small in-memory RWI model element (package, node, member, link or diagram) for module tests:
 * multi-valued properties, children, outgoing links, create/delete, visitors.
 */
public class FakeRwi implements InvocationHandler {
    public final String kind;
    public final Hashtable props = new Hashtable();
    public final Vector children = new Vector();
    public final Vector links = new Vector();
    /** Answers for other methods, by name (a value or a Fake.Answer), checked first. */
    public final Hashtable answers = new Hashtable();
    public Object self, parent, source, destination, codeElement;
    public boolean deleted;
    private static int ids = 0;
    private final String id = "uid" + (ids++);

    private FakeRwi(String kind) { this.kind = kind; }

    public static Object make(String kind, String name, Class... extra) {
        FakeRwi h = new FakeRwi(kind);
        Class base = kind.equals("package") ? RwiPackage.class : kind.equals("node") ? RwiNode.class
            : kind.equals("member") ? RwiMember.class : kind.equals("link") ? RwiLink.class : RwiDiagram.class;
        Class[] types = new Class[extra.length + 1];
        types[0] = base;
        System.arraycopy(extra, 0, types, 1, extra.length);
        h.self = Proxy.newProxyInstance(FakeRwi.class.getClassLoader(), types, h);
        if (name != null) h.set("$name", name);
        return h.self;
    }

    public static FakeRwi of(Object element) { return (FakeRwi) Proxy.getInvocationHandler(element); }

    /** Makes a child of this element and gives it back. */
    public Object add(String kind, String name, Class... extra) {
        Object c = make(kind, name, extra);
        of(c).parent = self;
        children.add(c);
        return c;
    }

    public Object link(String shapeType, Object dest) {
        Object l = make("link", null);
        of(l).source = self;
        of(l).destination = dest;
        of(l).set("$shapeType", shapeType);
        links.add(l);
        return l;
    }

    public FakeRwi set(String key, String value) {
        if (value == null) props.remove(key);
        else { Vector v = new Vector(); v.add(value); props.put(key, v); }
        return this;
    }

    public String get(String key) {
        Vector v = (Vector) props.get(key);
        return v == null || v.isEmpty() ? null : (String) v.get(0);
    }

    public Vector kids(String k) {
        Vector r = new Vector();
        for (int i = 0; i < children.size(); i++) if (k == null || of(children.get(i)).kind.equals(k)) r.add(children.get(i));
        return r;
    }

    private Object property(final String key, final int index) {
        return Proxy.newProxyInstance(FakeRwi.class.getClassLoader(), new Class[] {RwiProperty.class}, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                Vector v = (Vector) props.get(key);
                if (m.getName().equals("getName")) return key;
                if (m.getName().equals("getValue")) return v == null || index >= v.size() ? null : v.get(index);
                if (m.getName().equals("setValue")) {
                    if (v != null && index < v.size()) {
                        if (a[0] == null) v.set(index, null); else v.set(index, a[0]);
                    }
                    return null;
                }
                if (m.getName().equals("hashCode")) return Integer.valueOf(System.identityHashCode(p));
                if (m.getName().equals("equals")) return Boolean.valueOf(p == a[0]);
                return Fake.empty(m.getReturnType());
            }
        });
    }

    private Object enumOf(Method m, Vector items) { return Fake.enumeration(m.getReturnType(), items.toArray()); }

    private Object create(Method m, String childKind, String shapeType) {
        // nodes made on a diagram belong to its package; the diagram shows that package's nodes
        FakeRwi owner = kind.equals("diagram") && childKind.equals("node") && parent != null ? of(parent) : this;
        Object c = owner.add(childKind, null);
        of(c).set("$shapeType", shapeType);
        final Object node = c;
        if (RwiNodeReference.class.isAssignableFrom(m.getReturnType()) || RwiDiagramReference.class.isAssignableFrom(m.getReturnType()))
            return new Fake().on("getNode", node).on("getDiagram", node).on("getElement", node).as(m.getReturnType());
        return c;
    }

    public Object invoke(Object p, Method m, Object[] a) throws Throwable {
        String n = m.getName();
        Object answer = answers.get(n);
        if (answer instanceof Fake.Answer) return ((Fake.Answer) answer).answer(a == null ? new Object[0] : a);
        if (answer != null) return answer;
        if (n.equals("equals") && a != null && a.length == 1) return Boolean.valueOf(p == a[0]);
        if (n.equals("hashCode") && a == null) return Integer.valueOf(System.identityHashCode(p));
        if (n.equals("toString") && a == null) return kind + ":" + get("$name");
        if (n.equals("getProperty") && a.length == 1) return get((String) a[0]);
        if (n.equals("hasProperty") && a.length == 1) return Boolean.valueOf(get((String) a[0]) != null);
        if (n.equals("setProperty") && a.length == 2) {
            if (a[1] instanceof Boolean) set((String) a[0], ((Boolean) a[1]).booleanValue() ? "true" : null);
            else set((String) a[0], (String) a[1]);
            return null;
        }
        if (n.equals("addProperty")) {
            Vector v = (Vector) props.get(a[0]);
            if (v == null) { v = new Vector(); props.put(a[0], v); }
            v.add(a[1]);
            return property((String) a[0], v.size() - 1);
        }
        if (n.equals("properties")) {
            Vector r = new Vector();
            for (Enumeration e = props.keys(); e.hasMoreElements();) {
                String k = (String) e.nextElement();
                if (a != null && a.length == 1 && !k.equals(a[0])) continue;
                for (int i = 0; i < ((Vector) props.get(k)).size(); i++) r.add(property(k, i));
            }
            return enumOf(m, r);
        }
        if (n.startsWith("can")) return Boolean.TRUE;
        if (n.equals("isPropertyReadable") || n.equals("isPropertyWritable")) return Boolean.TRUE;
        if (n.equals("elements")) return enumOf(m, kids(null));
        if (n.equals("members")) return enumOf(m, kids("member"));
        if (n.equals("nodes") || n.equals("subnodes")) return enumOf(m, kids("node"));
        if (n.equals("subpackages")) return enumOf(m, kids("package"));
        if (n.equals("diagrams")) return enumOf(m, kids("diagram"));
        if (n.equals("nodeReferences")) {
            Vector nodes = kind.equals("diagram") && kids("node").isEmpty() && parent != null ? of(parent).kids("node") : kids("node");
            Vector refs = new Vector();
            for (int i = 0; i < nodes.size(); i++) refs.add(new Fake().on("getNode", nodes.get(i)).on("getElement", nodes.get(i)).as(RwiNodeReference.class));
            return enumOf(m, refs);
        }
        if (n.equals("getPhysicalDiagram")) {
            Vector d = kids("diagram");
            if (d.isEmpty()) { Object dia = add("diagram", get("$name")); of(dia).set("$physicalPackage", "true"); return dia; }
            return d.get(0);
        }
        if (n.equals("outgoingLinks")) return enumOf(m, links);
        if (n.equals("getSource")) return source;
        if (n.equals("getDestination")) return destination;
        if (n.equals("getCodeElement")) return codeElement;
        if (n.equals("getUniqueName")) return get("$uniqueName") != null ? get("$uniqueName") : id;
        if (n.equals("isDeleted")) return Boolean.valueOf(deleted);
        if (n.equals("delete")) { deleted = true; if (parent != null) of(parent).children.remove(self); return null; }
        if (n.equals("getContainingPackage") || n.equals("getDesignPackage")) {
            Object c = parent;
            while (c != null && !of(c).kind.equals("package")) c = of(c).parent;
            return c;
        }
        if (n.equals("getContainingNode")) return parent != null && of(parent).kind.equals("node") ? parent : null;
        if (n.equals("createNode") || n.equals("createNodeByPattern")) return create(m, "node", (String) a[0]);
        if (n.equals("createSubnode") || n.equals("createSubnodeByPattern")) return create(m, "node", (String) a[0]);
        if (n.equals("createMember") || n.equals("createMemberByPattern")) return create(m, "member", (String) a[0]);
        if (n.equals("createDiagram")) return create(m, "diagram", (String) a[0]);
        if (n.equals("createSubpackage")) return add("package", null);
        if (n.equals("createOutgoingLink") || n.equals("createOutgoingLinkByPattern")) return link((String) a[0], a[1]);
        if (n.equals("accept")) {
            RwiVisitor v = (RwiVisitor) a[0];
            if (kind.equals("package")) return v.visitPackage((RwiPackage) p);
            if (kind.equals("node")) return v.visitNode((RwiNode) p);
            if (kind.equals("member")) return v.visitMember((RwiMember) p);
            if (kind.equals("link")) return v.visitLink((RwiLink) p);
            return v.visitDiagram((RwiDiagram) p);
        }
        return Fake.empty(m.getReturnType());
    }
}
