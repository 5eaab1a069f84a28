/*
 * Holds the FROM part of a statement as two lists: the sources, and the JoinClause nodes that
 * attach further sources.
 */
package telletix.data.entity.ast;

import java.util.List;

/**
 * The sources of a statement and the joins that follow them.
 */
public class FromClause extends SwqlExpression
{
    private final List<SourceExpression> sources;
    /**
     * Given as an empty list when nothing is joined, as in the example program's List.of(), rather
     * than as null.
     */
    private final List<JoinClause> joins;

    public FromClause(List<SourceExpression> sources, List<JoinClause> joins)
    {
        super(ExpressionKind.From);
        this.sources = sources;
        this.joins = joins;
    }

    public List<SourceExpression> getSources()
    {
        return sources;
    }

    public List<JoinClause> getJoins()
    {
        return joins;
    }

    @Override
    public void accept(DefaultSwqlExpressionVisitor visitor)
    {
        visitor.visit(this);
    }
}
