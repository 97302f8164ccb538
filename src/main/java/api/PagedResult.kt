package api

/**
 * One page of a list reply: its items, the server's paging figures and the page it is.
 */
class PagedResult<T>(val pageInfo: PageInfo, var list: List<T>?, val currentPage: Int = 1) {
    /** The list's switch where the reply carries one (an open course's notices: 1 shown). */
    var state: Int? = null

    /** Readies the page for showing: a page without items shows as an empty list. */
    fun prepare() {
        if (list == null) list = emptyList()
    }
}
