/*
 * Public-field structure for a recommendation response: status, info and times at the top, and a
 * data entity whose forum_list holds sections, each with a list of groups.
 */
package com.jalletor.taxwen.jingxuan.entity;

import java.util.List;

public class TuijianBean {

	public int status;
	public String ra_referer;
	public String info;
	public int times;
	public DataEntity data;

	public static class DataEntity {
		public List<TuijianList> forum_list;

		public static class TuijianList {
			public int id;
			public String name;
			public List<GroupEntity> group;

			public static class GroupEntity {
				public int id;
				public String name;
				public String photo;
				public String total_threads;

				public boolean hasTitle = false;
				public String title = null;

				/**
				 * Sets the flag and the title in one call; they default to false and null.
				 */
				public void setHasTitle(boolean hasTitle, String title) {
					this.hasTitle = hasTitle;
					this.title = title;
				}
			}
		}
	}
}
