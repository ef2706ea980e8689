/*
 * A ViewPager that shows a fixed set of labelled items as pages of grids holding up to eight cells
 * in four columns. On construction it fills groupList with hard-coded entries and works out the
 * page count by rounding up. It then creates one GridView per page, giving each GridAdapter the
 * list offset of its first item, and installs a PagerAdapter over those grids. Each cell is a
 * TextView with the item's name under the launcher icon, and a click shows a toast with the item's
 * index in the whole list.
 */
package com.pririmex.parking.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.pririmex.parking.R;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager extends ViewPager {
    /**
     * Shared by every GridAdapter, which reads it through its own offset; it is filled by
     * constructorData during init.
     */
    private List<ItemGroup> groupList = new ArrayList<>();
    /**
     * One grid per page, kept in page order, and handed to the PagerAdapter as is.
     */
    List<GridView> gridViews = new ArrayList<>();
    /**
     * With four columns this gives two rows per full page.
     */
    private static final int PRE_PAGE_ITEM_COUNT = 8;    //每页有多少个元素

    Context context;

    public BannerViewPager(Context context,AttributeSet attrs) {
        super(context, attrs);
        // The context must be stored before init, because constructorData and the grids use it.
        this.context = context;
        init();
    }

    public BannerViewPager(Context context) {
       this(context,null);
    }

    /**
     * init appends to groupList and gridViews, so a second call would duplicate the items and
     * pages.
     */
    public void init() {
        constructorData();
        int pageCount;           //总共有多少页

        // Rounding-up division: 11 items give 11 % 8 = 3, so 11 / 8 + 1 = 2 pages; 16 items would
        // give exactly 2.
        if (groupList.size() % PRE_PAGE_ITEM_COUNT == 0) {
            pageCount = groupList.size() / PRE_PAGE_ITEM_COUNT;

        } else {
            pageCount = groupList.size() / PRE_PAGE_ITEM_COUNT + 1;
        }

        for (int i = 0; i < pageCount; i++) {
            GridView gridView = new GridView(context);
            gridView.setGravity(Gravity.CENTER);
            gridView.setHorizontalSpacing(2);
            gridView.setVerticalSpacing(2);
            gridView.setNumColumns(4);
            // Each page's adapter starts at i * 8, so page 1 starts at item 8.
            gridView.setAdapter(new GridAdapter(context, i * PRE_PAGE_ITEM_COUNT));
            gridViews.add(gridView);
        }

        Adapter adapter = new Adapter(gridViews);
        setAdapter(adapter);
    }

    /**
     * Eleven entries are added in display order. The cells show only name, and the icon, uri and
     * position fields are not read by the adapters.
     */
    public void constructorData(){
        ItemGroup item0 = new ItemGroup();
        item0.position = new int[]{0,0};
        item0.name = "外卖";
        // Only the first entry loads a drawable; the others reuse that same Drawable object.
        item0.icon = context.getResources().getDrawable(R.mipmap.ic_launcher);
        groupList.add(item0);

        ItemGroup item1 = new ItemGroup();
        item1.position = new int[]{0,1};
        item1.name = "家政";
        item1.icon = groupList.get(0).icon;
        groupList.add(item1);

        ItemGroup item2 = new ItemGroup();
        item2.position = new int[]{0,2};
        item2.name = "洗车";
        item2.icon = groupList.get(0).icon;
        groupList.add(item2);

        ItemGroup item3 = new ItemGroup();
        item3.position = new int[]{0,3};
        item3.name = "医药";
        item3.icon = groupList.get(0).icon;
        groupList.add(item3);

        ItemGroup item4 = new ItemGroup();
        item4.position = new int[]{1,0};
        item4.name = "电影";
        item4.icon = groupList.get(0).icon;
        groupList.add(item4);

        ItemGroup item5 = new ItemGroup();
        item5.position = new int[]{1,1};
        item5.name = "彩票";
        item5.icon = groupList.get(0).icon;
        groupList.add(item5);

        ItemGroup item6 = new ItemGroup();
        item6.position = new int[]{1,2};
        item6.name = "旅游";
        item6.icon = groupList.get(0).icon;
        groupList.add(item6);

        ItemGroup item7 = new ItemGroup();
        item7.position = new int[]{1,3};
        item7.name = "酒店";
        item7.icon = groupList.get(0).icon;
        groupList.add(item7);

        ItemGroup item8 = new ItemGroup();
        item8.position = new int[]{1,0};
        item8.name = "理财";
        item8.icon = groupList.get(0).icon;
        groupList.add(item8);

        ItemGroup item9 = new ItemGroup();
        item9.position = new int[]{1,1};
        item9.name = "购物";
        item9.icon = groupList.get(0).icon;
        groupList.add(item9);

        ItemGroup item10 = new ItemGroup();
        item10.position = new int[]{1,2};
        item10.name = "游戏";
        item10.icon = groupList.get(0).icon;
        groupList.add(item10);
    }

    /**
     * A plain holder for one cell's data; uri is never set here.
     */
    class ItemGroup {
        Drawable icon;
        String name;    //名称显示在图标的下方，因此可以用TextView代替
        Uri uri;
        int[] position;
    }

    class GridAdapter extends BaseAdapter {
        Context context;
        int index;        //索引用于帮助达到item在多页中恰到好处的位置，index必须是PRE_PAGE_ITEM_COUNT的整数倍

        public GridAdapter(Context context, int index) {
            this.context = context;
            this.index = index;
        }

        @Override
        public int getCount() {
            // Full pages report 8 and the last page reports what is left. With 11 items, page 0
            // has 0 + 8 < 11, giving 8, and page 1 has 8 + 8 >= 11, giving 11 - 8 = 3.
            return (index + PRE_PAGE_ITEM_COUNT < groupList.size()) ? PRE_PAGE_ITEM_COUNT : groupList.size() - index;
        }

        @Override
        public Object getItem(int position) {

            // Turns the cell's position within the page into its index in the whole list.
            return groupList.get(index + position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new TextView is built on every call and convertView is not reused.
            TextView tv = new TextView(context);

            ItemGroup item = groupList.get(index + position);
            tv.setText(item.name);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundColor(Color.GRAY);
            // The icon comes from resources again rather than from item.icon.
            tv.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.mipmap.ic_launcher), null, null);

            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is final so the listener can capture it; the toast shows the
                    // overall index, for example 9 for the second cell on page 1.
                    Toast.makeText(context, "click " + (index + position), Toast.LENGTH_SHORT).show();
                }
            });
            return tv;
        }
    }

    /**
     * Pages over the grids that init already built, so no views are created here.
     */
    class Adapter extends PagerAdapter {
        List<GridView> gridViews;

        public Adapter(List<GridView> gridViews) {
            this.gridViews = gridViews;
        }

        @Override
        public int getCount() {
            return gridViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the GridView itself, so identity comparison matches a view
            // to its page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt grid for this page to the pager and returns it as the page key.
            container.addView(gridViews.get(position));
            return gridViews.get(position);
        }

        @Override
        public void finishUpdate(ViewGroup container) {

            super.finishUpdate(container);
        }

    }

}
