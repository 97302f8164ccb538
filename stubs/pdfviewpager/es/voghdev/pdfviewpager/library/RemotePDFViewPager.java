// Stand-in for the pdfviewpager library (es.voghdev.pdfviewpager): a PDF pager that first
// downloads its document into the app's cache folder, under the name the URL ends with, and
// reports to the listener; the caller then sets a PDFPagerAdapter on that name.
package es.voghdev.pdfviewpager.library;

import android.content.Context;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.remote.DownloadFileUrlConnectionImpl;
import es.voghdev.pdfviewpager.library.util.FileUtil;

import java.io.File;

public class RemotePDFViewPager extends PDFViewPager {
    public RemotePDFViewPager(Context context, String pdfUrl, DownloadFile.Listener listener) {
        super(context);
        String destination = new File(context.getCacheDir(), FileUtil.extractFileNameFromURL(pdfUrl)).getAbsolutePath();
        new DownloadFileUrlConnectionImpl(listener).download(pdfUrl, destination);
    }
}
