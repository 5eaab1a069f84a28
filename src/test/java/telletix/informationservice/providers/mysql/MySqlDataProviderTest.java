/*
 * Integration tests that run MySqlDataProvider against a live database through Spring's
 * JdbcTemplate. Before each test, start deletes rows with test DeviceIds, clears the thread's
 * query parameters and initializes the provider on the shared data source; removeRows runs again
 * after each test. Tests insert rows by position, read them through createRelation or
 * createFilteredRelation, and compare them via rows, which skips tuples whose first field is below
 * FIRST_DEVICE. The last tests check the capability answers and that resetQueryCache empties the
 * server's query cache.
 */
package telletix.informationservice.providers.mysql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.sql.DataSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import telletix.data.entity.ast.BinaryExpression;
import telletix.data.entity.ast.ColumnExpression;
import telletix.data.entity.ast.EntityRef;
import telletix.data.entity.ast.ExpressionKind;
import telletix.data.entity.ast.OrderByClause;
import telletix.data.entity.ast.OrderByColumn;
import telletix.data.entity.ast.ParameterExpression;
import telletix.data.entity.ast.SelectClause;
import telletix.data.entity.ast.SelectStatement;
import telletix.data.entity.ast.SortDirection;
import telletix.data.entity.ast.WhereClause;
import telletix.data.entity.ast.WithRowWindowClause;
import telletix.data.entity.schemamodel.Entity;
import telletix.data.entity.schemamodel.Schema;
import telletix.data.query.DBNull;
import telletix.data.query.FieldMetadata;
import telletix.data.query.QueryExecutionContext;
import telletix.data.query.Tuple;
import telletix.data.query.expressions.ArithmeticExpression;
import telletix.data.query.expressions.ComparisonExpression;
import telletix.data.query.expressions.ComparisonKind;
import telletix.data.query.expressions.Expression;
import telletix.data.query.expressions.LogicalConnector;
import telletix.data.query.expressions.LogicalExpression;
import telletix.data.query.expressions.Operator;
import telletix.data.query.expressions.ScalarExpression;

/**
 * Runs the provider's jobs against the MariaDB database that .ci/run prepares. Every row that a
 * test puts in has a DeviceId from 9001 up, and only those rows are read back and removed.
 */
class MySqlDataProviderTest
{
    /**
     * Lowest DeviceId the tests use: removeRows deletes rows at or above it, and rows keeps only
     * those.
     */
    private static final int FIRST_DEVICE = 9001;
    private static final String TIME = "2026-01-01 00:00:00";
    private static final String LUN = "LUN_Clariion_code";
    private static final String PERFORMANCE = "StorageVolumePerformance_LSI_MD3K_IBMDS_StorageTek";
    private static final String[] TABLES = { "devices", "tt_cim_time", "tt_cim_computer_system",
        "tt_cim_hosted_storage_pool", "tt_cim_storage_pool", "tt_cim_allocated_from_storage_pool",
        "tt_cim_storage_volume", "tt_cim_concrete_component", "tt_cim_composite_extent", "tt_cim_based_on",
        "tt_cim_storage_extent", "tt_cim_element_setting_data", "tt_cim_storage_setting", "tt_cim_qualifier_data",
        "tt_cim_block_storage_statistical_data", "tt_cim_block_storage_statistical_data_to_storage_volume" };

    /**
     * Static, so all tests share one data source. The URL, user and password come from the
     * jdbc.url, jdbc.user and jdbc.password system properties and fall back to a local server;
     * DriverManagerDataSource opens a new connection for each request.
     */
    private static final DataSource dataSource = new DriverManagerDataSource(
        System.getProperty("jdbc.url", "jdbc:mariadb://localhost:3306/telletix"),
        System.getProperty("jdbc.user", "telletix"), System.getProperty("jdbc.password", "telletix"));

    private final JdbcTemplate jdbc = new JdbcTemplate(dataSource);
    private final MySqlDataProvider provider = new MySqlDataProvider();

    @BeforeEach
    void start()
    {
        // Clearing before the test as well as after it removes rows left behind by a run that
        // stopped before its AfterEach.
        removeRows();
        // The context belongs to the thread and outlives a test, so parameters such as min or os
        // from an earlier test on the same thread would otherwise remain.
        QueryExecutionContext.getCurrent().getParameters().clear();
        provider.setDataSource(dataSource);
        // The provider is initialized with an empty Schema after it gets the data source and
        // before any relation is read, as DataProvider requires.
        provider.initialize(new Schema());
    }

    @AfterEach
    void removeRows()
    {
        for (String table : TABLES)
        {
            jdbc.update("DELETE FROM " + table + " WHERE DeviceId >= ?", FIRST_DEVICE);
        }
    }

