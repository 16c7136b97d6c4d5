/*
 * Supplies fragment pages and their tab titles from two parallel lists. addFragment appends to
 * both lists together, so any position indexes a matching fragment and title, and the count is the
 * fragment list's size.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {

    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    ArrayList<String> titles = new ArrayList<String>();

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment); titles.add(title);    }

    @Override
    public Fragment getItem(final int position) { return fragments.get(position); }

    @Override
    public int getCount() {
        return fragments.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
