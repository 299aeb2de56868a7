package org.benjinus.pdfium;

import java.io.IOException;

/** Stand-in for org.benjinus.pdfium's PdfPasswordException (not served): the document needs a (different) password. */
public class PdfPasswordException extends IOException {

    public PdfPasswordException(String message) {
        super(message);
    }
}
