package api

/**
 * The paging figures of a list reply: page size and the total count of items.
 */
data class PageInfo(val pageSize: Int?, val totalCount: String?)
