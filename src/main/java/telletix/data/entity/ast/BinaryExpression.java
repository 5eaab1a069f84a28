/*
 * Represents an operator with two operand nodes. The ExpressionKind passed in is both the node
 * kind and the operator, so getExpressionKind returns a value such as Equal and not a fixed kind.
 */
package telletix.data.entity.ast;

/**
 * Two operands joined by an operator; the operator is the expression's kind.
 */
public class BinaryExpression extends SwqlExpression
{
    private final SwqlExpression left;
    private final SwqlExpression right;

    public BinaryExpression(ExpressionKind operator, SwqlExpression left, SwqlExpression right)
    {
        // For example, the example program's d.Retire = 0 node is built with ExpressionKind.Equal
        // and reports that kind.
        super(operator);
        this.left = left;
        this.right = right;
    }

    public SwqlExpression getLeft()
    {
        return left;
    }

    public SwqlExpression getRight()
    {
        return right;
    }

    @Override
    public void accept(DefaultSwqlExpressionVisitor visitor)
    {
        visitor.visit(this);
    }
}
