/*
 * Serves relations for MySQL-backed entities, routing each request by the entity's full table
 * name. initializeInternal fills a name-to-table map with the specialised tables, and
 * createRelation, createFilteredRelation and the pass-through and filter checks look names up
 * there. A name found in the map is handed to its TableBase; any other name gets a generic
 * MySqlTableRelation for plain relations, counts as pass-through capable, and is refused for
 * filtering. Every relation and resetQueryCache use the DataSource given to setDataSource, so it
 * must be set before any query runs.
 */
package telletix.informationservice.providers.mysql;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.lang.NotImplementedException;
import org.springframework.jdbc.core.JdbcTemplate;

import telletix.data.entity.ast.EntityRef;
import telletix.data.entity.ast.SelectStatement;
import telletix.data.entity.schemamodel.Property;
import telletix.data.entity.schemamodel.Schema;
import telletix.data.entity.utility.TypeInformation;
import telletix.data.query.FieldMetadata;
import telletix.data.query.Tuple;
import telletix.data.query.expressions.Expression;
import telletix.informationservice.providers.DataProvider;
import telletix.informationservice.providers.TableBase;
import telletix.informationservice.providers.mysql.tables.ClariionLunTable;
import telletix.informationservice.providers.mysql.tables.LsiMd3kIbmdsStoragetekPerformanceTable;

public class MySqlDataProvider extends DataProvider
{
    private DataSource dataSource;

    /**
     * Specialised tables keyed by the name each reports from getEntityName; it stays null until
     * initializeInternal runs, so lookups before then throw NullPointerException.
     */
    private Map<String, TableBase> tables;

    @Override
    protected void initializeInternal(Schema schema)
    {
        tables = new HashMap<>();

        // If two tables report the same entity name, the later put replaces the earlier one.
        addTable(new ClariionLunTable(this));
        addTable(new LsiMd3kIbmdsStoragetekPerformanceTable(this));

    }

    public void resetQueryCache()
    {
        // Builds a new template over the shared DataSource and sends MySQL's statement that
        // empties the server query cache; a DataSource must have been set first.
        JdbcTemplate query = new JdbcTemplate(getDataSource());
        query.execute("reset query cache");
    }

    protected void addTable(TableBase table)
    {
        tables.put(table.getEntityName(), table);
    }

    /**
     * A specialised table builds its own relation; any other name gets a MySqlTableRelation that
     * selects the entity's columns with no WHERE clause.
     */
    public Iterable<Tuple> createRelation(EntityRef entityRef)
    {
        String name = entityRef.getTable().getFullName();
        if (tables.containsKey(name))
        {
            return tables.get(name).createRelation(entityRef);
        }
        else
        {
            return new MySqlTableRelation(entityRef, this);
        }
    }

    /**
     * The whole statement is rendered to SQL only when the relation is iterated, and
     * fieldsMetadata fixes the tuple layout.
     */
    public Iterable<Tuple> createRelation(SelectStatement selectStatement, Collection<FieldMetadata> fieldsMetadata)
    {
        return new MySqlQueryRelation(selectStatement, fieldsMetadata, this);
    }

    public Iterable<Property> getEntityColumns(String entityName)
    {
        return new ArrayList<>();
    }

    public boolean getSupportsPassThrough()
    {
        return true;
    }

    /**
     * Names with no specialised table report pass-through support.
     */
    public boolean tableSupportPassThrough(String tableName)
    {
        if (tables.containsKey(tableName))
        {
            return tables.get(tableName).supportsPassthrough();
        }

        return true;
    }

    public TypeInformation translateType(String typeName)
    {
        // TODO: Implement telletix.informationservice.providers.mysql.MySqlDataProvider.translateType()
        throw new NotImplementedException();
    }

    public DataSource getDataSource()
    {
        return dataSource;
    }

    public void setDataSource(DataSource dataSource)
    {
        this.dataSource = dataSource;
    }

    @Override
    public Iterable<Tuple> createFilteredRelation(EntityRef entityRef, Expression filter)
    {
        // Only specialised tables accept filters; any other name throws, so callers should check
        // entitySupportsFilters first.
        String name = entityRef.getTable().getFullName();
        if (tables.containsKey(name))
        {
            return tables.get(name).createFilteredRelation(entityRef, filter);
        }
        else
        {
            throw new UnsupportedOperationException("createFilteredRelation is not supported for " + name);
        }
    }

    @Override
    public boolean entitySupportsFilters(EntityRef entityRef)
    {
        // One get serves as both the membership test and the lookup; null means the name has no
        // specialised table.
        final TableBase table = tables.get(entityRef.getTable().getFullName());
        return table != null && table.supportsFilters();

    }
}
