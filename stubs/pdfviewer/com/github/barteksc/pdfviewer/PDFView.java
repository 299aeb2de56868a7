/*
 * fromStream returns a Configurator that collects settings and listeners; its load() recycles the
 * view, makes itself the current configurator and reads the stream on one background thread shared
 * by every view, then posts either loaded or the error listener to the main thread. loaded ignores
 * results whose configurator has since been replaced, fills pageSizes and jumps to the default
 * page. Scrolling maps a 0..1 offset onto evenly spaced page indexes and tells the scroll handle
 * and listeners, while onDraw paints only the current page.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SizeF;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.link.LinkHandler;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import org.benjinus.pdfium.PdfPasswordException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the barteksc pdf viewer's PDFView on pdfium (not served; pdfium is native code). A plain stand-in: it
 * reads the document's structure (pages and their sizes, whether it is encrypted) and reports loading, errors, page
 * changes and scrolling as the real view does, but draws each page as a blank sheet; nothing of the content is rendered.
 */
public class PDFView extends RelativeLayout {

    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*]");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint pagePaint = new Paint();
    private final RectF pageRect = new RectF();
    private final List<SizeF> pageSizes = new ArrayList<>();
    private Configurator configurator;
    private int currentPage;
    private float positionOffset;
    private float zoom = 1f;
    private boolean recycled = true;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.LTGRAY);
        pagePaint.setColor(Color.WHITE);
    }

    /** Starts configuring the view for a document read from the stream. */
    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public int getPageCount() {
        return pageSizes.size();
    }

    public SizeF getPageSize(int page) {
        return page >= 0 && page < pageSizes.size() ? pageSizes.get(page) : new SizeF(0, 0);
    }

    /** The widest and the tallest page's size. */
    public SizeF getMaxPageSize() {
        float width = 0;
        float height = 0;
        for (SizeF size : pageSizes) {
            width = Math.max(width, size.getWidth());
            height = Math.max(height, size.getHeight());
        }
        return new SizeF(width, height);
    }

    public void jumpTo(int page) {
        jumpTo(page, false);
    }

    public void jumpTo(int page, boolean withAnimation) {
        if (pageSizes.isEmpty()) {
            return;
        }
        showPage(Math.max(0, Math.min(page, pageSizes.size() - 1)));
        setPositionOffset(getPagePositionOffset(currentPage, false), false);
    }

    /** The position offset (0..1 of the document) at which the page begins; pages are laid out one below another. */
    public float getPagePositionOffset(int page, boolean zoomed) {
        if (pageSizes.size() <= 1) {
            return 0f;
        }
        return Math.max(0, Math.min(page, pageSizes.size() - 1)) / (float) (pageSizes.size() - 1);
    }

    public void setPositionOffset(float offset) {
        setPositionOffset(offset, true);
    }

    /** Scrolls to the position (0..1 of the document), moving the scroll handle if moveHandle. */
    public void setPositionOffset(float offset, boolean moveHandle) {
        positionOffset = Math.max(0f, Math.min(1f, offset));
        if (!pageSizes.isEmpty()) {
            showPage(Math.round(positionOffset * (pageSizes.size() - 1)));
        }
        if (configurator != null) {
            if (moveHandle && configurator.scrollHandle != null) {
                configurator.scrollHandle.setScroll(positionOffset);
            }
            if (configurator.onPageScrollListener != null) {
                configurator.onPageScrollListener.onPageScrolled(currentPage, positionOffset);
            }
        }
        invalidate();
    }

    public void resetZoom() {
        zoom = 1f;
        invalidate();
    }

    /**
     * The pivot is ignored in this stub, which keeps only the zoom factor; the library zooms
     * around the pivot point.
     */
    public void zoomCenteredTo(float zoom, PointF pivot) {
        this.zoom = zoom;
        invalidate();
    }

    /**
     * Fixed to vertical in this stub, whose Configurator has no swipeHorizontal setting; the
     * library returns false when that setting was turned on.
     */
    public boolean isSwipeVertical() {
        return true;
    }

    /** Whether the whole document fits into the view, so that there is nothing to scroll. */
    public boolean documentFitsView() {
        return pageSizes.size() <= 1 && zoom <= 1f;
    }

    /**
     * Empty in this stub, unlike the library, where it stops a running fling animation.
     */
    public void stopFling() {
    }

    /** Drops the document and the scroll handle. */
    public void recycle() {
        if (configurator != null && configurator.scrollHandle != null) {
            configurator.scrollHandle.destroyLayout();
        }
        configurator = null;
        pageSizes.clear();
        currentPage = 0;
        positionOffset = 0;
        recycled = true;
        invalidate();
    }

    private void showPage(int page) {
        if (page == currentPage && !recycled) {
            return;
        }
        currentPage = page;
        if (configurator != null) {
            if (configurator.scrollHandle != null) {
                configurator.scrollHandle.setPageNum(page + 1);
            }
            if (configurator.onPageChangeListener != null) {
                configurator.onPageChangeListener.onPageChanged(page, pageSizes.size());
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageSizes.isEmpty()) {
            return;
        }
        SizeF size = getPageSize(currentPage);
        float spacing = configurator == null ? 0 : configurator.spacing * getResources().getDisplayMetrics().density;
        float width = (getWidth() - 2 * spacing) * zoom;
        float height = size.getWidth() > 0 ? width * size.getHeight() / size.getWidth() : width;
        pageRect.set((getWidth() - width) / 2, spacing, (getWidth() + width) / 2, spacing + height);
        canvas.drawRect(pageRect, pagePaint);
    }

    private void loaded(Configurator config, List<SizeF> sizes) {
        if (configurator != config) {
            return;
        }
        pageSizes.clear();
        pageSizes.addAll(sizes);
        recycled = false;
        if (config.scrollHandle != null && pageSizes.size() > 1) {
            config.scrollHandle.setupLayout(this);
        }
        if (config.onLoadCompleteListener != null) {
            config.onLoadCompleteListener.loadComplete(pageSizes.size());
        }
        currentPage = -1;
        jumpTo(config.defaultPage);
        if (config.onRenderListener != null) {
            config.onRenderListener.onInitiallyRendered(pageSizes.size());
        }
    }

    /** Reads the page sizes of the document, or fails as pdfium does for a broken or locked document. */
    static List<SizeF> readPages(InputStream stream, String password) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        for (int n; (n = stream.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("File is not a PDF document");
        }
        if (text.contains("/Encrypt") && (password == null || password.isEmpty())) {
            throw new PdfPasswordException("Password required or incorrect password.");
        }
        List<SizeF> sizes = new ArrayList<>();
        SizeF defaultSize = new SizeF(612, 792);
        Matcher box = MEDIA_BOX.matcher(text);
        if (box.find()) {
            defaultSize = new SizeF(Math.abs(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1))),
                    Math.abs(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2))));
        }
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            int end = text.indexOf(">>", page.end());
            Matcher own = MEDIA_BOX.matcher(text.substring(Math.max(0, page.start() - 200), end < 0 ? text.length() : end));
            sizes.add(own.find()
                    ? new SizeF(Math.abs(Float.parseFloat(own.group(3)) - Float.parseFloat(own.group(1))),
                    Math.abs(Float.parseFloat(own.group(4)) - Float.parseFloat(own.group(2))))
                    : defaultSize);
        }
        if (sizes.isEmpty()) {
            throw new IOException("Document has no pages");
        }
        return sizes;
    }

    /** The settings of one document load, ended by {@link #load()}. */
    public class Configurator {

        private final InputStream stream;
        private String password;
        private int defaultPage;
        private int spacing;
        /**
         * The swipe, double-tap, annotation and antialiasing settings and the link handler are
         * stored but never read in this stub, whereas the library applies them to gestures,
         * rendering and link taps.
         */
        private boolean swipeEnabled = true;
        private boolean doubletapEnabled = true;
        private boolean annotationRendering;
        private boolean antialiasing = true;
        private ScrollHandle scrollHandle;
        private LinkHandler linkHandler;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnRenderListener onRenderListener;
        private OnPageChangeListener onPageChangeListener;
        private OnPageScrollListener onPageScrollListener;
        private OnErrorListener onErrorListener;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /** Space between pages, in dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.swipeEnabled = enableSwipe;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.doubletapEnabled = enableDoubletap;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            this.antialiasing = antialiasing;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        public Configurator linkHandler(LinkHandler linkHandler) {
            this.linkHandler = linkHandler;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onRender(OnRenderListener listener) {
            this.onRenderListener = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        public Configurator onPageScroll(OnPageScrollListener listener) {
            this.onPageScrollListener = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.onErrorListener = listener;
            return this;
        }

        /** Drops the current document and reads this one off the main thread. */
        public void load() {
            recycle();
            configurator = this;
            LOADER.execute(() -> {
                try {
                    List<SizeF> sizes = readPages(stream, password);
                    mainHandler.post(() -> loaded(this, sizes));
                } catch (IOException | RuntimeException e) {
                    mainHandler.post(() -> {
                        if (onErrorListener != null) {
                            onErrorListener.onError(e);
                        }
                    });
                }
            });
        }
    }
}
