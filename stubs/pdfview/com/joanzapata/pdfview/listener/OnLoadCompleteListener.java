// Stand-in for android-pdfview's OnLoadCompleteListener (com.joanzapata.pdfview.listener).
package com.joanzapata.pdfview.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
