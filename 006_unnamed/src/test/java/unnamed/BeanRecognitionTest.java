package unnamed;

import static org.junit.Assert.*;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.openapi.sci.SciLanguageHelper;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciParameterList;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.service.sci.SciElementEx;
import java.util.Arrays;
import java.util.HashSet;
import moduletests.Fake;
import moduletests.FakeIde;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The recognition rules of JavaBeans / C++ properties: which operations are accessors of which
 * kind, how accessors group into properties, and which classes count as beans.
 */
public class BeanRecognitionTest {
    FakeIde ide;
    FakeIde.Config project;

    @Before
    public void setUp() {
        ide = new FakeIde("/nowhere");
        project = ide.level("$project");
        ide.save(SciModelAccess.class, "myModel", new Fake().on("getLanguageHelper",
            new Fake().on("getShortClassName", new Fake.Answer() {
                public Object answer(Object[] a) { String s = (String) a[0]; return s.substring(s.lastIndexOf('.') + 1); }
            }).as(SciLanguageHelper.class)).as(SciModel.class));
        ide.save(JavaBeanHelper.class, "configPending", Boolean.TRUE);
    }

    @After
    public void tearDown() {
        ide.close();
    }

    static SciType type(String text) {
        return (SciType) new Fake().on("getText", text).on("getCanonicalText", text).as(SciType.class);
    }

    /** An operation: name, return type, parameter types; flags are the SCI property ids it has (1 = public). */
    static SciOperation op(String name, String returns, String[] params, Integer... flags) {
        final Object[] ps = new Object[params.length];
        for (int i = 0; i < params.length; i++) ps[i] = new Fake().on("getType", type(params[i])).as(SciParameter.class);
        final HashSet set = new HashSet(Arrays.asList(flags));
        return (SciOperation) new Fake().on("getName", name).on("getReturnType", type(returns))
            .on("hasProperty", new Fake.Answer() { public Object answer(Object[] a) { return Boolean.valueOf(set.contains(a[0])); } })
            .on("getParameterList", new Fake().on("parameters", new Fake.Answer() {
                public Object answer(Object[] a) { return Fake.enumeration(SciParameterEnumeration.class, ps); }
            }).as(SciParameterList.class))
            .as(SciOperation.class, SciElementEx.class);
    }

    static String[] none = {};

    @Test
    public void accessorKinds() {
        assertEquals(1, BeanUtil.propertyKindOf(op("getName", "String", none, 1)));
        assertEquals(4, BeanUtil.propertyKindOf(op("getItem", "String", new String[] {"int"}, 1)));
        assertEquals(0, BeanUtil.propertyKindOf(op("getItem", "String", new String[] {"long"}, 1)));
        assertEquals("void getter", 0, BeanUtil.getterKind(op("getName", "void", none, 1)));
        assertEquals("not public", 0, BeanUtil.propertyKindOf(op("getName", "String", none)));
        assertEquals("static", 0, BeanUtil.propertyKindOf(op("getName", "String", none, 1, 5)));
        assertEquals(2, BeanUtil.propertyKindOf(op("setName", "void", new String[] {"String"}, 1)));
        assertEquals(5, BeanUtil.propertyKindOf(op("setItem", "void", new String[] {"int", "String"}, 1)));
        assertEquals("setter must return void", 0, BeanUtil.propertyKindOf(op("setName", "int", new String[] {"String"}, 1)));
        assertEquals(3, BeanUtil.propertyKindOf(op("isOpen", "boolean", none, 1)));
        assertEquals("Boolean is no boolean", 0, BeanUtil.propertyKindOf(op("isOpen", "Boolean", none, 1)));
        assertEquals(6, BeanUtil.propertyKindOf(op("addActionListener", "void", new String[] {"java.awt.event.ActionListener"}, 1)));
        assertEquals(7, BeanUtil.propertyKindOf(op("removeActionListener", "void", new String[] {"ActionListener"}, 1)));
        assertEquals("type must match the name", 0, BeanUtil.propertyKindOf(op("addActionListener", "void", new String[] {"MouseListener"}, 1)));
        assertEquals("no event name", 0, BeanUtil.propertyKindOf(op("addListener", "void", new String[] {"Listener"}, 1)));
        assertEquals("URL", BeanUtil.propertyNameFromAccessor("getURL"));
        assertEquals("open", BeanUtil.propertyNameFromAccessor("isOpen"));
        assertNull(BeanUtil.propertyNameFromAccessor("get"));
        assertEquals("value", BeanUtil.beanPropertyName("myValue"));
        assertEquals("Integer", BeanUtil.wrapperTypeName("int"));
    }

