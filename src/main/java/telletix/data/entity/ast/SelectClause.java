package telletix.data.entity.ast;

import java.util.List;

/**
 * The SELECT keyword with its columns, DISTINCT and TOP.
 */
public class SelectClause extends SwqlExpression
{
    private final boolean distinct;
    private final TopExpression top;
    private final List<ColumnExpression> columns;

    /**
     * @param top the TOP expression, or null when there is none
     */
    public SelectClause(boolean distinct, TopExpression top, List<ColumnExpression> columns)
    {
        super(ExpressionKind.SelectClause);
        this.distinct = distinct;
        this.top = top;
        this.columns = columns;
    }

    public boolean isDistinct()
    {
        return distinct;
    }

    public TopExpression getTop()
    {
        return top;
    }

    public List<ColumnExpression> getColumns()
    {
        return columns;
    }

    public boolean isTopDefined()
    {
        return top != null;
    }

    @Override
    public void accept(DefaultSwqlExpressionVisitor visitor)
    {
        visitor.visit(this);
    }
}
