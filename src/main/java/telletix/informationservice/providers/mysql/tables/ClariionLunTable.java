/*
 * Supplies the shared custom-query table code with SQL for per-LUN data on CLARiiON arrays. It
 * maps each property name to the SQL expression that computes it, and gives a query template. The
 * query walks CIM snapshot tables from device and time, through storage pool, to volume. It counts
 * primordial disks beneath the pool and adds RAID setting and health text, giving one row per
 * volume.
 */
package telletix.informationservice.providers.mysql.tables;

import java.util.HashMap;
import java.util.Map;

import telletix.informationservice.providers.mysql.MySqlDataProvider;

public class ClariionLunTable extends CustomQueryTableBase {

	public ClariionLunTable(MySqlDataProvider mySqlDataProvider) {
		super(mySqlDataProvider);
	}

	@Override
	protected Map<String, String> getExpressionForProperty()
	{
		return new HashMap<String, String>() {{
			put("DeviceId", "a.DeviceId");
			put("Time", "b.Time");
			// Composite volumes report the literal 'META Volume'; others show the pool name,
			// falling back to the pool id when the name is NULL.
			put("RaidGroupId", "IF(f.EMCIsComposite = 'true','META Volume',ifnull(d.name, d.poolid))");
			put("LunId", "f.ElementName");
			put("SpaceConsumed", "e.SpaceConsumed");
			// Capacity is block size times block count, e.g. 512 * 2097152 = 1073741824.
			put("ArraySize", "f.BlockSize * f.ConsumableBlocks");
			// Counts the primordial extents reached through alias m; the count is per volume
			// because of the GROUP BY on f.
			put("DiskCount", "COUNT(m.CimDeviceID)");
			put("RaidType", "o.ElementName");
			put("OperationalStatus", "f.statusdescriptions");
			// Alias p comes from a left join, so a volume whose health code has no qualifier row
			// gets 'NA' instead of NULL.
			put("HealthState", "ifnull(p.qualifiervalue, 'NA')");
			put("DeviceHostName", "DeviceHostName");
			}};
	}

	@Override
	protected String getQueryTemplate()
	{
		// Every join also matches DeviceId and Time, keeping each row within one device snapshot.
		// The first %s takes the select list, and the second takes filter text placed after the
		// HostOs condition. ORDER BY NULL tells MySQL not to sort the grouped result.
		return "SELECT %s\n" +
		"FROM tt_cim_time b\n" +
		"inner join devices a on b.deviceId = a.deviceId\n" +

		// RaidGroupId
		"Inner Join tt_cim_computer_system AS g ON b.DeviceId = g.DeviceId AND b.Time = g.Time and b.Type='strg'\n" +
		"Inner Join tt_cim_hosted_storage_pool AS c ON g.DeviceId = c.DeviceId AND g.Time = c.Time AND g.Name = c.Role\n" +
		"Inner Join tt_cim_storage_pool AS d ON c.DeviceId = d.DeviceId AND c.Time = d.Time AND c.ResultRole = d.InstanceID\n" +
		"Inner Join tt_cim_allocated_from_storage_pool AS e ON d.DeviceId = e.DeviceId AND d.Time = e.Time AND d.InstanceID = e.Role\n" +
		"Inner Join tt_cim_storage_volume AS f ON e.DeviceId = f.DeviceId AND e.Time = f.Time AND e.ResultRole = f.CimDeviceID\n" +

		// DiskCount: primordial extents underneath the pool
		"Inner Join tt_cim_concrete_component AS h ON h.DeviceId = d.DeviceId AND h.Time = d.Time AND d.InstanceID = h.ResultRole\n" +
		"Inner Join tt_cim_composite_extent AS i ON h.DeviceId = i.DeviceId AND h.Time = i.Time AND i.CimDeviceID = h.Role\n" +
		"Inner Join tt_cim_based_on AS j ON i.DeviceId = j.DeviceId AND i.Time = j.Time AND i.CimDeviceID = j.ResultRole AND i.CreationClassName = j.ResultRoleKey1\n" +
		"Inner Join tt_cim_storage_extent AS k ON j.DeviceId = k.DeviceId AND j.Time = k.Time AND k.CimDeviceID = j.Role AND k.CreationClassName = j.RoleKey1\n" +
		"Inner Join tt_cim_based_on AS l ON k.DeviceId = l.DeviceId AND k.Time = l.Time AND k.CimDeviceID = l.ResultRole AND k.CreationClassName = l.ResultRoleKey1\n" +
		"Inner Join tt_cim_storage_extent AS m ON l.DeviceId = m.DeviceId AND l.Time = m.Time AND l.Role = m.CimDeviceID AND l.RoleKey1 = m.CreationClassName and m.primordial = 'true'\n" +


		// RaidType
		 "inner join tt_cim_element_setting_data n ON f.CimDeviceID = n.Role AND f.Time = n.Time AND f.DeviceId = n.DeviceId\n" +
		 "inner join tt_cim_storage_setting o ON n.ResultRole = o.InstanceID AND n.Time = o.Time AND n.DeviceId = o.DeviceId\n" +

		// HealthState
		"left join tt_cim_qualifier_data p on f.deviceId = p.deviceId AND p.classname = 'CIM_StorageVolume' AND p.property='HealthState' AND p.qualifier = f.healthstate\n" +
		"WHERE HostOs = 'EMC CLARiiON' %s\n" +

		"GROUP BY f.DeviceId,f.CimDeviceID\n" +

		"ORDER BY NULL\n";
	}

	@Override
	public String getEntityName() {
		return "LUN_Clariion_code";
	}

}
