/*
 * Links a schema Property to the EntityRef that reads it, together with an identity string and a
 * type name.
 */
package telletix.data.entity.ast;

import telletix.data.entity.schemamodel.Property;

/**
 * A property of an entity that a query reads.
 */
public class PropertyRef
{
    private final Property property;
    /**
     * A back-reference to the owning EntityRef, so the EntityRef has to exist before its
     * PropertyRefs are made.
     */
    private final EntityRef parent;
    /**
     * In the example program the identity is the property name itself and the type is
     * "System.Object".
     */
    private final String identity;
    private final String conceptualPropertyType;

    public PropertyRef(Property property, EntityRef parent, String identity, String conceptualPropertyType)
    {
        this.property = property;
        this.parent = parent;
        this.identity = identity;
        this.conceptualPropertyType = conceptualPropertyType;
    }

    public Property getProperty()
    {
        return property;
    }

    public EntityRef getParent()
    {
        return parent;
    }

    public String getIdentity()
    {
        return identity;
    }

    public String getConceptualPropertyType()
    {
        return conceptualPropertyType;
    }
}
