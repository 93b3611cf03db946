/*
 * Works out which storage roots to offer by combining the data directory, the primary external
 * storage path, the EXTERNAL_STORAGE and SECONDARY_STORAGE environment variables, and mount points
 * matched to SD card partitions. getMountPartitionPairs reads /proc/partitions and /proc/mounts,
 * keeps partitions whose disk reports type SD in sysfs, and pairs them with readable mount points.
 * getStorageDirectories takes the first such mount without "asec" as a reference volume. It then
 * compares total and used space to decide whether two paths are really the same volume. Sizes are
 * cached in static fields shared by all instances.
 */
package com.telrodor.simplitecapp.storage;

import android.os.Build;
import android.os.Environment;
import android.util.Pair;

import com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner.StorageScanner;
import com.telrodor.simplitecapp.data.AppInfo;
import com.telrodor.simplitecapp.data.ProcessSample;
import com.telrodor.simplitecapp.data.ShellCommand;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StorageVolumeDetector {
    /**
     * Size caches that are never reset. Zero means "not measured yet", so a volume that reports
     * zero total space is measured again on each use.
     */
    public static long externalSize = 0;
    public static long externalEnvSize = 0;
    public static long secondaryEnvSize = 0;
    public static long dataSize = 0;
    public static long primaryMountSize = 0;
    public static long secondaryMountSize = 0;

    /**
     * Returns a raw-typed list of File roots that may be empty. Which paths are added, and in what
     * order, depends on the API level and on whether any SD card mount was paired.
     */
    public List getStorageDirectories() {
        final List<File> directories = new ArrayList<>();

        int sdkVersion = Build.VERSION.SDK_INT;
        File data = Environment.getDataDirectory();
        File externalPath = android.os.Environment.getExternalStorageDirectory();
        String baseEnvExternal = System.getenv("EXTERNAL_STORAGE");
        File secondry = null;
        String baseEnvSecondry = System.getenv("SECONDARY_STORAGE");
        String secondryStorage = baseEnvSecondry;
        ArrayList<MountPartition> pairs;

        // Measured only while both are still zero, so the first call fixes these values for the
        // process. The two environment sizes stay zero when their variable is unset.
        if (dataSize == 0 && externalSize == 0) {
            dataSize = StorageScanner.getTotalSpace(data);
            externalSize = StorageScanner.getTotalSpace(externalPath);

            if (baseEnvExternal != null) {
                externalEnvSize = StorageScanner.getTotalSpace(new File(baseEnvExternal));
            }
            if (baseEnvSecondry != null) {
                secondaryEnvSize = StorageScanner.getTotalSpace(new File(baseEnvSecondry));
            }
        }


        if (baseEnvSecondry != null) {
            if (!baseEnvSecondry.isEmpty()) {
                // SECONDARY_STORAGE may hold several paths joined by ':'. Empty pieces from
                // leading, trailing or doubled separators are removed before each piece is tried.
                ArrayList<String> array = new ArrayList<>(Arrays.asList(baseEnvSecondry.split(":")));
                array.removeAll(Collections.singleton(""));
                // first readable entry of the list, otherwise the whole variable
                for (String base : array) {
                    try {
                        File rootFile = new File(base);
                        if (rootFile.canRead()) {
                            secondryStorage = base;
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // If no piece was readable, secondryStorage still holds the whole joined string,
                // which then normally fails canRead and becomes null. Example: "/a:/b" with only
                // /b readable gives "/b"; with neither readable it gives null.
                if (!new File(secondryStorage).canRead())
                    secondryStorage = null;
            }
        }


        File external = null;

        // The method uses no instance state, so calling it on a fresh instance gives the same
        // result as calling it on this one. The list it returns is never null but may be empty.
        StorageVolumeDetector sd = new StorageVolumeDetector();
        pairs = sd.getMountPartitionPairs();

        // Empty pairs, or API level 19 and above, take this branch. The other branch runs only on
        // older releases that found SD card mounts.
        if (pairs == null || pairs.size() <= 0 || sdkVersion >= 19) {

            // The first paired mount whose path lacks "asec" becomes the reference volume, and its
            // total size is cached once. An entry that throws is logged and skipped.
            for (MountPartition pair : pairs) {
                try {
                    String rootPrimary = pair.pair.first.summary;

                    if (!rootPrimary.contains("asec")) {

                        external = new File(rootPrimary);

                        if (primaryMountSize == 0)
                            primaryMountSize = StorageScanner.getTotalSpace(external);

                        break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (external != null) {
                // When EXTERNAL_STORAGE is unset, or reports the same total as the primary
                // external path, the variable is replaced by that path so the path check below
                // treats the two as one.
                if ((externalSize == externalEnvSize || baseEnvExternal == null))
                    baseEnvExternal = externalPath.getAbsolutePath();

                // externalPath becomes a candidate here only when its total differs from the
                // SECONDARY_STORAGE total, which keeps one card from being listed twice.
                if (secondryStorage != null && externalSize != secondaryEnvSize)
                    secondry = externalPath;

                // externalPath is added only when three things hold: the secondary path differs
                // from the reference mount, the joined variable's total differs from the mount's,
                // and the chosen secondary entry's total differs from the joined variable's.
                if (secondryStorage != null)
                    if (!secondryStorage.equals(external.toString())) {
                        if (secondaryEnvSize != primaryMountSize) {
                            File secondaryMount = new File(secondryStorage);

                            if (secondaryMountSize == 0)
                                secondaryMountSize = StorageScanner.getTotalSpace(secondaryMount);

                            if (secondry != null)
                                if (secondaryEnvSize != secondaryMountSize)
                                    directories.add(secondry);
                        }
                    }


                // In this branch the reference mount itself is never listed. The EXTERNAL_STORAGE
                // path is added when it names a different path and reports a different total from
                // the mount.
                if (!external.getAbsolutePath().equals(baseEnvExternal)) {
                    if (externalEnvSize != primaryMountSize) {
                        try {
                            directories.add(new File(baseEnvExternal));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Data is listed only when it looks like a separate volume. Different totals are
                // not enough: if used space (total minus available) also matches, it is taken as
                // the same storage. Example: external 32 total and 20 available, data 30 total and
                // 18 available gives 12 used on both, so data is left out.
                if (externalSize != dataSize) {
                    boolean dataPriamry = externalSize - StorageScanner.getAvailableSpace(externalPath) == dataSize - StorageScanner.getAvailableSpace(data);

                    if (!dataPriamry) {
                        directories.add(data);
                    }
                }
            } else {
                // no usable mount found: use the environment paths
                if (externalSize != externalEnvSize) {
                    // Reached when the primary total differs from the EXTERNAL_STORAGE total. The
                    // variable's path is added next to the primary one, but only when the variable
                    // is set.
                    directories.add(externalPath);

                    if (baseEnvExternal != null)
                        directories.add(new File(baseEnvExternal));

                } else
                    directories.add(externalPath);

                // The secondary path is added when the joined SECONDARY_STORAGE total differs from
                // the primary external total.
                if (secondryStorage != null) {
                    if (externalSize != secondaryEnvSize)
                        try {
                            directories.add(new File(secondryStorage));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }

                // The same used-space test as in the mount case decides whether data is a separate
                // volume.
                if (externalSize != dataSize)
                    if(!(externalSize
                            -
                            StorageScanner.getAvailableSpace(externalPath)
                            ==
                            dataSize
                                    -
                                    StorageScanner.getAvailableSpace(data)))

                        directories.add(data);
            }

        } else {
            boolean dataExternal;

            // The same reference-mount search as above, but this branch also lists the mount
            // itself.
            for (MountPartition pair : pairs) {
                try {
                    String rootExternal = pair.pair.first.summary;

                    if (!rootExternal.contains("asec")) {

                        external = new File(rootExternal);

                        if (primaryMountSize == 0)
                            primaryMountSize = StorageScanner.getTotalSpace(external);

                        break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            if ((externalSize == externalEnvSize || baseEnvExternal == null))
                baseEnvExternal = externalPath.getAbsolutePath();

            // This is the opposite of the newer branch's test: here externalPath becomes a
            // candidate when its total equals the SECONDARY_STORAGE total.
            if (secondryStorage != null)
                if (externalSize == secondaryEnvSize)
                    secondry = externalPath;

            if (external != null) {
                // With no distinct secondary path, or a secondary total equal to the mount's, only
                // the reference mount is listed.
                if (secondryStorage == null || secondryStorage.equals(external.toString()) || secondaryEnvSize == primaryMountSize) {
                    directories.add(external);
                } else {
                    // Otherwise entries go in this order: externalPath, only when the joined
                    // variable's total differs from the chosen entry's; then the secondary mount;
                    // then the reference mount.
                    File secondaryMount = new File(secondryStorage);

                    if (secondaryMountSize == 0)
                        secondaryMountSize = StorageScanner.getTotalSpace(secondaryMount);

                    if (secondry != null)
                        if (secondaryEnvSize != secondaryMountSize)
                            directories.add(secondry);

                    directories.add(secondaryMount);
                    directories.add(external);
                }

                // File.equals compares paths, so the EXTERNAL_STORAGE path is added only when it
                // names another path and its total differs from the mount's.
                if (!external.equals(new File(baseEnvExternal)))
                    if (primaryMountSize != externalEnvSize)
                        try {
                            directories.add(new File(baseEnvExternal));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
            }

            // This data check runs even when no reference mount was found.
            if (externalSize != dataSize) {

                dataExternal = externalSize - StorageScanner.getAvailableSpace(externalPath) == dataSize - StorageScanner.getAvailableSpace(data);

                if (!dataExternal)
                    directories.add(data);
            }
        }


        return directories;
    }

    /**
     * Pairs the readable mount points with the SD card partitions
     * (major number 179) they belong to.
     *
     * @return the mount partition pairs
     */
    public ArrayList getMountPartitionPairs() {
        final int majorNumber = 179;
        ArrayList<ProcessSample> partitions = readPartitions(majorNumber);
        ArrayList<AppInfo> mounts = readMounts();
        // Both readers return non-null lists, so pairing always runs; an empty partition list
        // gives an empty result.
        return pairMountsWithPartitions(mounts, partitions);
    }

    /**
     * For each partition, finds mounts whose device column contains "major:minor" and checks
     * through sysfs that the parent disk reports type SD. It then records every readable mount
     * point sharing the matched mount's last path segment, plus that mount itself. Results are
     * unique by mount path, ignoring case, and the first pair recorded for a path is kept.
     */
    private ArrayList pairMountsWithPartitions(ArrayList<AppInfo> mounts,
                                               ArrayList<ProcessSample> partitions) {
        ArrayList<MountPartition> result = new ArrayList<MountPartition>();

        if (mounts != null && partitions != null) {
            for (ProcessSample partition : partitions) {
                // Example: major 179 and minor 33 give "179:33", which is searched for in each
                // mount's device column.
                String mmValue = partition.level + ":" + partition.priority;

                for (AppInfo mount : mounts) {
                    if (mount.title.contains(mmValue)) {
                        String deviceName = partition.label;
                        for (ProcessSample storage : partitions) {
                            // A different partition whose name is a strict prefix of this one
                            // counts as its parent disk, for example "mmcblk1" for "mmcblk1p1". A
                            // whole-disk entry never matches itself because the lengths must
                            // differ.
                            if (deviceName.startsWith(storage.label)) {
                                if (deviceName.length() != storage.label.length()) {

                                    String sysTree = "/sys/block/"
                                            + storage.label + "/device/type";
                                    // Only a first line of "SD", in any case, in the disk's sysfs
                                    // type file counts. Other MMC device types with the same major
                                    // are skipped.
                                    String[] typeValueSplit = ShellCommand.readFile(
                                            sysTree).split(
                                            System.getProperty("line.separator"));
                                    if (typeValueSplit != null
                                            && typeValueSplit.length >= 1
                                            && typeValueSplit[0]
                                            .equalsIgnoreCase("SD")) {

                                        // Takes the last non-empty segment of this mount point,
                                        // for example "sdcard1" for "/storage/sdcard1/".
                                        ArrayList<String> array1 = new ArrayList<String>(
                                                Arrays.asList(mount.summary
                                                        .split("/")));
                                        array1.removeAll(Collections
                                                .singleton(""));

                                        boolean equals = false;
                                        for (AppInfo info : mounts) {
                                            equals = false;

                                            ArrayList<String> array2 = new ArrayList<String>(
                                                    Arrays.asList(info.summary
                                                            .split("/")));
                                            array2.removeAll(Collections
                                                    .singleton(""));

                                            // Both paths need at least two segments, so a
                                            // top-level mount such as "/sdcard" is never linked to
                                            // another mount by name.
                                            if (array2.size() > 1 && array1.size() > 1)
                                                if (array2
                                                        .get(array2.size() - 1)
                                                        .equalsIgnoreCase(
                                                                array1.get(array1
                                                                        .size() - 1))) {
                                                    try {
                                                        File rootFile = new File(
                                                                info.summary);

                                                        if (rootFile.canRead()) {

                                                            // A linear scan over earlier results keeps one pair
                                                            // per mount path.
                                                            for (MountPartition existsPair : result) {
                                                                if (existsPair.pair.first.summary
                                                                        .equalsIgnoreCase(info.summary)) {
                                                                    equals = true;
                                                                }
                                                            }
                                                            if (!equals) {

                                                                MountPartition pair = new MountPartition();
                                                                pair.pair = new Pair<AppInfo, ProcessSample>(
                                                                        info, partition);
                                                                result.add(pair);
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                        }
                                        // The matched mount itself is added last, under the same
                                        // duplicate check.
                                        try {
                                            File rootFile = new File(mount.summary);

                                            if (rootFile.canRead()) {

                                                equals = false;
                                                for (MountPartition existsPair : result) {
                                                    if (existsPair.pair.first.summary
                                                            .equalsIgnoreCase(mount.summary)) {
                                                        equals = true;
                                                    }
                                                }
                                                if (!equals) {

                                                    MountPartition pair = new MountPartition();
                                                    pair.pair = new Pair<AppInfo, ProcessSample>(
                                                            mount, partition);
                                                    result.add(pair);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

        return result;
    }

    /**
     * Parses /proc/partitions rows of the form "major minor blocks name" into ProcessSample: level
     * is the major number, priority the minor, startTime the block count and label the name. A
     * majorNumber of -1 keeps every partition.
     */
    private ArrayList<ProcessSample> readPartitions(int majorNumber) {
        ArrayList<ProcessSample> result = new ArrayList<ProcessSample>();

        final String procPartitionsFile = "/proc/partitions";

        String[] content = ShellCommand.readFile(procPartitionsFile)
                .split(System.getProperty("line.separator"));

        //skipping the first two lines
        for (int i = 2; i < content.length; i++) {
            // A row that fails to parse is logged and skipped, so one bad row does not lose the
            // rest.
            try {
                ArrayList<String> array = new ArrayList<String>(
                        Arrays.asList(content[i].split(" ")));
                array.removeAll(Collections.singleton(""));

                // Rows with fewer than four fields, such as blank lines, are ignored.
                if (array.size() >= 4) {
                    ProcessSample sample = new ProcessSample();

                    sample.level = Integer.parseInt(array.get(0));
                    sample.priority = Integer.parseInt(array.get(1));
                    sample.startTime = Long.parseLong(array.get(2));
                    sample.label = array.get(3);

                    if (!sample.label.isEmpty()) {
                        if (majorNumber == -1 || sample.level == majorNumber) {
                            result.add(sample);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Parses /proc/mounts into AppInfo: title is the device, summary the mount point, url the
     * filesystem type and iconName the options. Any further columns are ignored.
     */
    private ArrayList<AppInfo> readMounts() {
        ArrayList<AppInfo> result = new ArrayList<AppInfo>();

        final String mountListFile = "/proc/mounts";

        String[] content = ShellCommand.readFile(mountListFile).split(
                System.getProperty("line.separator"));
        for (int i = 0; i < content.length; i++) {

            // Splitting on single spaces leaves empty strings where spaces repeat; removing them
            // keeps the column positions fixed.
            ArrayList<String> array = new ArrayList<String>(
                    Arrays.asList(content[i].split(" ")));
            array.removeAll(Collections.singleton(""));

            if (array.size() >= 4) {
                AppInfo item = new AppInfo();

                item.title = array.get(0);
                item.summary = array.get(1);
                item.url = array.get(2);
                item.iconName = array.get(3);

                if (!item.title.isEmpty()
                        && !item.summary.isEmpty()) {
                    result.add(item);
                }
            }
        }
        return result;
    }

}
