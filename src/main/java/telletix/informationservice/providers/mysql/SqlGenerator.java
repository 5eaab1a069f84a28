/*
 * Turns a parsed SWQL select tree into MySQL query text by walking it as a visitor and appending
 * each node's SQL fragment to one shared Writer. generateSql builds a generator around a
 * StringWriter and lets the statement accept it. Each visit method writes its own keywords and
 * then calls accept(this) on child nodes, so the text comes out in exactly the order the visits
 * run. visit(SelectStatement) writes the clauses and then adds a trailing LIMIT taken from WITH
 * ROWS or TOP. Function calls are first offered to the data provider for rewriting, and every
 * IOException from the writer is rethrown unchecked.
 */
package telletix.informationservice.providers.mysql;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.StringUtils;

import telletix.data.entity.ast.AggregateExpression;
import telletix.data.entity.ast.BinaryExpression;
import telletix.data.entity.ast.ColumnExpression;
import telletix.data.entity.ast.ConstantExpression;
import telletix.data.entity.ast.DefaultSwqlExpressionVisitor;
import telletix.data.entity.ast.EntityExpression;
import telletix.data.entity.ast.ExpressionKind;
import telletix.data.entity.ast.ExpressionListExpression;
import telletix.data.entity.ast.FromClause;
import telletix.data.entity.ast.FunctionCallExpression;
import telletix.data.entity.ast.GroupByClause;
import telletix.data.entity.ast.HavingExpression;
import telletix.data.entity.ast.JoinClause;
import telletix.data.entity.ast.JoinType;
import telletix.data.entity.ast.OrderByClause;
import telletix.data.entity.ast.OrderByColumn;
import telletix.data.entity.ast.ParameterExpression;
import telletix.data.entity.ast.ParameterValueExpression;
import telletix.data.entity.ast.SelectClause;
import telletix.data.entity.ast.SelectStatement;
import telletix.data.entity.ast.SourceExpression;
import telletix.data.entity.ast.SwqlExpression;
import telletix.data.entity.ast.TopExpression;
import telletix.data.entity.ast.TypeHelper;
import telletix.data.entity.ast.UnaryExpression;
import telletix.data.entity.ast.UnaryOperator;
import telletix.data.entity.ast.UnionClause;
import telletix.data.entity.ast.ValueType;
import telletix.data.entity.ast.WhereClause;
import telletix.data.entity.ast.WithRowWindowClause;
import telletix.informationservice.providers.DataProvider;
import telletix.lang.ArgumentException;
import telletix.lang.InvalidOperationException;

/// <summary>
/// Provides functions to generate MySQL SQL from a SWQL expression AST.
/// </summary>
public class SqlGenerator extends DefaultSwqlExpressionVisitor
{
    /**
     * Entry point: the whole statement, including any subqueries and unions, is written into one
     * in-memory buffer and returned as a single string.
     */
    public static String generateSql(final SelectStatement selectStatement, final DataProvider dataProvider)
    {
        StringWriter writer = new StringWriter();

        SqlGenerator generator = new SqlGenerator(dataProvider, writer);
        selectStatement.accept(generator);
        return writer.toString();
    }

    /**
     * Used only to let the provider rewrite function calls before they are written.
     */
    private final DataProvider dataProvider;
    /**
     * Shared by every visit, so one generator serves one statement and output order follows visit
     * order.
     */
    private final Writer writer;

    protected SqlGenerator(final DataProvider dataProvider, final Writer writer)
    {
        this.dataProvider = dataProvider;
        this.writer = writer;
    }

