/*
 * Pairs a Context with a dependency, both plain public fields.
 */
package unnamed

import android.content.Context

class ContextualComponent(@JvmField val context: Context, @JvmField val dependency: ComponentDependency)
