package telletix.informationservice.providers;

import telletix.data.entity.ast.EntityRef;
import telletix.data.query.Tuple;
import telletix.data.query.expressions.Expression;

/**
 * An entity that a provider serves with its own handling. It supports neither filters nor
 * pass-through unless it says so.
 */
public abstract class TableBase
{
    public abstract String getEntityName();

    public abstract Iterable<Tuple> createRelation(EntityRef entityRef);

    public abstract Iterable<Tuple> createFilteredRelation(EntityRef entityRef, Expression filter);

    public boolean supportsFilters()
    {
        return false;
    }

    public boolean supportsPassthrough()
    {
        return false;
    }
}
