/*
 * Runs a MySqlDataProvider against a JDBC data source and prints each result it returns: three
 * plain entity reads, one read filtered by a named parameter, one grouped statement built by hand
 * as a tree, and a set of capability checks. The helper entityRef builds the entity reference that
 * each read needs. The helper print writes a fixed number of fields from each tuple. The data
 * source is set and initialize is called before any read is made.
 */
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

import telletix.data.entity.ast.AggregateExpression;
import telletix.data.entity.ast.BinaryExpression;
import telletix.data.entity.ast.ColumnExpression;
import telletix.data.entity.ast.ConstantExpression;
import telletix.data.entity.ast.EntityExpression;
import telletix.data.entity.ast.EntityRef;
import telletix.data.entity.ast.ExpressionKind;
import telletix.data.entity.ast.FromClause;
import telletix.data.entity.ast.GroupByClause;
import telletix.data.entity.ast.HavingExpression;
import telletix.data.entity.ast.OrderByClause;
import telletix.data.entity.ast.OrderByColumn;
import telletix.data.entity.ast.PropertyRef;
import telletix.data.entity.ast.SelectClause;
import telletix.data.entity.ast.SelectStatement;
import telletix.data.entity.ast.SortDirection;
import telletix.data.entity.ast.SourceExpression;
import telletix.data.entity.ast.TopExpression;
import telletix.data.entity.ast.ValueType;
import telletix.data.entity.ast.WhereClause;
import telletix.data.entity.schemamodel.Entity;
import telletix.data.entity.schemamodel.Property;
import telletix.data.entity.schemamodel.Schema;
import telletix.data.query.FieldMetadata;
import telletix.data.query.QueryExecutionContext;
import telletix.data.query.Tuple;
import telletix.data.query.expressions.ComparisonExpression;
import telletix.data.query.expressions.ComparisonKind;
import telletix.data.query.expressions.ParameterExpression;
import telletix.informationservice.providers.mysql.MySqlDataProvider;
import telletix.informationservice.providers.mysql.SqlGenerator;

/**
 * Does the host program's part: starts the MySQL provider on a data source and prints what each
 * of its jobs returns. The JDBC settings come from -Djdbc.url, -Djdbc.user and -Djdbc.password.
 */
public class Example
{
    /**
     * Entity names used more than once below, both as read targets and in the capability checks.
     */
    private static final String LUN = "LUN_Clariion_code";
    private static final String PERFORMANCE = "StorageVolumePerformance_LSI_MD3K_IBMDS_StorageTek";

