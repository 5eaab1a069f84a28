/*
 * Pairs a sort expression with a SortDirection, as one entry of an OrderByClause.
 */
package telletix.data.entity.ast;

/**
 * An expression to sort by, and its direction.
 */
public class OrderByColumn extends SwqlExpression
{
    /**
     * In the example program this is an EntityExpression with no entity that names the select
     * alias Devices and not a table column.
     */
    private final SwqlExpression expression;
    private final SortDirection sortDirection;

    public OrderByColumn(SwqlExpression expression, SortDirection sortDirection)
    {
        super(ExpressionKind.OrderByColumn);
        this.expression = expression;
        this.sortDirection = sortDirection;
    }

    public SwqlExpression getExpression()
    {
        return expression;
    }

    public SortDirection getSortDirection()
    {
        return sortDirection;
    }

    @Override
    public void accept(DefaultSwqlExpressionVisitor visitor)
    {
        visitor.visit(this);
    }
}
