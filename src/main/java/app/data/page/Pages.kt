/*
 * Four wrappers of one shape. Each view model reaches weatherRepository through its wrapper's
 * instance.
 */
package app.data.page

import app.data.page.base.PageInstance

/** The page singletons: each holds the shared PageInstance for its view model. */
class PageStore(val instance: PageInstance)

class PageList(val instance: PageInstance)

class PageCache(val instance: PageInstance)

class PageRepository(val instance: PageInstance)