    private void insert(String table, Object... values)
    {
        // No column list is given, so the values must cover every column of the table in its
        // declared order; three values give VALUES (?, ?, ?).
        jdbc.update("INSERT INTO " + table + " VALUES (" + String.join(", ", Collections.nCopies(values.length, "?")) + ")",
            values);
    }

    /**
     * The values of the rows whose first field is a test's DeviceId, in the relation's order.
     */
    private static List<List<Object>> rows(Iterable<Tuple> relation, int width)
    {
        List<List<Object>> rows = new ArrayList<>();
        for (Tuple tuple : relation)
        {
            // The first field must be a Number, and it is the DeviceId in every call here; lower
            // ids belong to rows the tests did not insert.
            if (((Number) tuple.get(0)).intValue() < FIRST_DEVICE)
                continue;
            List<Object> row = new ArrayList<>();
            for (int i = 0; i < width; i++)
            {
                row.add(tuple.get(i));
            }
            rows.add(row);
        }
        return rows;
    }

    /**
     * Inserts two devices, the second with its last field set to 1, and four statistics rows I1 to
     * I4 linked to volume names. It also inserts storage volumes for VolA, VolB and VolD only, so
     * VolC has no volume row; I3 differs from the other statistics rows in its fourth field.
     */
    private void insertPerformanceRows()
    {
        insert("devices", 9001, "LSI", "lsi1", 0);
        insert("devices", 9002, "LSI", "lsi2", 1);
        insert("tt_cim_block_storage_statistical_data", 9001, TIME, "I1", 8, 10.0, 1, 2, 0.004);
        insert("tt_cim_block_storage_statistical_data", 9001, TIME, "I2", 8, 20.0, 1, 2, 0.002);
        insert("tt_cim_block_storage_statistical_data", 9001, TIME, "I3", 3, 30.0, 1, 2, 0.001);
        insert("tt_cim_block_storage_statistical_data", 9002, TIME, "I4", 8, 40.0, 1, 2, 0.001);
        insert("tt_cim_block_storage_statistical_data_to_storage_volume", 9001, "I1", "VolA");
        insert("tt_cim_block_storage_statistical_data_to_storage_volume", 9001, "I2", "VolB");
        insert("tt_cim_block_storage_statistical_data_to_storage_volume", 9001, "I3", "VolC");
        insert("tt_cim_block_storage_statistical_data_to_storage_volume", 9002, "I4", "VolD");
        insert("tt_cim_storage_volume", 9001, TIME, "V1", "VolA", "false", 512, 4, "OK", "5");
        insert("tt_cim_storage_volume", 9001, TIME, "V2", "VolB", "false", 512, 8, "OK", "5");
        insert("tt_cim_storage_volume", 9002, TIME, "V4", "VolD", "false", 512, 4, "OK", "5");
    }

    @Test
    void readsPlainTableAndDefiningQuery()
    {
        insert("devices", 9001, "linux", "h1", 0);
        insert("devices", 9002, "windows", "h2", 1);

        // Compared as sets because the test does not assert the order of a plain table read; only
        // the first three columns are compared.
        assertEquals(Set.of(List.of(9001, "linux", "h1"), List.of(9002, "windows", "h2")),
            new HashSet<>(rows(provider.createRelation(Refs.entityRef("devices", "DeviceId", "HostOs", "DeviceHostName")), 3)));

        // An entity with SQL text is read through that query under the alias r. Only device 9002
        // has Retire = 1, so it is the single expected row.
        Entity retired = new Entity("retired", "SELECT DeviceId, DeviceHostName FROM devices WHERE Retire = 1", "table");
        assertEquals(List.of(List.of(9002, "h2")),
            rows(provider.createRelation(Refs.entityRef(retired, "r", "DeviceId", "DeviceHostName")), 2));
    }

    @Test
    void runsStatementWithParameterAndRowWindow()
    {
        insert("devices", 9001, "test-os", "h1", 0);
        insert("devices", 9002, "test-os", "h3", 0);
        insert("devices", 9003, "test-os", "h2", 0);
        insert("devices", 9004, "other-os", "h4", 0);
        // Bound to :os in the statement from hostsOf, so it must be in the current thread's
        // context before createRelation runs.
        QueryExecutionContext.getCurrent().getParameters().put("os", "test-os");
        List<FieldMetadata> fields = List.of(new FieldMetadata(0, "DeviceId", "System.Int32"),
            new FieldMetadata(1, "DeviceHostName", "System.String"));

        // In host-name order: h1 (9001), h2 (9003), h3 (9002). Device 9004 has a different HostOs
        // and is filtered out.
        assertEquals(List.of(List.of(9001, "h1"), List.of(9003, "h2"), List.of(9002, "h3")),
            rows(provider.createRelation(hostsOf(null), fields), 2));
        // By the rule SqlGeneratorTest checks (rows 11 to 20 give LIMIT 10, 10), the window 2 to 3
        // becomes LIMIT 1, 2 and keeps the second and third rows, h2 and h3.
        assertEquals(List.of(List.of(9003, "h2"), List.of(9002, "h3")),
            rows(provider.createRelation(hostsOf(new WithRowWindowClause(SqlGeneratorTest.number(2),
                SqlGeneratorTest.number(3))), fields), 2));
    }

