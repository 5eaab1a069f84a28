package telletix.data.query.expressions;

/**
 * Converts a local time to UTC.
 */
public class ConvertLocalToUtcExpression extends Expression
{
    @Override
    public <T> T accept(QueryExpressionVisitor<T> visitor)
    {
        return visitor.visit(this);
    }
}
