/*
 * Represents one join as a node: the join type, the source being joined and the ON condition.
 * FromClause keeps a list of these after its sources.
 */
package telletix.data.entity.ast;

/**
 * A join of a source on a condition.
 */
public class JoinClause extends SwqlExpression
{
    /**
     * TypeHelper.getJoinString turns this value into its SQL keywords.
     */
    private final JoinType type;
    private final SourceExpression source;
    /**
     * Any expression node, usually an operator tree such as a BinaryExpression.
     */
    private final SwqlExpression onExpression;

    public JoinClause(JoinType type, SourceExpression source, SwqlExpression onExpression)
    {
        super(ExpressionKind.Join);
        this.type = type;
        this.source = source;
        this.onExpression = onExpression;
    }

    public JoinType getType()
    {
        return type;
    }

    public SourceExpression getSource()
    {
        return source;
    }

    public SwqlExpression getOnExpression()
    {
        return onExpression;
    }

    @Override
    public void accept(DefaultSwqlExpressionVisitor visitor)
    {
        visitor.visit(this);
    }
}
