package telletix.data.query.expressions;

/**
 * A named query parameter, whose value the query execution context holds.
 */
public class ParameterExpression extends Expression
{
    private final String name;

    public ParameterExpression(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public <T> T accept(QueryExpressionVisitor<T> visitor)
    {
        return visitor.visit(this);
    }
}
