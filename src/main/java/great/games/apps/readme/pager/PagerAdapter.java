/*
 * Holds the pager's fragments and their titles in two lists that addTab grows together, so one
 * position indexes both; the constructor hands the adapter to the pager before any tab is added.
 */
package great.games.apps.readme.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

/**
 * The pager's adapter: holds the tabs' fragments in the order they are added.
 */
public class PagerAdapter extends FragmentPagerAdapter {

	private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private final ArrayList<String> titles = new ArrayList<String>();

	public PagerAdapter(FragmentManager fm, ViewPager pager) {
		super(fm);
		pager.setAdapter(this);
	}

	public void addTab(Fragment fragment, String tag, String title) {
		fragments.add(fragment);
		titles.add(title);
		// The pager has to hear of each change to getCount, or it goes on with the count it last
		// read.
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}
