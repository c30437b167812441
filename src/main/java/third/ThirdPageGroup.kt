/*
 * Declares an empty page host and eight page classes with no bodies.
 */
package third

import app.host.AbstractPageHost
import page.ReleasablePage

/**
 * All behaviour comes from AbstractPageHost.
 */
class ThirdPageGroup : AbstractPageHost()

class Page300 : ReleasablePage
class Page301 : ReleasablePage
class Page302 : ReleasablePage
class Page303 : ReleasablePage
class Page304 : ReleasablePage
class Page305 : ReleasablePage
class Page306 : ReleasablePage
class Page308 : ReleasablePage
