package com.telrodor.simplitecapp.CPU;

/**
 * CPU times of one app, kept by CPUUsageService and stored in the cpu_service_data table.
 */
public class CpuTimes {
    /**
     * CPU time of the process counted while it was monitored, in ms.
     */
    private long cpuTime = 0;
    /**
     * CPU time of all monitored processes over the same samples, in ms.
     */
    private long systemCpuTime = 0;
    /**
     * Raw CPU time of the process at the latest sample, in ms.
     */
    private long lastCpuTime = 0;
    private long cpuAdaptTime = 0;
    private float averageInstallationCpuTime = 0;
    private long averageInstallationCounter = 0;
    private float averageRestartCpuTime = 0;
    private long averageRestartCounter = 0;
    private long chargingCpuTime = 0;
    private long chargingTotalCpuTime = 0;
    /**
     * Share of cpuTime in systemCpuTime, in percent.
     */
    private float activeCpuTime = 0;
    /**
     * CPU use of the process over the latest interval, in percent.
     */
    private float lastMinuteActiveCpuTime = 0;
    /**
     * CPU use of all monitored processes over the latest interval, in percent.
     */
    private float lastMinuteActiveSystemCpuTime = 0;
    /**
     * Time of the sample before the latest one.
     */
    private long lastTimestamp = 0;
    /**
     * Time of the latest sample.
     */
    private long timestamp = 0;

    public long getCpuTime() { return cpuTime; }
    public void setCpuTime(long value) { cpuTime = value; }

    public long getSystemCpuTime() { return systemCpuTime; }
    public void setSystemCpuTime(long value) { systemCpuTime = value; }

    public long getLastCpuTime() { return lastCpuTime; }
    public void setLastCpuTime(long value) { lastCpuTime = value; }

    public long getCpuAdaptTime() { return cpuAdaptTime; }
    public void setCpuAdaptTime(long value) { cpuAdaptTime = value; }

    public float getAverageInstallationCpuTime() { return averageInstallationCpuTime; }
    public void setAverageInstallationCpuTime(float value) { averageInstallationCpuTime = value; }

    public long getAverageInstallationCounter() { return averageInstallationCounter; }
    public void setAverageInstallationCounter(long value) { averageInstallationCounter = value; }

    public float getAverageRestartCpuTime() { return averageRestartCpuTime; }
    public void setAverageRestartCpuTime(float value) { averageRestartCpuTime = value; }

    public long getAverageRestartCounter() { return averageRestartCounter; }
    public void setAverageRestartCounter(long value) { averageRestartCounter = value; }

    public long getChargingCpuTime() { return chargingCpuTime; }
    public void setChargingCpuTime(long value) { chargingCpuTime = value; }

    public long getChargingTotalCpuTime() { return chargingTotalCpuTime; }
    public void setChargingTotalCpuTime(long value) { chargingTotalCpuTime = value; }

    public float getActiveCpuTime() { return activeCpuTime; }
    public void setActiveCpuTime(float value) { activeCpuTime = value; }

    public float getLastMinuteActiveCpuTime() { return lastMinuteActiveCpuTime; }
    public void setLastMinuteActiveCpuTime(float value) { lastMinuteActiveCpuTime = value; }

    public float getLastMinuteActiveSystemCpuTime() { return lastMinuteActiveSystemCpuTime; }
    public void setLastMinuteActiveSystemCpuTime(float value) { lastMinuteActiveSystemCpuTime = value; }

    public long getLastTimestamp() { return lastTimestamp; }
    public void setLastTimestamp(long value) { lastTimestamp = value; }

    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long value) { timestamp = value; }
}
