package telletix.data.entity.ast;

import java.util.List;

/**
 * A source of a FROM clause: an entity, a subquery or a stored procedure call.
 */
public class SourceExpression extends SwqlExpression
{
    private final SwqlExpression expression;
    private final EntityRef entityRef;
    private final List<ParameterValueExpression> arguments;
    private final String alias;

    /**
     * @param entityRef the entity read, or null when the source is not an entity
     * @param alias the alias, or null when there is none
     */
    public SourceExpression(SwqlExpression expression, EntityRef entityRef, List<ParameterValueExpression> arguments, String alias)
    {
        super(ExpressionKind.Source);
        this.expression = expression;
        this.entityRef = entityRef;
        this.arguments = arguments;
        this.alias = alias;
    }

    public SwqlExpression getExpression()
    {
        return expression;
    }

    public EntityRef getEntityRef()
    {
        return entityRef;
    }

    public List<ParameterValueExpression> getArguments()
    {
        return arguments;
    }

    public String getAlias()
    {
        return alias;
    }

    public boolean getAliasDefined()
    {
        return alias != null;
    }

    @Override
    public void accept(DefaultSwqlExpressionVisitor visitor)
    {
        visitor.visit(this);
    }
}
