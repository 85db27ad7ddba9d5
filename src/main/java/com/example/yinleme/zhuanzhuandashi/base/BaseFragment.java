/*
 * Base for the app's fragments: gives them the shared preferences helper and the App object, and
 * closes the host BaseActivity's loading dialog.
 */
package com.example.yinleme.zhuanzhuandashi.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.example.yinleme.zhuanzhuandashi.App;

public class BaseFragment extends Fragment {
    public SPUtils spUtils = SPUtils.getInstance();
    public App mApp;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Null until onAttach; the cast needs the application class to be App.
        mApp = (App) context.getApplicationContext();
    }

    /** Closes the host screen's loading dialog. */
    public void dismissDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity<?>) getActivity()).dismissDialog();
        }
    }
}
