package telletix.data.query.expressions;

/**
 * Tests whether an entity is of a given type.
 */
public class IsAExpression extends Expression
{
    @Override
    public <T> T accept(QueryExpressionVisitor<T> visitor)
    {
        return visitor.visit(this);
    }
}
