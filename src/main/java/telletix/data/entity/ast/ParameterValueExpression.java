/*
 * Represents one named argument of a stored procedure call. A SourceExpression keeps these in its
 * arguments list.
 */
package telletix.data.entity.ast;

/**
 * An argument of a stored procedure call, by name.
 */
public class ParameterValueExpression extends SwqlExpression
{
    private final String name;
    /**
     * A full expression node, so an argument can be a constant, a parameter or any other
     * expression.
     */
    private final SwqlExpression value;

    public ParameterValueExpression(String name, SwqlExpression value)
    {
        super(ExpressionKind.ParameterValue);
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public SwqlExpression getValue()
    {
        return value;
    }

    @Override
    public void accept(DefaultSwqlExpressionVisitor visitor)
    {
        visitor.visit(this);
    }
}
