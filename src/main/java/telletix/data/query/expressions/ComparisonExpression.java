/*
 * Immutable filter-tree node that compares two operands with a ComparisonKind, as in Size * 2 >=
 * :min, which has an arithmetic node on the left and a parameter on the right.
 */
package telletix.data.query.expressions;

/**
 * Two operands compared with each other.
 */
public class ComparisonExpression extends Expression
{
    private final Expression leftOperand;
    /**
     * Negated kinds have values of their own: the generator test expects NotLower written as >=
     * and NotGreater written as <=.
     */
    private final ComparisonKind operator;
    private final Expression rightOperand;

    public ComparisonExpression(Expression leftOperand, ComparisonKind operator, Expression rightOperand)
    {
        this.leftOperand = leftOperand;
        this.operator = operator;
        this.rightOperand = rightOperand;
    }

    public Expression getLeftOperand()
    {
        return leftOperand;
    }

    public ComparisonKind getOperator()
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
