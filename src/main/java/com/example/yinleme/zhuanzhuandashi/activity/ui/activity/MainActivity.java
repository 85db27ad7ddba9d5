package com.example.yinleme.zhuanzhuandashi.activity.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.example.yinleme.zhuanzhuandashi.R;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.ImageSelectActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt.FilesFragment;
import com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt.HomePageFragment;
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity;
import com.example.yinleme.zhuanzhuandashi.base.BasePresent;

/** The start screen: the home tab and the file-library tab. */
public class MainActivity extends BaseActivity<BasePresent> {
    /** The home entry tapped last: 0 image to GIF, 1 video to GIF, 2 GIF edit. */
    public int clickType = 0;
    private HomePageFragment homePageFragment;
    private FilesFragment filesFragment;

    @Override
    protected BasePresent createPresenter() {
        return new BasePresent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FragmentManager fm = getSupportFragmentManager();
        homePageFragment = (HomePageFragment) fm.findFragmentByTag("home");
        filesFragment = (FilesFragment) fm.findFragmentByTag("files");
        if (homePageFragment == null) {
            homePageFragment = new HomePageFragment();
            filesFragment = new FilesFragment();
            // Started on the files tab, that tab is the one shown from the start.
            boolean files = "files".equals(getIntent().getStringExtra("tab"));
            fm.beginTransaction()
                    .add(R.id.main_content, homePageFragment, "home")
                    .add(R.id.main_content, filesFragment, "files")
                    .hide(files ? homePageFragment : filesFragment)
                    .commitNow();
        }
        findViewById(R.id.main_tab_home).setOnClickListener(v -> showTab(homePageFragment));
        findViewById(R.id.main_tab_files).setOnClickListener(v -> showTab(filesFragment));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ("files".equals(intent.getStringExtra("tab"))) showTab(filesFragment);
    }

    private void showTab(Fragment tab) {
        Fragment other = tab == homePageFragment ? filesFragment : homePageFragment;
        if (!tab.isHidden()) return;
        getSupportFragmentManager().beginTransaction().hide(other).show(tab).commitNow();
    }

    /** Asks where the picture comes from, then opens the picker for the tag. */
    public void showSelectXiangCeDialog(String tag) {
        new AlertDialog.Builder(this).setTitle("选择图片")
                .setItems(new String[]{"从相册选择"}, (d, which) -> {
                    Intent intent = new Intent(this, ImageSelectActivity.class);
                    intent.putExtra("isMultiSelect", false);
                    intent.putExtra("isBackData", false);
                    intent.putExtra("tag", tag);
                    startActivity(intent);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** Sign-in is a service this app does not include, so the dialog cannot sign in. */
    public void showloginDialog() {
        new AlertDialog.Builder(this).setTitle("登录").setMessage("登录服务暂不可用")
                .setPositiveButton("知道了", null).show();
    }
}
