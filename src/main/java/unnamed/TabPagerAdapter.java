package unnamed;

import java.util.ArrayList;

public class TabPagerAdapter extends PagerAdapterBase {

    ArrayList<PageFragment> fragments = new ArrayList<PageFragment>();
    ArrayList<String> titles = new ArrayList<String>();

    public TabPagerAdapter(FragmentHost fragmentHost) {
        super(fragmentHost);
    }
    public void addFragment(PageFragment fragment, String title) {
        fragments.add(fragment); titles.add(title);    }

    @Override
    public PageFragment getItem(final int position) { return fragments.get(position); }

    @Override
    public int getCount() {
        return fragments.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
