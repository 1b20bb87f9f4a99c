# Meta-model of the documentation generator and the template designer: the kinds of model
# elements a template can iterate over (by RWI entity: package, node, member, diagram, link)
# and the properties it can print. No metatype filters are used, so each metatype takes every
# element of its RWI entity.

<general_metatype_properties> = {
    $name = 'Name'
    $shapeType = 'Shape Type'
    $doc = 'Documentation'
    %decl = 'Declaration'
    %package = 'Containing Package'
    %annotation = 'Annotation'
    %extClassName = 'Full Name'
    stereotype = 'Stereotype'
    author = 'Author'
    version = 'Version'
    since = 'Since'
}

<metatype>
    name = MODEL_META_TYPE
    full_name = 'Model'
    rwi_entity = model
    properties = { $name }
    contained_metatypes = { Package Diagram Node }
</metatype>

<metatype>
    name = Element
    full_name = 'Element'
    rwi_entity = element
    properties = { $name; $shapeType; $doc; stereotype }
</metatype>

<metatype>
    extends = Element
    name = Package
    full_name = 'Package'
    rwi_entity = package
    properties = { %package }
    contained_metatypes = { Package Diagram Node }
</metatype>

<metatype>
    extends = Element
    name = Diagram
    full_name = 'Diagram'
    rwi_entity = diagram
    properties = { %package }
    contained_metatypes = { Node }
</metatype>

<metatype>
    extends = Element
    name = Node
    full_name = 'Class, Interface or other Node'
    rwi_entity = node
    properties = { %decl; %package; %extClassName; author; version; since }
    contained_metatypes = { Member Node Link }
</metatype>

<metatype>
    extends = Element
    name = Member
    full_name = 'Attribute or Operation'
    rwi_entity = member
    properties = { %decl; %annotation; %param_signature = 'Parameters' }
</metatype>

<metatype>
    extends = Element
    name = Link
    full_name = 'Link'
    rwi_entity = link
    properties = {
        %src_name = 'Client'
        %src_full_name = 'Client Full Name'
        %src_shape_type = 'Client Shape Type'
        %dest_name = 'Supplier'
        %dest_full_name = 'Supplier Full Name'
        %dest_shape_type = 'Supplier Shape Type'
    }
</metatype>
