package telletix.data.entity.ast;

/**
 * The directions of an ORDER BY column.
 */
public enum SortDirection
{
    Ascending, Descending
}
