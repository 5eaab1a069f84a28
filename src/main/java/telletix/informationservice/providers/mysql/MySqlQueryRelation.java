/*
 * Runs a complete select statement, rendered to MySQL by SqlGenerator each time the relation is
 * iterated, and maps each row using the field metadata given at construction.
 */
package telletix.informationservice.providers.mysql;

import java.util.Collection;

import telletix.data.entity.ast.SelectStatement;
import telletix.data.query.FieldMetadata;
import telletix.lang.ArgumentNullException;

public class MySqlQueryRelation extends MySqlRelation
{
    private final SelectStatement selectStatement;

    public MySqlQueryRelation(SelectStatement selectStatement, Collection<FieldMetadata> fieldsMetadata, MySqlDataProvider provider)
    {
        super(provider);
        if (selectStatement == null)
            throw new ArgumentNullException("selectStatement");
        if (fieldsMetadata == null)
            throw new ArgumentNullException("fieldsMetadata");
        this.selectStatement = selectStatement;
        // Tuple positions follow the collection's iteration order, and rows are read by position,
        // so the generated SQL must list columns in that same order.
        this.fieldMetadata = fieldsMetadata.toArray(new FieldMetadata[fieldsMetadata.size()]);
    }

    @Override
    protected String makeQuery()
    {
        return SqlGenerator.generateSql(selectStatement, provider);
    }

}
