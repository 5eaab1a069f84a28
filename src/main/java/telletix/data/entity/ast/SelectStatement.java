/*
 * Represents a whole query as six parts: select, from, where, group by, a list of unions and order
 * by. These parts come only through the constructor and have no setters. The accept method passes
 * only this node to the visitor.
 */
package telletix.data.entity.ast;

import java.util.List;

/**
 * A whole SELECT statement. An absent clause is given as an undefined one, never as null.
 */
public class SelectStatement extends SwqlExpression
{
    private final SelectClause selectClause;
    private final FromClause fromClause;
    private final WhereClause whereClause;
    private final GroupByClause groupBy;
    /**
     * An empty list when there is no union, as with the example program's List.of().
     */
    private final List<UnionClause> unions;
    /**
     * Defined only when it has columns; its row window may still be null.
     */
    private final OrderByClause orderBy;

    public SelectStatement(SelectClause selectClause, FromClause fromClause, WhereClause whereClause, GroupByClause groupBy, List<UnionClause> unions, OrderByClause orderBy)
    {
        super(ExpressionKind.Select);
        this.selectClause = selectClause;
        this.fromClause = fromClause;
        this.whereClause = whereClause;
        this.groupBy = groupBy;
        this.unions = unions;
        this.orderBy = orderBy;
    }

    public SelectClause getSelectClause()
    {
        return selectClause;
    }

    public FromClause getFromClause()
    {
        return fromClause;
    }

    public WhereClause getWhereClause()
    {
        return whereClause;
    }

    public GroupByClause getGroupBy()
    {
        return groupBy;
    }

    public List<UnionClause> getUnions()
    {
        return unions;
    }

    public OrderByClause getOrderBy()
    {
        return orderBy;
    }

    @Override
    public void accept(DefaultSwqlExpressionVisitor visitor)
    {
        visitor.visit(this);
    }
}