    /**
     * Builds SELECT d.DeviceId, d.DeviceHostName FROM devices d WHERE d.HostOs = :os ORDER BY
     * d.DeviceHostName, with the row window attached to the ORDER BY; null means no window.
     */
    private static SelectStatement hostsOf(WithRowWindowClause rows)
    {
        return SqlGeneratorTest.statement(
            new SelectClause(false, null, List.of(new ColumnExpression(SqlGeneratorTest.member("d", "DeviceId"), null),
                new ColumnExpression(SqlGeneratorTest.member("d", "DeviceHostName"), null))),
            SqlGeneratorTest.from("devices", "d"),
            new WhereClause(new BinaryExpression(ExpressionKind.Equal, SqlGeneratorTest.member("d", "HostOs"),
                new ParameterExpression("os"))),
            new OrderByClause(List.of(new OrderByColumn(SqlGeneratorTest.member("d", "DeviceHostName"),
                SortDirection.Ascending)), rows));
    }

    @Test
    void readsClariionLuns()
    {
        insert("devices", 9001, "EMC CLARiiON", "array1", 0);
        insert("tt_cim_time", 9001, TIME, "strg");
        insert("tt_cim_computer_system", 9001, TIME, "SYS");
        insert("tt_cim_hosted_storage_pool", 9001, TIME, "SYS", "P1");
        insert("tt_cim_hosted_storage_pool", 9001, TIME, "SYS", "P2");
        insert("tt_cim_storage_pool", 9001, TIME, "P1", "Pool One", "id1");
        // Pool P2 has a null name, and LUN 3, which is allocated from it, is expected with the
        // pool's id2 instead.
        insert("tt_cim_storage_pool", 9001, TIME, "P2", null, "id2");
        insert("tt_cim_allocated_from_storage_pool", 9001, TIME, "P1", "V1", 100);
        insert("tt_cim_allocated_from_storage_pool", 9001, TIME, "P1", "V2", 200);
        insert("tt_cim_allocated_from_storage_pool", 9001, TIME, "P2", "V3", 300);
        // Only V1 is inserted with true in this field, and it is the LUN expected with META Volume
        // as its RaidGroupId.
        insert("tt_cim_storage_volume", 9001, TIME, "V1", "LUN 1", "true", 512, 4, "OK", "5");
        insert("tt_cim_storage_volume", 9001, TIME, "V2", "LUN 2", "false", 512, 8, "OK", "9");
        insert("tt_cim_storage_volume", 9001, TIME, "V3", "LUN 3", "false", 1024, 2, "OK", "5");
        // Each pool reaches extent K1, which is based on the disks D1 and D2 and on D3, which is
        // not primordial.
        insert("tt_cim_concrete_component", 9001, TIME, "CE1", "P1");
        insert("tt_cim_concrete_component", 9001, TIME, "CE1", "P2");
        insert("tt_cim_composite_extent", 9001, TIME, "CE1", "CE");
        insert("tt_cim_based_on", 9001, TIME, "K1", "SE", "CE1", "CE");
        insert("tt_cim_storage_extent", 9001, TIME, "K1", "SE", "false");
        for (String disk : new String[] { "D1", "D2", "D3" })
        {
            insert("tt_cim_based_on", 9001, TIME, disk, "SE", "K1", "SE");
            // Only D1 and D2 get true, which matches the DiskCount of 2 expected for every LUN.
            insert("tt_cim_storage_extent", 9001, TIME, disk, "SE", disk.equals("D3") ? "false" : "true");
        }
        for (String volume : new String[] { "V1", "V2", "V3" })
        {
            insert("tt_cim_element_setting_data", 9001, TIME, volume, "S1");
        }
        insert("tt_cim_storage_setting", 9001, TIME, "S1", "RAID5");
        // Maps HealthState 5 to OK; V2's 9 has no mapping row and is expected as NA.
        insert("tt_cim_qualifier_data", 9001, "CIM_StorageVolume", "HealthState", "5", "OK");

        EntityRef luns = Refs.entityRef(LUN, "DeviceId", "LunId", "RaidGroupId", "ArraySize", "DiskCount", "RaidType",
            "HealthState", "Unmapped");
        // Each expected ArraySize is the product of the volume's two numeric fields (512 × 4, 512
        // × 8 and 1024 × 2) and is expected as a Long; Unmapped is DBNull.Value in every row.
        assertEquals(Set.of(
            List.of(9001, "LUN 1", "META Volume", 2048L, 2L, "RAID5", "OK", DBNull.Value),
            List.of(9001, "LUN 2", "Pool One", 4096L, 2L, "RAID5", "NA", DBNull.Value),
            List.of(9001, "LUN 3", "id2", 2048L, 2L, "RAID5", "OK", DBNull.Value)),
            new HashSet<>(rows(provider.createRelation(luns), 8)));
    }

