/*
 * Recycler adapter for Project items, built on BaseFooterAdapter with true passed as its third
 * argument. Each item row is inflated from item_my_project_layout into a TrainLearnViewHolder.
 * onBindItem works only on that holder type and fetches the row's root view to bind against.
 */
package com.zalvodex.guorentong.myapplication.project.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.Project
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

/**
 * The activity is kept as a public property and also passed to the base adapter as its context.
 */
class MyProjectListAdapter(val activity: CommonBaseActivity, mDatas: MutableList<Project>?) :
        BaseFooterAdapter<Project>(activity,mDatas,true){

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
                inflater.inflate(R.layout.item_my_project_layout, parent, false)
        return TrainLearnViewHolder(itemView)
    }

    override fun bindItem(
            model: Project?,
            holder: RecyclerView.ViewHolder,
            position: Int
    ) {
        // Holders of any other type are left untouched by this binding.
        if (holder is TrainLearnViewHolder) {
            val root = holder.itemView

        }
    }


    class TrainLearnViewHolder internal  constructor(itemView: View) : RecyclerView.ViewHolder(itemView)
}
