/*
 * Receives package size statistics through the package stats binder callback and copies them into
 * one ParcelableCacheObject. The cache totals are computed first, then the app totals, then the
 * overall total, and finishStatsUpdate is called last. The succeeded flag is not read.
 */
package com.telrodor.simplitecapp.Tiles.AndroidStorageCleaner;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

final class CacheStatsObserver extends IPackageStatsObserver.Stub
{
    final ParcelableCacheObject cacheObject;

    CacheStatsObserver(ParcelableCacheObject cacheObject)
    {
        this.cacheObject = cacheObject;
    }

    @Override
    public void onGetStatsCompleted( PackageStats stats, boolean succeeded )
    {
        this.cacheObject.setCacheSize( stats.cacheSize );
        this.cacheObject.setExternalCacheSize( stats.externalCacheSize );
        this.cacheObject.setExternalObbSize( stats.externalObbSize );
        // The cache total is computed from the three cache fields before any app fields are set.
        this.cacheObject.computeCacheTotal();

        this.cacheObject.setCodeSize( stats.codeSize );
        this.cacheObject.setExternalCodeSize( stats.externalCodeSize );
        this.cacheObject.setDataSize( stats.dataSize );
        this.cacheObject.setExternalDataSize( stats.externalDataSize );
        this.cacheObject.computeAppTotal();

        this.cacheObject.computeOverallTotal();
        this.cacheObject.finishStatsUpdate();
    }
}
