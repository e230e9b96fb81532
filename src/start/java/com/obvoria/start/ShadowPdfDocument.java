package com.obvoria.start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;

/**
 * Part of the host: Android's PDF engine, whose native part Robolectric lacks: pages are drawn on a
 * bitmap and the document written is an empty PDF, so that the app's receipts can be made.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) throws Exception {
        // Page has no public constructor, so it is made through reflection.
        Constructor<PdfDocument.Page> page = PdfDocument.Page.class.getDeclaredConstructor(Canvas.class, PdfDocument.PageInfo.class);
        page.setAccessible(true);
        // The canvas draws onto a bitmap the size of the page, so the app's drawing calls have a
        // target.
        return page.newInstance(new Canvas(Bitmap.createBitmap(pageInfo.getPageWidth(), pageInfo.getPageHeight(), Bitmap.Config.ARGB_8888)), pageInfo);
    }

    /**
     * There is no native document, so a page needs no finishing.
     */
    @Implementation
    protected void finishPage(PdfDocument.Page page) {
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        // A PDF header and end marker with no pages; receipts written this way hold none of the
        // drawing.
        out.write("%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
    }

    @Implementation
    protected void close() {
    }
}
