/*
 * Carries the CachePolicy that decides which data sources to cache.
 */
package unnamed

class LoadHelper(@JvmField val cachePolicy: CachePolicy)
