/*
 * A face-to-face project's own screen, which the projects list opens in place of the stage
 * workspace for a project taught face to face: the project's description is asked for
 * (FaceProjectViewModel), then its pages show as tabs over FaceProjectDescVpAdapter: the class's
 * course schedule, the class's homework, materials, teachers, questionnaires and the project's
 * certificate. On entering it asks whether the project still needs the student's information
 * (FaceProjectCheckNeedInfoViewModel); a refusal opens the information form.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.util.CommonUtils
import app.util.UrlConfig
import com.google.android.material.tabs.TabLayout
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.FaceProjectDescProjectInfo
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.FaceProjectCheckNeedInfoViewModel
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.FaceProjectViewModel

/**
 * onCreate only sets the layout; the title, the observers and both requests are set up in the
 * initView, initData, loadData and onReload overrides of CommonBaseActivity's hooks.
 */
class FaceProjectActivity : CommonBaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, projectId: String, classesId: String, subid: String, classesName: String) {
            val intent = Intent(context, FaceProjectActivity::class.java)
            intent.putExtra("projectId", projectId)
            intent.putExtra("classesId", classesId)
            intent.putExtra("subid", subid)
            intent.putExtra("classesName", classesName)
            context.startActivity(intent)
        }
    }

    /**
     * NewInstanceFactory builds the model through its no-argument constructor, and the provider is
     * scoped to this activity, so later gets return the same instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(FaceProjectViewModel::class.java)
    }

    private val needInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(FaceProjectCheckNeedInfoViewModel::class.java)
    }

    /**
     * Each extra is read once, on first use; a missing one becomes an empty string, so the
     * requests and fragments get "" rather than null.
     */
    private val projectId by lazy { intent.getStringExtra("projectId") ?: "" }
    private val classesId by lazy { intent.getStringExtra("classesId") ?: "" }
    private val subid by lazy { intent.getStringExtra("subid") ?: "" }
    private val classesName by lazy { intent.getStringExtra("classesName") ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_project)
    }

    override fun initView() {
        initTitleBar(classesName, showDivider = false)
    }

    override fun initData() {
        viewModel.getUiState().bind(this, this)
        // Every reply rebuilds the whole pager; a reply without project info still builds all six
        // pages.
        viewModel.projectDesc.observe(this) { showPages(it.data?.projectInfo) }
        viewModel.message.observe(this) { CommonUtils.showToast(this, it) }
        // Read once so that the need-info request and the form it may open carry the same value.
        val rootSelId = User.getInstance().getRootSelId(this)
        needInfoViewModel.getUiState().bind(this, this)
        // The message's text is never shown; any message from this model opens the form with the
        // project id, the sub-id and that same rootSelId.
        needInfoViewModel.message.observe(this) { FaceProjectCompleteInfoActivity.launch(this, projectId, subid, rootSelId) }
        needInfoViewModel.requestNeedInfo(UrlConfig.getInstance().getFaceProjectCheckNeedInfoUrl(this), subid,
            User.getInstance().getId(this), rootSelId)
    }

    override fun loadData() {
        // The description is asked for by the sub-id, not by the project id.
        viewModel.requestProjectInfo(UrlConfig.getInstance().getFaceProjectDescUrl(this), subid)
    }

    override fun onReload() {
        // A reload repeats only the description request; the need-info check is not sent again
        // here.
        loadData()
    }

    private fun showPages(projectInfo: FaceProjectDescProjectInfo?) {
        // The homework page takes a plain Bundle, and its key for the class name is "className",
        // not the extras' "classesName".
        val homework = HomeworProjectkListFragment()
        homework.arguments = Bundle().apply {
            putString("classesId", classesId)
            putString("className", classesName)
            putString("projectId", projectId)
        }
        // The list order is the tab order: the schedule is tab 0 and the certificate is tab 5.
        val pages = listOf<Pair<Fragment, Int>>(
            FaceMyCourseListFragment.newInstance(classesId, projectId, subid, classesName) to R.string.face_project_tab_schedule,
            homework to R.string.face_project_tab_homework,
            FaceCourseMeansListFragment.newInstance(classesId) to R.string.face_project_tab_means,
            FaceCourseTeacherListFragment.newInstance(classesId) to R.string.face_project_tab_teachers,
            FaceQuestionnaireFragment.newInstance(classesId, classesName, subid,
                User.getInstance().getRootSelId(this), projectId) to R.string.face_project_tab_questionnaires,
            CertificateDownloadFragment.newInstance(projectInfo ?: FaceProjectDescProjectInfo(), subid)
                    to R.string.face_project_tab_certificate
        )
        val pager = findViewById<ViewPager>(R.id.vpFaceProject)
        // Fragments and titles are both mapped from the one list, so index i of each refers to the
        // same page.
        pager.adapter = FaceProjectDescVpAdapter(supportFragmentManager, pages.map { it.first }, this,
            pages.map { getString(it.second) })
        // The limit equals the page count, 6, so pages away from the shown one are kept rather
        // than rebuilt when the user swipes back.
        pager.offscreenPageLimit = pages.size
        findViewById<TabLayout>(R.id.tabFaceProject).setupWithViewPager(pager)
    }
}
