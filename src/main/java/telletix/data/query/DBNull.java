package telletix.data.query;

/**
 * The value of a field that has no value.
 */
public final class DBNull
{
    public static final DBNull Value = new DBNull();

    private DBNull()
    {
    }
}
