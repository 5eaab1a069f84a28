package telletix.data.entity.schemamodel;

/**
 * An entity of the schema: the table it is read from, or the query that defines it.
 */
public class Entity
{
    private final String fullName;
    private final String definingQuery;
    private final String type;

    /**
     * @param definingQuery SQL that defines the entity, or null when it is read from its table
     * @param type "table", or "procedure" for a stored procedure
     */
    public Entity(String fullName, String definingQuery, String type)
    {
        this.fullName = fullName;
        this.definingQuery = definingQuery;
        this.type = type;
    }

    public String getFullName()
    {
        return fullName;
    }

    public String getDefiningQuery()
    {
        return definingQuery;
    }

    public String getType()
    {
        return type;
    }
}
