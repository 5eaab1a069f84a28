/*
 * Supplies the shared custom-query table code with SQL for storage volume performance. It uses
 * statistics rows joined to their device and, through a mapping table, to the matching volume
 * snapshot.
 */
package telletix.informationservice.providers.mysql.tables;

import java.util.HashMap;
import java.util.Map;

import telletix.informationservice.providers.mysql.MySqlDataProvider;

public class LsiMd3kIbmdsStoragetekPerformanceTable extends CustomQueryTableBase {
	public LsiMd3kIbmdsStoragetekPerformanceTable(MySqlDataProvider mySqlDataProvider) {
		super(mySqlDataProvider);
	}

	@Override
	protected Map<String, String> getExpressionForProperty() {
		return new HashMap<String, String>() {{
			put("DeviceID", "a.DeviceId");
			put("TotalOpsPerSec", "b.TotalIOsPerSec");
			put("ReadHitIOs", "ReadHitIOs");
			put("ReadIOs", "ReadIOs");
			// Scales ResponseTime by 1000, e.g. 0.004 becomes 4.
			put("AverageLatencyMs", "ResponseTime * 1000");
			put("ArraySize", "f.BlockSize * f.ConsumableBlocks");

			put("ElementName", "d.ElementName");

			put("Time", "b.Time");
		}};
	}

	@Override
	protected String getQueryTemplate() {
		// Keeps only statistics with ElementType 8 on devices whose Retire is 0. The volume join
		// is a left join, so ArraySize is NULL when no volume with that name and time exists.
		return "SELECT %s " +
			"FROM `tt_cim_block_storage_statistical_data` as b " +
			"INNER JOIN `devices` a on b.DeviceID=a.DeviceID AND b.ElementType=8 " +
			"INNER JOIN `tt_cim_block_storage_statistical_data_to_storage_volume` d on b.InstanceID = d.InstanceID AND b.DeviceID=d.DeviceID " +
			"LEFT JOIN `tt_cim_storage_volume` f on d.DeviceID=f.DeviceId AND d.ElementName=f.ElementName AND b.Time=f.Time " +
			"WHERE a.Retire=0 %s ";
	}

	@Override
	public String getEntityName() {
		return "StorageVolumePerformance_LSI_MD3K_IBMDS_StorageTek";
	}
}