    @Override
    public void visit(final SelectStatement statement)
    {
        try {
            // The clause text must be complete before LIMIT is added, because MySQL expects LIMIT
            // at the very end of a query.
            GenerateSelectStatement(statement);

            WithRowWindowClause rowWindow = null;
            if(statement.getOrderBy().isDefined())
                rowWindow = statement.getOrderBy().getRowWindow();

            TopExpression topExpr = null;
            if (statement.getSelectClause().isTopDefined())
                topExpr = statement.getSelectClause().getTop();

            // This check runs after the clause text has been written, so a percentage TOP stops
            // generation part way and generateSql returns no string.
            if (topExpr != null && topExpr.isPercentage())
            {
            	throw new NotImplementedException("MySql does not support TOP x PERCENT queries.");
            }

            if (rowWindow != null || topExpr != null)
            {
                writer.write("\n");

                writer.write("LIMIT ");
                if (rowWindow != null)
                {
                    // Both row bounds must resolve to integer constants here; GetValue throws for
                    // parameters or other expressions.
                    int fromRow = GetValue(rowWindow.getFromRowNumber());
                    int toRow = GetValue(rowWindow.getToRowNumber());

                    // Both bounds count as included: rows 11 to 20 give 20 - 11 + 1 = 10 rows.
                    int rowCount = toRow - fromRow + 1;
                    // With TOP as well, the count is capped at the rows fromRow to TOP. For
                    // example, rows 11 to 20 with TOP 15 gives min(10, 5) and writes LIMIT 10, 5;
                    // TOP below fromRow leaves no rows, LIMIT 10, 0.
                    if (topExpr != null)
                        rowCount = Math.max(0, Math.min(rowCount, GetValue(topExpr.getCount()) - fromRow + 1));

                    // fromRow - 1 turns the row number into MySQL's zero-based offset, so WITH
                    // ROWS 11 TO 20 with no TOP writes LIMIT 10, 10.
                    writer.write((fromRow - 1) + ", " + rowCount);
                }
                else
                {
                    // With only TOP, its count expression is written as the row limit, so TOP 5
                    // becomes LIMIT 5.
                    topExpr.getCount().accept(this);
                }
            }
        } catch (IOException e) {
			throw new RuntimeException(e);
		}
    }

    /**
     * Accepts only a constant of Int type and parses its text; query parameters and any other
     * expression kind raise different exceptions so callers can tell unsupported from invalid
     * input.
     */
    private int GetValue(SwqlExpression rowNumber)
    {
        if (rowNumber instanceof ConstantExpression)
        {
            ConstantExpression rowConstant = (ConstantExpression) rowNumber;
            if (rowConstant.getType() != ValueType.Int)
                throw new InvalidOperationException("WITH ROWS values must be numbers.");
            return Integer.parseInt(rowConstant.getValue());
        }

        if (rowNumber instanceof ParameterExpression)
            throw new NotImplementedException(
                "MySqlDataProvider does not support using query parameters in the WITH ROWS clause.");

        throw new InvalidOperationException("WITH ROWS values must be constants or query parameters.");
    }

    /**
     * Writes the clauses in SQL order (SELECT, FROM, WHERE, GROUP BY with HAVING, UNIONs, ORDER
     * BY), each after a newline, and skips any clause that is not defined. FROM is always visited,
     * even when it has no sources.
     */
    protected void GenerateSelectStatement(SelectStatement statement) throws IOException
    {
        // Write the select clause
        statement.getSelectClause().accept(this);

        // Write the from clause
        writer.write("\n");
        statement.getFromClause().accept(this);

        // Write the where clause
        if (statement.getWhereClause().isDefined())
        {
            writer.write("\n");
            statement.getWhereClause().accept(this);
        }

        // Write the group by clause/having clause
        if (statement.getGroupBy().isDefined())
        {
            writer.write("\n");
            statement.getGroupBy().accept(this);
        }

        // Write union clauses
        if (statement.getUnions().size() > 0)
        {
            // Union selects are parenthesized and come before ORDER BY, so the ORDER BY and LIMIT
            // that follow apply to the combined result in MySQL.
            for (UnionClause clause : statement.getUnions())
            {
                writer.write("\n");
                clause.accept(this);
            }
        }

        // Write the order by clause
        if (statement.getOrderBy().isDefined())
        {
            writer.write("\n");
            statement.getOrderBy().accept(this);
        }
    }

    @Override
    public void visit(final EntityExpression entityExpression)
    {
        try {
            if (entityExpression.isEntityDefined())
            {
                // The entity qualifier is written only when defined, giving either
                // `entity`.`member` or just `member` in backtick-quoted MySQL identifier form.
                writer.write("`" + entityExpression.getEntity() + "`.");
            }
            writer.write("`" + entityExpression.getMember() + "`");
        } catch (IOException e) {
			throw new RuntimeException(e);
		}
    }

