/*
 * Represents an aggregate call as a statement node of kind Aggregate. The node holds the function
 * name, a DISTINCT flag and the operand node. Its accept method hands the node to the visitor
 * overload for aggregates.
 */
package telletix.data.entity.ast;

/**
 * An aggregate function over an expression, such as COUNT.
 */
public class AggregateExpression extends SwqlExpression
{
    /**
     * Kept as written, for example "COUNT" in the example program; nothing here checks that it
     * names a known aggregate.
     */
    private final String functionName;
    private final boolean distinct;
    private final SwqlExpression expression;

    public AggregateExpression(String functionName, boolean distinct, SwqlExpression expression)
    {
        super(ExpressionKind.Aggregate);
        this.functionName = functionName;
        this.distinct = distinct;
        this.expression = expression;
    }

    public String getFunctionName()
    {
        return functionName;
    }

    public boolean isDistinct()
    {
        return distinct;
    }

    public SwqlExpression getExpression()
    {
        return expression;
    }

    @Override
    public void accept(DefaultSwqlExpressionVisitor visitor)
    {
        visitor.visit(this);
    }
}
