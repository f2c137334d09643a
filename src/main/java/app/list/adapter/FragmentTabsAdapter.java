package app.list.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import c.n.d.n;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabsAdapter extends n {

    public List<Fragment> fragments = new ArrayList<>();


    public FragmentTabsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }
}
