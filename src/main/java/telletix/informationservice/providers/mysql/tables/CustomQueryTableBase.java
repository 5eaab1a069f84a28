/*
 * Runs a subclass-supplied SQL query through the MySQL data provider and turns its rows into
 * tuples for the requested entity columns. createRelation fills the template's first %s with an
 * aliased select list and the second with filter text. createFilteredRelation makes that filter
 * text by rendering the filter expression with mapped SQL in place of column references.
 * Parameters come from the current QueryExecutionContext, and all rows are read into a list before
 * returning.
 */
package telletix.informationservice.providers.mysql.tables;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

import telletix.data.entity.ast.EntityRef;
import telletix.data.entity.ast.PropertyRef;
import telletix.data.query.DBNull;
import telletix.data.query.FieldMetadata;
import telletix.data.query.QueryExecutionContext;
import telletix.data.query.Tuple;
import telletix.data.query.expressions.ColumnExpression;
import telletix.data.query.expressions.Expression;
import telletix.informationservice.providers.TableBase;
import telletix.informationservice.providers.mysql.MySqlDataProvider;
import telletix.informationservice.providers.mysql.MySqlExpressionGenerator;

public abstract class CustomQueryTableBase extends TableBase {
	private static Logger log = Logger.getLogger(CustomQueryTableBase.class);
	protected final MySqlDataProvider provider;

	/**
	 * Keys are entity property names and values are SQL expressions; it is called anew for each
	 * query.
	 */
	protected abstract Map<String, String> getExpressionForProperty();
	/**
	 * Must hold two %s slots in order: the select list, then a place where either ' AND condition'
	 * text or nothing is valid SQL.
	 */
	protected abstract String getQueryTemplate();

	public CustomQueryTableBase(MySqlDataProvider mySqlDataProvider) {
		this.provider = mySqlDataProvider;
	}


	@Override
	public Iterable<Tuple> createFilteredRelation(EntityRef entityRef, Expression filter) {
		final Map<String, String> expressionForProperty = getExpressionForProperty();

		// Writes the mapped SQL expression, in parentheses, in place of each column reference, so
		// filters also work on computed values. A property without a mapping cannot be filtered
		// and throws.
		MySqlExpressionGenerator generator = new MySqlExpressionGenerator() {
			@Override
			public Expression visit(ColumnExpression expr) {
				try {
					String prop = expr.getPropertyRef().getProperty().getName();
					String expression = expressionForProperty.get(prop);
					if (expression == null)
						throw new UnsupportedOperationException("Can't filter on " + prop);
					writer.write("(" + expression + ")");
					return expr;
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		};

		String where = generator.generate(filter);
		// The rendered filter is joined with AND, so the template's second slot must follow an
		// existing WHERE condition.
		return createRelation(entityRef, " AND " + where);
	}

	@Override
	public Iterable<Tuple> createRelation(EntityRef entityRef) {
		return createRelation(entityRef, "");
	}

	private Iterable<Tuple> createRelation(EntityRef entityRef, String whereClause) {
		// fieldMetadata and columnNames are parallel arrays indexed by each column's position in
		// entityRef.
		final FieldMetadata[] fieldMetadata = new FieldMetadata[entityRef.getColumns().size()];
		final String[] columnNames = new String[fieldMetadata.length];
		final Map<String, String> expressionForProperty = getExpressionForProperty();

		int i = 0;
		String selectClause = "";

		for (PropertyRef propertyRef : entityRef.getColumns()) {
			fieldMetadata[i] = new FieldMetadata(i, propertyRef.getIdentity(), propertyRef.getConceptualPropertyType());
			columnNames[i] = propertyRef.getProperty().getName();
			if (i > 0)
				selectClause += ", ";

			// For columns DeviceId and Time this builds 'a.DeviceId AS DeviceId, b.Time AS Time'.
			// An unmapped name appends the text 'null', so that column is selected as SQL NULL.
			selectClause += expressionForProperty.get(columnNames[i]);
			selectClause += " AS ";
			selectClause += columnNames[i];
			++i;
		}

		final NamedParameterJdbcTemplate query = new NamedParameterJdbcTemplate(provider.getDataSource());

		String sql = String.format(getQueryTemplate(), selectClause, whereClause);
		long start = System.currentTimeMillis();
		// Named parameters in the SQL are bound from the current execution context's parameter
		// map.
		List<Tuple> tuples = query.query(sql, QueryExecutionContext.getCurrent().getParameters(), new RowMapper<Tuple>() {
			@Override
			public Tuple mapRow(ResultSet rs, int rowNum) throws SQLException {
				Tuple tuple = new Tuple(fieldMetadata);
				for (int i = 0; i < fieldMetadata.length; i++) {
					String name = columnNames[i];

					// Unmapped columns are set to DBNull.Value rather than read from the result
					// set.
					if (expressionForProperty.keySet().contains(name))
						tuple.set(i, rs.getObject(name));
					else
						tuple.set(i, DBNull.Value);
				}
				return tuple;
			}
		});
		long end = System.currentTimeMillis();

		// start and end bracket only the query call, so the logged time includes row mapping but
		// not SQL building.
		log.debug("Returned " + tuples.size() + " row(s) in " + (end - start) + " ms from " + sql);
		return tuples;
	}

	@Override
	public boolean supportsFilters() {
		return true;
	}
}
