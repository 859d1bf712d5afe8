/*
 * Once the object is registered on a WebView, page JavaScript can call showHTML with the page HTML
 * as a string. The HTML is then written to the error log together with its length and the index of
 * a marker phrase.
 */
package com.alrerex.giftwishes.ui.selectShop;

import android.content.Context;
import android.webkit.JavascriptInterface;

import timber.log.Timber;

class MyJavaScriptInterface {

    private Context ctx;

    MyJavaScriptInterface(Context ctx) {
        this.ctx = ctx;
    }

    @JavascriptInterface
    public void showHTML(String html) {
        StringBuffer stringBuffer = new StringBuffer(html);
        parseAmazonStyleSection(stringBuffer);
    }

    /**
     * Logs the page HTML and the position of the "Frequently bought together" section.
     */
    private void parseAmazonStyleSection(StringBuffer htmlBuffer) {
        Timber.e("Cut HTML:" + htmlBuffer.toString());
        // indexOf returns -1 when the phrase is absent, so a logged index of -1 means the section
        // was not found; for a page starting "abcFrequently bought together" it logs 3.
        int start = htmlBuffer.indexOf("Frequently bought together");
        Timber.e("html size 1 = " + htmlBuffer.length());
        Timber.e("index = " + start);
    }

}
