/*
 * Supplies the help screen's content as a fixed, in-code list of question-and-answer entries.
 * HelpActivity reads the list once in setupList and gives it to HelpAdapter. Nothing is loaded,
 * fetched or changed at runtime. Apart from the list, the presenter holds no state and declares no
 * methods beyond those it inherits from BasePresenter. Its only link to the view is the
 * attachToView call that HelpActivity makes before reading the list.
 */
package com.alrerex.giftwishes.ui.help

import com.alrerex.giftwishes.ui.base.BasePresenter

import javax.inject.Inject

class HelpPresenter @Inject constructor(
) : BasePresenter<HelpContract.View>() {

    /**
     * Fourteen entries, shown in this order, one row each; title is the visible heading and
     * subTitle is the answer that HelpVH expands. The ArrayList is passed by reference into
     * HelpAdapter, so adding or removing entries after setupList would need a notify call on the
     * adapter to keep the RecyclerView in step. Answers are joined with + and rely on the space at
     * the end of each piece, and \n starts a new line in the TextView. A $ before a digit, as in
     * $10-20 or $0.30, is not a Kotlin template and prints as written; a $ before a letter would
     * need escaping as \$.
     */
    val items = arrayListOf(
        Help(
            "What is GiftMyWish?",
            "GiftMyWish is an application that allows crowdfunding for gifts desired by a user for his/ her special occasion. An event holder (user) can choose a gift " +
                    "via the online websites like Amazon, Shopify etc. and invite friends and family to contribute to the chosen gift. " +
                    "GiftMyWish then collects the money and purchases the gift on behalf of the event holder and ships it to them to " +
                    "be delivered at their doorstep for their special occasion."
        ),
        Help(
            "What are the steps involved?",
            "The user has to create an event with the link to the desired gift (for eg. Amazon link) and fill out the other details " +
                    "of the gift like size, color etc. and finally provide the delivery address.\n" +
                    "Then invite friends and family to the event by sharing the URL link via social websites like FB, WhatsApp etc.\n" +
                    "Please notify the “GiftMyWish” team if there are any problems with the selected gift.\n" +
                    "In case any extra taxes are due at the time of delivery of the gift the receiver of the gift (user) is responsible to " +
                    "pay that tax.\n" +
                    "Refunds : refunds are not acceptable in “GiftMyWish” but an event holder can cancel an event or a gift and the " +
                    "funds will be transferred to their GiftMyWish wallet."
        ),
        Help(
            "What is GiftMyWish’s role?",
            "GiftMyWish will collect the necessary fund for the selected gift.\n" +
                    "Please note GiftMyWish will calculate the shipping fee and will add to the gift price along with the 10% commission  to " +
                    "the total of your gift.\n" +
                    "GiftMyWish do not endorse any gifts selected, nor the content of the events created.\n" +
                    "GiftMyWish will not be involved in legal disputes between the users.\n" +
                    "Only when the full amount of funds is collected for the gift, GiftMyWish is going to purchase the gift and ship.\n" +
                    "Gift my wish does not take any responsibility over the shipments of the product.\n" +
                    "Gift My wish will purchase the gift exactly according to the link provided by the user."
        ),
        Help(
            "How much does it cost to raise funds for my event?",
            "Because our goal is to make giving feel good, we charge only 10% of the raised amount! There are no transaction fees for contributors, and no setup fees. " +
                    "For shipping your gift to your door, we charge between $10-20 depending on the logistics cost. \n" +
                    "When you use our convenient online payment options, (your own premier or business PayPal account or any other medium), " +
                    "the third-party fee is just 3.4% + 0.30 USD/ transaction."
        ),
        Help(
            "Do I receive the funds or the gift I chose?",
            "You just relax and let GiftMyWish take care of the logistics. Once the fund has been raised, we place the order on your behalf and get it " +
                    "delivered at your doorstep. You can focus on your event and we will ensure your gift reaches you on time.  There is a charge of $10-20 for shipping."
        ),
        Help(
            "How do online payments work?",
            "Online payments via credit/debit card are powered by PayPal. There is a 10% GiftMyWish fee, and the third-party fee is just 3.4% + $0.30 (US)/transaction, " +
                    "deducted from the gift amount. Both options allow you to withdraw funds via your own bank account with $5 withdrawal fees."
        ),
        Help(
            "Is GiftMyWish safe and secure for me and my contributors?",
            "Rest assured all personal info and gift money is safe and secure. Your funds travel directly from contributors to GiftMyWish’s business PayPal " +
                    "account, and then used by GiftMyWish to buy your gift and deliver at your doorstep.\n" +
                    "GiftMyWish’s secure servers keep your private information safe, and personal info is never sold, rented or shared."
        ),
        Help(
            "Which countries does GiftMyWish support?",
            "Saudi Arabia\n" +
                    "United Arab Emirates\n" +
                    "Egypt\n" +
                    "Sweden\n" +
                    "Denmark\n" +
                    "Netherlands\n" +
                    "Belgium\n" +
                    "Mexico\n" +
                    "Spain\n" +
                    "Brazil\n" +
                    "Canada\n" +
                    "India"
        ),
        Help(
            "How does GiftMyWish DMCC's credit card processing work?",
            "Online payments via credit/debit card are powered by PayPal. There is a 10% GiftMyWish fee, " +
                    "and the PayPal fee is 2.8% + $0.30 (US)/transaction, deducted from the gift amount. Both options allow you to withdraw funds via your own bank account with $5 withdrawal fees."
        ),
        Help(
            "Someone contributed to my campaign but I haven't received payment. Why?",
            "With GiftMyWish DMCC, contributors pay according to the options of credit card or PayPal account. When the target fundraise has been achieved along with GiftMyWish’s 10% " +
                    "contribution and shipping fees, GiftMyWish DMCC places the order for that particular item on the mentioned shopping website. The item is delivered to the doorstep of the user on his/ her special day.\n" +
                    "In cases where the target has not been reached then the user can choose either to cancel the event and put the raised money to GiftMyWish DMCC wallet or create another event with a reduced budget. " +
                    "In both cases, there will be 10% commission of GiftMyWish DMCC."
        ),
        Help(
            "How do I issue a credit card refund?",
            "Since online payments are sent directly to the PayPal account, GiftMyWish DMCC cannot issue refunds."
        ),
        Help(
            "I contributed to an event but I don't know if my payment went through.",
            "If you paid online, you should have received an e-mail receipt. Check your e-mail for the receipt and/or your credit card activity for the charge."
        ),
        Help(
            "My credit card is not being accepted. What should I do?",
            "If your card is declined, please try your transaction again, and be sure to correctly enter the billing address of the card.\n" +
                    "If your credit card still doesn't go through, we suggest you choose the PayPal payment method."
        ),
        Help(
            "I've changed my mind. How do I cancel my contribution?",
            "There is no refund possible for contributions already made to an event."
        )
    )
}
