/*
 * A page host group and one page with an empty release.
 */
package fourth

import app.host.AbstractPageHost
import page.ReleasablePage

class FourthPageGroup : AbstractPageHost()

class Page400 : ReleasablePage
