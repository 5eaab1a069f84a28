package telletix.data.entity.ast;

import java.util.List;

/**
 * The ORDER BY clause with its WITH ROWS window; it is undefined when it has no columns.
 */
public class OrderByClause extends SwqlExpression
{
    private final List<OrderByColumn> columns;
    private final WithRowWindowClause rowWindow;

    /**
     * @param rowWindow the WITH ROWS window, or null when there is none
     */
    public OrderByClause(List<OrderByColumn> columns, WithRowWindowClause rowWindow)
    {
        super(ExpressionKind.OrderBy);
        this.columns = columns;
        this.rowWindow = rowWindow;
    }

    public List<OrderByColumn> getColumns()
    {
        return columns;
    }

    public WithRowWindowClause getRowWindow()
    {
        return rowWindow;
    }

    public boolean isDefined()
    {
        return !columns.isEmpty();
    }

    @Override
    public void accept(DefaultSwqlExpressionVisitor visitor)
    {
        visitor.visit(this);
    }
}
