package com.dordevio.mojing.fragment;

import android.support.v4.app.Fragment;

/**
 * 页面碎片基类：发现页和搜索页的碎片都由 support ViewPager 或 FragmentActivity 承载.
 */
public class BaseFragment extends Fragment {
}
