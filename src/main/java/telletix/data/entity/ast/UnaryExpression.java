/*
 * Represents an operator applied to one operand.
 */
package telletix.data.entity.ast;

/**
 * An operator applied to one operand.
 */
public class UnaryExpression extends SwqlExpression
{
    private final UnaryOperator operator;
    private final SwqlExpression expression;

    public UnaryExpression(UnaryOperator operator, SwqlExpression expression)
    {
        // Unlike BinaryExpression, the kind is always Unary, and the operator is kept in its own
        // UnaryOperator field.
        super(ExpressionKind.Unary);
        this.operator = operator;
        this.expression = expression;
    }

    public UnaryOperator getOperator()
    {
        return operator;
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
