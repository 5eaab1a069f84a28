/*
 * Holds the GROUP BY expressions together with their HavingExpression. isDefined depends only on
 * the expression list.
 */
package telletix.data.entity.ast;

import java.util.List;

/**
 * The GROUP BY clause with its HAVING; it is undefined when it has no expressions.
 */
public class GroupByClause extends SwqlExpression
{
    private final List<SwqlExpression> expressions;
    private final HavingExpression having;

    public GroupByClause(List<SwqlExpression> expressions, HavingExpression having)
    {
        super(ExpressionKind.GroupBy);
        this.expressions = expressions;
        this.having = having;
    }

    public List<SwqlExpression> getExpressions()
    {
        return expressions;
    }

    public HavingExpression getHaving()
    {
        return having;
    }

    /**
     * Example passes List.of(hostOs), so its clause is defined. Its HavingExpression(null) is
     * still undefined, because the HAVING part is checked separately through its own isDefined.
     */
    public boolean isDefined()
    {
        return !expressions.isEmpty();
    }

    @Override
    public void accept(DefaultSwqlExpressionVisitor visitor)
    {
        visitor.visit(this);
    }
}
