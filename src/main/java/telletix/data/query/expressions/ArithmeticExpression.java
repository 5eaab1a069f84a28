/*
 * Immutable filter-tree node that keeps a left operand, an Operator and a right operand. Nested
 * arithmetic such as (Size + 1) * 2 is an ArithmeticExpression whose left operand is another
 * ArithmeticExpression.
 */
package telletix.data.query.expressions;

/**
 * Two operands joined by an arithmetic operator.
 */
public class ArithmeticExpression extends Expression
{
    private final Expression leftOperand;
    private final Operator operator;
    private final Expression rightOperand;

    public ArithmeticExpression(Expression leftOperand, Operator operator, Expression rightOperand)
    {
        this.leftOperand = leftOperand;
        this.operator = operator;
        this.rightOperand = rightOperand;
    }

    public Expression getLeftOperand()
    {
        return leftOperand;
    }

    public Operator getOperator()
    {
        return operator;
    }

    public Expression getRightOperand()
    {
        return rightOperand;
    }

    /**
     * Here this has the static type ArithmeticExpression, so the compiler picks the matching visit
     * overload.
     */
    @Override
    public <T> T accept(QueryExpressionVisitor<T> visitor)
    {
        return visitor.visit(this);
    }
}
