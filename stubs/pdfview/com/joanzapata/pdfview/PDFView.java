// Stand-in for android-pdfview's PDFView (com.joanzapata.pdfview): does not render; load() reads
// the file, counts its page objects and calls the listeners, and onDraw shows a placeholder page.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private File file;
    private int pageCount;
    private int currentPage;
    private OnDrawListener onDrawListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    private static int countPages(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
        } finally {
            in.close();
        }
        // The page count only approximates: it counts "/Type /Page" entries but not "/Pages", so
        // one /Pages node with three /Page objects gives 3, and entries inside compressed object
        // streams are missed; the library asks its decoder.
        Matcher m = PAGE.matcher(new String(bytes, "ISO-8859-1"));
        int count = 0;
        while (m.find()) {
            count++;
        }
        return count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (file == null) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        canvas.drawColor(Color.LTGRAY);
        paint.setColor(Color.WHITE);
        canvas.drawRect(w * 0.05f, h * 0.05f, w * 0.95f, h * 0.95f, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(40);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(currentPage + "/" + pageCount, w / 2, h / 2, paint);
        if (onDrawListener != null) {
            onDrawListener.onLayerDrawn(canvas, w, h, currentPage);
        }
    }

    public class Configurator {

        private final File file;
        private int defaultPage = 1;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnDrawListener onDrawListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onDraw(OnDrawListener listener) {
            onDrawListener = listener;
            return this;
        }

        public Configurator showMinimap(boolean showMinimap) {
            return this;
        }

        public Configurator swipeVertical(boolean swipeVertical) {
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public void load() {
            int count;
            try {
                // Counting runs synchronously, so loadComplete fires before load() returns;
                // android-pdfview decodes in a background task and calls it later.
                count = countPages(file);
            } catch (IOException e) {
                Log.e("PDFView", "cannot read " + file, e);
                return;
            }
            PDFView.this.file = file;
            pageCount = count;
            currentPage = defaultPage;
            PDFView.this.onDrawListener = onDrawListener;
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(count);
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(defaultPage, count);
            }
            invalidate();
        }
    }
}