    public static void main(String[] args)
    {
        MySqlDataProvider provider = new MySqlDataProvider();
        provider.setDataSource(new DriverManagerDataSource(
            System.getProperty("jdbc.url", "jdbc:mariadb://localhost:3306/telletix"),
            System.getProperty("jdbc.user", "telletix"), System.getProperty("jdbc.password", "telletix")));
        // Initialization uses an empty Schema; every entity below is described by the EntityRef
        // passed to each call rather than looked up.
        provider.initialize(new Schema());

        System.out.println("== devices ==");
        // Width 3 matches the three properties requested, so each printed line shows every
        // selected field in request order.
        print(provider.createRelation(entityRef("devices", "DeviceId", "HostOs", "DeviceHostName")), 3);

        System.out.println("== " + LUN + " ==");
        print(provider.createRelation(entityRef(LUN, "DeviceId", "Time", "RaidGroupId", "LunId", "SpaceConsumed",
            "ArraySize", "DiskCount", "RaidType", "OperationalStatus", "HealthState", "DeviceHostName")), 11);

        System.out.println("== " + PERFORMANCE + " where TotalOpsPerSec > :minOps ==");
        // Stores the value under "minOps", the same name the ParameterExpression below refers to,
        // before the filtered relation is created.
        QueryExecutionContext.getCurrent().getParameters().put("minOps", 100);
        EntityRef performance = entityRef(PERFORMANCE, "DeviceID", "Time", "ElementName", "TotalOpsPerSec",
            "ReadHitIOs", "ReadIOs", "AverageLatencyMs", "ArraySize");
        // Index 3 of the column list is TotalOpsPerSec (DeviceID 0, Time 1, ElementName 2), so the
        // filter compares that column with the parameter; the query ColumnExpression is written
        // with its full package name because the ast ColumnExpression is imported.
        print(provider.createFilteredRelation(performance, new ComparisonExpression(
            new telletix.data.query.expressions.ColumnExpression(performance.getColumns().get(3)),
            ComparisonKind.Greater, new ParameterExpression("minOps"))), 8);

        System.out.println("== devices per HostOs (statement) ==");
        EntityExpression hostOs = new EntityExpression("d", "HostOs");
        // The tree has TOP 10 (not percent), HostOs unaliased, COUNT of d.DeviceId aliased
        // Devices, one source "devices" aliased d with no joins, Retire equal to Int 0, GROUP BY
        // HostOs, no unions, and Devices descending. The hostOs node is shared by the select list
        // and the group list. An absent HAVING or row window is given as an undefined node or
        // null.
        SelectStatement statement = new SelectStatement(
            new SelectClause(false, new TopExpression(new ConstantExpression(ValueType.Int, "10"), false), List.of(
                new ColumnExpression(hostOs, null),
                new ColumnExpression(new AggregateExpression("COUNT", false, new EntityExpression("d", "DeviceId")), "Devices"))),
            new FromClause(List.of(new SourceExpression(new EntityExpression(null, "devices"), null, List.of(), "d")), List.of()),
            new WhereClause(new BinaryExpression(ExpressionKind.Equal, new EntityExpression("d", "Retire"),
                new ConstantExpression(ValueType.Int, "0"))),
            new GroupByClause(List.of(hostOs), new HavingExpression(null)),
            List.of(),
            new OrderByClause(List.of(new OrderByColumn(new EntityExpression(null, "Devices"), SortDirection.Descending)), null));
        System.out.println(SqlGenerator.generateSql(statement, provider));
        // The two FieldMetadata entries describe the select columns in order: HostOs at index 0 as
        // a string and the count Devices at index 1 as a 64-bit integer.
        print(provider.createRelation(statement, List.of(new FieldMetadata(0, "HostOs", "System.String"),
            new FieldMetadata(1, "Devices", "System.Int64"))), 2);

        System.out.println("== capabilities ==");
        // An EntityRef with no properties is enough here, because only the entity is being asked
        // about.
        System.out.println("entitySupportsFilters(" + LUN + "): " + provider.entitySupportsFilters(entityRef(LUN)));
        System.out.println("entitySupportsFilters(devices): " + provider.entitySupportsFilters(entityRef("devices")));
        System.out.println("tableSupportPassThrough(" + LUN + "): " + provider.tableSupportPassThrough(LUN));
        System.out.println("tableSupportPassThrough(devices): " + provider.tableSupportPassThrough("devices"));
        provider.resetQueryCache();
        System.out.println("query cache reset");
    }

    /**
     * Builds an entity read from its table (no defining query) under alias "t", with one
     * PropertyRef per name, each using that name as both column and identity.
     */
    private static EntityRef entityRef(String entityName, String... properties)
    {
        List<PropertyRef> columns = new ArrayList<>();
        // The list is handed to the EntityRef before it is filled, so each PropertyRef can point
        // back to its parent; the EntityRef keeps the same list object, so the later additions
        // show through getColumns.
        EntityRef entityRef = new EntityRef(new Entity(entityName, null, "table"), "t", columns);
        for (String property : properties)
        {
            columns.add(new PropertyRef(new Property(property), entityRef, property, "System.Object"));
        }
        return entityRef;
    }

    private static void print(Iterable<Tuple> relation, int width)
    {
        for (Tuple tuple : relation)
        {
            StringBuilder line = new StringBuilder();
            // Reads fields 0 to width-1 of each tuple; width has to match the number of selected
            // columns, for example 11 for the LUN read.
            for (int i = 0; i < width; i++)
            {
                line.append(i > 0 ? "\t" : "").append(tuple.get(i));
            }
            System.out.println(line);
        }
    }
}
