/*
 * Displays a remote PDF whose URL arrives in the "documentUrl" extra. RemotePDFViewPager downloads
 * the file and reports back through the DownloadFile.Listener methods. On success a pager adapter
 * is built for the file and the viewer is placed into remotePdfRoot; on failure the spinner is
 * hidden and a toast is shown. A null or empty URL shows the empty layout and starts no download.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

import app.util.CommonUtils;

public class PDFLookUpActivity extends BaseActivity implements DownloadFile.Listener {

    private String documentUrl;
    private static final String TAG = PDFLookUpActivity.class.getSimpleName();

    private RemotePDFViewPager remotePdfViewPager;
    private PDFPagerAdapter pdfPagerAdapter;
    private RelativeLayout remotePdfRoot;
    private PDFViewPager pdfViewPager;

    private ProgressBar progressBar;
    private RelativeLayout emptyLayout;
    private TextView emptyDetailText;

    private RelativeLayout headerTitleView;
    private TextView titleName;
    private LinearLayout titleBack;
    private RelativeLayout currencyTopLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdflook_up;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both null and empty strings lead to the empty-layout branch.
        documentUrl = getIntent().getStringExtra("documentUrl");
        // Must run before the branch below, because both the branch and the download callbacks use
        // these views.
        initView();
        if (documentUrl == null || documentUrl.isEmpty()){
            emptyLayout.setVisibility(View.VISIBLE);
            remotePdfRoot.setVisibility(View.GONE);
        }else {
            emptyLayout.setVisibility(View.GONE);
            remotePdfRoot.setVisibility(View.VISIBLE);
            initRemoteViewer();
        }
    }

    private void initView() {
        currencyTopLayout = findViewById(R.id.html5_currency_top);
        headerTitleView = findViewById(R.id.header_title_view);
        titleName = findViewById(R.id.title_name);
        titleBack = findViewById(R.id.title_back);
        remotePdfRoot = findViewById(R.id.rl_remote_pdf_root);
        pdfViewPager = findViewById(R.id.pdfViewPager);
        progressBar = findViewById(com.zalvodex.guorentong.buildingedu.R.id.pb_bar);
        emptyLayout = findViewById(R.id.rl_empty);
        emptyDetailText = findViewById(R.id.tv_empty_detail);
        // The cast requires the top bar's parent to be a RelativeLayout; the margin pushes the bar
        // below the status bar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) currencyTopLayout.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        currencyTopLayout.setLayoutParams(layoutParams);
        titleName.setText(getString(R.string.document_detail));
        titleBack.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initRemoteViewer() {
        // Passing this as the listener routes onSuccess, onFailure and onProgressUpdate back to
        // the activity.
        remotePdfViewPager = new RemotePDFViewPager(PDFLookUpActivity.this, documentUrl, this);
        // Gets the same id as the pager declared in the layout, which addViewerToLayout removes.
        remotePdfViewPager.setId(R.id.pdfViewPager);
    }


    @Override
    public void onFailure(Exception e) {
        // Only the spinner and a toast change; remotePdfRoot keeps its layout children.
        progressBar.setVisibility(View.GONE);
        CommonUtils.showToast(this,getResources().getString(R.string.doc_loading_error));

    }

    /**
     * Progress is ignored, so the spinner simply stays until a final callback arrives.
     */
    @Override
    public void onProgressUpdate(int progress, int total) {

    }
    private void addViewerToLayout() {
        // Clears the placeholder children so that only the downloaded viewer remains in the root.
        remotePdfRoot.removeAllViewsInLayout();
        remotePdfRoot.addView(remotePdfViewPager, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        progressBar.setVisibility(View.GONE);
        // The adapter gets the file name taken from the URL, not destinationPath.
        pdfPagerAdapter = new PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url));
        remotePdfViewPager.setAdapter(pdfPagerAdapter);
        addViewerToLayout();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pdfPagerAdapter != null) {
            pdfPagerAdapter.close();
        }
    }

    public static void start(Context context,String url) {
        Intent intent = new Intent(context, PDFLookUpActivity.class);
        // "Events" carries a string resource id that this class never reads.
        intent.putExtra("Events",R.string.document_detail);
        intent.putExtra("documentUrl",url);
        context.startActivity(intent);
    }
}
