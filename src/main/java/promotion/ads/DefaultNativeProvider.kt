/*
 * Uses DefaultAdProvider's behavior unchanged under this package.
 */
package promotion.ads

import app.ads.defaults.DefaultAdProvider

class DefaultNativeProvider : DefaultAdProvider()
