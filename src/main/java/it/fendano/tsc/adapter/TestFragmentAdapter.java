/*
 * Pager adapter whose page count starts at zero and is set from outside through setCount. getItem
 * returns null for every position.
 */
package it.fendano.tsc.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TestFragmentAdapter extends FragmentPagerAdapter {
    private int mCount;

    public TestFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        return null;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }
}
