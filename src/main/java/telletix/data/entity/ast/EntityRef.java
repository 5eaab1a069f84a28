package telletix.data.entity.ast;

import java.util.List;

import telletix.data.entity.schemamodel.Entity;

/**
 * An entity that a query reads, under an alias, with the properties that it selects in order.
 */
public class EntityRef
{
    private final Entity table;
    private final String alias;
    private final List<PropertyRef> columns;

    public EntityRef(Entity table, String alias, List<PropertyRef> columns)
    {
        this.table = table;
        this.alias = alias;
        this.columns = columns;
    }

    public Entity getTable()
    {
        return table;
    }

    public String getAlias()
    {
        return alias;
    }

    public List<PropertyRef> getColumns()
    {
        return columns;
    }
}
