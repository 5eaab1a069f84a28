/*
 * Selects an entity's columns from its table, or from the table's defining query used as a derived
 * table, with an optional raw WHERE clause. The constructor creates one FieldMetadata per column
 * in the entity reference's order, and makeQuery emits the columns in that same order, keeping
 * MySqlRelation's positional row mapping aligned.
 */
package telletix.informationservice.providers.mysql;

import org.apache.commons.lang.StringUtils;

import telletix.data.entity.ast.EntityRef;
import telletix.data.entity.ast.PropertyRef;
import telletix.data.query.FieldMetadata;
import telletix.lang.ArgumentNullException;

public class MySqlTableRelation extends MySqlRelation
{

	private final EntityRef entityRef;
	private final String whereClause;

	public MySqlTableRelation(EntityRef entityRef, MySqlDataProvider mySqlDataProvider)
	{
		this(entityRef, "", mySqlDataProvider);
	}

	public MySqlTableRelation(EntityRef entityRef, String whereClause, MySqlDataProvider mySqlDataProvider)
	{
		super(mySqlDataProvider);
		if (entityRef == null)
			throw new ArgumentNullException("entityRef");
		this.entityRef = entityRef;
		this.whereClause = whereClause;
		// Slot i holds the column at position i, which makeQuery aliases _C<i>.
		this.fieldMetadata = new FieldMetadata[entityRef.getColumns().size()];
		int i = 0;
		for (PropertyRef propertyRef : entityRef.getColumns())
		{
			fieldMetadata[i] = new FieldMetadata(i, propertyRef.getIdentity(), propertyRef.getConceptualPropertyType());
			i++;
		}
	}

	@Override
	protected String makeQuery()
	{
		StringBuilder buffer = new StringBuilder();
		buffer.append("SELECT ");
		int i = 0;
        for (PropertyRef prop : entityRef.getColumns()) {
            if (i > 0) {
                buffer.append(", ");
            }
            // Columns are aliased by position and their names are not quoted, e.g. columns size
            // and name under alias t give SELECT t.size AS _C0, t.name AS _C1.
            buffer.append(entityRef.getAlias());
            buffer.append(".");
            buffer.append(prop.getProperty().getName());
            buffer.append(" AS _C");
            buffer.append(i++);
        }
		buffer.append(" FROM ");
		// A defining query becomes a subquery, e.g. FROM (query) AS t; otherwise the full table
		// name is followed by the alias. A null or empty defining query counts as absent.
		if (StringUtils.isNotEmpty(entityRef.getTable().getDefiningQuery()))
		{
			buffer.append("(");
			buffer.append(entityRef.getTable().getDefiningQuery());
			buffer.append(") AS ");
		}
		else
		{
			buffer.append(entityRef.getTable().getFullName());
			buffer.append(" ");
		}
		buffer.append(entityRef.getAlias());
		// A null or empty clause, as the two-argument constructor passes, leaves out WHERE; any
		// other text is appended exactly as given.
		if (StringUtils.isNotEmpty(whereClause))
		{
			buffer.append(" WHERE ");
			buffer.append(whereClause);
		}
		return buffer.toString();
	}

}
