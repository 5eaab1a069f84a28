/*
 * Base for walks over a filter tree, with one visit overload per node class. Each shown node's
 * accept passes itself with its own static type, so the compiler picks the overload.
 */
package telletix.data.query.expressions;

/**
 * Visits the nodes of a filter tree; each visit returns a result of type T.
 */
public abstract class QueryExpressionVisitor<T>
{
    public abstract T visit(ArithmeticExpression expr);

    public abstract T visit(BaseFunctionExpression expr);

    public abstract T visit(ColumnExpression expr);

    public abstract T visit(ComparisonExpression expr);

    public abstract T visit(ConvertLocalToUtcExpression expr);

    /**
     * Reached only when the argument's static type is plain Expression.
     */
    public abstract T visit(Expression expr);

    public abstract T visit(IsAExpression expr);

    public abstract T visit(IsNullFunctionExpression expr);

    public abstract T visit(LogicalExpression expr);

    public abstract T visit(NullExpression expr);

    /**
     * Generic over the literal's value type, so one overload serves a ScalarExpression of any
     * type.
     */
    public abstract <SType> T visit(ScalarExpression<SType> expr);

    public abstract T visit(TextExpression expr);

    public abstract T visit(UnaryExpression expr);

    public abstract T visit(ParameterExpression expr);
}
