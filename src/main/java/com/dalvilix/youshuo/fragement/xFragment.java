/*
 * Gives subclass fragments a shared way to swap fragments inside R.id.content_frame through a
 * FragmentManager they supply, plus a context field, a Handler and a network-error toast.
 */
package com.dalvilix.youshuo.fragement;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.dalvilix.youshuo.R;

public abstract class xFragment extends Fragment {
    private final String TAG = "xFragment";
    public FragmentManager fm = null;
    protected Context mContext = null;
    protected xFragment basefm = null;
    protected Handler mHandler = new Handler();


    public void initFragment(Fragment f) {
        changeFragment(f, true);
    }

    public void changeFragment(Fragment f) {
        changeFragment(f, false);
    }

    /**
     * With init set, f is added on top of the frame's content; otherwise it replaces that content.
     * With fm null nothing happens, and commit only schedules the transaction.
     */
    protected void changeFragment(Fragment f, boolean init) {
        if (fm != null) {
            FragmentTransaction ft = fm.beginTransaction();

            if (init) {
                ft.add(R.id.content_frame, f);
            } else {
                ft.replace(R.id.content_frame, f);
            }

            ft.commit();

        }
    }


    protected void ToastNetErr(Context context) {
        Toast.makeText(context, "网络异常，加载失败。", Toast.LENGTH_SHORT).show();
    }
}
