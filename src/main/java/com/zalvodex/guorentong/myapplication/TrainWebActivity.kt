/*
 * The training web page that questionnaires of training projects open in: the project questionnaire
 * page (ProjectTrainWebActivity) started with the project and question type that its URL handling
 * reads.
 */
package com.zalvodex.guorentong.myapplication

import android.content.Context
import android.content.Intent
import com.zalvodex.guorentong.myapplication.project.questionnaire.ProjectTrainWebActivity

class TrainWebActivity : ProjectTrainWebActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context?, url: String?, title: String, projectId: String?, questionType: Int?, from: String?, flag: Int) {
            val intent = Intent(context ?: return, TrainWebActivity::class.java)
            intent.putExtra("url", url ?: "")
            intent.putExtra("title", title)
            intent.putExtra("projectId", projectId)
            intent.putExtra("questionType", questionType ?: 0)
            intent.putExtra("from", from)
            intent.putExtra("flag", flag)
            context.startActivity(intent)
        }
    }
}
