/*
 * Hosts any Fragment chosen by class name, with an optional header bar holding a title and a back
 * button. The openSelf overloads pack the fragment class name, title and header flag into a
 * Bundle, and that Bundle travels as the "bundle" extra. replaceFragment reads the Bundle back,
 * configures the header, creates the fragment through its no-argument constructor and passes it
 * the same Bundle as arguments. Activity results are forwarded to every attached fragment.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.BaseActivity;

import java.util.List;

@ActivityParam(isShowToolBar = false, isImmerse = false)
public class NewEBranchContainerActivity extends BaseActivity {


    private static final String TAG = NewEBranchContainerActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_container);
        replaceFragment();
    }

    private void resizeHeaderLayout() {
        RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.container_header);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        layout.setPadding(0, statusBarHeight, 0, 0);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.height += statusBarHeight;
    }

    private void replaceFragment() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle args = intent.getBundleExtra("bundle");
            if (args != null) {
                // Header
                boolean showHeader = args.getBoolean("showHeader", true);
                findViewById(R.id.container_header).setVisibility(showHeader ? View.VISIBLE : View.GONE);
                if (showHeader) {
                    String title = args.getString("title");
                    ((TextView) findViewById(R.id.container_title)).setText(title);
                    findViewById(R.id.container_back).setOnClickListener(v -> finish());
                }

                // Fragment Part
                String name = args.getString("fragmentName");
                try {
                    // Creates the fragment by reflection, so the named class must be a Fragment
                    // with a public no-argument constructor. On any failure the exception is only
                    // logged and the container stays empty.
                    Class<?> clz = Class.forName(name);
                    Fragment fragment = (Fragment) clz.newInstance();
                    // The whole Bundle, including fragmentName, title and showHeader, becomes the
                    // fragment's arguments.
                    fragment.setArguments(args);
                    fragment.setUserVisibleHint(true);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.frag_container, fragment);
                    transaction.commit();
                } catch (Exception e) {
                    Log.i(TAG, "Exception in create Fragment Instance!!!!");
                }
                return;     // Guard Return
            }
        }
        // Reached only when the intent or its "bundle" extra is missing; no fragment is shown.
        Log.i(TAG, "Empty args and do nothing!");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to all fragments returned by the manager, whatever request code
        // they used.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The caller's Bundle is modified in place before it is attached to the intent.
     */
    public static void openSelf(Context context, Class clz, @NonNull Bundle args, @NonNull String title, boolean showHeader) {
        args.putString("fragmentName", clz.getName());
        args.putString("title", title);
        args.putBoolean("showHeader", showHeader);
        Intent intent = new Intent();
        intent.putExtra("bundle", args);
        intent.setClass(context, NewEBranchContainerActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sets only fragmentName. Header and title come from whatever the Bundle already holds, so the
     * header defaults to shown.
     */
    public static void openSelf(Context context, Class clz, @NonNull Bundle args) {
        args.putString("fragmentName", clz.getName());
        Intent intent = new Intent();
        intent.putExtra("bundle", args);
        intent.setClass(context, NewEBranchContainerActivity.class);
        context.startActivity(intent);
    }

    public static void openSelf(Context context, Class clz, @NonNull Bundle args, @NonNull String title) {
        openSelf(context, clz, args, title, true);
    }

    public static void openSelf(Context context, Class clz) {
        // Passes an empty title, which leads to the header being hidden.
        openSelf(context, clz, "");
    }

    public static void openSelf(Context context, Class clz, String title) {
        // The header is shown only for a non-empty title; a null title becomes "".
        openSelf(context, clz, !TextUtils.isEmpty(title), TextUtils.isEmpty(title) ? "" : title);
    }

    public static void openSelf(Context context, Class clz, boolean showHeader, @NonNull String title) {
        // Builds a fresh Bundle, then delegates to the overload that adds fragmentName.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putBoolean("showHeader", showHeader);
        openSelf(context, clz, bundle);
    }
}
