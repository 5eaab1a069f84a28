/*
 * Wraps a list of expression nodes as one node of kind ExpressionList.
 */
package telletix.data.entity.ast;

import java.util.List;

/**
 * A list of expressions, such as the right side of IN.
 */
public class ExpressionListExpression extends SwqlExpression
{
    /**
     * Kept in the given order and not copied, so changes to the caller's list remain visible here.
     */
    private final List<SwqlExpression> expressions;

    public ExpressionListExpression(List<SwqlExpression> expressions)
    {
        super(ExpressionKind.ExpressionList);
        this.expressions = expressions;
    }

    public List<SwqlExpression> getExpressions()
    {
        return expressions;
    }

    @Override
    public void accept(DefaultSwqlExpressionVisitor visitor)
    {
        visitor.visit(this);
    }
}
