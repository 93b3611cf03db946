/*
 * Runs one storage scan in the background and picks the StorageScanner call from the ScanType
 * whose ordinal it was created with. After the scan it waits until at least 3 seconds have passed,
 * then publishes a comment string naming the finished scan. A task stopped before it starts
 * publishes nothing. Types with no branch, such as the icon types, publish an empty comment after
 * the wait.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import java.io.IOException;

import com.telrodor.simplitecapp.data.BackgroundTask;
import com.telrodor.simplitecapp.storage.StorageStats;

class InitTask extends BackgroundTask
{
    final StorageScanner scanner;

    public InitTask( StorageScanner scanner, ScanType type )
    {
        // The ordinal is stored as the task type, and execute maps it back through values(), so
        // both sides rely on the same ScanType order.
        super( type.ordinal() );
        this.scanner = scanner;
    }

    @Override
    public void execute()
    {
        if ( !isStopped() )
        {
            String comment = "";
            long startTime = System.currentTimeMillis();

            ScanType type = ScanType.values()[getType()];

            switch ( type )
            {
                case CACHE:
                {
                    scanner.scanPackageCaches(scanner.scanPaths);

                    comment = "InitCacheObjects";

                    break;
                }

                case DOWNLOAD:
                {
                    scanner.scanDownloadsCancellable();
                    comment = "InitDownloadObjects";
                    break;
                }

                case LARGEFILE:
                {
                    scanner.scanLargeFiles();
                    comment = "InitLargeFileObjects";
                    break;
                }

                case LARGEFILEINFO:
                {
                    // The byte counter is reset so the file type scan starts counting from zero.
                    scanner.scannedBytes = 0;
                    scanner.scanFileTypes();
                    comment = "InitLargeFileInfo";
                    break;
                }

                case WHATSAPP:
                {
                    scanner.scanWhatsAppBackups();
                    comment = "WhatsAppFileObjects";
                    break;
                }

                case WHATSAPPINFO:
                {
                    scanner.loadStorageInfo();
                    comment = "WhatsAppFileInfo";
                    break;
                }

                case STORAGEINFO:
                {
                    try
                    {
                        StorageStats stats = StorageScanner.computeSizes( scanner.storageRoots, scanner.excludedRoots );

                        // Used space is capacity minus available; for example, 64,000 capacity and
                        // 16,000 available give 48,000 used. If computeSizes throws, the trace is
                        // printed and the previous values stay.
                        scanner.usedBytes = stats.capacity - stats.available;
                        scanner.totalBytes = stats.capacity;
                    }
                    catch ( Exception e )
                    {
                        e.printStackTrace();
                    }

                    comment = "StorageInfo";

                    break;
                }
            }

            long endTime = System.currentTimeMillis();
            long stopTime = endTime - startTime;

            // each task takes at least 3 seconds
            if ( stopTime < 3000 )
            {
                // A scan that took 1,200 ms waits the remaining 1,800 ms before publishing.
                waitFor((int)(3000 - stopTime), 125);
            }

            publish( comment, null );
        }
    }
}
