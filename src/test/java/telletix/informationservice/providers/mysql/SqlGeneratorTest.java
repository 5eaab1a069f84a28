/*
 * Unit tests for SqlGenerator.generateSql that build SelectStatement trees by hand and compare the
 * MySQL text it returns, one clause per line. MySqlDataProviderTest also uses the static helpers
 * member, number, from and statement to build its statement. limitOf isolates the LIMIT line so
 * the row-window arithmetic can be checked on its own.
 */
package telletix.informationservice.providers.mysql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.apache.commons.lang.NotImplementedException;
import org.junit.jupiter.api.Test;

import telletix.data.entity.ast.AggregateExpression;
import telletix.data.entity.ast.BinaryExpression;
import telletix.data.entity.ast.ColumnExpression;
import telletix.data.entity.ast.ConstantExpression;
import telletix.data.entity.ast.EntityExpression;
import telletix.data.entity.ast.ExpressionKind;
import telletix.data.entity.ast.FromClause;
import telletix.data.entity.ast.GroupByClause;
import telletix.data.entity.ast.HavingExpression;
import telletix.data.entity.ast.JoinClause;
import telletix.data.entity.ast.JoinType;
import telletix.data.entity.ast.OrderByClause;
import telletix.data.entity.ast.OrderByColumn;
import telletix.data.entity.ast.ParameterExpression;
import telletix.data.entity.ast.SelectClause;
import telletix.data.entity.ast.SelectStatement;
import telletix.data.entity.ast.SortDirection;
import telletix.data.entity.ast.SourceExpression;
import telletix.data.entity.ast.TopExpression;
import telletix.data.entity.ast.UnionClause;
import telletix.data.entity.ast.ValueType;
import telletix.data.entity.ast.WhereClause;
import telletix.data.entity.ast.WithRowWindowClause;
import telletix.lang.InvalidOperationException;

class SqlGeneratorTest
{
    /**
     * Passed to generateSql but never initialized or given a data source, so these tests need no
     * database.
     */
    private static final MySqlDataProvider provider = new MySqlDataProvider();

    /**
     * A null entity gives an unqualified name, written as `HostOs` rather than `d`.`HostOs`.
     */
    static EntityExpression member(String entity, String member)
    {
        return new EntityExpression(entity, member);
    }

    static ConstantExpression number(int value)
    {
        return new ConstantExpression(ValueType.Int, Integer.toString(value));
    }

    static FromClause from(String table, String alias)
    {
        // One source with no joins; a null alias is written without AS, as FROM `devices`.
        return new FromClause(List.of(new SourceExpression(member(null, table), null, List.of(), alias)), List.of());
    }

    /**
     * A statement with only the given clauses defined.
     */
    static SelectStatement statement(SelectClause select, FromClause from, WhereClause where, OrderByClause orderBy)
    {
        // Empty GROUP BY, a HAVING with no condition and no unions; the expected union text shows
        // such a statement written as only SELECT and FROM lines.
        return new SelectStatement(select, from, where, new GroupByClause(List.of(), new HavingExpression(null)),
            List.of(), orderBy);
    }

    private static String limitOf(TopExpression top, WithRowWindowClause rows)
    {
        SelectStatement statement = statement(
            new SelectClause(false, top, List.of(new ColumnExpression(member(null, "x"), null))),
            from("devices", null), new WhereClause(null),
            new OrderByClause(List.of(new OrderByColumn(member(null, "x"), SortDirection.Ascending)), rows));
        String sql = SqlGenerator.generateSql(statement, provider);
        // The generator puts each clause on its own line with LIMIT last, so the text after the
        // last newline is the LIMIT clause. With no newline, lastIndexOf gives -1 and the whole
        // text is returned.
        return sql.substring(sql.lastIndexOf('\n') + 1);
    }

