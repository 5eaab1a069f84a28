package telletix.data.entity.ast;

/**
 * One column of a select clause, with an optional alias.
 */
public class ColumnExpression extends SwqlExpression
{
    private final SwqlExpression expression;
    private final String alias;

    /**
     * @param alias the alias, or null when there is none
     */
    public ColumnExpression(SwqlExpression expression, String alias)
    {
        super(ExpressionKind.Column);
        this.expression = expression;
        this.alias = alias;
    }

    public SwqlExpression getExpression()
    {
        return expression;
    }

    public String getAlias()
    {
        return alias;
    }

    public boolean getAliasDefined()
    {
        return alias != null;
    }

    @Override
    public void accept(DefaultSwqlExpressionVisitor visitor)
    {
        visitor.visit(this);
    }
}
