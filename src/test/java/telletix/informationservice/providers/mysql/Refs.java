/*
 * Test helper that builds an EntityRef with one PropertyRef per property name, each typed
 * System.Object. It works either for a named table with alias t or for a given Entity and alias.
 */
package telletix.informationservice.providers.mysql;

import java.util.ArrayList;
import java.util.List;

import telletix.data.entity.ast.EntityRef;
import telletix.data.entity.schemamodel.Entity;
import telletix.data.entity.schemamodel.Property;
import telletix.data.entity.ast.PropertyRef;

/**
 * Builds entity references as the host program does.
 */
final class Refs
{
    private Refs()
    {
    }

    static EntityRef entityRef(Entity table, String alias, String... properties)
    {
        List<PropertyRef> columns = new ArrayList<>();
        // The EntityRef is created before its columns because each PropertyRef takes it as its
        // owner.
        EntityRef entityRef = new EntityRef(table, alias, columns);
        for (String property : properties)
        {
            columns.add(new PropertyRef(new Property(property), entityRef, property, "System.Object"));
        }
        return entityRef;
    }

    static EntityRef entityRef(String entityName, String... properties)
    {
        return entityRef(new Entity(entityName, null, "table"), "t", properties);
    }
}
