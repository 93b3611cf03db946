package com.telrodor.simplitecapp.Tiles.AndroidSystemBooster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchBoosterTest {
    @Test
    public void signal() throws Exception {
        Process p = new ProcessBuilder("sleep", "30").start();
        int pid = (int) p.pid();
        android.os.Process.sendSignal(pid, android.os.Process.SIGNAL_KILL);
        Thread.sleep(300);
        System.out.println("ALIVE after sendSignal: " + p.isAlive());
        android.app.ActivityManager am = (android.app.ActivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE);
        System.out.println("procs: " + am.getRunningAppProcesses().size() + " " + am.getRunningAppProcesses().get(0).processName + " pid " + am.getRunningAppProcesses().get(0).pid);
        System.out.println("memInfo: " + java.util.Arrays.toString(am.getProcessMemoryInfo(new int[]{pid})));
        p.destroy();
    }
}