    @Test
    public void accessorsGroupIntoProperties() {
        PropertyCollector c = new PropertyCollector();
        SciOperation getName = op("getName", "String", none, 1);
        c.addOperation(getName, 1);
        c.addOperation(op("setName", "void", new String[] {"String"}, 1), 2);
        SciOperation isOpen = op("isOpen", "boolean", none, 1);
        c.addOperation(op("getOpen", "boolean", none, 1), 1);
        c.addOperation(isOpen, 3);
        c.addOperation(op("getOpen", "boolean", none, 1), 1);
        c.addOperation(op("getSize", "int", none, 1), 1);
        c.addOperation(op("getSize", "long", none, 1), 1);
        c.addOperation(op("setSize", "void", new String[] {"int"}, 1), 2);
        c.addOperation(op("run", "void", none, 1), 1);
        assertEquals("[name, open]", c.names.toString());
        assertSame(getName, ((PropertyCollector.OperationHolder) c.holders.get("name")).getGetter());
        assertSame("an is-getter wins over a get-getter", isOpen, ((PropertyCollector.OperationHolder) c.holders.get("open")).getGetter());
        assertEquals("two getters of one kind: no property, also not later", "[size]", c.failedNames.toString());
    }

    SciClass bean(final String language, final boolean deleted, String implemented, final SciOperation... ops) {
        final Object[] impl = implemented == null ? new Object[0]
            : new Object[] {new Fake().on("getText", implemented).as(SciInheritance.class)};
        SciInheritanceList list = (SciInheritanceList) new Fake().on("inheritances", new Fake.Answer() {
            public Object answer(Object[] a) { return Fake.enumeration(SciInheritanceEnumeration.class, impl); }
        }).as(SciInheritanceList.class);
        return (SciClass) new Fake().on("getLanguage", language).on("isDeleted", Boolean.valueOf(deleted))
            .on("hasProperty", new Fake.Answer() { public Object answer(Object[] a) { return Boolean.valueOf(((Integer) a[0]).intValue() == 1); } })
            .on("getImplementsList", list).on("getExtendsList", list)
            .on("operations", new Fake.Answer() { public Object answer(Object[] a) { return Fake.enumeration(SciOperationEnumeration.class, ops); } })
            .as(SciClass.class, SciElementEx.class);
    }

    @Test
    public void beanClasses() {
        SciClass plain = bean("java", false, null);
        assertFalse("recognition switched off", JavaBeanHelper.isBeanClass(plain));
        project.putProperty("option.beans.enable", "true");
        assertTrue(JavaBeanHelper.isBeanClass(plain));
        assertFalse(JavaBeanHelper.isBeanClass(bean("java", true, null)));
        assertFalse("C++ needs its own option", JavaBeanHelper.isBeanClass(bean("cpp", false, null)));
        project.putProperty("option.properties.enable", "true");
        assertTrue(JavaBeanHelper.isBeanClass(bean("cpp", false, null)));
        assertFalse("entity beans are no JavaBeans", JavaBeanHelper.isBeanClass(bean("java", false, "EntityBean")));
        SciClass privateOnly = bean("java", false, null, op("Account", "", none, 9));
        assertFalse(JavaBeanHelper.isBeanClass(privateOnly));
        assertTrue(JavaBeanHelper.isBeanClass(bean("java", false, null, op("Account", "", none, 9), op("Account", "", none, 1, 9))));
        project.putProperty("option.beans.allowNonPublicConstructors", "true");
        assertTrue(JavaBeanHelper.isBeanClass(privateOnly));
        assertFalse(JavaBeanHelper.isBeanClass(null));
    }

    @Test
    public void beanMembersCollected() {
        project.putProperty("option.beans.enable", "true");
        ide.save(RwiModelAccess.class, "myRwiModel", new Fake().on("findPropertyProvider", new Fake.Answer() {
            public Object answer(Object[] a) { return "$type".equals(a[1]) ? new BeanPropertyTypeProvider() : null; }
        }).as(RwiModelEx.class));
        SciOperation get = op("getOwner", "String", none, 1), set = op("setOwner", "void", new String[] {"String"}, 1);
        SciOperation add = op("addActionListener", "void", new String[] {"ActionListener"}, 1);
        SciClass cls = bean("java", false, null, get, set, add, op("removeActionListener", "void", new String[] {"ActionListener"}, 1),
            op("addKeyListener", "void", new String[] {"KeyListener"}, 1), op("setEntityContext", "void", new String[] {"EntityContext"}, 1));
        RwiMemberEnumeration members = new EventMemberProvider().collectMembers(cls);
        EventSetPair events = (EventSetPair) members.nextRwiMember();
        assertEquals("action", events.getEventSetName());
        assertSame(add, events.getAddOperation());
        PropertyGroup owner = (PropertyGroup) members.nextRwiMember();
        assertSame(get, owner.getGetter());
        assertSame(set, owner.getSetter());
        assertEquals("String", owner.getProperty("$type"));
        assertFalse("an adder without remover and the context setter give no members", members.hasMoreElements());
        project.putProperty("option.beans.enable", "false");
        assertFalse(new EventMemberProvider().collectMembers(cls).hasMoreElements());
    }
}
