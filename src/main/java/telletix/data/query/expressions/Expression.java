package telletix.data.query.expressions;

/**
 * A node of a filter tree.
 */
public abstract class Expression
{
    /**
     * Calls the visitor's visit method for this node's type and returns its result.
     */
    public abstract <T> T accept(QueryExpressionVisitor<T> visitor);
}
