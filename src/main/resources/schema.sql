-- The tables that the provider's custom entities read (ClariionLunTable and
-- LsiMd3kIbmdsStoragetekPerformanceTable), with the columns their SQL reads.

CREATE TABLE IF NOT EXISTS devices (
    DeviceId INT,
    HostOs VARCHAR(255),
    DeviceHostName VARCHAR(255),
    Retire INT
);

CREATE TABLE IF NOT EXISTS tt_cim_time (
    DeviceId INT,
    Time DATETIME,
    Type VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS tt_cim_computer_system (
    DeviceId INT,
    Time DATETIME,
    Name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS tt_cim_hosted_storage_pool (
    DeviceId INT,
    Time DATETIME,
    Role VARCHAR(255),
    ResultRole VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS tt_cim_storage_pool (
    DeviceId INT,
    Time DATETIME,
    InstanceID VARCHAR(255),
    Name VARCHAR(255),
    PoolId VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS tt_cim_allocated_from_storage_pool (
    DeviceId INT,
    Time DATETIME,
    Role VARCHAR(255),
    ResultRole VARCHAR(255),
    SpaceConsumed BIGINT
);

CREATE TABLE IF NOT EXISTS tt_cim_storage_volume (
    DeviceId INT,
    Time DATETIME,
    CimDeviceID VARCHAR(255),
    ElementName VARCHAR(255),
    EMCIsComposite VARCHAR(255),
    BlockSize BIGINT,
    ConsumableBlocks BIGINT,
    StatusDescriptions VARCHAR(255),
    HealthState VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS tt_cim_concrete_component (
    DeviceId INT,
    Time DATETIME,
    Role VARCHAR(255),
    ResultRole VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS tt_cim_composite_extent (
    DeviceId INT,
    Time DATETIME,
    CimDeviceID VARCHAR(255),
    CreationClassName VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS tt_cim_based_on (
    DeviceId INT,
    Time DATETIME,
    Role VARCHAR(255),
    RoleKey1 VARCHAR(255),
    ResultRole VARCHAR(255),
    ResultRoleKey1 VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS tt_cim_storage_extent (
    DeviceId INT,
    Time DATETIME,
    CimDeviceID VARCHAR(255),
    CreationClassName VARCHAR(255),
    Primordial VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS tt_cim_element_setting_data (
    DeviceId INT,
    Time DATETIME,
    Role VARCHAR(255),
    ResultRole VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS tt_cim_storage_setting (
    DeviceId INT,
    Time DATETIME,
    InstanceID VARCHAR(255),
    ElementName VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS tt_cim_qualifier_data (
    DeviceId INT,
    ClassName VARCHAR(255),
    Property VARCHAR(255),
    Qualifier VARCHAR(255),
    QualifierValue VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS tt_cim_block_storage_statistical_data (
    DeviceID INT,
    Time DATETIME,
    InstanceID VARCHAR(255),
    ElementType INT,
    TotalIOsPerSec DOUBLE,
    ReadHitIOs BIGINT,
    ReadIOs BIGINT,
    ResponseTime DOUBLE
);

CREATE TABLE IF NOT EXISTS tt_cim_block_storage_statistical_data_to_storage_volume (
    DeviceID INT,
    InstanceID VARCHAR(255),
    ElementName VARCHAR(255)
);
