// Stand-in for android-pdfview's OnPageChangeListener (com.joanzapata.pdfview.listener).
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
