/*
 * Immutable filter-tree node that matches a text operand against a pattern with Like or NotLike.
 * The generator test passes the pattern as a scalar that already holds its quotes, 'a%', and
 * expects it written unchanged after LIKE.
 */
package telletix.data.query.expressions;

/**
 * A text operand matched against a pattern.
 */
public class TextExpression extends Expression
{
    private final Expression leftOperand;
    private final TextOperator operator;
    private final Expression rightOperand;

    public TextExpression(Expression leftOperand, TextOperator operator, Expression rightOperand)
    {
        this.leftOperand = leftOperand;
        this.operator = operator;
        this.rightOperand = rightOperand;
    }

    public Expression getLeftOperand()
    {
        return leftOperand;
    }

    public TextOperator getOperator()
    {
        return operator;
    }

    public Expression getRightOperand()
    {
        return rightOperand;
    }

    @Override
    public <T> T accept(QueryExpressionVisitor<T> visitor)
    {
        return visitor.visit(this);
    }
}
