/*
 * Represents a literal as its text and a ValueType, with the fixed node kind Constant.
 */
package telletix.data.entity.ast;

/**
 * A literal, given as its text.
 */
public class ConstantExpression extends SwqlExpression
{
    private final ValueType type;
    private final String value;

    public ConstantExpression(ValueType type, String value)
    {
        super(ExpressionKind.Constant);
        this.type = type;
        // Stored as text even for Int, as with the example program's "10" for TOP and "0" for
        // Retire; nothing here parses or validates it.
        this.value = value;
    }

    public ValueType getType()
    {
        return type;
    }

    public String getValue()
    {
        return value;
    }

    @Override
    public void accept(DefaultSwqlExpressionVisitor visitor)
    {
        visitor.visit(this);
    }
}
