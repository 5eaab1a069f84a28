package telletix.data.query;

/**
 * One row of a relation, with a value for each field.
 */
public class Tuple
{
    private final Object[] values;

    public Tuple(FieldMetadata[] fields)
    {
        this.values = new Object[fields.length];
    }

    public void set(int index, Object value)
    {
        values[index] = value;
    }

    public Object get(int index)
    {
        return values[index];
    }
}
