package telletix.data.entity.schemamodel;

/**
 * A property of an entity; its name is the column name.
 */
public class Property
{
    private final String name;

    public Property(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
