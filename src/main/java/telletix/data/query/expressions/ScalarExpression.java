/*
 * Literal leaf of a filter tree that holds one value of type SType.
 */
package telletix.data.query.expressions;

/**
 * A literal value.
 */
public class ScalarExpression<SType> extends Expression
{
    private final SType value;

    public ScalarExpression(SType value)
    {
        this.value = value;
    }

    @Override
    public <T> T accept(QueryExpressionVisitor<T> visitor)
    {
        return visitor.visit(this);
    }

    /**
     * The value's text.
     */
    @Override
    public String toString()
    {
        // String.valueOf turns a null value into the text null instead of throwing.
        return String.valueOf(value);
    }
}
