/*
 * Opens a PDF from a URL, renders one page at a time into a bitmap scaled to the screen density,
 * and publishes that bitmap, the page position and the enabled state of the previous and next
 * buttons through LiveData. setData must run first: it gets the file through AppCacheFilesManager,
 * opens a read-only descriptor and a PdfRenderer, reports progress through onAction, and then
 * shows the first requested page. showPrevious and showNext step from the page that is currently
 * open. Each render runs on one executor, so a page is closed before the next one opens, and
 * onCleared releases the renderer on that same executor.
 */
package com.eldarel.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.eldarel.ir.MyApp
import com.eldarel.manager.AppCacheFilesManager

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

class PdfRenderViewModel(application: Application, useInstantExecutor: Boolean = false) : AndroidViewModel(application) {
    private val job = Job()
    /**
     * With useInstantExecutor, tasks run at once on the calling thread; otherwise one background
     * thread runs the renders one after another.
     */
    private val executor = if(useInstantExecutor) Executor { it.run() } else Executors.newSingleThreadExecutor()
    private val scope = CoroutineScope(executor.asCoroutineDispatcher() + job)
    /**
     * Stays null until setData is first called.
     */
    private val _onAction = MutableLiveData<OnAction?>(null)

    enum class OnAction {REQUEST_IN_PROGRESS, REQUEST_FINISHED, ERROR}

    private var pdfRenderer: PdfRenderer? = null
    private var currentPage: PdfRenderer.Page? = null
    private var fileDescriptor: ParcelFileDescriptor? = null

    private val _pageBitmap = MutableLiveData<Bitmap>()
    private val _previousEnabled = MutableLiveData<Boolean>()
    private val _nextEnabled = MutableLiveData<Boolean>()
    private val _pageInfo = MutableLiveData<Pair<Int, Int>>()
    private val _pageIndex = MutableLiveData(0)

    override fun onCleared() {
        super.onCleared()
        job.cancel()
        // On the single-thread executor this close is queued behind any render still running, and
        // it is queued before shutdown so the executor still accepts it.
        executor.execute { closePdfRenderer() }
        (executor as? ExecutorService)?.shutdown()
    }

    val onAction: LiveData<OnAction?>
        get() = _onAction
    fun setData(context: Context, url: String, initialPage: Int?) {
        // Uses setValue, so setData must be called on the main thread.
        _onAction.value = OnAction.REQUEST_IN_PROGRESS

        AppCacheFilesManager.getOrDownloadFile(context, url) {
            if (it != null) {
                // The descriptor is stored even if the renderer cannot be built, so
                // closePdfRenderer still closes it.
                fileDescriptor = ParcelFileDescriptor.open(it, ParcelFileDescriptor.MODE_READ_ONLY).apply {
                    try {
                        pdfRenderer = PdfRenderer(this)
                    } catch (e: Exception) {
                        _onAction.value = OnAction.ERROR
                        // Leaves only the apply block, which skips REQUEST_FINISHED and showPage.
                        return@apply
                    }
                    _onAction.value = OnAction.REQUEST_FINISHED
                    // A null initialPage shows the first page.
                    showPage(initialPage ?: 0)
                }
            } else {
                _onAction.value = OnAction.ERROR
            }
        }
    }

    fun showPrevious() {
        val currentPage = this.currentPage
        // Does nothing until a page has been rendered, and does nothing on page 0.
        if (currentPage != null && currentPage.index > 0) {
            showPage(currentPage.index - 1)
        }
    }

    fun showNext() {
        val pdfRenderer = this.pdfRenderer ?: return
        val currentPage = this.currentPage
        // With 5 pages and index 4, 5 < 5 is false, so nothing happens on the last page.
        if (currentPage != null && currentPage.index + 1 < pdfRenderer.pageCount) {
            showPage(currentPage.index + 1)
        }
    }

    private fun showPage(index: Int) {
        scope.launch {
            val applicationContext = (getApplication<Application>() as MyApp).applicationContext
            // Closes the previous page before a new one is opened.
            currentPage?.run {
                currentPage = null
                close()
            }

            pdfRenderer?.run {
                // Out-of-range indexes fall back to the first page
                currentPage = openPage(if(index + 1 > this.pageCount) 0 else index)
                // A width of 612 points at 480 dpi gives 612 * 480 / 72 = 4080 pixels, and integer
                // division drops any remainder.
                val displayMetrics = applicationContext.resources.displayMetrics
                // Page size is in points (1/72 inch); scale it to the screen density
                val bitmap = Bitmap.createBitmap(
                    currentPage!!.width * displayMetrics.densityDpi / 72,
                    currentPage!!.height * displayMetrics.densityDpi / 72,
                    Bitmap.Config.ARGB_8888)

                (currentPage!!).render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                // Uses postValue because this code runs on the executor thread, not the main
                // thread.
                _pageBitmap.postValue(bitmap)
                _pageInfo.postValue(Pair(currentPage!!.index, this.pageCount))
                _previousEnabled.postValue(currentPage!!.index > 0)
                _nextEnabled.postValue((currentPage!!.index + 1) < this.pageCount)
            }
        }
    }

    /**
     * Closes in dependency order: the page first, then the renderer, then the file descriptor.
     */
    private fun closePdfRenderer() {
        (currentPage)?.close()
        (pdfRenderer)?.close()
        (fileDescriptor)?.close()
    }



    class Factory(val app: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Always builds the model with the default background executor.
            if (modelClass.isAssignableFrom(PdfRenderViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return PdfRenderViewModel(app) as T
            }
            throw IllegalArgumentException("Unable to construct view model")
        }
    }

    val pageBitmap: LiveData<Bitmap>
        get() = _pageBitmap
    val previousEnabled: LiveData<Boolean>
        get() = _previousEnabled
    val nextEnabled: LiveData<Boolean>
        get() = _nextEnabled
    val pageInfo: LiveData<Pair<Int, Int>>
        get() = _pageInfo
}
