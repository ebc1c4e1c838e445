/*
 * Backs a list view with rows built in code, one for each Bean in the supplied list. Each row is a
 * white horizontal LinearLayout holding the bean's name and value as black 16sp text views. A
 * ViewHolder, kept in the row's tag, records both views plus the bean's pkid as sku. getView
 * builds a new row on every call, refilling the holder taken from a recycled view when one is
 * passed in.
 */
package com.dorsator.sdk.pay;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class ListViewAdapter extends BaseAdapter{
	 // 填充数据的list  
    List<Bean> list = null; 
    
	private Context context = null;
    private LayoutInflater mInflater;
    
    /**
     * The raw List is stored as List<Bean>, so a non-Bean element only fails at the assignment in
     * getView, where the catch absorbs it.
     */
    public ListViewAdapter(final Context context, List list) {
    	this.context = context;
    	this.mInflater = LayoutInflater.from(context);
    	this.list = list;
    }
    
    /**
     * Fills the holder with the two new text views and the sku as a side effect, so the caller can
     * tag the returned row with that holder.
     */
    public View createLayout(final ViewHolder holder, String title, String describe, String sku) {
    	 
    	  LinearLayout layout = new LinearLayout(this.context);
    	  layout.setBackgroundColor(Color.WHITE);
    	  LinearLayout.LayoutParams rowPane = new LinearLayout.LayoutParams(
    			  android.view.ViewGroup.LayoutParams.MATCH_PARENT,
    			  android.view.ViewGroup.LayoutParams.MATCH_PARENT); 
    	  layout.setPadding(20, 20, 20, 20);
    	  TextView textTitle = new TextView(this.context);
    	  textTitle.setText(title);
    	  textTitle.setTextColor(Color.BLACK);
    	  // The wider right padding spaces the title away from the description placed beside it.
    	  textTitle.setPadding(20, 20, 100, 20);
    	  textTitle.setTextSize(16);
    	  holder.title = textTitle;
    	  layout.addView(textTitle);
    	  TextView textDesc = new TextView(this.context);
    	  textDesc.setText(describe);
    	  textDesc.setTextColor(Color.BLACK);
    	  textDesc.setTextSize(16);
    	  textDesc.setPadding(20, 20, 20, 20);
    	  layout.addView(textDesc);
    	  holder.desc =  textDesc;
    	  
    	  holder.sku = sku;
    	  return layout;
    }
    @Override
    public int getCount() {
    	return list.size();
    }
    
    /**
     * Always null; getView reads rows straight from list by position instead.
     */
    public Object getItem(int position) {
    	return null;
    }

    @Override
    public long getItemId(int position) {
    	return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        try {
	        Bean bean = list.get(position);
	    	if (bean != null) {
	    		// With no recycled view a new holder is made; with one, its tagged holder is
	    		// reused, but the row is still rebuilt and the recycled view is not returned.
	    		if (v == null) {
	    			// 获得holder实例
	    			holder = new ViewHolder();
		    		// 获得convertView视图
	    			v = this.createLayout(holder, bean.getName(), bean.getValue(), bean.getPkid());
		    		// 设置holder的视图Tag
	    			v.setTag(holder);
		    	} else {
		    		//使用已缓存的holder
		    		holder = (ViewHolder) v.getTag();
		    		v = this.createLayout(holder, bean.getName(), bean.getValue(), bean.getPkid());
		    		//设置holder的视图Tag为convertView
		    		v.setTag(holder);
		    	}
	    	}
        } catch (Exception e) {
        	// Any failure, such as a position outside the list, is only logged. The method then
        	// returns the incoming convertView, which may be null, as it also does for a null
        	// bean.
        	e.printStackTrace();
        }
        return v;
    }

    public final class ViewHolder {  
    	public TextView title;  
    	public TextView desc; 
    	public String sku; 
    	
   }  
}