    @Test
    void writesWholeStatement()
    {
        SelectStatement union = statement(
            new SelectClause(false, null, List.of(new ColumnExpression(member(null, "HostOs"), null),
                new ColumnExpression(number(0), null))),
            from("devices", null), new WhereClause(null), new OrderByClause(List.of(), null));
        SourceExpression times = new SourceExpression(member(null, "tt_cim_time"), null, List.of(), "t");
        // Combines DISTINCT, TOP 5, a counted distinct column, an inner join, a string constant,
        // GROUP BY with HAVING, a union and a descending ORDER BY in one statement.
        SelectStatement statement = new SelectStatement(
            new SelectClause(true, new TopExpression(number(5), false), List.of(
                new ColumnExpression(member("d", "HostOs"), "os"),
                new ColumnExpression(new AggregateExpression("COUNT", true, member("d", "DeviceId")), "n"))),
            new FromClause(from("devices", "d").getSources(), List.of(new JoinClause(JoinType.Inner, times,
                new BinaryExpression(ExpressionKind.Equal, member("d", "DeviceId"), member("t", "DeviceId"))))),
            new WhereClause(new BinaryExpression(ExpressionKind.Equal, member("d", "DeviceHostName"),
                new ConstantExpression(ValueType.String, "O'B\\x"))),
            new GroupByClause(List.of(member("d", "HostOs")), new HavingExpression(new BinaryExpression(
                ExpressionKind.GreaterThan, new AggregateExpression("COUNT", false, member("d", "DeviceId")), number(1)))),
            List.of(new UnionClause(false, union)),
            new OrderByClause(List.of(new OrderByColumn(member(null, "n"), SortDirection.Descending)), null));

        // The constant O'B\x is written as 'O''B\\x', with the quote and the backslash each
        // doubled. The union built with false becomes UNION ALL around a parenthesized statement,
        // and TOP 5 becomes LIMIT 5 after ORDER BY.
        assertEquals("SELECT DISTINCT  `d`.`HostOs` AS os, COUNT( DISTINCT `d`.`DeviceId`) AS n\n"
            + "FROM `devices` AS d\n"
            + "INNER JOIN `tt_cim_time` AS t ON (`d`.`DeviceId` = `t`.`DeviceId`)\n"
            + "WHERE (`d`.`DeviceHostName` = 'O''B\\\\x')\n"
            + "GROUP BY `d`.`HostOs`\n"
            + "HAVING (COUNT(`d`.`DeviceId`) > 1)\n"
            + "UNION ALL\n(\nSELECT `HostOs`, 0\nFROM `devices`\n)\n"
            + "ORDER BY `n` DESC\n"
            + "LIMIT 5", SqlGenerator.generateSql(statement, provider));
    }

    @Test
    void writesRowWindowAsLimit()
    {
        WithRowWindowClause rows = new WithRowWindowClause(number(11), number(20));
        // Rows 11 to 20 give offset 11 - 1 = 10 and count 20 - 11 + 1 = 10.
        assertEquals("LIMIT 10, 10", limitOf(null, rows));
        // TOP 15 caps the rows at 15, so only rows 11 to 15 remain: count 15 - 10 = 5.
        assertEquals("LIMIT 10, 5", limitOf(new TopExpression(number(15), false), rows));
        // TOP 5 ends before the window starts; 5 - 10 is negative, so the count is written as 0.
        assertEquals("LIMIT 10, 0", limitOf(new TopExpression(number(5), false), rows));
    }

    @Test
    void refusesUnsupportedLimits()
    {
        // A TopExpression with its second flag set is refused with NotImplementedException.
        assertThrows(NotImplementedException.class, () -> limitOf(new TopExpression(number(5), true), null));
        // A window bound must be a constant; a parameter bound is not implemented.
        assertThrows(NotImplementedException.class,
            () -> limitOf(null, new WithRowWindowClause(new ParameterExpression("from"), number(20))));
        // A constant of type String as a bound is refused with InvalidOperationException instead.
        assertThrows(InvalidOperationException.class,
            () -> limitOf(null, new WithRowWindowClause(new ConstantExpression(ValueType.String, "1"), number(20))));
    }
}
