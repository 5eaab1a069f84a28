package telletix.data.entity.ast;

/**
 * The WHERE clause; it is undefined when it has no condition.
 */
public class WhereClause extends SwqlExpression
{
    private final SwqlExpression expression;

    /**
     * @param expression the condition, or null when there is none
     */
    public WhereClause(SwqlExpression expression)
    {
        super(ExpressionKind.Where);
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
