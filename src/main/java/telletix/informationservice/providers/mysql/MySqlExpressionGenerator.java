/*
 * Renders a query expression tree as MySQL SQL text by visiting each node and writing its piece to
 * a shared Writer. Composite nodes recurse into their operands between writes, so the text follows
 * a left-to-right walk of the tree. Column references come out as backquoted alias.property pairs
 * and parameters as :name placeholders for named-parameter binding. Operator symbols come from the
 * lookup maps at the end of the class, and IOExceptions from the writer are rethrown unchecked. An
 * instance keeps appending to its writer, so generate returns everything written since
 * construction.
 */
package telletix.informationservice.providers.mysql;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.NotImplementedException;

import telletix.data.query.expressions.ArithmeticExpression;
import telletix.data.query.expressions.BaseFunctionExpression;
import telletix.data.query.expressions.ColumnExpression;
import telletix.data.query.expressions.ComparisonExpression;
import telletix.data.query.expressions.ComparisonKind;
import telletix.data.query.expressions.ConvertLocalToUtcExpression;
import telletix.data.query.expressions.Expression;
import telletix.data.query.expressions.IsAExpression;
import telletix.data.query.expressions.IsNullFunctionExpression;
import telletix.data.query.expressions.LogicalConnector;
import telletix.data.query.expressions.LogicalExpression;
import telletix.data.query.expressions.NullExpression;
import telletix.data.query.expressions.Operator;
import telletix.data.query.expressions.ParameterExpression;
import telletix.data.query.expressions.QueryExpressionVisitor;
import telletix.data.query.expressions.ScalarExpression;
import telletix.data.query.expressions.TextExpression;
import telletix.data.query.expressions.TextOperator;
import telletix.data.query.expressions.UnaryExpression;
import telletix.lang.ArgumentNullException;

public class MySqlExpressionGenerator extends QueryExpressionVisitor<Expression>
{

    /**
     * Every visitor appends here and nothing clears it between calls.
     */
    protected final Writer writer;
    /**
     * Identifiers are quoted with backquotes; both quote characters are protected and non-final,
     * so subclasses can change them.
     */
    protected char leftIdentifierQuote = '`';
    protected char rightIdentifierQuote = '`';

    protected MySqlExpressionGenerator(Writer writer)
    {
        this.writer = writer;
    }

    /**
     * The default instance writes to its own StringWriter, which generate reads back.
     */
    public MySqlExpressionGenerator()
    {
        this.writer = new StringWriter();
    }


    /**
     * Because the writer accumulates, a second call on the same instance returns the first
     * expression's SQL followed by the second's; use a new instance or generateSql for each
     * expression.
     */
    public String generate(Expression expression)
    {
        expression.accept(this);
        return writer.toString();
    }

    /**
     * Each call uses a new writer and generator, so results never mix; a null expression is
     * rejected here instead of failing inside accept.
     */
    public static String generateSql(Expression expression)
    {
        if (expression == null)
            throw new ArgumentNullException("expression");

        StringWriter writer = new StringWriter();
        MySqlExpressionGenerator generator = new MySqlExpressionGenerator(writer);
        expression.accept(generator);
        return writer.toString();
    }

    @Override
    public Expression visit(ArithmeticExpression expr)
    {
        try
        {
            // Wrapped in parentheses so it stays one operand when nested, as unary forms are.
            writer.write('(');
            expr.getLeftOperand().accept(this);
            // An operator missing from the map yields null here, and writing it throws. Arithmetic
            // symbols carry no spaces, e.g. (a+b).
            writer.write(arithmeticSymbols.get(expr.getOperator()));
            expr.getRightOperand().accept(this);
            writer.write(')');
            return expr;
        }
        catch (IOException e)
        {
            // Visitor overrides cannot declare the checked IOException, so it is wrapped.
            throw new RuntimeException(e);
        }
    }

    @Override
    public Expression visit(BaseFunctionExpression expr)
    {
        throw new NotImplementedException();
    }

