/* Stand-in for support-v13's FragmentPagerAdapter (android.support.v13.app): a support-v4 PagerAdapter whose pages are
 * framework android.app.Fragments kept in the FragmentManager (attached while shown, detached when paged away). */
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {
	private final FragmentManager manager;
	private FragmentTransaction transaction;
	private Fragment primary;

	public FragmentPagerAdapter(FragmentManager manager) {
		this.manager = manager;
	}

	public abstract Fragment getItem(int position);

	private FragmentTransaction transaction() {
		if (transaction == null) transaction = manager.beginTransaction();
		return transaction;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		String tag = "pager:" + container.getId() + ":" + position;
		Fragment fragment = manager.findFragmentByTag(tag);
		if (fragment != null) {
			transaction().attach(fragment);
		} else {
			fragment = getItem(position);
			transaction().add(container.getId(), fragment, tag);
		}
		if (fragment != primary) fragment.setMenuVisibility(false);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		transaction().detach((Fragment) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment == primary) return;
		if (primary != null) primary.setMenuVisibility(false);
		fragment.setMenuVisibility(true);
		primary = fragment;
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction == null) return;
		transaction.commitAllowingStateLoss();
		transaction = null;
		manager.executePendingTransactions();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
