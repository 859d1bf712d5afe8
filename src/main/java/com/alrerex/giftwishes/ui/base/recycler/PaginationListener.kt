/*
 * Scroll listener for a linear list that asks subclasses to load the next page once the user nears
 * the end, and toggles a scroll button. Subclasses report loading and last-page state so that no
 * load starts while one is running or after the final page.
 */
package com.alrerex.giftwishes.ui.base.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class PaginationListener(
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    abstract fun isLastPage(): Boolean
    abstract fun isLoading(): Boolean

    protected abstract fun showScrollButton(show: Boolean)
    protected abstract fun loadMoreItems()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

        if (!isLoading() && !isLastPage()) {
            // Loads when the visible rows plus the first visible index plus half a screen reach
            // the total. With 10 visible rows, first at 25 and 40 total, 10 + 25 + 5 = 40 triggers
            // a load; first at 24 gives 39 and does not. The index check skips
            // RecyclerView.NO_POSITION (-1), and lists under 20 items never page.
            if ((visibleItemCount + firstVisibleItemPosition + (visibleItemCount / 2)) >= totalItemCount
                && firstVisibleItemPosition >= 0
                && totalItemCount >= PAGE_SIZE
            ) {
                loadMoreItems()
            }
        }

        //scroll down button visibility
        showScrollButton(firstVisibleItemPosition > 6)
    }

    companion object {
        const val PAGE_START = 0
        private const val PAGE_SIZE = 20
    }
}