    @Override
    public Expression visit(ColumnExpression expr)
    {
        try
        {
            // Writes `alias`.`name`, e.g. alias t and property size give `t`.`size`; the alias
            // comes from the property's parent entity reference.
            writer.write(leftIdentifierQuote);
            writer.write(expr.getPropertyRef().getParent().getAlias());
            writer.write(rightIdentifierQuote);
            writer.write('.');
            writer.write(leftIdentifierQuote);
            writer.write(expr.getPropertyRef().getProperty().getName());
            writer.write(rightIdentifierQuote);
            return expr;
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Expression visit(ComparisonExpression expr)
    {
        try
        {
            // No parentheses are added here, and only IN and NOT IN are padded with spaces, e.g.
            // a<5 but a IN b; any grouping comes from an enclosing node that writes parentheses.
            expr.getLeftOperand().accept(this);
            writer.write(comparisonSymbols.get(expr.getOperator()));
            expr.getRightOperand().accept(this);
            return expr;
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Expression visit(ConvertLocalToUtcExpression expr)
    {
        throw new NotImplementedException();
    }

    @Override
    public Expression visit(Expression expr)
    {
        throw new NotImplementedException();
    }

    @Override
    public Expression visit(IsAExpression expr)
    {
        throw new NotImplementedException();
    }

    @Override
    public Expression visit(IsNullFunctionExpression expr)
    {
        throw new NotImplementedException();
    }

    @Override
    public Expression visit(LogicalExpression expr)
    {
        try
        {
            // Wrapped in parentheses so an OR under an AND keeps its grouping.
            writer.write('(');
            expr.getLeftOperand().accept(this);
            // Connectors carry their own spaces, e.g. (a=1 AND b=2).
            writer.write(logicalConnectors.get(expr.getConnector()));
            expr.getRightOperand().accept(this);
            writer.write(')');
            return expr;
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }

    }

    @Override
    public Expression visit(NullExpression expr)
    {
        throw new NotImplementedException();
    }

    @Override
    public <SType> Expression visit(ScalarExpression<SType> expr)
    {
        try
        {
            // The literal text is whatever the scalar's toString returns; nothing here adds quotes
            // or escaping.
            writer.write(expr.toString());
            return expr;
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }

    }

    @Override
    public Expression visit(TextExpression expr)
    {
        try
        {
            expr.getLeftOperand().accept(this);
            // Both operators are padded with spaces, e.g. name LIKE :p.
            writer.write(textOperatorSymbols.get(expr.getOperator()));
            expr.getRightOperand().accept(this);
            return expr;
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Expression visit(UnaryExpression expr)
    {
        final String before;
        final String after;
        // Each operator chooses a prefix and suffix that wrap the operand in parentheses, e.g.
        // IsNull on column c of alias t gives (`t`.`c` IS NULL); any other operator throws before
        // anything is written.
        switch (expr.getOperator())
        {
            case Negate:
                before = "(-";
                after = ")";
                break;
            case Not:
                before = "(NOT ";
                after = ")";
                break;
            case IsNull:
                before = "(";
                after = " IS NULL)";
                break;
            case IsNotNull:
                before = "(";
                after = " IS NOT NULL)";
                break;
            default:
                throw new NotImplementedException();
        }
        try
        {
            writer.write(before);
            expr.getOperand().accept(this);
            writer.write(after);
            return expr;
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Expression visit(ParameterExpression expr)
    {
        try
        {
            // Emits the :name form that NamedParameterJdbcTemplate binds, and MySqlRelation
            // supplies the values from the current execution context's parameters.
            writer.write(":");
            writer.write(expr.getName());
            return expr;
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    private static Map<Operator, Character> arithmeticSymbols = new HashMap<Operator, Character>()
    {{
            put(Operator.Add, '+');
            put(Operator.Sub, '-');
            put(Operator.Mult, '*');
            put(Operator.Div, '/');
            put(Operator.Mod, '%');
        }};

    private static Map<LogicalConnector, String> logicalConnectors = new HashMap<LogicalConnector, String>()
    {{
            put(LogicalConnector.And, " AND ");
            put(LogicalConnector.Or, " OR ");
        }};

    private static Map<TextOperator, String> textOperatorSymbols = new HashMap<TextOperator, String>()
    {{
            put(TextOperator.Like, " LIKE ");
            put(TextOperator.NotLike, " NOT LIKE ");
        }};

    /**
     * NotLower and NotGreater reuse the symbols of GreaterOrEqual and LowerOrEqual, since "not
     * lower than x" means "at least x".
     */
    private Map<ComparisonKind, String> comparisonSymbols = new HashMap<ComparisonKind, String>()
    {{
            put(ComparisonKind.Lower, "<");
            put(ComparisonKind.NotLower, ">=");
            put(ComparisonKind.LowerOrEqual, "<=");
            put(ComparisonKind.Equal, "=");
            put(ComparisonKind.NotEqual, "!=");
            put(ComparisonKind.GreaterOrEqual, ">=");
            put(ComparisonKind.Greater, ">");
            put(ComparisonKind.NotGreater, "<=");
            put(ComparisonKind.In, " IN ");
            put(ComparisonKind.NotIn, " NOT IN ");
        }};
}
