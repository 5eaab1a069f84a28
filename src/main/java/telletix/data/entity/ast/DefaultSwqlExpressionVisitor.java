/*
 * Gives one empty visit overload for each node class. Each node's accept calls visit(this), and
 * Java picks the overload from the node's own static type. A subclass therefore overrides only the
 * node kinds it handles. The base methods do not descend into child nodes, so any walk through a
 * tree has to be written in the overriding methods. WithRowWindowClause, EntityRef and PropertyRef
 * do not extend SwqlExpression and have no overload here.
 */
package telletix.data.entity.ast;

/**
 * Visits the nodes of a statement. Each visit does nothing unless a subclass overrides it.
 */
public class DefaultSwqlExpressionVisitor
{
    /**
     * Reached from SelectStatement.accept; it does not visit the clauses, which are reached only
     * if an override passes them their own accept calls.
     */
    public void visit(SelectStatement selectStatement)
    {
    }

    public void visit(SelectClause selectClause)
    {
    }

    public void visit(TopExpression topExpression)
    {
    }

    public void visit(ColumnExpression columnExpression)
    {
    }

    public void visit(FromClause fromClause)
    {
    }

    public void visit(SourceExpression sourceExpression)
    {
    }

    public void visit(JoinClause joinClause)
    {
    }

    public void visit(WhereClause whereClause)
    {
    }

    public void visit(GroupByClause groupByClause)
    {
    }

    public void visit(HavingExpression havingExpression)
    {
    }

    public void visit(UnionClause unionClause)
    {
    }

    public void visit(OrderByClause orderByClause)
    {
    }

    public void visit(OrderByColumn orderByColumn)
    {
    }

    public void visit(EntityExpression entityExpression)
    {
    }

    public void visit(ConstantExpression constantExpression)
    {
    }

    public void visit(ParameterExpression parameterExpression)
    {
    }

    public void visit(ParameterValueExpression parameterValueExpression)
    {
    }

    public void visit(FunctionCallExpression functionCallExpression)
    {
    }

    public void visit(AggregateExpression aggregateExpression)
    {
    }

    /**
     * Every operator kind, from And to IsNotNull, arrives here because they all share the
     * BinaryExpression class.
     */
    public void visit(BinaryExpression binaryExpression)
    {
    }

    public void visit(UnaryExpression unaryExpression)
    {
    }

    public void visit(ExpressionListExpression expressionListExpression)
    {
    }
}
