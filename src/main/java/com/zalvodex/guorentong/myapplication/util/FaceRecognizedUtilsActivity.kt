/*
 * The face check that a scanned sign-in or exam code asks for before the learner goes on: it runs
 * FaceRecognizedUtils for the code's work (bizId) of the project, with the code's source, unit and
 * device type, and shows how the check ended. A passed check (resultCode 1 or verifyStatus 1)
 * closes the screen; an unfinished or refused one stays, so the learner can try again.
 */
package com.zalvodex.guorentong.myapplication.util

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.AliTokenResponseBean
import com.zalvodex.guorentong.myapplication.bean.CheckFacialResultResponseBean
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserverAdapter
import app.util.CommonUtils

class FaceRecognizedUtilsActivity : CommonBaseActivity(), FaceRecognizedUtils.Callback {

    companion object {
        fun start(context: Context, source: Int, orgId: String, workId: String, projectId: String, deviceType: Int) {
            val intent = Intent(context, FaceRecognizedUtilsActivity::class.java)
            intent.putExtra("source", source)
            intent.putExtra("orgId", orgId)
            intent.putExtra("workId", workId)
            intent.putExtra("projectId", projectId)
            intent.putExtra("deviceType", deviceType)
            context.startActivity(intent)
        }
    }

    private lateinit var faceRecognizedUtils: FaceRecognizedUtils
    private lateinit var tipView: TextView

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_recognized_utils)
    }

    override fun initView() {
        initTitleBar(getString(R.string.face_recognized_title))
        tipView = findViewById(R.id.tvFaceTip)
        faceRecognizedUtils = FaceRecognizedUtils(this, this)
        faceRecognizedUtils.setCallback(this)
        faceRecognizedUtils.requestConfig(intent.getStringExtra("orgId"))
        lifecycle.addObserver(FullLifecycleObserverAdapter(this, faceRecognizedUtils))
    }

    override fun initListener() {
        findViewById<Button>(R.id.btnFaceStart).setOnClickListener {
            tipView.setText(R.string.face_recognized_checking)
            faceRecognizedUtils.startVerify(
                intent.getStringExtra("workId") ?: "",
                intent.getIntExtra("source", 0),
                intent.getStringExtra("projectId") ?: "",
                intent.getIntExtra("deviceType", 2)
            )
        }
    }

    override fun onAliToken(token: AliTokenResponseBean) {}

    override fun onCancel() {
        tipView.setText(R.string.face_recognized_unfinished)
    }

    override fun onCheckResult(response: CheckFacialResultResponseBean) {
        if (response.resultCode == 1 || response.data?.verifyStatus == 1) {
            CommonUtils.showToast(this, getString(R.string.face_recognized_passed))
            finish()
        } else {
            onFailure(response.message)
        }
    }

    override fun onFailure(msg: String?) {
        tipView.text = if (msg.isNullOrEmpty()) getString(R.string.face_recognized_unfinished) else msg
    }

    override fun onError(msg: String?) {
        onFailure(msg)
    }
}
