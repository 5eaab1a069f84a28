package telletix.informationservice.providers;

import telletix.data.entity.ast.EntityRef;
import telletix.data.entity.ast.FunctionCallExpression;
import telletix.data.entity.ast.SwqlExpression;
import telletix.data.entity.schemamodel.Schema;
import telletix.data.query.Tuple;
import telletix.data.query.expressions.Expression;

/**
 * Base of the providers that the host program loads. The host starts a provider with
 * {@link #initialize(Schema)} before it asks for any relation.
 */
public abstract class DataProvider
{
    public void initialize(Schema schema)
    {
        initializeInternal(schema);
    }

    protected abstract void initializeInternal(Schema schema);

    public abstract Iterable<Tuple> createFilteredRelation(EntityRef entityRef, Expression filter);

    public abstract boolean entitySupportsFilters(EntityRef entityRef);

    /**
     * Returns the function itself when the provider has no translation for it.
     */
    public SwqlExpression translateFunction(FunctionCallExpression function)
    {
        return function;
    }
}
