package telletix.data.query.expressions;

/**
 * The ISNULL function: the first operand, or the second when the first is null.
 */
public class IsNullFunctionExpression extends Expression
{
    @Override
    public <T> T accept(QueryExpressionVisitor<T> visitor)
    {
        return visitor.visit(this);
    }
}
