package com.zalvodex.guorentong.myapplication.widget.dialogfragment;

import androidx.fragment.app.DialogFragment;

/** The base of the app's centred dialog fragments (BaseDialogFragment and the dialogs on it). */
public class ProxyDialogFragment extends DialogFragment {
}
