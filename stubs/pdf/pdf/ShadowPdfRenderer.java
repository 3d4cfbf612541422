// Stand-in for the platform's PDF renderer (android.graphics.pdf.PdfRenderer), whose native part does not run under
// Robolectric (SDK 35): a Robolectric shadow of the members the app calls, handing the work to Apache PDFBox (the page
// count, each page's size in points, and drawing a page over the whole Bitmap given, as a null clip and transform do).
package pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    @RealObject private PdfRenderer real;
    private ParcelFileDescriptor input;
    private PDDocument document;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        this.input = input;
        document = Loader.loadPDF(new RandomAccessReadBuffer(new FileInputStream(input.getFileDescriptor())));
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Any index opens, even while another page is still open, whereas the platform throws
        // IllegalStateException while a page is open and IllegalArgumentException for an index out
        // of range.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() throws IOException {
        document.close();
        input.close();
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private ShadowPdfRenderer renderer;
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.renderer = Shadow.extract(renderer);
            this.index = index;
        }

        /** The page's size in points, as shown (a page turned by 90 or 270 degrees has its sides swapped). */
        private int side(boolean width) {
            PDPage page = renderer.document.getPage(index);
            return (int) (width == (page.getRotation() % 180 == 0) ? page.getCropBox().getWidth() : page.getCropBox().getHeight());
        }

        @Implementation
        protected int getWidth() {
            return side(true);
        }

        @Implementation
        protected int getHeight() {
            return side(false);
        }

        /** Draws the page stretched over the bitmap, on what the bitmap already holds (the app passes no clip nor transform). */
        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) throws IOException {
            // renderMode is ignored and a bitmap of any config is drawn on, whereas the platform
            // throws IllegalArgumentException unless the mode is one of its two render modes and
            // the bitmap is ARGB_8888.
            int w = destination.getWidth(), h = destination.getHeight();
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setBackground(new Color(0, true)); // PDFBox clears the page with it first: let the bitmap's ground show
            new PDFRenderer(renderer.document).renderPageToGraphics(index, g, (float) w / getWidth(), (float) h / getHeight());
            g.dispose();
            new Canvas(destination).drawBitmap(Bitmap.createBitmap(image.getRGB(0, 0, w, h, null, 0, w), w, h, Bitmap.Config.ARGB_8888), 0, 0, null);
        }

        @Implementation
        protected void close() {
        }
    }
}
