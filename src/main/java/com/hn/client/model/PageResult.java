/*
 * Parses one page of results: paging counts default to 0, the "data" array is converted item by
 * item through parseItem, and fromJson returns null only when reading the array itself fails.
 */
package com.hn.client.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.hn.log.ErrorLogger;

public class PageResult<T> {

	private int total;
	private int totalPage;
	private int currentPage;
	private int pageSize;
	private List<T> items;

	public static <T> PageResult<T> fromJson(Class<T> klass, JSONObject jsonObject) {
		PageResult<T> result = null;
		try {
			result = new PageResult<T>();
			result.total = jsonObject.optInt("total", 0);
			result.totalPage = jsonObject.optInt("total_page", 0);
			result.currentPage = jsonObject.optInt("current_page", 0);
			result.pageSize = jsonObject.optInt("page_size", 0);

			JSONArray array = jsonObject.getJSONArray("data");
			// parseList catches its own failures, so one bad item leaves items null while this
			// page is still returned.
			result.items = PageResult.parseList(klass, array);
		} catch (Exception e) {
			ErrorLogger.log(e);
			result = null;
		}
		return result;
	}

	private static <T> List<T> parseList(Class<T> klass, JSONArray array) {
		List<T> list = null;
		try {
			int length = array.length();
			list = new ArrayList<T>(length);
			for (int index = 0; index < length; index++) {
				T item = parseItem(klass, array.getJSONObject(index));
				// A null from parseItem, whether from a failed parse or an unsupported class, is
				// turned into an exception so the whole list is rejected rather than holding gaps.
				if (item == null)
					throw new NullPointerException();
				list.add(item);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
			list = null;
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	private static <T> T parseItem(Class<T> klass, JSONObject jsonObject) {
		T item = null;
		// Matches the class exactly; only Shipment, Waybill and ServiceSite are known, and each
		// unchecked cast holds because its branch calls the matching parser.
		if (klass == Shipment.class) {
			item = (T) Shipment.fromJson(jsonObject);
		} else if (klass == Waybill.class) {
			item = (T) Waybill.fromJson(jsonObject);
		} else if (klass == ServiceSite.class) {
			item = (T) ServiceSite.fromJson(jsonObject);
		}
		return item;
	}

	public List<T> getItems() {
		return this.items;
	}

}
