/*
 * Shows cities grouped in an expandable list loaded from cached JSON, and returns the picked city
 * to other screens through EventBus. bindViews fills cityList from the cache and hands it to the
 * adapter. The group listener keeps at most one group open and tracks it in expandedGroup. A child
 * tap posts that city, tagged with the msg extra, then closes the screen.
 */
package com.zalmevex.zwb.view.product.child;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.zalmevex.zwb.BaseActivity;
import com.zalmevex.zwb.model.adapter.ExpandableAdapter;
import com.zalmevex.zwb.model.bean.CityChildBean;
import com.zalmevex.zwb.model.bean.CityGroupBean;
import com.zalmevex.zwb.model.utils.ACache;
import com.zalmevex.zwb.model.utils.Utils;
import com.zenvorix.wxb.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseActivity
{
    private SelectCityActivity context;
    private ExpandableListView expandableListView;
    private CityChildBean cityBean;
    private ExpandableAdapter adapter;
    /**
     * Index of the open group, or -1 when none is open.
     */
    private int expandedGroup = -1;
    private List<CityGroupBean> cityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            setContentLayout(R.layout.activity_school_search);
            context = this;
            bindViews();
            setOnClick();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setOnClick()
    {
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
            {
                // Handles expansion itself so that one group is open at a time: with group 2 open,
                // tapping 5 collapses 2, expands 5 and stores 5; tapping 5 again collapses it and
                // stores -1.
                if (expandedGroup == -1)
                {
                    expandableListView.expandGroup(groupPosition);
                    expandableListView.setSelectedGroup(groupPosition);
                    expandedGroup = groupPosition;
                } else if (expandedGroup == groupPosition)
                {
                    expandableListView.collapseGroup(expandedGroup);
                    expandedGroup = -1;
                } else
                {
                    expandableListView.collapseGroup(expandedGroup);
                    expandableListView.expandGroup(groupPosition);
                    expandableListView.setSelectedGroup(groupPosition);
                    expandedGroup = groupPosition;
                }
                // Returning true consumes the click, so the list's default toggle doesn't run on
                // top of this handling.
                return true;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
            {
                cityBean = cityList.get(groupPosition).getCity().get(childPosition);
                // Attaches the msg extra from the intent that started this screen to the city
                // being posted.
                cityBean.setmMsg(getIntent().getStringExtra("msg"));
                // Posted on the default bus to its CityChildBean subscribers, then the screen
                // closes.
                EventBus.getDefault().post(cityBean);
                finish();
                return false;
            }
        });
    }

    private void bindViews()
    {
        setTitle("选择城市");
        // Must run before the adapter is built, because it replaces cityList with a new list and
        // the adapter keeps the list it was given.
        getSerchData();
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView1);
        adapter = new ExpandableAdapter(context, cityList);
        expandableListView.setAdapter(adapter);
    }

    private void getSerchData()
    {
        // Reads the string stored under cityData in the cache at the path from Utils, and parses
        // it as a list of city groups.
        cityList = JSON.parseArray(ACache.get(Utils.getInstance().CachePath(context)).getAsString("cityData"), CityGroupBean.class);
    }
}
