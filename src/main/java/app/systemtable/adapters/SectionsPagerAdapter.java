/*
 * Supplies a tab pager with its fragments and titles. TabTitles fixes both the tab count and the
 * string resources shown as titles. getItem builds one SystemTabFragment per tab on first request
 * and reuses it after that, and setPrimaryItem records which fragment is on screen. getAllText
 * reads every cached fragment's summary and concatenates them into one string.
 */
package app.systemtable.adapters;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.utils.StringUtils;
import app.ui.fragments.SystemTabFragment;

import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.Map;

/**
 * Pager adapter holding one SystemTabFragment per tab.
 */
public final class SectionsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Stored as given; only getResources() is read from it, in getPageTitle.
     */
    private final Context context;
    /**
     * The fragment last handed to setPrimaryItem; it stays null until the pager makes its first
     * call.
     */
    private SystemTabFragment primaryItem;
    /**
     * Keyed by position + 1, so position 0 is stored under key 1.
     */
    private HashMap<Integer, SystemTabFragment> fragments;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        fragments = new HashMap<>();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position must lie within the TabTitles array, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        return this.context.getResources().getString(
                TabTitles.getTitles()[position]);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position,
                               Object object) {
        // This is a reference comparison, so the field is only reassigned when the pager reports a
        // different object.
        if(this.getPrimaryItem() != object) {
            primaryItem = (SystemTabFragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    /**
     * Only fragments already created by getItem contribute, so tabs never requested add nothing. Empty
     * summaries are skipped, and HashMap gives no fixed tab order.
     */
    public final String getAllText() {
        StringBuilder builder = new StringBuilder();
        
        // Summaries are appended with no separator, so each fragment's text must carry its own
        // line breaks.
        for (Map.Entry<Integer, SystemTabFragment> entry : this.fragments.entrySet()) {
            String fragText = entry.getValue().getSelectedSummary();
            if(!StringUtils.isEmpty(fragText)) {
                builder.append(fragText);
            }
        }

        // Strips only trailing '\n' characters; for example, "a\nb\n\n" becomes "a\nb".
        return StringsKt.trimEnd(builder, new char[]{'\n'}).toString();
    }

    public final SystemTabFragment getPrimaryItem() {
        return this.primaryItem;
    }

    @Override
    public int getCount() {
        return TabTitles.getTitles().length;
    }

    @Override
    public Fragment getItem(int position) {
        int i = position + 1;
        // The message says "New" but is logged even when a cached fragment is returned.
        Log.d("PAGER", "New fragment instance: " + position);
        SystemTabFragment fragment;

        // Fragments are cached by their one-based tab number
        if (this.fragments.containsKey(i)) {
            fragment = this.fragments.get(i);
            // A key that is present but mapped to null ends in a NullPointerException rather than
            // a null return.
            if (fragment == null) {
                throw new NullPointerException();
            }
            return fragment;
        } else {
            fragment = SystemTabFragment.FACTORY.newInstance(i);
            this.fragments.put(i, fragment);
            return fragment;
        }
    }
}
