package com.telrodor.simplitecapp.CPU;

/**
 * One row of the cpu_service_data table: an app and its CPU times.
 */
public class CpuData {
    private int id = 0;
    private String appName = "";
    private CpuTimes cpuTimes = null;
    private float chargingBatteryLevel = 0;
    private long chargingTimestamp = 0;

    public int getId() { return id; }
    public void setId(int theId) { id = theId; }

    public String getAppName() { return appName; }
    public void setAppName(String name) { appName = name; }

    public CpuTimes getCpuTimes() { return cpuTimes; }
    public void setCpuTimes(CpuTimes times) { cpuTimes = times; }

    public float getChargingBatteryLevel() { return chargingBatteryLevel; }
    public void setChargingBatteryLevel(float level) { chargingBatteryLevel = level; }

    public long getChargingTimestamp() { return chargingTimestamp; }
    public void setChargingTimestamp(long time) { chargingTimestamp = time; }
}
