/*
 * Represents one UNION that adds a further SelectStatement to a statement. A SelectStatement keeps
 * a list of these.
 */
package telletix.data.entity.ast;

/**
 * UNION with another statement; a distinct union drops duplicate rows.
 */
public class UnionClause extends SwqlExpression
{
    private final boolean distinct;
    /**
     * A complete statement with its own clauses, so one union's statement can hold further unions.
     */
    private final SelectStatement select;

    public UnionClause(boolean distinct, SelectStatement select)
    {
        super(ExpressionKind.Union);
        this.distinct = distinct;
        this.select = select;
    }

    public boolean isDistinct()
    {
        return distinct;
    }

    public SelectStatement getSelect()
    {
        return select;
    }

    @Override
    public void accept(DefaultSwqlExpressionVisitor visitor)
    {
        visitor.visit(this);
    }
}
