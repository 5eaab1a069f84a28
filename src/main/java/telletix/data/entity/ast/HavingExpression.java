package telletix.data.entity.ast;

/**
 * The HAVING condition; it is undefined when it has no condition.
 */
public class HavingExpression extends SwqlExpression
{
    private final SwqlExpression expression;

    /**
     * @param expression the condition, or null when there is none
     */
    public HavingExpression(SwqlExpression expression)
    {
        super(ExpressionKind.Having);
        this.expression = expression;
    }

    public SwqlExpression getExpression()
    {
        return expression;
    }

    public boolean isDefined()
    {
        return expression != null;
    }

    @Override
    public void accept(DefaultSwqlExpressionVisitor visitor)
    {
        visitor.visit(this);
    }
}
