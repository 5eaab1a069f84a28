package telletix.data.query;

import java.util.HashMap;
import java.util.Map;

/**
 * The context of the query that the calling thread runs. The host puts the values of the
 * query's :name parameters into it before it reads a relation.
 */
public class QueryExecutionContext
{
    private static final ThreadLocal<QueryExecutionContext> current = ThreadLocal.withInitial(QueryExecutionContext::new);

    private final Map<String, Object> parameters = new HashMap<>();

    public static QueryExecutionContext getCurrent()
    {
        return current.get();
    }

    public Map<String, Object> getParameters()
    {
        return parameters;
    }
}
