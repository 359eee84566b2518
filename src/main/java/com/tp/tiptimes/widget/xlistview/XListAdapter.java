/*
 * Binds each item of a list into a row layout by reflection. For every name in dataBind it finds
 * the view whose id is registered under "item_" plus that name, reads the same-named field from
 * the item and sets the view by its type: visibility, checked state, text or image. getView and
 * getDropDownView both inflate a new row or reuse the given one, then bind it. An optional
 * DoSomeForView callback runs after each bound view.
 */
package com.tp.tiptimes.widget.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tp.tiptimes.common.DynamicCode;
import com.tp.tiptimes.controller.Controller;
import com.tp.tiptimes.util.L;
import com.tp.tiptimes.widget.LabelView;
import com.tp.tiptimes.widget.imageview.AsyImageView;

import java.lang.reflect.Field;
import java.util.List;

public class XListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Items are read as instances of dataClass; a null item leaves the row unbound.
	 */
	private List dataList;
	private int layoutId;
	/**
	 * Each name is both a field of dataClass and an id key suffix; "label" reads no field.
	 */
	private String[] dataBind;
	private Class dataClass;
	private DoSomeForView doSomeForView;

	public XListAdapter(Context context, List dataList, Class dataClass,
			int layoutId, String[] dataBind) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dataList = dataList;
		this.dataClass = dataClass;
		this.layoutId = layoutId;
		this.dataBind = dataBind;
	}

	private View createViewFromResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View v = null;
		if (convertView == null) {
			v = inflater.inflate(resource, parent, false);
		} else {
			v = convertView;
		}

		bindView(position, v);
		return v;
	}

	private void bindView(int position, View view) {
		Object item = dataList.get(position);
		if (null != item) {
			for (String e : dataBind) {
				// For example, name "title" looks up key "item_title".
				Integer resId = DynamicCode.customViewIdMap.get("item_" + e);
				if (resId == null) {
					L.e(L.TAG, "" + e + "变量在布局文件中找不到请确保控件存在并且命名合法!");
					// Returning here skips every later name for this row, not just this one.
					return;
				}
				View v = view.findViewById(resId);
				try {
					if (v != null) {
						Object o = null;
						if (!e.equals("label")) {
							// getDeclaredField sees only fields declared on dataClass itself, not
							// inherited ones; a missing field throws and is caught below.
							Field fd = dataClass.getDeclaredField(e);
							fd.setAccessible(true);
							o = fd.get(item);
						}

						// setVisibleOrGone
						if (v instanceof VisiableAndGone) {
							String ds = o != null ? o.toString() : "null";

							// A field of false, 0 or null hides the view; any other value, such as
							// 1 or "yes", shows it.
							if (ds.equals("false") || ds.equals("0")
									|| ds.equals("null")) {
								v.setVisibility(View.GONE);
							} else {
								v.setVisibility(View.VISIBLE);
							}

						}
						// setChecked
						else if (v instanceof Checkable) {
							String ds = o != null ? o.toString() : "null";

							if (ds.equals("false") || ds.equals("0")
									|| ds.equals("null")) {
								((Checkable) v).setChecked(false);
							} else {
								((Checkable) v).setChecked(true);
							}
						}
						// setText
						else if (v instanceof TextView) {
							String ds = o != null ? o.toString() : "";
							setViewText((TextView) v, ds);
						}
						// setURI
						else if (v instanceof AsyImageView) {
							// An Integer is taken as a drawable resource id.
							if (o instanceof Integer) {
								setViewImage((ImageView) v, (Integer) o);
							} else {
								AsyImageView asm = (AsyImageView) v;
								// Resetting to the default image first keeps a reused row from
								// showing the previous picture while the new one loads.
								setViewImage(asm, asm.default_image);
								if (o != null) {
									asm.setTag(o.toString());
									L.e(L.TAG,"ADAPTER IMAGE URL "+o.toString());
									// Context must be a Controller here; otherwise the cast fails
									// and is caught below.
									asm.loadImage((Controller) context, o.toString());
								}

							}
						}
						else if (v instanceof ImageView) {
							if (o instanceof Integer) {
								setViewImage((ImageView) v, (Integer) o);
							} else if (o != null) {
								setViewImage((ImageView) v, o.toString());
							} else {
								// null clears the image, so a reused row does not keep the last one
								((ImageView) v).setImageDrawable(null);
							}
						} else if (v instanceof RelativeLayout) {
							// This branch reads no field value and attaches a fixed text badge to
							// the layout's top-left.
							LabelView labelView = new  LabelView(context);
							labelView.setText("推荐");
							labelView.setTextSize(16);
							labelView.setBackgroundColor(Color.RED);
							labelView.setTargetView(v, 5, LabelView.Gravity.LEFT_TOP);
						} else {
							// Thrown into the catch below, so only this name is skipped.
							throw new IllegalStateException(v.getClass()
									.getName()
									+ " is not a "
									+ " view that can be bounds by this XListAdapter");
						}

						// Runs after each bound view, with that view and the whole row.
						if (doSomeForView != null)
							doSomeForView.doSome(position, v, view);
					}
				} catch (Exception excp) {
					excp.printStackTrace();
				}
			}
		}

	}

	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, layoutId);
	}

	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		// The item id is just the position.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, layoutId);
	}

	public DoSomeForView getDoSomeForView() {
		return doSomeForView;
	}

	public void setDoSomeForView(DoSomeForView doSomeForView) {
		this.doSomeForView = doSomeForView;
	}

	public interface DoSomeForView {
		public void doSome(int pos, View item, View row);
	}

	/**
	 * Replaces the list used by getCount and binding; null gives zero rows.
	 */
	public void setdataList(List datalist) {
		this.dataList = datalist;
	}

	/**
	 * Views implementing this only have visibility toggled from the field value.
	 */
	public interface VisiableAndGone {
		public void setVisibility(int flag);
	}

	/**
	 * 根据图片id判断赋值
	 * 
	 * @param v
	 * @param value
	 */
	public void setViewImage(ImageView v, int value) {
		v.setImageResource(value);
	}

	/**
	 * A numeric string is used as a resource id; any other string fails parsing and is loaded as a
	 * URI.
	 */
	public void setViewImage(ImageView v, String value) {
		try {
			v.setImageResource(Integer.parseInt(value));
		} catch (NumberFormatException nfe) {
			v.setImageURI(Uri.parse(value));
		}
	}

	public void setViewText(TextView v, String text) {
		v.setText(text);
	}
}