    @Test
    void readsLsiPerformance()
    {
        insertPerformanceRows();

        EntityRef performance = Refs.entityRef(PERFORMANCE, "DeviceID", "ElementName", "AverageLatencyMs", "ArraySize");
        // The expected rows leave out I3, VolC, which has no storage volume row, and device 9002's
        // VolD; ArraySize again matches 512 × 4 and 512 × 8.
        assertEquals(Set.of(List.of(9001, "VolA", 4.0, 2048L), List.of(9001, "VolB", 2.0, 4096L)),
            new HashSet<>(rows(provider.createRelation(performance), 4)));
    }

    @Test
    void filtersCustomEntity()
    {
        insertPerformanceRows();
        QueryExecutionContext.getCurrent().getParameters().put("min", 15);
        // Column 2 is TotalOpsPerSec, column 3 is Nope and column 4 is ArraySize; the filters
        // below pick columns by these indexes.
        EntityRef performance = Refs.entityRef(PERFORMANCE, "DeviceID", "ElementName", "TotalOpsPerSec", "Nope",
            "ArraySize");
        Expression filter = new ComparisonExpression(
            new telletix.data.query.expressions.ColumnExpression(performance.getColumns().get(2)), ComparisonKind.Greater,
            new telletix.data.query.expressions.ParameterExpression("min"));

        // TotalOpsPerSec > 15 keeps VolB at 20.0 and drops VolA at 10.0. VolD would pass at 40.0
        // but is not in the result.
        assertEquals(List.of(List.of(9001, "VolB", 20.0)), rows(provider.createFilteredRelation(performance, filter), 3));

        // A top-level OR stays under the template's conditions, and ArraySize stays one operand.
        Expression either = new LogicalExpression(filter, LogicalConnector.Or, new ComparisonExpression(
            new ArithmeticExpression(new ScalarExpression<>(4096), Operator.Div,
                new telletix.data.query.expressions.ColumnExpression(performance.getColumns().get(4))),
            ComparisonKind.Equal, new ScalarExpression<>(2)));
        // VolA now matches through the second branch, since its ArraySize is 2048 and 4096 / 2048
        // = 2. VolB matches the first branch, and VolD still stays out.
        assertEquals(Set.of(List.of(9001, "VolA", 10.0), List.of(9001, "VolB", 20.0)),
            new HashSet<>(rows(provider.createFilteredRelation(performance, either), 3)));

        Expression unmapped = new ComparisonExpression(
            new telletix.data.query.expressions.ColumnExpression(performance.getColumns().get(3)), ComparisonKind.Equal,
            new telletix.data.query.expressions.ParameterExpression("min"));
        assertThrows(UnsupportedOperationException.class, () -> provider.createFilteredRelation(performance, unmapped));
        // devices has no custom handling, and answersCapabilities shows that it takes no filters,
        // so a filtered read of it is expected to throw.
        assertThrows(UnsupportedOperationException.class,
            () -> provider.createFilteredRelation(Refs.entityRef("devices", "DeviceId"), filter));
    }

    @Test
    void answersCapabilities()
    {
        // The answers are opposite: the LUN entity takes filters but no pass-through, and the
        // plain devices table takes pass-through but no filters.
        assertTrue(provider.entitySupportsFilters(Refs.entityRef(LUN)));
        assertFalse(provider.entitySupportsFilters(Refs.entityRef("devices")));
        assertFalse(provider.tableSupportPassThrough(LUN));
        assertTrue(provider.tableSupportPassThrough("devices"));
    }

    @Test
    void resetsQueryCache()
    {
        // SQL_CACHE asks the server to store this query's result, so the counter rises above zero
        // only when the server's query cache is on.
        jdbc.queryForList("SELECT SQL_CACHE DeviceId FROM devices");
        assertTrue(queriesInCache() > 0);

        // The reset is expected to empty the whole server cache, not only the queries the provider
        // ran.
        provider.resetQueryCache();
        assertEquals(0, queriesInCache());
    }

    private long queriesInCache()
    {
        return jdbc.queryForObject("SHOW GLOBAL STATUS LIKE 'Qcache_queries_in_cache'", (rs, i) -> rs.getLong(2));
    }
}
