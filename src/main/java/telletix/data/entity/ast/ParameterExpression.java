/*
 * Represents a query parameter by name only; the node carries no value.
 */
package telletix.data.entity.ast;

/**
 * A named query parameter.
 */
public class ParameterExpression extends SwqlExpression
{
    private final String name;

    public ParameterExpression(String name)
    {
        super(ExpressionKind.Parameter);
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public void accept(DefaultSwqlExpressionVisitor visitor)
    {
        visitor.visit(this);
    }
}
