/*
 * Base for relations that run one SQL query per iteration and return its rows as tuples.
 * Subclasses supply the SQL through makeQuery and fill fieldMetadata before iteration. Each call
 * to iterator builds the SQL, binds named parameters from the current QueryExecutionContext, loads
 * every row into memory, and logs the row count and elapsed time.
 */
package telletix.informationservice.providers.mysql;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

import telletix.data.query.FieldMetadata;
import telletix.data.query.QueryExecutionContext;
import telletix.data.query.Tuple;
import telletix.lang.ArgumentNullException;

public abstract class MySqlRelation implements Iterable<Tuple>
{
    private static Logger log = Logger.getLogger(MySqlRelation.class);

    protected MySqlDataProvider provider;
    /**
     * Set by subclass constructors; its length decides how many result columns are read from each
     * row.
     */
    protected FieldMetadata[] fieldMetadata;

    public MySqlRelation(MySqlDataProvider provider)
    {
        if (provider == null)
            throw new ArgumentNullException("provider");

        this.provider = provider;
    }

    protected abstract String makeQuery();

    public Iterator<Tuple> iterator()
    {
        NamedParameterJdbcTemplate query = new NamedParameterJdbcTemplate(provider.getDataSource());
        long start = System.currentTimeMillis();
        String sql = makeQuery();
        // The whole result is loaded before iteration starts, so iterating twice runs the query
        // twice.
        List<Tuple> tuples = query.query(sql, QueryExecutionContext.getCurrent().getParameters(), new RowMapper<Tuple>()
        {

            public Tuple mapRow(ResultSet resultSet, int rowNum) throws SQLException
            {
                Tuple tuple = new Tuple(fieldMetadata);
                for (int i = 0; i < fieldMetadata.length; i++)
                {
                    // Columns are read by position, JDBC's 1-based index against the 0-based tuple
                    // slot, so the SQL's column order must match the metadata; extra result
                    // columns are ignored.
                    tuple.set(i, resultSet.getObject(i + 1));
                }
                return tuple;
            }
        });
        long end = System.currentTimeMillis();
        log.debug("Returned " + tuples.size() + " row(s) in " + (end - start) + " ms from " + sql);
        return tuples.iterator();
    }
}
