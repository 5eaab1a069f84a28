/*
 * Immutable filter-tree node that applies one UnaryOperator to one operand. The generator test
 * expects Negate written as (-`t`.`Size`), IsNull as (`t`.`Name` IS NULL), and Not around a nested
 * unary node as (NOT (...)).
 */
package telletix.data.query.expressions;

/**
 * An operator applied to one operand.
 */
public class UnaryExpression extends Expression
{
    private final UnaryOperator operator;
    private final Expression operand;

    public UnaryExpression(UnaryOperator operator, Expression operand)
    {
        this.operator = operator;
        this.operand = operand;
    }

    public UnaryOperator getOperator()
    {
        return operator;
    }

    public Expression getOperand()
    {
        return operand;
    }

    @Override
    public <T> T accept(QueryExpressionVisitor<T> visitor)
    {
        return visitor.visit(this);
    }
}
