/*
 * Builds the flat row list behind a location picker list: section header rows, an optional GPS
 * row, rows of up to three hot cities, and one row per city, each tagged with a view type.
 * init(key) either rebuilds that list from the DistrictInfo or narrows the current one, and
 * records header positions in two mirrored maps. getFirstPosition and getHeadText read those maps
 * to find a section's start or the section that owns a position. getView inflates a layout per row
 * type and wires the shared click listener, putting the DistrictItem in each clickable view's tag.
 */
package com.nd.sdp.star.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.DistrictInfo;
import com.nd.sdp.star.model.domain.DistrictItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class SelectLocationAdapter extends BaseAdapter {
	/**
	 * Row types must stay within 0..3, because getViewTypeCount returns 4 and the list view
	 * requires each type to be below that count.
	 */
	private static final int TYPE_HEAD = 0;
	private static final int TYPE_GPS = 1;
	private static final int TYPE_HOT = 2;
	private static final int TYPE_NORMAL = 3;
	
	
	private LayoutInflater inflater;
	private List<DataBean> list = new ArrayList<DataBean>();
	private DistrictInfo info;
	/**
	 * Maps header text to the list index of its header row; posReverseMap holds the same pairs
	 * reversed, and both are TreeMaps so headMap lookups follow sort order.
	 */
	private TreeMap<String, Integer> posMap = new TreeMap<String, Integer>();
	private TreeMap<Integer, String> posReverseMap = new TreeMap<Integer, String>();
	private View.OnClickListener listener;
	
	
	/**
	 * Stays null when the constructor gets a null or blank location, which leaves out the GPS
	 * section.
	 */
	private String GPSLocation;
	/**
	 * Lower-cased key from the previous init call, compared with the next key to decide whether to
	 * filter in place.
	 */
	private String lastKey;
	
	public SelectLocationAdapter(Context context, String location, DistrictInfo districtInfo, View.OnClickListener listener){
		inflater = LayoutInflater.from(context);
		if(location != null && location.trim().length() > 0){
			GPSLocation = location;
		}
		this.info = districtInfo;
		this.listener = listener;
		
		init("");
	}
	
	/**
	 * A null or blank key shows the full list with GPS and hot sections; any other key shows only
	 * matching cities grouped under their headers.
	 */
	public void init(String key){
		posMap.clear();
		posReverseMap.clear();
		
		if(key != null && key.trim().length() > 0){
			key = key.toLowerCase(Locale.ENGLISH);
			// When the new key extends the previous one, only the rows left by the previous search
			// are re-tested instead of rebuilding from info.
			if(lastKey != null && lastKey.length() > 0 && key.startsWith(lastKey)){
				// Narrowing the previous search: filter the current list in place
				for (int i = 0; i < list.size(); i++) {
					if(list.get(i).type == TYPE_NORMAL){
						DistrictItem item = (DistrictItem)list.get(i).data;
						if(!item.matches(key)){
							// Decrementing i offsets the shift caused by the removal, so the next
							// row is not skipped.
							list.remove(i--);
						}
					}					
				}
				
				// Drop headers left without items and re-index the rest
				for (int i = 0; i < list.size(); i++) {
					if(list.get(i).type == TYPE_HEAD){
						// A header followed by another header, or at the end, has no items left;
						// the surviving headers are re-indexed because removals moved their
						// positions.
						if(i == (list.size()-1) || list.get(i+1).type == TYPE_HEAD){
							list.remove(i--);
						}else{
							String text = (String)list.get(i).data;
							posMap.put(text, i);
							posReverseMap.put(i, text);
						}
					}
				}
			}else{
				if(info.getCitys() != null && info.getCitys().size() > 0){
					list.clear();
					Set<Map.Entry<String, DistrictItem[]>> entries = info.getCitys().entrySet();
					for(Map.Entry<String, DistrictItem[]> entry: entries){
						// The header is inserted at pos only after matches were added, so groups
						// without matches get no header; e.g. with 5 rows and 2 matches, the
						// header lands at 5 and the items move to 6 and 7.
						int pos = list.size();
						for (DistrictItem item : entry.getValue()) {
							if(item.matches(key)){
								list.add(new DataBean(TYPE_NORMAL, item));
							}
						}
						
						if(list.size() != pos){
							posMap.put(entry.getKey(), pos);
							posReverseMap.put(pos, entry.getKey());
							list.add(pos, new DataBean(TYPE_HEAD, entry.getKey()));
						}
					}
				}	
			}		
		}else{
			list.clear();
			if(GPSLocation != null && GPSLocation.length() > 0){
				list.add(new DataBean(TYPE_HEAD, "当前城市"));
				list.add(new DataBean(TYPE_GPS, GPSLocation));
			}
			
			if(info.getHotspots() != null && info.getHotspots().length > 0){
				list.add(new DataBean(TYPE_HEAD, "热门城市"));
				List<DistrictItem> districtItems = Arrays.asList(info.getHotspots());
				// Hot cities are shown three per row
				int rowCount = (districtItems.size() - 1) / 3 + 1;
				for (int i = 0; i < rowCount; i++) {
					if(i + 1 < rowCount){
						list.add(new DataBean(TYPE_HOT, districtItems.subList(i * 3, i * 3 + 3)));
					}else{
						list.add(new DataBean(TYPE_HOT, districtItems.subList(i * 3, districtItems.size())));
					}
				}
			}
			
			if(info.getCitys() != null && info.getCitys().size() > 0){
				Set<Map.Entry<String, DistrictItem[]>> entries = info.getCitys().entrySet();
				for(Map.Entry<String, DistrictItem[]> entry: entries){
					// In the full list every city group gets a header, even one with no items; the
					// GPS and hot headers are never put in the maps.
					posMap.put(entry.getKey(), list.size());
					posReverseMap.put(list.size(), entry.getKey());
					
					list.add(new DataBean(TYPE_HEAD, entry.getKey()));
					
					for (DistrictItem item : entry.getValue()) {
						list.add(new DataBean(TYPE_NORMAL, item));
					}
				}
			}	
		}
		
		// Stored after lower-casing, so the next call compares like with like.
		lastKey = key;
		
		notifyDataSetChanged();
	}
	
	public int getFirstPosition(String key){
		// headMap keeps keys below key+"#"; '#' sorts before letters and digits, so a header equal
		// to key is kept. E.g. headers A, B, D and key "C" give B's position; 0 when nothing sorts
		// below.
		SortedMap<String, Integer> subMap = posMap.headMap(key + "#");
		return subMap.size() > 0 ? subMap.get(subMap.lastKey()) : 0;
	}
	
	public String getHeadText(int pos){
		// Keys up to and including pos give the nearest header at or above the row; "#" when none
		// exists, as for the GPS and hot rows.
		SortedMap<Integer, String> subMap = posReverseMap.headMap(pos + 1);
		return subMap.size() > 0 ? subMap.get(subMap.lastKey()) : "#";
	}
	
	
	@Override
	public int getViewTypeCount() {
		return 4;
	}
	
	@Override
	public int getItemViewType(int position) {
		return list.get(position).type;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position).data;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object o = getItem(position);
		ViewHolder holder;
		
		switch (getItemViewType(position)) {
		case TYPE_HEAD:
			if(convertView == null){
				convertView = inflater.inflate(R.layout.select_location_item_head, parent, false);
				holder = new ViewHolder();
				holder.text = (TextView)convertView.findViewById(R.id.select_location_item_head);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.text.setText(o.toString());
			break;
		// The GPS row reuses the hot-city layout with only the first button shown, and that button
		// gets no tag, unlike the hot and city buttons.
		case TYPE_GPS:
			if(convertView == null){
				convertView = inflater.inflate(R.layout.select_location_item_hot, parent, false);
				holder = new ViewHolder();
				holder.text = (Button)convertView.findViewById(R.id.select_location_item_hot_1);
				holder.text.setOnClickListener(listener);
				holder.text2 = (Button)convertView.findViewById(R.id.select_location_item_hot_2);
				holder.text2.setVisibility(View.INVISIBLE);
				holder.text3 = (Button)convertView.findViewById(R.id.select_location_item_hot_3);
				holder.text3.setVisibility(View.INVISIBLE);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.text.setText(String.valueOf(o));
			break;
		case TYPE_HOT:
			if(convertView == null){
				convertView = inflater.inflate(R.layout.select_location_item_hot, parent, false);
				holder = new ViewHolder();
				holder.text = (Button)convertView.findViewById(R.id.select_location_item_hot_1);
				holder.text.setOnClickListener(listener);
				holder.text2 = (Button)convertView.findViewById(R.id.select_location_item_hot_2);
				holder.text2.setOnClickListener(listener);
				holder.text3 = (Button)convertView.findViewById(R.id.select_location_item_hot_3);
				holder.text3.setOnClickListener(listener);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			List<DistrictItem> items = (List<DistrictItem>)o;
			// A hot row always holds at least one item, because rows are cut only from a non-empty
			// array.
			holder.text.setText(items.get(0).getName());
			holder.text.setTag(items.get(0));
			if(items.size() >= 2){
				holder.text2.setText(items.get(1).getName());
				holder.text2.setTag(items.get(1));
				// Visibility is set again on every bind because a recycled row may have hidden
				// this button for a shorter row.
				holder.text2.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE rather than GONE keeps the button's space in the layout.
				holder.text2.setVisibility(View.INVISIBLE);
			}
			if(items.size() >= 3){
				holder.text3.setText(items.get(2).getName());
				holder.text3.setTag(items.get(2));
				holder.text3.setVisibility(View.VISIBLE);
			}else{
				holder.text3.setVisibility(View.INVISIBLE);
			}
			break;
		case TYPE_NORMAL:
			if(convertView == null){
				convertView = inflater.inflate(R.layout.select_location_item_normal, parent, false);
				holder = new ViewHolder();
				holder.text = (TextView)convertView.findViewById(R.id.select_location_item_normal);
				holder.text.setOnClickListener(listener);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.text.setText(((DistrictItem)o).getName());
			holder.text.setTag(o);
			break;
		default:
			break;
		}		
		return convertView;
	}
	
	
	
	
	/**
	 * data is a String for header and GPS rows, a List of DistrictItem for hot rows, and a
	 * DistrictItem for city rows.
	 */
	class DataBean{
		int type;
		Object data;
		public DataBean(int type, Object data){
			this.type = type;
			this.data = data;
		}
	}
	
	
	/**
	 * text2 and text3 are only set for GPS and hot rows.
	 */
	class ViewHolder{
		TextView text;
		TextView text2;
		TextView text3;
	}
}
