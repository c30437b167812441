/*
 * Declares an empty page host and three page classes with no bodies.
 */
package second

import app.host.AbstractPageHost
import page.ReleasablePage

class SecondPageGroup : AbstractPageHost()

class Page100 : ReleasablePage
class Page102 : ReleasablePage
class Page103 : ReleasablePage
