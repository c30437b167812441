/*
 * Declares a page host group and five pages whose release does nothing.
 */
package first

import app.host.AbstractPageHost
import page.ReleasablePage

class FirstPageGroup : AbstractPageHost()

class Page200 : ReleasablePage
class Page201 : ReleasablePage
class Page202 : ReleasablePage
class Page203 : ReleasablePage
class Page204 : ReleasablePage
