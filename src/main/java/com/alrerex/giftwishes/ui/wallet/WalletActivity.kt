/*
 * Shows the wallet balance and a paged history, and lets the user refill through
 * TapPaymentController. onCreate injects and attaches the presenter, then wires pull-to-refresh,
 * the refill button and scroll pagination, loads the first page and initializes the payment
 * controller. History rows live in presenter.walletHistory, which the adapter reads directly. The
 * presenter's WalletContract.View callbacks stop the refresh indicator and update the balance or
 * list. A refill stores the typed amount and starts a payment session; on success, the charge id
 * and that amount go to the presenter.
 */
package com.alrerex.giftwishes.ui.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.tap.TapPaymentController
import com.alrerex.giftwishes.tap.TapSessionListener
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity
import com.alrerex.giftwishes.ui.base.recycler.PaginationListener
import com.alrerex.giftwishes.utils.extensions.isNetworkAvailable
import com.alrerex.giftwishes.utils.extensions.longToast
import com.alrerex.giftwishes.utils.extensions.openDonateAmountDialog
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast
import company.tap.gosellapi.internal.api.callbacks.GoSellError
import company.tap.gosellapi.internal.api.models.Charge
import kotlinx.android.synthetic.main.activity_wallet.*
import javax.inject.Inject

class WalletActivity : BaseInjectActivity(), WalletContract.View {
    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, WalletActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var adapter: WalletHistoryAdapter
    @Inject lateinit var presenter: WalletPresenter
    /**
     * This is set from the amount dialog before a session starts. paymentSucceed dereferences it
     * with !!, so it must be non-null whenever a payment succeeds.
     */
    private var refillAmount: Double? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        getPresentationComponent().inject(this)
        presenter.attachToView(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet)

        val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        onSwipeRefreshLayoutPrepare(refreshLayout, SwipeRefreshLayout.OnRefreshListener {
            // Pull-to-refresh passes pullToRefresh = true through to the presenter.
            prepareLoadBalance(true)
        })

        initListeners()
        prepareLoadBalance()

        setupWalletHistory()
        setupPagination()

        initTap()
    }

    private fun initTap() {
        TapPaymentController.init(
            this,
            object : TapSessionListener {
                override fun paymentSucceed(charge: Charge) {
                    refreshLayout?.isRefreshing = true
                    // A null charge id is sent as "".
                    presenter.refillBalance(charge.id ?: "", refillAmount!!)
                }

                override fun invalidCardDetails() {
                    toast(this@WalletActivity, "Invalid card details")
                }

                override fun backendUnknownError() {
                    toast(this@WalletActivity, "Backend unknown error")
                }

                override fun authorizationFailed() {
                    toast(this@WalletActivity, "Authorization failed")
                }

                override fun sdkError(goSellError: GoSellError?) {
                    toast(this@WalletActivity, "Sdk error ${goSellError?.errorMessage}")
                }

                override fun paymentFailed(charge: Charge?) {
                    toast(this@WalletActivity, "Payment failed")
                }
            }
        )
    }

    private fun setupWalletHistory() {
        // The adapter shares the presenter's list by reference. New pages appear only after
        // displayWalletHistory calls notifyDataSetChanged.
        adapter = WalletHistoryAdapter(presenter.walletHistory)
        recyclerView.adapter = adapter
    }

    private fun setupPagination() {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager

        // The listener's own isLastPage and isLoading stay false. Gating is left to
        // prepareLoadBalance, which checks the presenter's noPages and loading flags.
        val paginationScrollListener = object : PaginationListener(layoutManager) {
            override fun loadMoreItems() {
                prepareLoadBalance()
            }

            override fun isLastPage(): Boolean = isLastPage
            override fun isLoading(): Boolean = isLoading
            override fun showScrollButton(show: Boolean) {
            }

            private var isLastPage = false
            private var isLoading = false
        }

        recyclerView.addOnScrollListener(paginationScrollListener)
    }

    private fun prepareLoadBalance(pullToRefresh: Boolean = false) {
        if (isNetworkAvailable(this)) {
            // When no pages remain or a load is running, a scroll does nothing. A pull-to-refresh
            // still fetches the balance alone.
            if (presenter.noPages || presenter.loading) {
                if (pullToRefresh) {
                    presenter.getBalanceOnly()
                }
                return
            }

            // The indicator is cleared by the presenter's display, error or hideProgress
            // callbacks.
            refreshLayout?.isRefreshing = true
            presenter.getWalletHistory(pullToRefresh)
        } else {
            noInternetConnection()
            refreshLayout?.isRefreshing = false
        }
    }


    private fun initListeners() {
        btnBackToolbar.setOnClickListener {
            finish()
        }
        btnBackToolbar.text = string(R.string.profile_title)
        tvToolbarTitle.text = string(R.string.wallet_title)



        btnRefillBalance.setOnClickListener {
            prepareRefill()
        }
    }

    private fun prepareRefill() {
        openDonateAmountDialog(this, string(R.string.refill_balance)) {
            // Non-numeric input gives null, so no payment session starts.
            refillAmount = it.toDoubleOrNull()

            refillAmount?.let {
                TapPaymentController.run {
                    // setAmount receives the truncated value. For example, 12.75 becomes 12, while
                    // refillAmount keeps 12.75, and that is what paymentSucceed sends to
                    // refillBalance.
                    setAmount(it.toInt())
                    startSession(this@WalletActivity)
                }
            }
        }
    }


    override fun displayBalance(amount: Double) {
        refreshLayout?.isRefreshing = false
        // For example, 5.5 shows as "$ 5.50". String.format uses the default locale, so the
        // decimal separator follows the device.
        tvBalanceAmount.text = "$ ${String.format("%.2f", amount)}"
    }

    override fun displayWalletHistory() {
        refreshLayout?.isRefreshing = false
        adapter.notifyDataSetChanged()
    }

    override fun onRefilled() {
        refreshLayout?.isRefreshing = false
        toast(this, string(R.string.refill_balance_success))

        if (isNetworkAvailable(this)) {
            // After a successful refill, the presenter records it in the history only when the
            // device is online.
            presenter.addToStoryAfterRefill()
        } else {
            noInternetConnection()
        }
    }


    override fun onDonateError(s: String) {
        refreshLayout?.isRefreshing = false
        longToast(this, s)
    }

    override fun onError(t: Throwable) {
        // The throwable is not shown; only the refresh indicator is stopped.
        refreshLayout?.isRefreshing = false
    }

    override fun hideProgress(tag: Any?) {
        refreshLayout?.isRefreshing = false
    }

    override fun getPresenter(): BaseContract.Presenter<*>? = presenter
}
