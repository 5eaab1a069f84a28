/*
 * Represents a TOP limit as a count node and a flag that makes the count a percentage.
 */
package telletix.data.entity.ast;

/**
 * TOP count, or TOP count PERCENT.
 */
public class TopExpression extends SwqlExpression
{
    private final SwqlExpression count;
    /**
     * When false, the count is a number of rows; the example program's TOP 10 passes false.
     */
    private final boolean percentage;

    public TopExpression(SwqlExpression count, boolean percentage)
    {
        super(ExpressionKind.Top);
        this.count = count;
        this.percentage = percentage;
    }

    public SwqlExpression getCount()
    {
        return count;
    }

    public boolean isPercentage()
    {
        return percentage;
    }

    @Override
    public void accept(DefaultSwqlExpressionVisitor visitor)
    {
        visitor.visit(this);
    }
}
