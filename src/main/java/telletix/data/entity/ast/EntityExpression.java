package telletix.data.entity.ast;

/**
 * A member of an entity, or a member alone.
 */
public class EntityExpression extends SwqlExpression
{
    private final String entity;
    private final String member;

    /**
     * @param entity the entity or its alias, or null when there is none
     */
    public EntityExpression(String entity, String member)
    {
        super(ExpressionKind.Entity);
        this.entity = entity;
        this.member = member;
    }

    public String getEntity()
    {
        return entity;
    }

    public String getMember()
    {
        return member;
    }

    public boolean isEntityDefined()
    {
        return entity != null;
    }

    @Override
    public void accept(DefaultSwqlExpressionVisitor visitor)
    {
        visitor.visit(this);
    }
}
