package telletix.data.query;

/**
 * Describes one field of a tuple: its position, the property it holds and that property's type.
 */
public class FieldMetadata
{
    private final int index;
    private final String identity;
    private final String conceptualType;

    public FieldMetadata(int index, String identity, String conceptualType)
    {
        this.index = index;
        this.identity = identity;
        this.conceptualType = conceptualType;
    }
}
