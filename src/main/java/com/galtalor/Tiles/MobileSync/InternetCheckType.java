package com.galtalor.Tiles.MobileSync;

/**
 * Ordinals are BackgroundTask type codes, so keep the order stable.
 */
enum InternetCheckType {
    INTERNETCHECK,
}
