/*
 * The list of a unit's published student information: the web page of that list, opened after an
 * entry is published or from the publish page's list button.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.content.Context;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;

import app.util.UrlConfig;

public class StudentInfoPublishListActivity extends Html5CurrencyActivity {

    public static void launch(Context context, String orgId, String infoId) {
        Intent intent = new Intent(context, StudentInfoPublishListActivity.class);
        intent.putExtra("Events", R.string.student_info_publish_list);
        intent.putExtra("url", UrlConfig.getInstance().getStudentInfoPublishListUrl(context, orgId, infoId, ""));
        context.startActivity(intent);
    }
}
