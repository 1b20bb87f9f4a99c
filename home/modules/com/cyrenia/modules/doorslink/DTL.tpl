METRIC_BASE={PT}
DESCR='DOORS link: the DXL scripts that send model elements to DOORS, one script per element ending with a ** line. Each element is opened with dtlSendElement(ID, type, name) (and dtlSetDocumentation(ID, text) when documentation is included), its contained elements follow, and dtlCloseElement(ID) closes it. The scope and the include options come from the DTLAdapter class named by the report option DTLAdapter and from the options inclSubpackages, inclDoc, inclOprs, inclAttrs and synchMode'
<ROOT_SECS>
<ELEMENT_SEC>
METATYPE='Package'
RECURSIVE
<SUBSECS>
<STATIC_SEC>
ENABLE_CONDITION='((invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes") && (getDGOption("inclSubpackages") == "yes" || invokeForName(getDGOption("DTLAdapter"), "belongToOriginObject") == "no")) && invokeForName(getDGOption("DTLAdapter"), "provideElementID") != ""'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='current = edit \''
</CTRL>
<DATA_CTRL>
BOUNDS={10,0,10,20}
DGFIELD='projectName'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\''
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='((invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes") && (getDGOption("inclSubpackages") == "yes" || invokeForName(getDGOption("DTLAdapter"), "belongToOriginObject") == "no")) && invokeForName(getDGOption("DTLAdapter"), "provideElementID") != ""'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='dtlSendElement(\''
</CTRL>
<FORMULA_CTRL>
BOUNDS={10,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "provideElementID")'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\', \''
</CTRL>
<LABEL_CTRL>
BOUNDS={30,0,10,20}
CAPTION='Package'
</CTRL>
<LABEL_CTRL>
BOUNDS={40,0,10,20}
CAPTION='\', \''
</CTRL>
<FORMULA_CTRL>
BOUNDS={50,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "convertText", getPropertyExt("$fullName"))'
</CTRL>
<LABEL_CTRL>
BOUNDS={60,0,10,20}
CAPTION='\')'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='(((invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes") && (getDGOption("inclSubpackages") == "yes" || invokeForName(getDGOption("DTLAdapter"), "belongToOriginObject") == "no")) && invokeForName(getDGOption("DTLAdapter"), "provideElementID") != "") && getDGOption("inclDoc") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='dtlSetDocumentation(\''
</CTRL>
<FORMULA_CTRL>
BOUNDS={10,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "provideElementID")'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\', \''
</CTRL>
<FORMULA_CTRL>
BOUNDS={30,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "convertText", getPropertyExt("$doc"))'
</CTRL>
<LABEL_CTRL>
BOUNDS={40,0,10,20}
CAPTION='\')'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='((invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes") && (getDGOption("inclSubpackages") == "yes" || invokeForName(getDGOption("DTLAdapter"), "belongToOriginObject") == "no")) && invokeForName(getDGOption("DTLAdapter"), "provideElementID") != ""'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='**'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<ELEMENT_SEC>
METATYPE='Diagram'
<SUBSECS>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("DTLAdapter"), "isOriginObject") == "yes" && !(getDGOption("synchMode") == "yes")'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='current = edit \''
</CTRL>
<DATA_CTRL>
BOUNDS={10,0,10,20}
DGFIELD='projectName'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\''
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("DTLAdapter"), "isOriginObject") == "yes" && !(getDGOption("synchMode") == "yes")'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='dtlSendElement(\''
</CTRL>
<FORMULA_CTRL>
BOUNDS={10,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "provideElementID")'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\', \''
</CTRL>
<LABEL_CTRL>
BOUNDS={30,0,10,20}
CAPTION='Diagram'
</CTRL>
<LABEL_CTRL>
BOUNDS={40,0,10,20}
CAPTION='\', \''
</CTRL>
<FORMULA_CTRL>
BOUNDS={50,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "convertText", getPropertyExt("$name"))'
</CTRL>
<LABEL_CTRL>
BOUNDS={60,0,10,20}
CAPTION='\')'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='(invokeForName(getDGOption("DTLAdapter"), "isOriginObject") == "yes" && !(getDGOption("synchMode") == "yes")) && getDGOption("inclDoc") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='dtlSetDocumentation(\''
</CTRL>
<FORMULA_CTRL>
BOUNDS={10,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "provideElementID")'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\', \''
</CTRL>
<FORMULA_CTRL>
BOUNDS={30,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "convertText", getPropertyExt("$doc"))'
</CTRL>
<LABEL_CTRL>
BOUNDS={40,0,10,20}
CAPTION='\')'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("DTLAdapter"), "isOriginObject") == "yes" && !(getDGOption("synchMode") == "yes")'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='**'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<ELEMENT_SEC>
METATYPE='Node'
ENABLE_CONDITION='invokeForName(getDGOption("DTLAdapter"), "isOriginObject") == "yes" && !(getDGOption("synchMode") == "yes")'
<SUBSECS>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='current = edit \''
</CTRL>
<DATA_CTRL>
BOUNDS={10,0,10,20}
DGFIELD='projectName'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\''
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='dtlSendElement(\''
</CTRL>
<FORMULA_CTRL>
BOUNDS={10,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "provideElementID")'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\', \''
</CTRL>
<FORMULA_CTRL>
BOUNDS={30,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "convertText", getPropertyExt("$shapeType"))'
</CTRL>
<LABEL_CTRL>
BOUNDS={40,0,10,20}
CAPTION='\', \''
</CTRL>
<FORMULA_CTRL>
BOUNDS={50,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "convertText", getPropertyExt("$name"))'
</CTRL>
<LABEL_CTRL>
BOUNDS={60,0,10,20}
CAPTION='\')'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='(invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes") && getDGOption("inclDoc") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='dtlSetDocumentation(\''
</CTRL>
<FORMULA_CTRL>
BOUNDS={10,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "provideElementID")'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\', \''
</CTRL>
<FORMULA_CTRL>
BOUNDS={30,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "convertText", getPropertyExt("$doc"))'
</CTRL>
<LABEL_CTRL>
BOUNDS={40,0,10,20}
CAPTION='\')'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='**'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<ELEMENT_SEC>
METATYPE='Member'
<SUBSECS>
<STATIC_SEC>
ENABLE_CONDITION='(invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes") && ((getPropertyExt("$shapeType") == "Attribute" && getDGOption("inclAttrs") == "yes") || (getPropertyExt("$shapeType") == "Operation" && getDGOption("inclOprs") == "yes"))'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='current = edit \''
</CTRL>
<DATA_CTRL>
BOUNDS={10,0,10,20}
DGFIELD='projectName'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\''
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='(invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes") && ((getPropertyExt("$shapeType") == "Attribute" && getDGOption("inclAttrs") == "yes") || (getPropertyExt("$shapeType") == "Operation" && getDGOption("inclOprs") == "yes"))'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='dtlSendElement(\''
</CTRL>
<FORMULA_CTRL>
BOUNDS={10,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "provideElementID")'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\', \''
</CTRL>
<FORMULA_CTRL>
BOUNDS={30,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "convertText", getPropertyExt("$shapeType"))'
</CTRL>
<LABEL_CTRL>
BOUNDS={40,0,10,20}
CAPTION='\', \''
</CTRL>
<FORMULA_CTRL>
BOUNDS={50,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "convertText", getPropertyExt("$name"))'
</CTRL>
<LABEL_CTRL>
BOUNDS={60,0,10,20}
CAPTION='\')'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='((invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes") && ((getPropertyExt("$shapeType") == "Attribute" && getDGOption("inclAttrs") == "yes") || (getPropertyExt("$shapeType") == "Operation" && getDGOption("inclOprs") == "yes"))) && getDGOption("inclDoc") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='dtlSetDocumentation(\''
</CTRL>
<FORMULA_CTRL>
BOUNDS={10,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "provideElementID")'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\', \''
</CTRL>
<FORMULA_CTRL>
BOUNDS={30,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "convertText", getPropertyExt("$doc"))'
</CTRL>
<LABEL_CTRL>
BOUNDS={40,0,10,20}
CAPTION='\')'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='(invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes") && ((getPropertyExt("$shapeType") == "Attribute" && getDGOption("inclAttrs") == "yes") || (getPropertyExt("$shapeType") == "Operation" && getDGOption("inclOprs") == "yes"))'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='dtlCloseElement(\''
</CTRL>
<FORMULA_CTRL>
BOUNDS={10,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "provideElementID")'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\')'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='(invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes") && ((getPropertyExt("$shapeType") == "Attribute" && getDGOption("inclAttrs") == "yes") || (getPropertyExt("$shapeType") == "Operation" && getDGOption("inclOprs") == "yes"))'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='**'
</CTRL>
</CTRLS>
</AREA>
</SEC>
</SECS>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='current = edit \''
</CTRL>
<DATA_CTRL>
BOUNDS={10,0,10,20}
DGFIELD='projectName'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\''
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='dtlCloseElement(\''
</CTRL>
<FORMULA_CTRL>
BOUNDS={10,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "provideElementID")'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\')'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='**'
</CTRL>
</CTRLS>
</AREA>
</SEC>
</SECS>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("DTLAdapter"), "isOriginObject") == "yes" && !(getDGOption("synchMode") == "yes")'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='current = edit \''
</CTRL>
<DATA_CTRL>
BOUNDS={10,0,10,20}
DGFIELD='projectName'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\''
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("DTLAdapter"), "isOriginObject") == "yes" && !(getDGOption("synchMode") == "yes")'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='dtlCloseElement(\''
</CTRL>
<FORMULA_CTRL>
BOUNDS={10,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "provideElementID")'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\')'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("DTLAdapter"), "isOriginObject") == "yes" && !(getDGOption("synchMode") == "yes")'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='**'
</CTRL>
</CTRLS>
</AREA>
</SEC>
</SECS>
</SEC>
<ELEMENT_SEC>
METATYPE='Node'
ENABLE_CONDITION='getDGOption("synchMode") == "yes" || ((invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes") && (getDGOption("inclSubpackages") == "yes" || invokeForName(getDGOption("DTLAdapter"), "belongToOriginObject") == "no"))'
<SUBSECS>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='current = edit \''
</CTRL>
<DATA_CTRL>
BOUNDS={10,0,10,20}
DGFIELD='projectName'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\''
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='dtlSendElement(\''
</CTRL>
<FORMULA_CTRL>
BOUNDS={10,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "provideElementID")'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\', \''
</CTRL>
<FORMULA_CTRL>
BOUNDS={30,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "convertText", getPropertyExt("$shapeType"))'
</CTRL>
<LABEL_CTRL>
BOUNDS={40,0,10,20}
CAPTION='\', \''
</CTRL>
<FORMULA_CTRL>
BOUNDS={50,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "convertText", getPropertyExt("$name"))'
</CTRL>
<LABEL_CTRL>
BOUNDS={60,0,10,20}
CAPTION='\')'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='(invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes") && getDGOption("inclDoc") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='dtlSetDocumentation(\''
</CTRL>
<FORMULA_CTRL>
BOUNDS={10,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "provideElementID")'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\', \''
</CTRL>
<FORMULA_CTRL>
BOUNDS={30,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "convertText", getPropertyExt("$doc"))'
</CTRL>
<LABEL_CTRL>
BOUNDS={40,0,10,20}
CAPTION='\')'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='**'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<ELEMENT_SEC>
METATYPE='Member'
<SUBSECS>
<STATIC_SEC>
ENABLE_CONDITION='(invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes") && ((getPropertyExt("$shapeType") == "Attribute" && getDGOption("inclAttrs") == "yes") || (getPropertyExt("$shapeType") == "Operation" && getDGOption("inclOprs") == "yes"))'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='current = edit \''
</CTRL>
<DATA_CTRL>
BOUNDS={10,0,10,20}
DGFIELD='projectName'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\''
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='(invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes") && ((getPropertyExt("$shapeType") == "Attribute" && getDGOption("inclAttrs") == "yes") || (getPropertyExt("$shapeType") == "Operation" && getDGOption("inclOprs") == "yes"))'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='dtlSendElement(\''
</CTRL>
<FORMULA_CTRL>
BOUNDS={10,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "provideElementID")'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\', \''
</CTRL>
<FORMULA_CTRL>
BOUNDS={30,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "convertText", getPropertyExt("$shapeType"))'
</CTRL>
<LABEL_CTRL>
BOUNDS={40,0,10,20}
CAPTION='\', \''
</CTRL>
<FORMULA_CTRL>
BOUNDS={50,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "convertText", getPropertyExt("$name"))'
</CTRL>
<LABEL_CTRL>
BOUNDS={60,0,10,20}
CAPTION='\')'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='((invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes") && ((getPropertyExt("$shapeType") == "Attribute" && getDGOption("inclAttrs") == "yes") || (getPropertyExt("$shapeType") == "Operation" && getDGOption("inclOprs") == "yes"))) && getDGOption("inclDoc") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='dtlSetDocumentation(\''
</CTRL>
<FORMULA_CTRL>
BOUNDS={10,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "provideElementID")'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\', \''
</CTRL>
<FORMULA_CTRL>
BOUNDS={30,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "convertText", getPropertyExt("$doc"))'
</CTRL>
<LABEL_CTRL>
BOUNDS={40,0,10,20}
CAPTION='\')'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='(invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes") && ((getPropertyExt("$shapeType") == "Attribute" && getDGOption("inclAttrs") == "yes") || (getPropertyExt("$shapeType") == "Operation" && getDGOption("inclOprs") == "yes"))'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='dtlCloseElement(\''
</CTRL>
<FORMULA_CTRL>
BOUNDS={10,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "provideElementID")'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\')'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='(invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes") && ((getPropertyExt("$shapeType") == "Attribute" && getDGOption("inclAttrs") == "yes") || (getPropertyExt("$shapeType") == "Operation" && getDGOption("inclOprs") == "yes"))'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='**'
</CTRL>
</CTRLS>
</AREA>
</SEC>
</SECS>
</SEC>
<ELEMENT_SEC>
METATYPE='Node'
RECURSIVE
<SUBSECS>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='current = edit \''
</CTRL>
<DATA_CTRL>
BOUNDS={10,0,10,20}
DGFIELD='projectName'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\''
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='dtlSendElement(\''
</CTRL>
<FORMULA_CTRL>
BOUNDS={10,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "provideElementID")'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\', \''
</CTRL>
<FORMULA_CTRL>
BOUNDS={30,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "convertText", getPropertyExt("$shapeType"))'
</CTRL>
<LABEL_CTRL>
BOUNDS={40,0,10,20}
CAPTION='\', \''
</CTRL>
<FORMULA_CTRL>
BOUNDS={50,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "convertText", getPropertyExt("$name"))'
</CTRL>
<LABEL_CTRL>
BOUNDS={60,0,10,20}
CAPTION='\')'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='(invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes") && getDGOption("inclDoc") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='dtlSetDocumentation(\''
</CTRL>
<FORMULA_CTRL>
BOUNDS={10,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "provideElementID")'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\', \''
</CTRL>
<FORMULA_CTRL>
BOUNDS={30,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "convertText", getPropertyExt("$doc"))'
</CTRL>
<LABEL_CTRL>
BOUNDS={40,0,10,20}
CAPTION='\')'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='**'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<ELEMENT_SEC>
METATYPE='Member'
<SUBSECS>
<STATIC_SEC>
ENABLE_CONDITION='(invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes") && ((getPropertyExt("$shapeType") == "Attribute" && getDGOption("inclAttrs") == "yes") || (getPropertyExt("$shapeType") == "Operation" && getDGOption("inclOprs") == "yes"))'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='current = edit \''
</CTRL>
<DATA_CTRL>
BOUNDS={10,0,10,20}
DGFIELD='projectName'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\''
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='(invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes") && ((getPropertyExt("$shapeType") == "Attribute" && getDGOption("inclAttrs") == "yes") || (getPropertyExt("$shapeType") == "Operation" && getDGOption("inclOprs") == "yes"))'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='dtlSendElement(\''
</CTRL>
<FORMULA_CTRL>
BOUNDS={10,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "provideElementID")'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\', \''
</CTRL>
<FORMULA_CTRL>
BOUNDS={30,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "convertText", getPropertyExt("$shapeType"))'
</CTRL>
<LABEL_CTRL>
BOUNDS={40,0,10,20}
CAPTION='\', \''
</CTRL>
<FORMULA_CTRL>
BOUNDS={50,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "convertText", getPropertyExt("$name"))'
</CTRL>
<LABEL_CTRL>
BOUNDS={60,0,10,20}
CAPTION='\')'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='((invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes") && ((getPropertyExt("$shapeType") == "Attribute" && getDGOption("inclAttrs") == "yes") || (getPropertyExt("$shapeType") == "Operation" && getDGOption("inclOprs") == "yes"))) && getDGOption("inclDoc") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='dtlSetDocumentation(\''
</CTRL>
<FORMULA_CTRL>
BOUNDS={10,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "provideElementID")'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\', \''
</CTRL>
<FORMULA_CTRL>
BOUNDS={30,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "convertText", getPropertyExt("$doc"))'
</CTRL>
<LABEL_CTRL>
BOUNDS={40,0,10,20}
CAPTION='\')'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='(invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes") && ((getPropertyExt("$shapeType") == "Attribute" && getDGOption("inclAttrs") == "yes") || (getPropertyExt("$shapeType") == "Operation" && getDGOption("inclOprs") == "yes"))'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='dtlCloseElement(\''
</CTRL>
<FORMULA_CTRL>
BOUNDS={10,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "provideElementID")'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\')'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='(invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes") && ((getPropertyExt("$shapeType") == "Attribute" && getDGOption("inclAttrs") == "yes") || (getPropertyExt("$shapeType") == "Operation" && getDGOption("inclOprs") == "yes"))'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='**'
</CTRL>
</CTRLS>
</AREA>
</SEC>
</SECS>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='current = edit \''
</CTRL>
<DATA_CTRL>
BOUNDS={10,0,10,20}
DGFIELD='projectName'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\''
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='dtlCloseElement(\''
</CTRL>
<FORMULA_CTRL>
BOUNDS={10,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "provideElementID")'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\')'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='**'
</CTRL>
</CTRLS>
</AREA>
</SEC>
</SECS>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='current = edit \''
</CTRL>
<DATA_CTRL>
BOUNDS={10,0,10,20}
DGFIELD='projectName'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\''
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='dtlCloseElement(\''
</CTRL>
<FORMULA_CTRL>
BOUNDS={10,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "provideElementID")'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\')'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes"'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='**'
</CTRL>
</CTRLS>
</AREA>
</SEC>
</SECS>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='((invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes") && (getDGOption("inclSubpackages") == "yes" || invokeForName(getDGOption("DTLAdapter"), "belongToOriginObject") == "no")) && invokeForName(getDGOption("DTLAdapter"), "provideElementID") != ""'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='current = edit \''
</CTRL>
<DATA_CTRL>
BOUNDS={10,0,10,20}
DGFIELD='projectName'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\''
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='((invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes") && (getDGOption("inclSubpackages") == "yes" || invokeForName(getDGOption("DTLAdapter"), "belongToOriginObject") == "no")) && invokeForName(getDGOption("DTLAdapter"), "provideElementID") != ""'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='dtlCloseElement(\''
</CTRL>
<FORMULA_CTRL>
BOUNDS={10,0,10,20}
EXPR='invokeForName(getDGOption("DTLAdapter"), "provideElementID")'
</CTRL>
<LABEL_CTRL>
BOUNDS={20,0,10,20}
CAPTION='\')'
</CTRL>
</CTRLS>
</AREA>
</SEC>
<STATIC_SEC>
ENABLE_CONDITION='((invokeForName(getDGOption("DTLAdapter"), "relateToOriginObject") == "yes") && (getDGOption("inclSubpackages") == "yes" || invokeForName(getDGOption("DTLAdapter"), "belongToOriginObject") == "no")) && invokeForName(getDGOption("DTLAdapter"), "provideElementID") != ""'
<AREA>
HEIGHT=20
<CTRLS>
<LABEL_CTRL>
BOUNDS={0,0,10,20}
CAPTION='**'
</CTRL>
</CTRLS>
</AREA>
</SEC>
</SECS>
</SEC>
</SECS>
