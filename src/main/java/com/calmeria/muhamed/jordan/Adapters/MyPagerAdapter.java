/*
 * Provides the seven main-screen tabs to a ViewPager, creating a new fragment for whichever
 * position the pager asks for. The order of the switch cases sets the tab order, and getCount must
 * stay equal to the number of cases.
 */
package com.calmeria.muhamed.jordan.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calmeria.muhamed.jordan.mainfragments.CalenderFragment;
import com.calmeria.muhamed.jordan.mainfragments.GovernFragment;
import com.calmeria.muhamed.jordan.mainfragments.MapFragment;
import com.calmeria.muhamed.jordan.mainfragments.NewsFragment;
import com.calmeria.muhamed.jordan.mainfragments.PrayerFragment;
import com.calmeria.muhamed.jordan.mainfragments.QuranFragment;
import com.calmeria.muhamed.jordan.mainfragments.SearchFragment;

public class MyPagerAdapter extends FragmentPagerAdapter {


    public MyPagerAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter calls getItem only when the fragment for a position is not already
        // in the fragment manager, so each fragment is created once and then reused.
        switch (position) {

            case 0:
                return new GovernFragment();
            case 1:
                return new SearchFragment();
            case 2:
                return new MapFragment();
            case 3:
                return new CalenderFragment();
            case 4:
                return new NewsFragment();
            case 5:
                return new PrayerFragment();
            case 6:
                return new QuranFragment();
        }
        // Only reached for positions outside 0 to 6, which getCount keeps the pager from asking
        // for.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Defers to the base class, which gives no title, so the tabs have no text from this
        // adapter.
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        // Has to match the seven switch cases; a larger value would let getItem return null.
        return 7;
    }
}
