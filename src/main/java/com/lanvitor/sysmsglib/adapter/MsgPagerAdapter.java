/*
 * Pages message categories, one NewMsgListFragment per TypeEntity. Each page title is the type's
 * name, and getItemType gives ItemTypeProvider callers the unread count. Positions index the list
 * passed in, which replaces the empty default.
 */
package com.lanvitor.sysmsglib.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanvitor.sysmsglib.NewMsgListFragment;
import com.lanvitor.sysmsglib.entity.TypeEntity;

import java.util.ArrayList;
import java.util.List;

public class MsgPagerAdapter extends FragmentPagerAdapter implements ItemTypeProvider {
  private List<TypeEntity> types = new ArrayList<>();

  public MsgPagerAdapter(FragmentManager fm, List<TypeEntity> types) {
    super(fm);
    this.types = types;
  }

  @Override
  public android.support.v4.app.Fragment getItem(int position) {
    TypeEntity type = types.get(position);

    return NewMsgListFragment.newInstance(type);
  }

  @Override
  public int getCount() {
    return types.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return types.get(position).name;
  }

  @Override
  public int getItemType(int position) {
    return types.get(position).unReadCount;
  }
}
