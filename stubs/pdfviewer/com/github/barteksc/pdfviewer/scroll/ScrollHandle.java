package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

/** Stand-in for the barteksc pdf viewer's ScrollHandle (not served): a handle showing and moving the page position. */
public interface ScrollHandle {

    /** Moves the handle to the position, a fraction (0..1) of the document. */
    void setScroll(float position);

    /** Adds the handle to the view. */
    void setupLayout(PDFView pdfView);

    /** Removes the handle from the view. */
    void destroyLayout();

    void setPageNum(int pageNum);

    boolean shown();

    void show();

    void hide();

    /** Hides the handle after a short delay. */
    void hideDelayed();
}
