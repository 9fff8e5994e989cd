/*
 * Pairs the key a fetch is for with the fetcher doing it.
 */
package unnamed

class LoadRequest(@JvmField val sourceKey: Any?, @JvmField val fetcher: DataFetcher)