    @Override
    public void visit(final ParameterExpression parameter)
    {
        try {
			// Parameters are written in named-placeholder form, so a parameter called id becomes
			// :id.
			writer.write(":" + parameter.getName());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
    }

    @Override
    public void visit(final SelectClause select)
    {
        try {
        	writer.write("SELECT");
        	if (select.isDistinct())
        		writer.write(" DISTINCT");
        	// The TOP node is written through its own visit here; the row limit itself is also
        	// added later as LIMIT by visit(SelectStatement).
        	if (select.isTopDefined()) {
        		writer.write(" ");
        		select.getTop().accept(this);
        	}
        	
        	// Append the column
        	boolean append = false;
        	// The first column gets a leading space and later ones a comma, giving SELECT DISTINCT
        	// a, b; with no columns only SELECT is written.
        	for (ColumnExpression column : select.getColumns())
        	{
        		if (append)
        			writer.write(", ");
        		else
        			writer.write(" ");
        		
        		column.accept(this);
        		append = true;
        	}
        } catch (IOException e) {
			throw new RuntimeException(e);
		}
    }

    @Override
    public void visit(final ColumnExpression column)
    {
        try {
        	
//			  0. tells if we need to wrap the expression in `()`. It happens in case of subqueries as expression.
//            1. add the column definition
            boolean wrap = column.getExpression().getExpressionKind() == ExpressionKind.Select;
            // A subquery used as a column is placed in parentheses on their own lines, because
            // MySQL needs parentheses around a scalar subquery.
            if (wrap)
            {
                writer.write("\n(\n");
            }
            column.getExpression().accept(this);
            if (wrap)
            {
                writer.write("\n)");
            }

            // 2. add column alias if defined
            if (column.getAliasDefined())
                writer.write(" AS " + column.getAlias());

        } catch (IOException e) {
			throw new RuntimeException(e);
		}
    }

    @Override
    public void visit(final SourceExpression source)
    {
        try {
        	
//			  1. Stored procedure source. Add `EXEC` clause with expression details and visit the arguments instead
//            2. Otherwise add paranthesis in case of subqueries.
//            3. Add the alias if defined
            if (source.getEntityRef() != null
                && "procedure".equalsIgnoreCase(source.getEntityRef().getTable().getType()))
            {
                writer.write("EXEC ");
                source.getExpression().accept(this);

                // decide the arguments

                boolean append = false;
                for (ParameterValueExpression argument : source.getArguments())
                {
                    if (append)
                        writer.write(",");

                    argument.accept(this);
                    append = true;
                }

                return;
            }

            // A non-empty defining query on the table replaces the source expression: its raw text
            // is written in parentheses, so the entity is read as a derived table under its alias.
            boolean hasDefiningQuery = source.getEntityRef() != null
                && !StringUtils.isEmpty(source.getEntityRef().getTable().getDefiningQuery());

            boolean wrap = source.getExpression().getExpressionKind() == ExpressionKind.Select
                || hasDefiningQuery;

            if (wrap)
            {
                writer.write("\n(\n");
            }

            if (!hasDefiningQuery)
                source.getExpression().accept(this);
            else
                writer.write(source.getEntityRef().getTable().getDefiningQuery());

            if (wrap)
            {
                writer.write("\n)");
            }

            if (source.getAliasDefined())
                writer.write(" AS " + source.getAlias());
        } catch (IOException e) {
			throw new RuntimeException(e);
		}
    }

    @Override
    public void visit(AggregateExpression aggregateExpression) {
        try {
			writer.write(aggregateExpression.getFunctionName());
			writer.write("(");
			// Gives text such as COUNT( DISTINCT x) when the aggregate is distinct.
			if( aggregateExpression.isDistinct()) {
				writer.write(" DISTINCT ");
			}
			aggregateExpression.getExpression().accept(this);
			writer.write(")");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
    }

    @Override
    public void visit(BinaryExpression binary)
    {
        try {
			// The whole binary expression is always parenthesized, so the tree's grouping survives
			// regardless of SQL operator precedence: the tree (a + b) * c is written ((a + b) *
			// c).
			writer.write("(");
			if (binary.getLeft().getExpressionKind() == ExpressionKind.Select)
			{
			    WriteWithParen(binary.getLeft());
			}
			else
			{
			    binary.getLeft().accept(this);
			}

			writer.write(" " + GetOperatorSymbol(binary.getExpressionKind()) + " ");
			// IN and NOT IN need parentheses around their right side because an expression list is
			// written without them, so x IN 1, 2 becomes (x IN (1, 2)).
			if (binary.getExpressionKind() == ExpressionKind.In || binary.getExpressionKind() == ExpressionKind.NotIn
			    || binary.getRight().getExpressionKind() == ExpressionKind.Select)
			{
			    WriteWithParen(binary.getRight());
			}
			else
			{
			    binary.getRight().accept(this);
			}
			writer.write(")");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
    }

    @Override
    public void visit(final ConstantExpression literal)
    {
        try {
            if(literal.getType() == ValueType.String) {
                // String literals are single-quoted, with each backslash doubled and each quote
                // doubled, so O'Brien becomes 'O''Brien'. Every other value type is written as its
                // raw text.
                writer.write("'" + literal.getValue().replace("\\", "\\\\").replace("'", "''") + "'");
            } else {
                writer.write(literal.getValue());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void visit(ExpressionListExpression expressionList) {

        try {
            boolean append = false;
            // Items are separated by ", " with no surrounding parentheses; callers such as the IN
            // handling add those.
            for(SwqlExpression expression : expressionList.getExpressions()) {
                if(append)
                    writer.write(", ");

                expression.accept(this);

                append = true;
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void visit(FromClause from)
    {
        try {
        	// With no sources nothing is written at all, and any joins are skipped too.
        	if (from.getSources().size() == 0) {

        		return;
        	}
        	
        	writer.write("FROM ");
        	boolean append = false;
        	for (SourceExpression source : from.getSources()) {
        		if (append)
        			writer.write(", ");
        		
        		source.accept(this);
        		append = true;
        	}

        	// Add join clauses
        	for (JoinClause join : from.getJoins()) {
        		writer.write("\n");
        		join.accept(this);
        	}
        } catch (IOException e) {
			throw new RuntimeException(e);
		}
    }

    @Override
    public void visit(FunctionCallExpression function)
    {
        try {
        	
	        // The provider returns either the same object, meaning no rewrite, or a replacement
	        // expression that is written instead; the check is by identity, not equality.
	        SwqlExpression translated = dataProvider.translateFunction(function);
	        if (translated != function)
	        {
	            translated.accept(this);
	            return;
	        }
	
	        // The function name
	        writer.write(function.getFunctionName());
	
	        // Visit paramers
	        writer.write("(");
	        boolean append = false;
	        // Arguments are joined by a comma with no space, so a call with arguments a and b is
	        // written as name(a,b).
	        for (SwqlExpression param : function.getParameters())
			{
	            if (append)
	                writer.write(",");
	
	            param.accept(this);
				
	            append = true;
			}
	
	        writer.write(")");
        } catch (IOException e) {
			throw new RuntimeException(e);
		}
    }

    @Override
    public void visit(GroupByClause groupByClause)
    {
        try {
            // An empty GROUP BY writes nothing, and its HAVING is skipped with it because HAVING
            // is only reached from here.
            if (groupByClause.getExpressions().size() == 0)
			{
			    // skip group by clause if nothing to form a group statement
			    return;
			}
			
			writer.write("GROUP BY");
			// write expression for the group by clause
			boolean append = false;
			// Each expression gets a leading space and every one after the first a comma before
			// that, giving GROUP BY a, b.
			for (SwqlExpression expr : groupByClause.getExpressions())
			{
			    if (append)
			        writer.write(",");
			    writer.write(" ");
			    expr.accept(this);
			    append = true;
			}
			
			if (groupByClause.getHaving() != null && groupByClause.getHaving().isDefined())
			{
			    writer.write("\n");
			
			    groupByClause.getHaving().accept(this);
			}
        } catch (IOException e) {
			throw new RuntimeException(e);
		}
    }

    @Override
    public void visit(final HavingExpression havingExpression)
    {
        try {
			// A HAVING node without an expression writes nothing, not even the keyword.
			if (havingExpression.getExpression() != null)
			{
			    writer.write("HAVING ");
			
			    havingExpression.getExpression().accept(this);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
    }

    @Override
    public void visit(final JoinClause joinClause)
    {
        try {
        	// The join keyword text comes from TypeHelper; the source then goes through
        	// visit(SourceExpression), so subqueries are parenthesized and aliases added.
        	writer.write(GetJoinString(joinClause.getType()));
        	writer.write(" ");
        	joinClause.getSource().accept(this);
        	writer.write(" ON ");
        	joinClause.getOnExpression().accept(this);
        } catch (IOException e) {
			throw new RuntimeException(e);
		}
    }

    @Override
    public void visit(OrderByClause orderBy)
    {
        try {
            // Repeats the check made in GenerateSelectStatement, so visiting an undefined ORDER BY
            // directly still writes nothing.
            if (!orderBy.isDefined()) {

            	return;
            }

    		// Add order by keyword
    		writer.write("ORDER BY ");

    		// Add columns
    		boolean append = false;
    		for (OrderByColumn column : orderBy.getColumns()) {
    			if (append)
    				writer.write(", ");
    			
    			column.accept(this);
    			append = true;
    		}
        } catch (IOException e) {
			throw new RuntimeException(e);
		}
    }

    @Override
    public void visit(final OrderByColumn sortColumn)
    {
        try {
			sortColumn.getExpression().accept(this);

			writer.write(" ");
			// The direction is always written explicitly as ASC or DESC; any other direction value
			// raises ArgumentException.
			switch (sortColumn.getSortDirection())
			{
			    case Ascending:
			    	writer.write("ASC");
			    break;

			    case Descending:
			    	writer.write("DESC");
			    break;

			    default:
			        throw new ArgumentException("sort");
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
    }

    @Override
    public void visit(final UnaryExpression unary)
    {
        try {
        	
		    // IS NULL and IS NOT NULL are postfix and parenthesized, so x becomes (x IS NULL). The
		    // other operators are written as a prefix with no parentheses, so Negative on x
		    // becomes -x.
		    if (unary.getOperator() == UnaryOperator.IsNull
		        || unary.getOperator() == UnaryOperator.IsNotNull) {
		    	
		    	writer.write("(");
		        unary.getExpression().accept(this);
		        if(unary.getOperator() == UnaryOperator.IsNull) {
		        	
		        	writer.write(" IS NULL");
		        } else {
		        	
		        	writer.write(" IS NOT NULL");
		        }
		        writer.write(")");
		    }
		    else {
                switch (unary.getOperator())
                {
                    case Positive:
                        writer.write("+");
                        break;
                    case Negative:
                        writer.write("-");
                        break;
                    case BitwizeNot:
                        writer.write("~");
                        break;
                    default:
                        // Any unary operator other than IsNull, IsNotNull, Positive, Negative or
                        // BitwizeNot is rejected.
                        throw new ArgumentException();

                }
		    	unary.getExpression().accept(this);
		    }
        } catch (IOException e) {
			throw new RuntimeException(e);
		}
    }

    @Override
    public void visit(UnionClause unionClause)
    {
        try {
        	
        	writer.write("UNION");
        	// A non-distinct union becomes UNION ALL. The inner select passes through
        	// visit(SelectStatement), so it can carry its own LIMIT inside its parentheses.
        	if (!unionClause.isDistinct())
        		writer.write(" ALL");
        	// we just need a paranthesis to separate the select statements
            writer.write("\n(\n");
            unionClause.getSelect().accept(this);
            writer.write("\n)");
        } catch (IOException e) {
			throw new RuntimeException(e);
		}
    }

    @Override
    public void visit(WhereClause where)
    {
        try {
            // An undefined WHERE writes nothing; otherwise the condition follows WHERE and one
            // space.
            if (!where.isDefined())
            {
                // skip the where clause if there no information to generate the SQL
            	return;
            }

			writer.write("WHERE");
			writer.write(" ");
			where.getExpression().accept(this);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
    }

    // private utils ----------------------------------------------------------------

    /// <summary>
    /// An utility method to write the expression with paranthesis.
    /// Adds an opening paranthesis, writes the expression and adds a closing paranthesis.
    /// </summary>
    /// <param name="exp">The expression to write with paranthesis</param>
    private void WriteWithParen(SwqlExpression exp)
    {
        // Unlike the subquery wrapping in the column and source visits, this adds no newlines
        // inside the parentheses.
        try {
			writer.write("(");
			exp.accept(this);
			writer.write(")");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
    }

    /**
     * Maps binary expression kinds to MySQL operator text; NotEqual becomes <>, and any kind not
     * listed raises ArgumentException.
     */
    private static String GetOperatorSymbol(ExpressionKind operator)
    {
        switch (operator)
        {
            case And:
                return "AND";
            case Or:
                return "OR";
            case Plus:
                return "+";
            case Minus:
                return "-";
            case Multiply:
                return "*";
            case Divide:
                return "/";
            case GreaterThan:
                return ">";
            case GreaterThanEqual:
                return ">=";
            case LessThan:
                return "<";
            case LessThanEqual:
                return "<=";
            case Equal:
                return "=";
            case NotEqual:
                return "<>";
            case Like:
                return "LIKE";
            case NotLike:
                return "NOT LIKE";
            case In:
                return "IN";
            case NotIn:
                return "NOT IN";
            case IsNull:
                return "IS";
            case IsNotNull:
                return "IS NOT";
            default:
                throw new ArgumentException("operator");
        }
    }

    /**
     * Join keyword text is shared with other providers through TypeHelper rather than kept in this
     * class.
     */
    private static String GetJoinString(JoinType joinType)
    {
        return TypeHelper.getJoinString(joinType);
    }

    @Override
    public void visit(ParameterValueExpression parameterValue) {
        try {
			// Writes a procedure argument as @name=value, with the value written by its own visit
			// method, so a string value comes out quoted.
			writer.write("@" + parameterValue.getName());
			writer.write("=");
			
			parameterValue.getValue().accept(this);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

    }
}
