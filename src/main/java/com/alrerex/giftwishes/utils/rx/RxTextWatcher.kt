package com.alrerex.giftwishes.utils.rx

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import io.reactivex.Observable
import io.reactivex.android.MainThreadDisposable
import java.util.concurrent.TimeUnit

/**
 * The text of an EditText as a stream for searching: trimmed, emitted after typing pauses for
 * 300 ms, repeats dropped, on the main thread. The watcher is removed on dispose.
 */
object RxTextWatcher {

    fun create(editText: EditText): Observable<String> = Observable.create<String> { emitter ->
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                emitter.onNext(s?.toString()?.trim() ?: "")
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        editText.addTextChangedListener(watcher)
        emitter.setDisposable(object : MainThreadDisposable() {
            override fun onDispose() {
                editText.removeTextChangedListener(watcher)
            }
        })
    }
        .debounce(300, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .distinctUntilChanged()
}
