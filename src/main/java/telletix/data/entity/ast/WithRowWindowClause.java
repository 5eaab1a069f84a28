package telletix.data.entity.ast;

/**
 * WITH ROWS from TO to: the rows, numbered from 1 and both included, that a statement returns.
 */
public class WithRowWindowClause
{
    private final SwqlExpression fromRowNumber;
    private final SwqlExpression toRowNumber;

    public WithRowWindowClause(SwqlExpression fromRowNumber, SwqlExpression toRowNumber)
    {
        this.fromRowNumber = fromRowNumber;
        this.toRowNumber = toRowNumber;
    }

    public SwqlExpression getFromRowNumber()
    {
        return fromRowNumber;
    }

    public SwqlExpression getToRowNumber()
    {
        return toRowNumber;
    }
}
