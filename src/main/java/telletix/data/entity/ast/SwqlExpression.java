package telletix.data.entity.ast;

/**
 * A node of a parsed query statement.
 */
public abstract class SwqlExpression
{
    private final ExpressionKind expressionKind;

    protected SwqlExpression(ExpressionKind expressionKind)
    {
        this.expressionKind = expressionKind;
    }

    public ExpressionKind getExpressionKind()
    {
        return expressionKind;
    }

    /**
     * Calls the visitor's visit method for this node's type.
     */
    public abstract void accept(DefaultSwqlExpressionVisitor visitor);
}
