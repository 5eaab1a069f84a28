/*
 * Unit tests for MySqlExpressionGenerator.generateSql that need no database. They build filter
 * trees over the columns of a devices reference with alias t and compare the text the generator
 * returns. The first test pins down how each node kind is written and parenthesized; the second
 * checks the exceptions for null and unsupported input.
 */
package telletix.informationservice.providers.mysql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.apache.commons.lang.NotImplementedException;
import org.junit.jupiter.api.Test;

import telletix.data.entity.ast.EntityRef;
import telletix.data.query.expressions.ArithmeticExpression;
import telletix.data.query.expressions.ColumnExpression;
import telletix.data.query.expressions.ComparisonExpression;
import telletix.data.query.expressions.ComparisonKind;
import telletix.data.query.expressions.Expression;
import telletix.data.query.expressions.LogicalConnector;
import telletix.data.query.expressions.LogicalExpression;
import telletix.data.query.expressions.NullExpression;
import telletix.data.query.expressions.Operator;
import telletix.data.query.expressions.ParameterExpression;
import telletix.data.query.expressions.ScalarExpression;
import telletix.data.query.expressions.TextExpression;
import telletix.data.query.expressions.TextOperator;
import telletix.data.query.expressions.UnaryExpression;
import telletix.data.query.expressions.UnaryOperator;
import telletix.lang.ArgumentNullException;

class MySqlExpressionGeneratorTest
{
    @Test
    void writesFilterTreeAsMySql()
    {
        EntityRef devices = Refs.entityRef("devices", "Size", "Name");
        Expression size = new ColumnExpression(devices.getColumns().get(0));
        Expression name = new ColumnExpression(devices.getColumns().get(1));
        // The tree is (((-Size) * 2 >= :min) And (Name Like 'a%')) Or (Not (Name IsNull)), with
        // the And nested as the Or's left operand.
        Expression filter = new LogicalExpression(
            new LogicalExpression(
                new ComparisonExpression(
                    new ArithmeticExpression(new UnaryExpression(UnaryOperator.Negate, size), Operator.Mult, new ScalarExpression<>(2)),
                    ComparisonKind.GreaterOrEqual, new ParameterExpression("min")),
                LogicalConnector.And,
                new TextExpression(name, TextOperator.Like, new ScalarExpression<>("'a%'"))),
            LogicalConnector.Or,
            new UnaryExpression(UnaryOperator.Not, new UnaryExpression(UnaryOperator.IsNull, name)));

        // Each arithmetic and unary node gets its own parentheses, comparisons and LIKE get none,
        // each logical node gets one pair, and the parameter is written as :min.
        assertEquals("((((-`t`.`Size`)*2)>=:min AND `t`.`Name` LIKE 'a%') OR (NOT (`t`.`Name` IS NULL)))",
            MySqlExpressionGenerator.generateSql(filter));

        // NotLower and NotGreater are used here to show that they come out as >= and <=.
        Expression grouped = new LogicalExpression(
            new ComparisonExpression(
                new ArithmeticExpression(new ArithmeticExpression(size, Operator.Add, new ScalarExpression<>(1)), Operator.Mult, new ScalarExpression<>(2)),
                ComparisonKind.NotLower, new ParameterExpression("min")),
            LogicalConnector.And,
            new LogicalExpression(new ComparisonExpression(size, ComparisonKind.NotGreater, new ScalarExpression<>(3)),
                LogicalConnector.Or, new UnaryExpression(UnaryOperator.IsNull, name)));
        // The Or nested inside the And keeps its own parentheses, so SQL's lower precedence for OR
        // does not regroup it.
        assertEquals("(((`t`.`Size`+1)*2)>=:min AND (`t`.`Size`<=3 OR (`t`.`Name` IS NULL)))",
            MySqlExpressionGenerator.generateSql(grouped));
    }

    @Test
    void refusesNullAndUnsupportedNodes()
    {
        assertThrows(ArgumentNullException.class, () -> MySqlExpressionGenerator.generateSql(null));
        // NotImplementedException here is the commons-lang one, thrown for a node kind the
        // generator does not write.
        assertThrows(NotImplementedException.class, () -> MySqlExpressionGenerator.generateSql(new NullExpression()));
    }
}
