package telletix.data.query.expressions;

/**
 * A call of a function.
 */
public class BaseFunctionExpression extends Expression
{
    @Override
    public <T> T accept(QueryExpressionVisitor<T> visitor)
    {
        return visitor.visit(this);
    }
}
