/*
 * Immutable filter-tree node that joins two conditions with And or Or. Longer chains nest, so (a
 * And b) Or c has another LogicalExpression as its left operand.
 */
package telletix.data.query.expressions;

/**
 * Two conditions joined by AND or OR.
 */
public class LogicalExpression extends Expression
{
    private final Expression leftOperand;
    private final LogicalConnector connector;
    private final Expression rightOperand;

    public LogicalExpression(Expression leftOperand, LogicalConnector connector, Expression rightOperand)
    {
        this.leftOperand = leftOperand;
        this.connector = connector;
        this.rightOperand = rightOperand;
    }

    public Expression getLeftOperand()
    {
        return leftOperand;
    }

    public LogicalConnector getConnector()
    {
        return connector;
    }

    public Expression getRightOperand()
    {
        return rightOperand;
    }

    /**
     * The generator test expects each logical node in its own parentheses, which keeps an Or
     * nested inside an And grouped as built.
     */
    @Override
    public <T> T accept(QueryExpressionVisitor<T> visitor)
    {
        return visitor.visit(this);
    }
}
