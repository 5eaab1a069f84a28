/*
 * Null literal with no value; the MySQL expression generator test expects it refused.
 */
package telletix.data.query.expressions;

/**
 * The null literal.
 */
public class NullExpression extends Expression
{
    @Override
    public <T> T accept(QueryExpressionVisitor<T> visitor)
    {
        return visitor.visit(this);
    }
}
